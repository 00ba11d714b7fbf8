/*
 * Withdrawal screen that loads the seller's linked payout accounts and shows a type "2" row and/or
 * a type "1" row with a masked card number. It sends a withdrawal request for the chosen account.
 * getData posts the token, and the reply arrives in backSuccessHttp, which parses it into
 * json2Bean. The commit handler and the two edit dialogs later read json2Bean to pick a wall_id.
 * Account edits go through sellerUpdate, whose reply is parsed and then followed by a fresh
 * getData, so the shown accounts are reloaded. The two checkboxes are kept mutually exclusive, and
 * the checked one decides the withdrawal type.
 */
package com.selnerex.kansyun.geek;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._AlipayAccoountBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.CheckBankCode;
import com.selnerex.kansyun.utils.CheckEmailPhoneID;
import com.selnerex.kansyun.utils.EditTextFocusHideHint;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashBackOperate extends BaseActivity {

    @Bind(R.id.tv_baseact_center)
    TextView tv_baseact_center;
    @Bind(R.id.ib_baseact_back)
    TextView ib_baseact_back;
    @Bind(R.id.tv_cashback_tbcount)
    TextView tv_cashback_tbcount;
    @Bind(R.id.tv_cashback_tbname)
    TextView tv_cashback_tbname;
    @Bind(R.id.cb_cashback_tb)
    CheckBox cb_cashback_tb;
    @Bind(R.id.tv_cashback_realname)
    TextView tv_cashback_realname;
    @Bind(R.id.tv_cashback_cardid)
    TextView tv_cashback_cardid;
    @Bind(R.id.cb_cashback_bank)
    CheckBox cb_cashback_bank;
    @Bind(R.id.tv_cashback_alipay_change)
    TextView tv_cashback_alipay_change;
    @Bind(R.id.tv_cashback_babk_change)
    TextView tv_cashback_babk_change;
    @Bind(R.id.et_cashback_avail)
    EditText et_cashback_avail;
    @Bind(R.id.rl_cashback_commit)
    TextView rl_cashback_commit;
    @Bind(R.id.ll_cashbank_tb)
    LinearLayout ll_cashbank_tb;
    @Bind(R.id.ll_cashback_bank)
    LinearLayout ll_cashback_bank;
	/**
	 * Last parsed server reply. It is written by every parseJosnResult call, including update
	 * replies, and read by the commit handler and both dialogs to find wall_id values.
	 */
	_AlipayAccoountBean json2Bean;
	/**
	 * 用户信息文件
	 */
    private UserInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // it.
        setContentView(R.layout.cashbackoperate);
        // info is assigned before getData runs, since getData reads the token from it.
        this.info = UserInfo.instance(this);
        ButterKnife.bind(this);
        // initTopBar writes to a bound field, so it has to come after bind.
        initTopBar();
        getData();
        // Checking one box clears the other, but unchecking never checks the other one. Both can
        // therefore end up unchecked, which the commit handler rejects with a prompt.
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
        
        //更改支付宝账户
        tv_cashback_alipay_change.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each click inflates a fresh dialog layout. change_alipay wires that layout's
                // confirm button and receives the dialog so it can dismiss it after a successful
                // send.
                final View view = LayoutInflater.from(CashBackOperate.this).inflate(R.layout.dialog_alipay_account_change, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(CashBackOperate.this, AlertDialog.THEME_HOLO_LIGHT);
                final AlertDialog dialog = builder.create();
                dialog.setView(view);
                change_alipay(dialog, view);
                dialog.show();
            }
        });
        //更改银行卡账户
        tv_cashback_babk_change.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final View view = LayoutInflater.from(CashBackOperate.this).inflate(R.layout.dialog_alipay_bank_change, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(CashBackOperate.this, AlertDialog.THEME_HOLO_LIGHT);
                final AlertDialog dialog = builder.create();
                dialog.setView(view);
                change_bank(dialog, view);
                dialog.show();
            }
        });
    }

    /**
     * Disables the commit button while parsing. Only the card-info path re-enables it, in
     * backSuccessHttp. On status 0 the views are filled only when the "tborbank" preference is 0,
     * which is also its default. Replies whose data is not one or two entries leave the rows
     * untouched. A non-zero status shows the server message instead. Either way the wait dialog
     * from getData is closed at the end.
     */
    protected void parseJosnResult(String result) {
        rl_cashback_commit.setClickable(false);
        json2Bean = GsonUtil.json2Bean(result.toString(), _AlipayAccoountBean.class);
        int status = json2Bean.status;
        List<_AlipayAccoountBean.Data> data = json2Bean.data;
        if (status == 0) {
        	SharedPreferences seltbNum = getSharedPreferences("shopwallet", 0);
        	int inttborbank = seltbNum.getInt("tborbank", 0);
        	if (inttborbank==0) {
        		// A single entry shows only its own row: type "2" fills the account and name
        		// labels, and type "1" fills the name and masked card labels.
        		if (data.size() == 1 && data.get(0).type.equals("2")) {
        			ll_cashbank_tb.setVisibility(View.VISIBLE);
        			ll_cashback_bank.setVisibility(View.GONE);
        			tv_cashback_tbcount.setText(data.get(0).account);
        			tv_cashback_tbname.setText(data.get(0).name);
        		} else if (data.size() == 1 && data.get(0).type.equals("1")) {
        			ll_cashbank_tb.setVisibility(View.GONE);
        			ll_cashback_bank.setVisibility(View.VISIBLE);
        			tv_cashback_realname.setText(data.get(0).name);
        			String cardid = data.get(0).account;
        			StringBuilder sb = new StringBuilder(cardid);
        			// replace(4, 9, ...) swaps characters 4 to 8 for six asterisks, so the text
        			// grows by one. For example, the 19-character "6222021234567890123" becomes
        			// "6222******4567890123".
        			tv_cashback_cardid.setText(sb.replace(4, 9, "******").toString());
        		} else if (data.size() == 2) {
        			ll_cashbank_tb.setVisibility(View.VISIBLE);
        			ll_cashback_bank.setVisibility(View.VISIBLE);
        			// With two entries the order is not fixed, so the type of entry 0 decides
        			// which entry fills which row.
        			if (data.get(0).type.equals("2")) {
        				tv_cashback_tbcount.setText(data.get(0).account);
        				tv_cashback_tbname.setText(data.get(0).name);
        				tv_cashback_realname.setText(data.get(1).name);
        				String cardid = data.get(1).account;
        				StringBuilder sb = new StringBuilder(cardid);
        				tv_cashback_cardid.setText(sb.replace(4, 9, "******").toString());
        			} else {
        				tv_cashback_tbcount.setText(data.get(1).account);
        				tv_cashback_tbname.setText(data.get(1).name);
        				tv_cashback_realname.setText(data.get(0).name);
        				String cardid = data.get(0).account;
        				StringBuilder sb = new StringBuilder(cardid);
        				tv_cashback_cardid.setText(sb.replace(4, 9, "******").toString());
        			}
        		}
        	}
        } else {
            ToastUtils.ShowToast(CashBackOperate.this, json2Bean.msg);
        }
        dismissDialog();

    }

    /**
     * Shows the wait dialog and puts the stored balance string into the amount hint. It then posts
     * the token with request code HTTP_SELLER_GET_CARDINFO. That code is how backSuccessHttp
     * recognises the reply and routes it to parseJosnResult.
     */
    private void getData() {
        showWaitDialog();
        SharedPreferences sp_sel = getSharedPreferences("sel_money", 0);
        String money = sp_sel.getString("sel_money", "");
        et_cashback_avail.setHint("可提现金额" + money + "元");
        String url = UrlConfig.sellerGetcardinfo();
        Map<String, String> map = new HashMap<>();
        String token = info.getToken();
        map.put("token", token);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_SELLER_GET_CARDINFO);
    }

    @Override
    public void backSuccessHttp(String result, int method) {
        super.backSuccessHttp(result, method);
        // Replies are told apart by the request code passed when they were sent.
        switch (method) {
            case HttpStaticApi.HTTP_SELLER_GET_CARDINFO:
                Log.e("wpf", "设置成功=" + result);
                parseJosnResult(result);
                rl_cashback_commit.setClickable(true);
                break;
            case HttpStaticApi.HTTP_SELLER_WITH_DRAW:
                Log.e("wpf", "设置成功=" + result);
                ToastUtils.ShowToast(CashBackOperate.this, "提现申请已提交");
                finish();
                break;
            case HttpStaticApi.HTTP_SELLER_UPDATE:
                Log.e("wpf", "返回结果=" + result);
                // An update reply is parsed like card info, which overwrites json2Bean. getData
                // then fetches the account list again, and that second reply re-enables the commit
                // button.
                parseJosnResult(result);
                getData();
                break;
            default:
                break;
        }
    }

    @Override
    public void backFailureHttp(String data, int method) {
        super.backFailureHttp(data, method);
        // Only a failed withdrawal is reported to the user. Other failures are left to the base
        // class.
        switch (method) {
            case HttpStaticApi.HTTP_SELLER_WITH_DRAW:
                Log.e("wpf", "设置失败=" + data);
                ToastUtils.ShowToast(CashBackOperate.this, "提现申请提交失败");
                break;

            default:
                break;
        }
    }

    @Override
    public void initTopBar() {
        tv_baseact_center.setText("提现");
    }

    @OnClick(R.id.ib_baseact_back)
    void ib_baseact_back(View v) {
        finish();
    }

    /**
     * Picks the wall_id first. A single entry is always used. With two entries, entry 0 is used
     * when its type matches the checked box, and otherwise entry 1. For example, with [type "1",
     * type "2"] and the type "2" box checked, neither entry-0 test matches, so entry 1 is sent.
     */
    @OnClick(R.id.rl_cashback_commit)
    void rl_cashback_commit(View v) {
        String wall_id = null;
        if (json2Bean.data.size() == 1) {
            wall_id = json2Bean.data.get(0).wall_id;
        } else if (json2Bean.data.size() > 1 && cb_cashback_tb.isChecked() && json2Bean.data.get(0).type.equals("2")) {
            wall_id = json2Bean.data.get(0).wall_id;
        } else if (json2Bean.data.size() > 1 && cb_cashback_bank.isChecked() && json2Bean.data.get(0).type.equals("1")) {
            wall_id = json2Bean.data.get(0).wall_id;
        } else if (json2Bean.data.size() > 1) {
            wall_id = json2Bean.data.get(1).wall_id;
        }
        SharedPreferences sp_sel = getSharedPreferences("sel_money", 0);
        String money = sp_sel.getString("sel_money", "");
        // Thousands separators are stripped before parsing, so a stored "1,250.50" becomes 1250.5.
        String cashbackMoney = money.replace(",", "");
        String availMoney = et_cashback_avail.getText().toString();
        Double mostMoney = Double.valueOf(cashbackMoney);
        Integer getMoney;
        // An empty field becomes 0, which falls through to the "invalid amount" toast. Only whole
        // numbers are parsed.
        if (availMoney.equals("")) {
        	getMoney=0;
        } else {
        	getMoney = Integer.valueOf(availMoney);
        }
        // Checks run in this order: minimum of 100, then balance, then a chosen method. For
        // example, 300 against a balance of 250.0 gives the insufficient-balance toast, and 80
        // gives the minimum toast whatever the balance.
        if (getMoney!=null&&getMoney>0) {
        	if (getMoney < 100) {
                ToastUtils.ShowToast(CashBackOperate.this, "对不起您的提现少于100元");
            } else if (getMoney > mostMoney) {
                ToastUtils.ShowToast(CashBackOperate.this, "您的余额不足");
            } else if(!(!cb_cashback_bank.isChecked() && !cb_cashback_tb.isChecked())) {
                String url = UrlConfig.sellerWithdraw();
                Map<String, String> map = new HashMap<>();
                String token = info.getToken();
                String type;
                if (cb_cashback_bank.isChecked()) {
                    type = "1";
                } else {
                    type = "2";
                }
                map.put("token", token);
                map.put("type", type);
                // The raw text the user typed is sent, not the parsed number.
                map.put("money", availMoney);
                map.put("wall_id", wall_id);
                AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_SELLER_WITH_DRAW);
            } else {
                ToastUtils.ShowToast(CashBackOperate.this, "请选择提现方式");
            }
        } else {
        	ToastUtils.ShowToast(CashBackOperate.this, "请输入正确的金额");
        }
    }

    /**
     * Posts the given map as an update. Its reply is handled in backSuccessHttp under
     * HTTP_SELLER_UPDATE.
     */
    public void sellerUpdate(Map<String, String> map) {
        String url = UrlConfig.sellerUpdate();
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_SELLER_UPDATE);
    }

    private void change_alipay(final AlertDialog dialog, View view) {
        final EditText et_bindtb_name = (EditText) view.findViewById(R.id.et_bindtb_name);
        final EditText et_bindtb_count = (EditText) view.findViewById(R.id.et_bindtb_count);
        et_bindtb_name.setOnFocusChangeListener(new EditTextFocusHideHint());
        et_bindtb_count.setOnFocusChangeListener(new EditTextFocusHideHint());
        // Reads the field's text at dialog setup, before the user types. Text containing "@" gets
        // the email variation alone, and anything else also gets the text class flag.
        if (et_bindtb_count.getText().toString().trim().contains("@")) {
            et_bindtb_count.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            et_bindtb_count.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

        RelativeLayout btn_bindbank_ok = (RelativeLayout) view.findViewById(R.id.btn_bindbank_ok);
        btn_bindbank_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String tb_name = et_bindtb_name.getText().toString();
                String tb_count = et_bindtb_count.getText().toString();
                // The dialog stays open on empty or invalid input. It closes only after the update
                // is sent.
                if (tb_name.isEmpty() || "".equals(tb_name) || tb_count.isEmpty() || "".equals(tb_count)) {
                    ToastUtils.ShowToast(CashBackOperate.this, "支付宝姓名或者支付宝账户不能为空");
                } else if (!CheckEmailPhoneID.isEmail(tb_count) && !CheckEmailPhoneID.isMobileNO(tb_count)) {
                    ToastUtils.ShowToast(CashBackOperate.this, "请输入正确的支付宝账户");
                    et_bindtb_name.setText("");
                    et_bindtb_count.setText("");
                    et_bindtb_name.setHint("支付宝姓名");
                    et_bindtb_count.setHint("支付宝账户");
                    et_bindtb_name.setCursorVisible(true);
                } else {
                    Map<String, String> map = new HashMap<>();
                    String token = info.getToken();
                    String wall_id = null;
                    // With two entries this targets entry 0 when it is type "2", and otherwise
                    // entry 1. It assumes the other entry is type "2".
                    if (json2Bean.data.size() == 1) {
                        wall_id = json2Bean.data.get(0).wall_id;
                    } else if (json2Bean.data.size() == 2 && json2Bean.data.get(0).type.equals("2")) {
                        wall_id = json2Bean.data.get(0).wall_id;
                    } else if (json2Bean.data.size() > 1) {
                        wall_id = json2Bean.data.get(1).wall_id;
                    }
                    map.put("token", token);
                    map.put("account", tb_count);
                    map.put("name", tb_name);
                    map.put("wall_id", wall_id);
                    sellerUpdate(map);
                    dialog.dismiss();
                }
            }
        });
    }

    private void change_bank(final AlertDialog dialog, View view) {
        final EditText et_bindbank_name = (EditText) view.findViewById(R.id.et_bindbank_name);
        final EditText et_bindbank_cardid = (EditText) view.findViewById(R.id.et_bindbank_cardid);
        // The CheckBankCode helper is attached to the card field before the length check reads
        // that field's text.
        CheckBankCode.bankCardNumAddSpace(et_bindbank_cardid);
        et_bindbank_name.setOnFocusChangeListener(new EditTextFocusHideHint());
        et_bindbank_cardid.setOnFocusChangeListener(new EditTextFocusHideHint());
        RelativeLayout btn_bindbank_ok = (RelativeLayout) view.findViewById(R.id.btn_bindbank_ok);
        btn_bindbank_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String realname = et_bindbank_name.getText().toString();
                String cardid = et_bindbank_cardid.getText().toString();
                if (realname.isEmpty() || "".equals(realname) || cardid.isEmpty() || "".equals(cardid)) {
                    ToastUtils.ShowToast(CashBackOperate.this, "任一项不能为空,请检查核对!");
                } else if (cardid.length() != 23 && cardid.length() != 19) {
                    ToastUtils.ShowToast(CashBackOperate.this, "请输入正确的银行卡卡号!");
                    et_bindbank_name.setText("");
                    et_bindbank_cardid.setText("");
                    et_bindbank_name.setHint("请输入您的姓名");
                    et_bindbank_cardid.setHint("请输入您的银行卡卡号");
                    et_bindbank_name.setCursorVisible(true);
                } else {
                    Map<String, String> map = new HashMap<>();
                    String token = info.getToken();
                    String wall_id = null;
                    // This mirrors the alipay dialog but targets the type "1" entry when two
                    // accounts exist.
                    if (json2Bean.data.size() == 1) {
                        wall_id = json2Bean.data.get(0).wall_id;
                    } else if (json2Bean.data.size() == 2 && json2Bean.data.get(0).type.equals("1")) {
                        wall_id = json2Bean.data.get(0).wall_id;
                    } else if (json2Bean.data.size() > 1) {
                        wall_id = json2Bean.data.get(1).wall_id;
                    }
                    map.put("token", token);
                    map.put("wall_id", wall_id);
                    map.put("account", cardid);
                    map.put("name", realname);
                    sellerUpdate(map);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * onResume and onPause report the page start and stop to the Umeng MobclickAgent analytics
     * SDK, and each must be called in its matching lifecycle method.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
