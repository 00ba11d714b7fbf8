/*
 * Withdrawal screen. Each time the screen resumes, it fetches the seller's wallet accounts and
 * shows the masked alipay account. On next, it picks a wallet id, checks the typed whole-number
 * amount against the stored balance, and posts the amount to the fee endpoint. A successful fee
 * reply opens the result screen with the amount, wallet id, fee, time, credited sum and masked
 * account, then closes this one. A dialog lets the user change the alipay name and account; that
 * update's reply triggers a fresh account fetch. All replies arrive through backSuccessHttp and
 * are routed by request id.
 */
package com.selnerex.kansyun.geek;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.selnerex.kansyun.bean._GetFeeBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.CheckEmailPhoneID;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalActivity extends BaseActivity {
    @Bind(R.id.tv_baseact_center)
    TextView tv_baseact_center;
    @Bind(R.id.ib_baseact_back)
    TextView ib_baseact_back;
    private UserInfo info;
    private TextView tv_account;
    private EditText et_num;
    private LinearLayout ll_change;
    /**
     * Last account list from the server. It is replaced on every successful fetch, and btn_next
     * and change_alipay both read it.
     */
    private _AlipayAccoountBean bean;
    private String wall_id;
    /**
     * Raw amount text as typed. It is passed unchanged to the fee request and then to the result
     * screen.
     */
    private String availMoney;
    private _GetFeeBean feeBean;
    /**
     * Masked account text, built in the account-list reply and forwarded to the result screen.
     */
    private String alipayAccount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        ButterKnife.bind(this);
        initTopBar();
        initView();

    }

    @Override
    protected void onResume() {
        // Runs before super and on every resume, so the account list is fetched again each time
        // the user returns, for example after the update dialog.
        hasDoneListInterface();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void initView() {
        tv_account = (TextView) findViewById(R.id.tv_account);
        et_num = (EditText) findViewById(R.id.et_num);
        ll_change = (LinearLayout) findViewById(R.id.ll_change);
        et_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {  ///强制显示软键盘
                if (hasFocus) {
                    WithdrawalActivity.this.getWindow()
                            .setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        // Reads the balance that another screen stores under "sel_money". The hint shows it as
        // written, commas included.
        SharedPreferences preferences = getSharedPreferences("sel_money", Context.MODE_PRIVATE);
        String money = preferences.getString("sel_money", "");
        et_num.setHint("可提现金额" + money + "元");

        ib_baseact_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog and view are created on every tap. change_alipay wires the confirm
                // button to this dialog before it is shown.
                View view = LayoutInflater.from(WithdrawalActivity.this)
                        .inflate(R.layout.dialog_alipay_account_change, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(WithdrawalActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                final AlertDialog dialog = builder.create();
                dialog.setView(view);
                change_alipay(dialog, view);
                dialog.show();

            }
        });
    }

    @OnClick(R.id.btn_next)
    void btn_next(View view) {
        // Nothing happens until an account list has arrived with at least one entry.
        if (bean == null || bean.data == null || bean.data.isEmpty()) {
            return;
        }
        // The choice of wallet id: one entry gives index 0, several entries with the first of type
        // "2" give index 0, and anything else gives index 1. Example: ["1","2"] selects the second
        // entry.
        if (bean.data.size() == 1 || (bean.data.size() > 1 && bean.data.get(0).type.equals("2"))) {  //判断是否有支付宝
            wall_id = bean.data.get(0).wall_id;
        } else {
            wall_id = bean.data.get(1).wall_id;
        }
        boolean flag = true;
        Integer getMoney;
        SharedPreferences preferences = getSharedPreferences("sel_money", Context.MODE_PRIVATE);
        // Commas are stripped before parsing. For example, "1,250.50" becomes 1250.5 as the
        // largest amount allowed.
        String CashbackMoney = preferences.getString("sel_money", "").replace(",", "");
        availMoney = et_num.getText().toString();///输入提现金额

        Double mostMoney = Double.valueOf(CashbackMoney);//最多提现金额

        // Empty input becomes 0. It then fails the positive check below and shows the
        // invalid-amount toast.
        if (availMoney.equals("")) {
            getMoney = 0;
        } else {
            getMoney = Integer.valueOf(availMoney);
        }

        // Leading-zero input such as "05" is rejected before the amount is compared. Example: with
        // a balance of 1250.5, "300" passes every check, while "2000" gets the
        // insufficient-balance toast.
        if (availMoney.startsWith("0")) {
            ToastUtils.ShowToast(WithdrawalActivity.this, "请输入正确的金额");
        } else if (getMoney != null && getMoney > 0) {
            if (getMoney < 1) {
                ToastUtils.ShowToast(this, "对不起您的提现少于1元");
            } else if (getMoney > mostMoney) {
                ToastUtils.ShowToast(WithdrawalActivity.this, "您的余额不足");
            } else {
                flag = false;
            }
        } else {

            ToastUtils.ShowToast(WithdrawalActivity.this, "请输入正确的金额");
        }
        // flag is cleared only when every check passed, so the fee request goes out only for a
        // valid amount.
        if (!flag) {

            showWaitDialog();
            String url = UrlConfig.sellermoney_fee();
            Map<String, String> map = new HashMap<>();
            map.put("money", availMoney);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this,
                    url, map, this, HttpStaticApi.HTTP_SELLER_MONEY_FEE);
        }
    }
    @Override
	public void initTopBar() {
		tv_baseact_center.setText("提现");
	}

    private void hasDoneListInterface() {
        // Reloads the shared user record on each call so that the token is current.
        info = UserInfo.instance(WithdrawalActivity.this);
        showWaitDialog();
        String url = UrlConfig.sellerGetcardinfo();
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        // 10004 is the request id that backSuccessHttp matches for the account-list reply.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this,
                url, map, this, 10004);
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        switch (method) {
            case 10004:
                Log.e("提现", data);

                try {
                    // The status and message come from the parser helper. A status of "0" means
                    // the account list can be mapped to the bean, and any other status shows the
                    // server's message.
                    Bundle message = ParserUtil.parserStateMessage(data);
                    String status = message.getString("status");
                    String msg = message.getString("msg");
                    if (status.equals("0")) {
                        bean = GsonUtil.json2Bean(data, _AlipayAccoountBean.class);
                        List<_AlipayAccoountBean.Data> accounts = bean.data;
                        // The account is shown only for a single entry of type "2", or for exactly
                        // two entries, where the type-"2" one is chosen (the second entry if the
                        // first is not type "2"). Other shapes leave the account text unchanged.
                        if (accounts.size() == 1 && accounts.get(0).type.equals("2")) {
                            String cardid = accounts.get(0).account;
                            // Characters at indices 3 to 6 become four stars. For example,
                            // "13812345678" becomes "138****5678".
                            alipayAccount = new StringBuilder(cardid).replace(3, 7, "****").toString();  //第4到第7位字符替换为****
                            tv_account.setText(alipayAccount);
                        } else if (accounts.size() == 2) {
                            if (accounts.get(0).type.equals("2")) {
                                String cardid = accounts.get(0).account;
                                alipayAccount = new StringBuilder(cardid).replace(3, 7, "****").toString();
                                tv_account.setText(alipayAccount);
                            } else {
                                String cardid = accounts.get(1).account;
                                alipayAccount = new StringBuilder(cardid).replace(3, 7, "****").toString();
                                tv_account.setText(alipayAccount);
                            }
                        }
                    } else {
                        ToastUtils.makeShortText(WithdrawalActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // The wait dialog opened in btn_next is dismissed on both branches. The screen moves
            // on only when status is 0.
            case HttpStaticApi.HTTP_SELLER_MONEY_FEE:
                Log.e("wpf", "手续费=" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int status = jsonObject.getInt("status");
                    String msg = jsonObject.getString("msg");
                    if (status == 0) {
                        dismissDialog();
                        feeBean = GsonUtil.json2Bean(data, _GetFeeBean.class);
                        // finish runs after the result screen starts, so going back skips this
                        // form.
                        Intent intent = new Intent(ctx, WithdrawalResultActivity.class);
                        intent.putExtra("money", availMoney);///提现金额
                        intent.putExtra("wall_id", wall_id);///账户的ID
                        intent.putExtra("fee", feeBean.data.money_fee);///手续费
                        intent.putExtra("time", feeBean.data.wallet_time);//时间
                        intent.putExtra("wallet_money", feeBean.data.wallet_money);//到账金额
                        intent.putExtra("account", alipayAccount);
                        ctx.startActivity(intent);
                        finish();
                    } else {
                        dismissDialog();
                        ToastUtils.ShowToast(this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The update reply body is only logged. The list is then fetched again so that the
            // displayed account reflects the change.
            case HttpStaticApi.HTTP_SELLER_UPDATE:
                Log.e("wpf", "返回结果=" + data);
                hasDoneListInterface();
                break;
        }
    }


    @Override
    public void backFailureHttp(String data, int method) {
        // Failures are left entirely to the base class.
        super.backFailureHttp(data, method);
    }

    //支付宝账户弹出框点击事件
    private void change_alipay(final AlertDialog dialog, View view) {

        // The fields come from the inflated dialog view, not from the activity layout.
        final EditText et_bindtb_name = (EditText) view.findViewById(R.id.et_bindtb_name);
        final EditText et_bindtb_count = (EditText) view.findViewById(R.id.et_bindtb_count);
        RelativeLayout btn_bindbank_ok = (RelativeLayout) view.findViewById(R.id.btn_bindbank_ok);
        btn_bindbank_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tb_name = et_bindtb_name.getText().toString();
                String tb_count = et_bindtb_count.getText().toString();
                // Both fields must be non-empty, and they are not trimmed, so a value of spaces
                // passes.
                if (tb_name.isEmpty() || "".equals(tb_name) || tb_count.isEmpty() || "".equals(tb_count)) {
                    ToastUtils.ShowToast(WithdrawalActivity.this, "支付宝姓名或者支付宝账户不能为空");
                } else {
                    // The account must look like either an email address or a mobile number. On
                    // failure both fields are cleared and their hints restored.
                    if ((!CheckEmailPhoneID.isEmail(tb_count)) && !(CheckEmailPhoneID.isMobileNO(tb_count))) {
                        ToastUtils.ShowToast(WithdrawalActivity.this, "请输入正确的支付宝账户");
                        et_bindtb_name.setText("");
                        et_bindtb_count.setText("");
                        et_bindtb_name.setHint("支付宝姓名");
                        et_bindtb_count.setHint("支付宝账户");
                        et_bindtb_name.setCursorVisible(true);
                    }

                    else {
                        String url = UrlConfig.sellerUpdate();
                        Map<String, String> map = new HashMap<>();
                        String token = info.getToken();
                        String wall_id;
                        // The wallet chosen here is the same for one or two entries. With more
                        // than two entries, index 1 is used even when the first entry is type "2",
                        // unlike btn_next.
                        if (bean.data.size() == 1) {
                            wall_id = bean.data.get(0).wall_id;
                        } else if (bean.data.size() == 2 && bean.data.get(0).type.equals("2")) {
                            wall_id = bean.data.get(0).wall_id;
                        } else {
                            wall_id = bean.data.get(1).wall_id;
                        }
                        map.put("token", token);
                        map.put("account", tb_count);
                        map.put("name", tb_name);
                        map.put("wall_id", wall_id);
                        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, WithdrawalActivity.this,
                                url, map, WithdrawalActivity.this, HttpStaticApi.HTTP_SELLER_UPDATE);

                        // The dialog closes as soon as the request is sent, without waiting for
                        // the reply.
                        dialog.dismiss();
                    }
                }
            }
        });

    }


    @Override
    public void onPause() {
        super.onPause();
        // Ends the Umeng session opened in onResume.
        MobclickAgent.onPause(this);
    }
}
