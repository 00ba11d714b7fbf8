/*
 * Shows the seller's wallet balances using the activity_shopwallet layout, with no advance-payment
 * entries. getdata posts the token to the wallet endpoint from onCreate and again from each
 * onResume. backSuccessHttpNoDialog matches that reply by HTTP_SELLER_WALLET and fills the views
 * through parseJosnResult. Tapping the withdraw view posts the token under request code 10004, and
 * backSuccessHttp routes that reply to Alipay binding, password setup or password entry.
 */
package com.selnerex.kansyun.geek;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseFragmentActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._SellerWalletBean;
import com.selnerex.kansyun.bean._ShopUpdate;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ShopWalletEntry extends BaseFragmentActivity {


    @Bind(R.id.tv_baseact_center)
    TextView tv_baseact_center;//标题
    @Bind(R.id.ib_baseact_back)
    TextView ib_baseact_back;//返回
    @Bind(R.id.tv_frost)
    TextView tv_frost;//资金冻结
    @Bind(R.id.tv_guarantee)
    TextView tv_guarantee;//担保金
    @Bind(R.id.tv_cash)
    TextView tv_cash;//可提现
    @Bind(R.id.tv_hascash)
    TextView tv_hascash;//已提现
    @Bind(R.id.tv_could_mention)
    TextView tv_could_mention;//可提金额
    @Bind(R.id.tv_sw_getcash)
    TextView tv_sw_getcash;//提现金额
    private UserInfo info;
    _SellerWalletBean json2Bean;
    _ShopUpdate json2Bean2;
    SharedPreferences sp;
    private _ShopUpdate.Data data2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, or Android throws when the window feature is requested.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shopwallet);
        info = UserInfo.instance(this);
        ButterKnife.bind(this);
        initTopBar();
        // onResume calls getdata again right after onCreate, so on first start the wallet request
        // goes out from both places.
        getdata();
        TextView tv_help = (TextView) findViewById(R.id.tv_helppage);
        LinearLayout ll_help = (LinearLayout) findViewById(R.id.ll_help);
        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShopWalletEntry.this, PaymentdetailActivity.class));
            }
        });
        ll_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShopWalletEntry.this, HelpPageActivity.class));
            }
        });
    }

    @Override
    public void initTopBar() {
        tv_baseact_center.setText("我的钱包");
    }

    /**
     * 返回键
     */
    @OnClick(R.id.ib_baseact_back)
    void ib_baseact_back(View btn) {
        finish();
    }



    /**
     * 获取卖家的提现账户信息
     */
    private void hasDoneListInterface() {
        // The UserInfo instance is fetched again here before its token is read.
        info = UserInfo.instance(this);
        showWaitDialog();
        String url = UrlConfig.shopGet_shop();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", info.getToken());
        // backSuccessHttp routes this reply by request code 10004.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10004);
    }

    @Override
    public void backSuccessHttp(String result, int requestCode) {
        super.backSuccessHttp(result, requestCode);
        // Only the shop reply is handled here; the wallet reply arrives through
        // backSuccessHttpNoDialog.
        switch (requestCode) {

            case 10004:
                Log.e("钱包信息", result);
                try {
                    Bundle bundle = ParserUtil.parserStateMessage(result);
                    String status = bundle.getString("status");
                    String msg = bundle.getString("msg");
                    // A status other than "0" shows the server's msg as a toast.
                    if (status.equals("0")) {
                        json2Bean2 =
                                GsonUtil.json2Bean(result, _ShopUpdate.class);
                        data2 = json2Bean2.data;
                        // With no wallet entries, the seller is sent to bind an Alipay account.
                        if (data2.wallet.size() == 0) {   //判断是否绑定过支付宝
                            startActivity(
                                    new Intent(this, BindAlipayActivity.class));// 绑定的界面
                        } else {

                            Log.e("info.sel_password", info.getSel_password() + "");
                            // first defaults to "" when the "shopwallet" preferences were never
                            // written. sel_password "1" with first not "2" opens SetAlipayPwd;
                            // every other combination opens InputAlipayPwdActivity.
                            String first = getSharedPreferences("shopwallet", 0).getString("first", "");
                            if (info.getSel_password().equals("1") && !"2".equals(first)) {
                                startActivity(new Intent(this,
                                        SetAlipayPwd.class));
                            } else {
                                startActivity(new Intent(this,
                                        InputAlipayPwdActivity.class));
                            }
                        }
                    } else {
                        ToastUtils.makeShortText(this, msg);
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged, and no screen opens.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void backFailureHttp(String errorString, int requestCode) {
        super.backFailureHttp(errorString, requestCode);
    }

    @OnClick(R.id.tv_sw_getcash)
    void tv_sw_getcash(View btn) {
        hasDoneListInterface();
    }
    /**
     * 获取钱包数据
     */
    private void getdata() {
        showWaitDialog();
        String token = info.getToken();
        String url = UrlConfig.sellserWallet();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_SELLER_WALLET);
    }
    @Override
    public void backSuccessHttpNoDialog(String result, int requestCode) {
        super.backSuccessHttpNoDialog(result, requestCode);
        switch (requestCode){

            case HttpStaticApi.HTTP_SELLER_WALLET:
                Log.e("wpf", "返回结果=" + result);
                parseJosnResult(result);
                break;
        }
    }
    /**
     * Closes the wait dialog opened by getdata, then shows each balance with a "￥ " prefix.
     * tv_frost gets sel_totalmoney and tv_guarantee gets sel_frostmoney.
     */
    protected void parseJosnResult(String result) {
        //解析返回结果
        dismissDialog();
        json2Bean = GsonUtil.json2Bean(result.toString(), _SellerWalletBean.class);
        _SellerWalletBean.Data data = json2Bean.data;
        tv_frost.setText("￥ " + data.sel_totalmoney);
        tv_could_mention.setText("￥ " + data.sel_money);
        tv_hascash.setText("￥ " + data.already);
        tv_guarantee.setText("￥ " + data.sel_frostmoney);
        tv_cash.setText("￥ " + data.withdrawals);
        // sel_money is cached under the same key in the private "sel_money" preferences. commit
        // writes it synchronously.
        sp = getSharedPreferences("sel_money", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("sel_money", data.sel_money);
        edit.commit();
    }

    @Override
    public void onResume() {
        // The balances refresh each time the screen returns to the foreground, before the base
        // resume and the Umeng resume call.
        getdata();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
