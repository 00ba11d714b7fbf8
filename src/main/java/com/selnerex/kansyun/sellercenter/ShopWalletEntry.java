/*
 * Shop wallet screen that fetches the seller's balances, shows them, and hosts a
 * ShopWalletRecordFragment in fl_shopwallet_record. loadWallet posts the user's token with a wait
 * dialog up and hands a usable reply to parseWallet, which fills the amount views, stores the
 * withdrawable amount and closes the dialog; the error paths close the dialog themselves. Because
 * onCreate and onResume both call loadWallet, a first launch sends two requests. showBindDialog
 * wires a supplied dialog view for binding an Alipay account or a bank card, saving the details
 * locally and posting them to the bind endpoint.
 */
package com.selnerex.kansyun.sellercenter;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.kansyun.CashBackOperate;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseFragmentActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._SellerWalletBean;
import com.selnerex.kansyun.bean._ShopUpdate;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.seller.fragment.ShopWalletRecordFragment;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ShopWalletEntry extends BaseFragmentActivity {
	@ViewInject(R.id.tv_baseact_center)
	TextView titleView;
	@ViewInject(R.id.ib_baseact_back)
	ImageButton backButton;
	@ViewInject(R.id.tv_sw_getcash)
	TextView tv_sw_getcash;
	@ViewInject(R.id.tv_sw_balance)
	TextView balanceView;
	@ViewInject(R.id.tv_sw_goodsbalance)
	TextView tv_sw_goodsbalance;
	@ViewInject(R.id.tv_could_mention)
	TextView tv_could_mention;
	private SharedPreferences sp;
	/**
	 * 保存数据用
	 */
	private SharedPreferences.Editor edit;
	private View view2;
	
	_SellerWalletBean json2Bean;
	_ShopUpdate json2Bean2;
	private UserInfo info;
	private _ShopUpdate.Data data2;

	private SharedPreferences.Editor prefsEditor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shopwalletdetail);
		// info must be set before loadWallet reads info.token at the end of onCreate.
		info = UserInfo.instance(this);
		// Binds the annotated views and both @OnClick handlers; initTopBar and parseWallet depend
		// on these fields.
		ViewUtils.inject(this);
		initTopBar();
		setDefault();
		loadWallet();
	}

	/**
	 * 按键时关闭等待对话框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press, including Back, closes the wait dialog before the default handling runs,
		// so leaving the screen does not leave the dialog behind.
		dismissDialog();
		return super.onKeyDown(keyCode, event);
	}

	private void setDefault() {
		ShopWalletRecordFragment srf = new ShopWalletRecordFragment();
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(R.id.fl_shopwallet_record, srf) ;
		transaction.commit();
	}

	@Override
	public void initTopBar() {
		titleView.setText("店铺钱包");
	}

	@OnClick(R.id.ib_baseact_back)
	void onBackClick(View v) {
		finish();
	}
	@OnClick(R.id.tv_sw_getcash)
	void tv_sw_getcash(View v){
		startActivity(new Intent(this, BindAlipayActivity.class));
	}
	/**
	 * 加载当前店铺钱包余额信息
	 */
	private void loadWallet() {
		String token;
		showWaitDialog();
		token=info.token;
		// The constructor sets a 10000 ms connection timeout, and configSoTimeout applies the same
		// limit to reading the reply.
		final HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.configSoTimeout(10000);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlConfig.BASE_URL + "index.php?g=api&m=seller&a=wallet", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("shopwallet", "返回结果=" + responseInfo.result);
				String result = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = jsonObject.getInt("status");
					// The server marks failure with status 1. Any other value, including 0, falls
					// through to parseWallet. A missing or non-integer status throws
					// JSONException, and that path only closes the dialog.
					if (status == 1) {
						ToastUtils.ShowToast(UIUtils.getContext(), "系统错误");
						dismissDialog();
						return;
					}
					// parseWallet closes the wait dialog itself, so this path has no
					// dismissDialog.
					parseWallet(result);
				} catch (JSONException e) {
					e.printStackTrace();
					dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissDialog();
				ToastUtils.ShowToast(ShopWalletEntry.this, msg);
			}
		});
	}
	/**
	 * 解析钱包详情
	 * @param result
	 */
	protected void parseWallet(String result) {
		// GsonUtil maps the whole reply, including the status field, onto _SellerWalletBean; only
		// its data object is read here.
		json2Bean = GsonUtil.json2Bean(result.toString(), _SellerWalletBean.class);
		_SellerWalletBean.Data data = json2Bean.data;
		// Amounts are shown as the server sent them, with a yuan sign in front: a sel_totalmoney
		// of 120.5 displays as ￥120.5, with no rounding or formatting.
		balanceView.setText("￥"+data.sel_totalmoney+"");
		tv_could_mention.setText("￥"+data.sel_money);
		//保存数据
		sp = getSharedPreferences("sel_money",  MODE_PRIVATE);
		edit = sp.edit();
		edit.putString("sel_money", data.sel_money);
		edit.commit();
		dismissDialog();
	}
	/**
	 * Expects view to be the content of dialog, with both the Alipay and the bank-card sections
	 * present; the two checkboxes act as one radio choice, with Alipay selected first.
	 */
	private void showBindDialog(final Dialog dialog, View view) {
		final CheckBox btn_tb = (CheckBox) view.findViewById(R.id.btn_bindcard_tb);
		final CheckBox btn_bank= (CheckBox) view.findViewById(R.id.btn_bindcard_bank);
		// 支付宝和银行卡绑定布局
		// 绑定支付宝布局
		final LinearLayout ll_bindtb = (LinearLayout) view
				.findViewById(R.id.ll_bindtb);
		// 绑定银行卡布局
		final LinearLayout ll_bindbankcrad = (LinearLayout) view
				.findViewById(R.id.ll_bindbankcrad);
		// Only the checkbox is preselected here; which section is visible at the start comes from
		// the layout.
		btn_tb.setChecked(true);
		btn_tb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_tb.setChecked(true);
				btn_bank.setChecked(false);
				ll_bindtb.setVisibility(View.VISIBLE);
				ll_bindbankcrad.setVisibility(View.GONE);
			}
		});
		btn_bank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_bank.setChecked(true);
				btn_tb.setChecked(false);
				ll_bindbankcrad.setVisibility(View.VISIBLE);
				ll_bindtb.setVisibility(View.GONE);
			}
		});
		final EditText et_bindtb_name = (EditText) view
				.findViewById(R.id.et_bindtb_name);
		final EditText et_bindtb_count = (EditText) view
				.findViewById(R.id.et_bindtb_count);
		// 支付宝
		et_bindtb_name.setOnFocusChangeListener(new EditTextFocusHideHint());
		et_bindtb_count.setOnFocusChangeListener(new EditTextFocusHideHint());

		String tbcountStr = et_bindtb_count.getText().toString().trim();

		// The input type is chosen once, from the text present when the dialog is wired, not while
		// the user types. Text containing @ gets only the email variation; anything else,
		// including empty text, gets the text class plus the email variation.
		if (tbcountStr.contains("@")) {
			et_bindtb_count.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		} else {
			et_bindtb_count.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}
//银行卡
		final EditText et_bindbank_name = (EditText) view
				.findViewById(R.id.et_bindbank_name);
		final EditText et_bindbank_cardid = (EditText) view
				.findViewById(R.id.et_bindbank_cardid);
		CheckBankCode.bankCardNumAddSpace(et_bindbank_cardid);
		et_bindbank_name.setOnFocusChangeListener(new EditTextFocusHideHint());
		et_bindbank_cardid
				.setOnFocusChangeListener(new EditTextFocusHideHint());
		// 绑定银行卡确定按钮
		RelativeLayout btn_bindbank_ok = (RelativeLayout) view
				.findViewById(R.id.btn_bindbank_ok);
		ImageView iv_bindbank_cancle = (ImageView) view
				.findViewById(R.id.iv_bindbank_cancle);
		iv_bindbank_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_bindbank_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checked box decides which form is submitted; if neither is checked, the tap
				// does nothing.
				if (btn_tb.isChecked()) {
					//判断支付宝账号是否有效
					String tb = et_bindtb_name.getText().toString();
					String tb_count = et_bindtb_count.getText()
							.toString();
					// The text is not trimmed, so a name or account made only of spaces passes
					// this check.
					if (tb.isEmpty() || "".equals(tb) || tb_count.isEmpty()|| "".equals(tb_count)) {
						ToastUtils.ShowToast(ShopWalletEntry.this,"支付宝姓名或者支付宝账户不能为空");
						return;
					}
					// The account must look like an email address or a mobile number as judged by
					// CheckEmailPhoneID. If it is rejected, both fields are cleared and their
					// hints restored, so the user starts over.
					if (!CheckEmailPhoneID.isEmail(tb_count)
							&& !CheckEmailPhoneID
							.isMobileNO(tb_count)) {
						ToastUtils.ShowToast(ShopWalletEntry.this,"请输入正确的支付宝账户");
						et_bindtb_name.setText("");
						et_bindtb_count.setText("");
						et_bindtb_name.setHint("支付宝姓名");
						et_bindtb_count.setHint("支付宝账户");
						et_bindtb_name.setCursorVisible(true);
						return;
					}
					// 保存支付宝信息
					SharedPreferences sp = getSharedPreferences("tbcount", MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					edit.putString("tbname", tb);
					edit.putString("tbcount", tb_count);
					edit.putString("type", "tb");
					//表明绑定的是支付宝
					prefsEditor.putString("type", "tb");
					prefsEditor.commit();
					edit.commit();
					//上传到后台数据中
					HttpUtils httpUtils = new HttpUtils(10000);
					httpUtils.configSoTimeout(10000);
					RequestParams params = new RequestParams();
					String token = info.token;
					params.addBodyParameter("token", token);
					// Type 2 sends an Alipay binding; the bank branch sends type 1 to the same
					// endpoint.
					params.addBodyParameter("type", "2");
					params.addBodyParameter("account", tb_count);
					params.addBodyParameter("name", tb);
					httpUtils.send(HttpRequest.HttpMethod.POST, UrlConfig.BASE_URL + "index.php?g=api&m=seller&a=bind", params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							try {
								JSONObject jsonObject = new JSONObject(result);
								int status = jsonObject.getInt("status");
								String  msg= jsonObject.getString("msg");
								// With status 1, the server's msg is shown as the error text. Any
								// other status marks the first cash-out as done and calls
								// setSel_password(2).
								if (status == 1) {
									ToastUtils.ShowToast(UIUtils.getContext(), msg);
									return;
								}
								prefsEditor.putBoolean("isfirstcash",false);
								prefsEditor.commit();
								Log.e("shopwallet", "返回结果=" + responseInfo.result);
								info.setSel_password(2);
								ToastUtils.ShowToast(UIUtils.getContext(), "设置成功");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
					// The send is asynchronous, so the dialog closes and CashBackOperate opens
					// right away, before either callback runs; the bind result is reported only as
					// a toast.
					dialog.dismiss();
					startActivity(new Intent(ShopWalletEntry.this, CashBackOperate.class));
				} else if (btn_bank.isChecked()) {
					//检查账号是否有效
					String realname = et_bindbank_name
							.getText().toString();
					String cardid = et_bindbank_cardid
							.getText().toString();

					// Only the card number has to be present; an empty real name is still saved
					// and sent.
					if (cardid.isEmpty() || "".equals(cardid)
							) {
						ToastUtils.ShowToast(ShopWalletEntry.this, "任一项不能为空,请检查核对!");
						return;
					}
					if (cardid.length() <= 13
							&& cardid.length() >= 25) {
						ToastUtils.ShowToast(ShopWalletEntry.this, "请输入正确的银行卡卡号!");
						et_bindbank_name
								.setText("");
						et_bindbank_cardid
								.setText("");
						et_bindbank_name
								.setHint("请输入您的姓名");
						et_bindbank_cardid
								.setHint("请输入您的银行卡卡号");
						return;
					}
					SharedPreferences spbank = getSharedPreferences("bankcount", MODE_PRIVATE);
					// 保存银行卡信息
					SharedPreferences.Editor edit2 = spbank.edit();
					edit2.putString("realname", realname);
					edit2.putString("cardid", cardid);
					// The bankcount file records type bk while prefsEditor receives bank, so code
					// that reads type must know which store it is reading.
					edit2.putString("type", "bk");
					//表明绑定的是银行卡
					prefsEditor.putString("type", "bank");
					prefsEditor.commit();
					edit2.commit();
					//上传到后台
					HttpUtils httpUtils = new HttpUtils(10000);
					httpUtils.configSoTimeout(10000);
					RequestParams params = new RequestParams();
					String token = info.token;
					params.addBodyParameter("token", token);
					params.addBodyParameter("type", "1");
					params.addBodyParameter("account", cardid);
					params.addBodyParameter("name", realname);
					httpUtils.send(HttpRequest.HttpMethod.POST, UrlConfig.BASE_URL + "index.php?g=api&m=seller&a=bind", params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							try {
								JSONObject jsonObject = new JSONObject(result);
								int status = jsonObject.getInt("status");
								String  msg= jsonObject.getString("msg");
								if (status == 1) {
									ToastUtils.ShowToast(UIUtils.getContext(), msg);
									return;
								}
								prefsEditor.putBoolean("isfirstcash",false);
								prefsEditor.commit();
								Log.e("shopwallet", "返回结果=" + responseInfo.result);
								info.setSel_password(2);
								ToastUtils.ShowToast(UIUtils.getContext(), "设置成功");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							ToastUtils.ShowToast(ShopWalletEntry.this, msg);
						}
					});
					// As in the Alipay branch, the next screen opens without waiting for the bind
					// result.
					dialog.dismiss();
					startActivity(new Intent(ShopWalletEntry.this, CashBackOperate.class));
				}
			}
		});
	}

	@Override
	public void onResume() {
		// loadWallet runs before super.onResume on every return to this screen, so the balances
		// refresh after any screen opened from here closes.
		loadWallet();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
