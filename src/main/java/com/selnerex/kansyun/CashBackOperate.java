/*
 * Lets a seller withdraw balance to one of up to two saved payout accounts: a bank card (entry
 * type "1") or the account edited in the Alipay dialog (entry type "2"). onCreate injects views,
 * then getData posts the user token to fetch the accounts, and parseJosnResult stores the reply in
 * json2Bean and fills the two account panels. The commit handler and both edit dialogs built by
 * change_alipay and change_bank read json2Bean to choose the wall_id they send. The dialogs index
 * into it without a null check, so they need a fetch to have succeeded first. The "sel_money"
 * preference supplies both the amount hint and the upper limit on a withdrawal.
 */
package com.selnerex.kansyun;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._AlipayAccoountBean;
import com.selnerex.kansyun.utils.CheckBankCode;
import com.selnerex.kansyun.utils.CheckEmailPhoneID;
import com.selnerex.kansyun.utils.EditTextFocusHideHint;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CashBackOperate extends BaseActivity {

	@ViewInject(R.id.rl_cashback_commit)//直接提交
	TextView rl_cashback_commit;
	
	
	@ViewInject(R.id.ib_baseact_back)//后退
	ImageButton ib_baseact_back;
	
	@ViewInject(R.id.tv_baseact_center) // 头部
	TextView tv_baseact_center;
	
	@ViewInject(R.id.ll_cashback_bank)//系统银行卡布局开关
	LinearLayout ll_cashback_bank;
	
	@ViewInject(R.id.ll_cashbank_tb)//筒宝布局开关
	LinearLayout ll_cashbank_tb;
	
	@ViewInject(R.id.tv_cashback_babk_change)//银行修改
	TextView tv_cashback_babk_change;
	 
	@ViewInject(R.id.tv_cashback_alipay_change)//支付宝修改
	TextView tv_cashback_alipay_change;
	
	@ViewInject(R.id.cb_cashback_tb)//第一个check框
	CheckBox cb_cashback_tb;
	
	@ViewInject(R.id.et_cashback_avail)//可提现额度
	EditText et_cashback_avail;
	
	@ViewInject(R.id.cb_cashback_bank)//第二个check框
	CheckBox cb_cashback_bank;
	
	@ViewInject(R.id.tv_cashback_tbcount)//显示账号
	TextView tv_cashback_tbcount;
	
	@ViewInject(R.id.tv_cashback_tbname)//显示真实姓名
	TextView tv_cashback_tbname;
	
	@ViewInject(R.id.tv_cashback_realname)//显示真实姓名
	TextView tv_cashback_realname;
	
	@ViewInject(R.id.tv_cashback_cardid)//显示卡号
	TextView tv_cashback_cardid;
	
	/**
	 * Last parsed account reply, null until parseJosnResult runs. The code handles one or two
	 * entries in whatever order the server returns them, so every reader checks an entry's type
	 * before choosing an index.
	 */
	_AlipayAccoountBean json2Bean;
	
	//用户信息
	private UserInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cashbackoperate);
		// Loaded before getData, which reads info.token for its request.
		info=UserInfo.instance(CashBackOperate.this);
		// Injection has to come before initTopBar and getData, since both touch @ViewInject
		// fields.
		ViewUtils.inject(this);
		initTopBar();
		getData();
		
		
		// Together with the next listener, this keeps at most one payout method checked. Checking
		// one box clears the other, while unchecking leaves both clear, which commit then rejects.
		cb_cashback_tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (cb_cashback_tb.isChecked()) {
					cb_cashback_bank.setChecked(false);
				}
			}
		});
		
		cb_cashback_bank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (cb_cashback_bank.isChecked()) {
					cb_cashback_tb.setChecked(false);
				}
			}
		});
		
		//支付宝修改
		tv_cashback_alipay_change.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				View view = LayoutInflater.from(CashBackOperate.this).
						inflate(R.layout.dialog_alipay_account_change, null);
				
				// A fresh view and dialog are built on every click, so change_alipay wires its
				// listeners to that view's own fields.
				AlertDialog.Builder builder = new AlertDialog.Builder(CashBackOperate.this, android.app.AlertDialog.THEME_HOLO_LIGHT);
				AlertDialog dialog = builder.create();
				dialog.setView(view);
						
				change_alipay(dialog,view);
						
				dialog.show();
			}
		});
		
		//银行卡修改
		tv_cashback_babk_change.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				View view = LayoutInflater.from(CashBackOperate.this).
						inflate(R.layout.dialog_alipay_bank_change, null);
						
				AlertDialog.Builder builder = new AlertDialog.Builder(CashBackOperate.this, android.app.AlertDialog.THEME_HOLO_LIGHT);
				AlertDialog dialog = builder.create();
				dialog.setView(view);
						
				change_bank(dialog,view);
						
				dialog.show();
			}
		});
	}

	/**
	 * Parses an account reply into json2Bean and fills the panels. Commit is made unclickable
	 * first, and getData makes it clickable again after this returns. Panels change only when
	 * status is 0 and the "shopwallet" preference "tborbank" is 0, which is its default. Any other
	 * status shows the server's msg. The wait dialog is dismissed on every path that returns
	 * normally.
	 */
	protected void parseJosnResult(String retString) {
		rl_cashback_commit.setClickable(false);
		json2Bean=GsonUtil.json2Bean(retString.toString(), _AlipayAccoountBean.class);
		int status = json2Bean.status;
		List<_AlipayAccoountBean.Data> data = json2Bean.data;
		if (status==0) {
			SharedPreferences shopWallet = getSharedPreferences("shopwallet", Context.MODE_PRIVATE);
			int tborbank = shopWallet.getInt("tborbank", 0);
			if (tborbank==0) {
				//可双显示
				if (data.size()==1&&data.get(0).type.equals("2")) {
					ll_cashbank_tb.setVisibility(View.VISIBLE);
					ll_cashback_bank.setVisibility(View.GONE);
					tv_cashback_tbcount.setText(data.get(0).account);
					tv_cashback_tbname.setText(data.get(0).name);
				}else if (data.size()==1&&data.get(0).type.equals("1")) {
					ll_cashbank_tb.setVisibility(View.GONE);
					ll_cashback_bank.setVisibility(View.VISIBLE);
					tv_cashback_realname.setText(data.get(0).name);
					
					String cardid = data.get(0).account;
					StringBuilder sb=new StringBuilder(cardid);
					// Masks the card number by replacing characters 4 to 8 with six asterisks. For
					// example, "6222021234567890123" is shown as "6222******4567890123".
					tv_cashback_cardid.setText(sb.replace(4, 9, "******").toString());
				}else if (data.size()==2) {
					ll_cashbank_tb.setVisibility(View.VISIBLE);
					ll_cashback_bank.setVisibility(View.VISIBLE);
					// If the first entry is type "2", it fills the account panel and the second
					// entry fills the bank panel; otherwise the roles swap.
					if (data.get(0).type.equals("2")) {
						tv_cashback_tbcount.setText(data.get(0).account);
						tv_cashback_tbname.setText(data.get(0).name);
						tv_cashback_realname.setText(data.get(1).name);
						String cardid = data.get(1).account;
						StringBuilder sb=new StringBuilder(cardid);
						tv_cashback_cardid.setText(sb.replace(4, 9, "******").toString());
					}else {
						tv_cashback_tbcount.setText(data.get(1).account);
						tv_cashback_tbname.setText(data.get(1).name);
						tv_cashback_realname.setText(data.get(0).name);
						String cardid = data.get(0).account;
						StringBuilder sb=new StringBuilder(cardid);
						tv_cashback_cardid.setText(sb.replace(4, 9, "******").toString());
					}
					
				}
			}
		}else {
			ToastUtils.ShowToast(this, json2Bean.msg);
		}
		dismissDialog();
	}

	/**
	 * 联网获取数据
	 */
	private void getData() {
		//获取银行数据
		showWaitDialog();
		//添加钱数目
		et_cashback_avail.setHint("可提现金额"
		+getSharedPreferences("sel_money", Context.MODE_PRIVATE).
				getString("sel_money", "")+"元");

		HttpUtils httpUtils=new HttpUtils(10000);
		RequestParams params=new RequestParams();
		String token = info.token;
		params.addBodyParameter("token", token);
		// The callback reads the top-level status itself before handing the body to
		// parseJosnResult. On network failure only the wait dialog is closed, and commit's
		// clickable state is left unchanged.
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.example/index.php?g=api&m=seller&a=getcardinfo", params,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("wpf", "设置成功="+responseInfo.result);

				String retString=responseInfo.result;

				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(retString);
					int status = jsonObject.getInt("status");
					// Status 1 shows a toast and leaves commit disabled. A body that isn't JSON is
					// printed.
					if (status==1) {
						ToastUtils.ShowToast(UIUtils.getContext(), "系统错误");
						dismissDialog();
					}else {
						parseJosnResult(responseInfo.result);
						// Runs after parseJosnResult has made commit unclickable, so commit is
						// clickable again once a reply has been parsed.
						rl_cashback_commit.setClickable(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dismissDialog();
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("wpf", "设置失败="+error.toString());
				dismissDialog();
			}
		});
		
	}
			

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("提现");
	}

	
	
	@OnClick(R.id.ib_baseact_back)//后退
	void ib_baseact_back(View v) {
		finish();
	}
	
	
	@OnClick(R.id.rl_cashback_commit)//直接提交
	void rl_cashback_commit(View v) {
		// Guards the indexing below: without a parsed, non-empty account list there is nothing to
		// withdraw to.
		if (json2Bean==null||json2Bean.data==null||json2Bean.data.isEmpty()) {
			ToastUtils.ShowToast(this, "暂无可提现账户");
			return;
		}
		
		String wall_id="";
		// Picks the wall_id that matches the checked method. A single account always uses index 0.
		// With two accounts, index 0 is used when its type matches the checked box, otherwise
		// index 1. Example: with data [type "1", type "2"] and the account box checked, entry 0 is
		// type "1", so the else branch picks entry 1, the type "2" account.
		if (json2Bean.data.size()==1||
				(json2Bean.data.size()>1&&cb_cashback_tb.isChecked()&&json2Bean.data.get(0).type.equals("2"))||
				(json2Bean.data.size()>1&&cb_cashback_bank.isChecked()&&json2Bean.data.get(0).type.equals("1"))) {
			wall_id=json2Bean.data.get(0).wall_id;
		}else {
			wall_id=json2Bean.data.get(1).wall_id;
		}
		//最大可提现金额
		String CashbackMoney=getSharedPreferences("sel_money", Context.MODE_PRIVATE).
				getString("sel_money", "").replace(",", "");
		//输入提现金额
		String availMoney=et_cashback_avail.getText().toString();
		
		// Commas are stripped first, so "1,250.00" parses as 1250.0. An empty or missing
		// "sel_money" makes Double.valueOf throw NumberFormatException, which shows the amount toast.
		Double mostMoney;
		Integer getMoney;
		try {
			mostMoney=Double.valueOf(CashbackMoney);
			// Empty input counts as 0 and gets the "enter a valid amount" toast. Non-integer text such
			// as "100.5" makes Integer.valueOf throw, with the same toast.
			getMoney=Integer.valueOf(availMoney.equals("")?"0":availMoney);//输入的金额
		} catch (NumberFormatException e) {
			ToastUtils.ShowToast(this, "请输入正确的金额");
			return;
		}
		
		// Checks run in order: the amount is positive, at least 100, not above the balance, and a
		// method is chosen. With a balance of 1250.0, an input of 50 gets the minimum toast and
		// 2000 gets the balance toast. An input of 300 with no box checked gets the method toast,
		// and 300 with a box checked is submitted.
		if(getMoney!=null&&getMoney>0){
			//判断输入的金额要大于100
			if (getMoney<100) {
				ToastUtils.ShowToast(CashBackOperate.this, "对不起您的提现少于100元");
				//超出余额
				}else if (getMoney>mostMoney) {
					ToastUtils.ShowToast(CashBackOperate.this, "您的余额不足");
				}else if(!cb_cashback_bank.isChecked()&&!cb_cashback_tb.isChecked()) {
					ToastUtils.ShowToast(CashBackOperate.this, "请选择提现方式");
				}
				else{
			
			//提现提交
			HttpUtils httpUtils=new HttpUtils(10000);
			RequestParams params=new RequestParams();
			String token = info.token;
			String type="";
			// type follows the checkbox, "1" for bank and "2" otherwise, matching the entry types
			// in json2Bean. The earlier check guarantees one box is checked here.
			if (cb_cashback_bank.isChecked()) {
				type="1";
			}else {
				type="2";
			}
			params.addBodyParameter("token", token);
			params.addBodyParameter("type", type);
			// money is the raw input text, which has already parsed as an integer above.
			params.addBodyParameter("money", availMoney);
			params.addBodyParameter("wall_id", wall_id);
			
			httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.example/index.php?g=api&m=seller&a=withdraw", params,new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.e("wpf", "设置成功="+responseInfo.result);
					// A body status of 0 counts as submitted; any other status, or a body that isn't
					// JSON, shows the failure toast.
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						if (jsonObject.getInt("status")==0) {
							ToastUtils.ShowToast(CashBackOperate.this, "提现申请已提交");	
							// The page closes only on success; on failure the user stays on it and
							// can retry.
							finish();	
						}else {
							ToastUtils.ShowToast(CashBackOperate.this, "提现申请提交失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.ShowToast(CashBackOperate.this, "提现申请提交失败");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					
					Log.e("wpf", "设置失败="+error.toString());
					ToastUtils.ShowToast(CashBackOperate.this, "提现申请提交失败");	
				}
			});
			}
		}else {
			ToastUtils.ShowToast(this, "请输入正确的金额");
		}
		
	}

	/**
	 * 支付宝修改
	 * @param dialog 
	 * @param view 
	 */
	private void change_alipay(final AlertDialog dialog, final View view) {
		final EditText et_bindtb_name = (EditText) view.findViewById(R.id.et_bindtb_name);
		final EditText et_bindtb_count = (EditText) view.findViewById(R.id.et_bindtb_count);
		
		et_bindtb_name.setOnFocusChangeListener(new EditTextFocusHideHint());
		et_bindtb_count.setOnFocusChangeListener(new EditTextFocusHideHint());
		
		// The input type is chosen once, from whatever text the newly inflated field holds, and is
		// not updated as the user types.
		if (et_bindtb_count.getText().toString().trim().contains("@")) {
			et_bindtb_count.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}else {
			et_bindtb_count.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}
		RelativeLayout btn_bindbank_ok = (RelativeLayout) view.findViewById(R.id.btn_bindbank_ok);
		btn_bindbank_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String tb = et_bindtb_name.getText().toString();
				String tb_count = et_bindtb_count.getText().toString();
				//姓名或账户为空
				if (tb.isEmpty()||"".equals(tb)||tb_count.isEmpty()||"".equals(tb_count)) {
					ToastUtils.ShowToast(CashBackOperate.this, "支付宝姓名或者支付宝账户不能为空");
				}else {
					//邮箱或手机号验证
					if (!CheckEmailPhoneID.isEmail(tb_count)&&!CheckEmailPhoneID.isMobileNO(tb_count)) {
						ToastUtils.ShowToast(CashBackOperate.this, "请输入正确的支付宝账户");
						et_bindtb_name.setText("");
						et_bindtb_count.setText("");
						et_bindtb_name.setHint("支付宝姓名");
						et_bindtb_count.setHint("支付宝账户");
						et_bindtb_name.setCursorVisible(true);
					}else {
						//联网更新支付宝
						HttpUtils httpUtils=new HttpUtils(10000);
						httpUtils.configSoTimeout(10000);
						RequestParams params=new RequestParams();
						String token = info.token;
						String wall_id="";
						// Targets the type "2" entry: the only entry if there is one, otherwise
						// whichever of the two has type "2".
						if (json2Bean.data.size()==1) {
							wall_id=json2Bean.data.get(0).wall_id;
						}else if (json2Bean.data.size()==2&&json2Bean.data.get(0).type.equals("2")) {
							wall_id=json2Bean.data.get(0).wall_id;
						}else {
							wall_id=json2Bean.data.get(1).wall_id;
						}
						
						params.addBodyParameter("token", token);
						params.addBodyParameter("account", tb_count);
						params.addBodyParameter("name", tb);
						params.addBodyParameter("wall_id", wall_id);
						
						httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.example/index.php?g=api&m=seller&a=update", params,new RequestCallBack<String>(){
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Log.e("wpf", "返回结果="+responseInfo.result);
								String retString=responseInfo.result;
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(retString);
									int status = jsonObject.getInt("status");
									if (status==1) {
										ToastUtils.ShowToast(UIUtils.getContext(), "系统错误");
									}else {
										// The update reply goes through parseJosnResult, and then
										// getData refetches the accounts so the panels and
										// json2Bean reflect the change.
										parseJosnResult(responseInfo.result);
										getData();
									}
								} catch (JSONException e) {
									
									e.printStackTrace();
								}
								
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								
								
								ToastUtils.ShowToast(CashBackOperate.this, "修改失败,请检查网络");
							}
						});
						// The dialog closes as soon as the request is sent, before the server
						// answers; any result is reported later by toast.
						dialog.dismiss();
					}

				}
			}
		});
	}

	/**
	 * 银行卡修改
	 * @param dialog 
	 * @param view 
	 */
	private void change_bank(final AlertDialog dialog, final View view) {
		final EditText et_bindbank_name = (EditText) view.findViewById(R.id.et_bindbank_name);
		final EditText et_bindbank_cardid = (EditText) view.findViewById(R.id.et_bindbank_cardid);
		CheckBankCode.bankCardNumAddSpace(et_bindbank_cardid);
		
		et_bindbank_name.setOnFocusChangeListener(new EditTextFocusHideHint());
		et_bindbank_cardid.setOnFocusChangeListener(new EditTextFocusHideHint());
		
		
		RelativeLayout btn_bindbank_ok = (RelativeLayout) view.findViewById(R.id.btn_bindbank_ok);
		btn_bindbank_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String realname = et_bindbank_name.getText().toString();
				String cardid = et_bindbank_cardid.getText().toString();
				//姓名或卡号为空
				if (realname.isEmpty()||"".equals(realname)||cardid.isEmpty()||"".equals(cardid)) {
					ToastUtils.ShowToast(CashBackOperate.this, "任一项不能为空,请检查核对!");
				}else {
					//卡号长度验证
					if (cardid.length()!=23&&cardid.length()!=19) {
						ToastUtils.ShowToast(CashBackOperate.this, "请输入正确的银行卡卡号!");
						et_bindbank_name.setText("");
						et_bindbank_cardid.setText("");
						et_bindbank_name.setHint("请输入您的姓名");
						et_bindbank_cardid.setHint("请输入您的银行卡卡号");
						et_bindbank_name.setCursorVisible(true);
					}else {
						//联网更新卡
						HttpUtils httpUtils=new HttpUtils(10000);
						httpUtils.configSoTimeout(10000);
						RequestParams params=new RequestParams();
						String token = info.token;
						String wall_id="";
						// Same selection as in the Alipay dialog, but it targets the type "1"
						// entry.
						if (json2Bean.data.size()==1) {
							wall_id=json2Bean.data.get(0).wall_id;
						}else if (json2Bean.data.size()==2&&json2Bean.data.get(0).type.equals("1")) {
							wall_id=json2Bean.data.get(0).wall_id;
						}else {
							wall_id=json2Bean.data.get(1).wall_id;
						}
						
						params.addBodyParameter("token", token);
						params.addBodyParameter("wall_id", wall_id);
						params.addBodyParameter("account", cardid);
						params.addBodyParameter("name", realname);
						
						httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.example/index.php?g=api&m=seller&a=update", params,new RequestCallBack<String>(){
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Log.e("wpf", "返回结果="+responseInfo.result);
								String retString=responseInfo.result;
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(retString);
									int status = jsonObject.getInt("status");
									if (status==1) {
										ToastUtils.ShowToast(UIUtils.getContext(), "系统错误");
									}else {
										parseJosnResult(responseInfo.result);
										getData();
									}
								} catch (JSONException e) {
									
									e.printStackTrace();
								}
								
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								
								
								
								ToastUtils.ShowToast(CashBackOperate.this, "修改失败,请检查网络");
							}
						});
						dialog.dismiss();
						
					}
					
				}
			}
		});
	}
	

	//友盟统计页面
	@Override
	public void onResume() {
		super.onResume();
		// The analytics onResume and onPause calls are paired per page, so each one must stay in
		// its matching lifecycle method.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
