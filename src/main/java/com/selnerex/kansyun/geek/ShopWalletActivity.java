/*
 * Shows a seller's wallet balances and sends the withdraw tap on to account-binding or password
 * screens. Each onResume posts the user's token to the wallet endpoint. backSuccessHttp matches
 * that reply by HTTP_SELLER_WALLET, and parseJosnResult fills the balance views and stores the
 * advance-payment flag and URLs that two click handlers from onCreate read later. Tapping the
 * withdraw view posts the token to the shop endpoint under request code 10004, and that reply
 * decides the next screen.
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
import com.selnerex.kansyun.home.huodong.ActivityGoToHanshu;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ShopWalletActivity extends BaseFragmentActivity {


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
        // requestWindowFeature must come before setContentView; Android throws if a window feature
        // is requested after the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shopwallet1);
        info = UserInfo.instance(this);
        // Binding runs after setContentView so the required views exist, and initTopBar depends on
        // tv_baseact_center already being bound.
        ButterKnife.bind(this);
        initTopBar();
        TextView tv_help = (TextView) findViewById(R.id.tv_helppage);
        LinearLayout ll_help = (LinearLayout) findViewById(R.id.ll_help);
        // These views are looked up by hand rather than through @Bind, so the binder's unbind does
        // not clear them.
        tv_toyufukuan = (TextView) findViewById(R.id.tv_toyufukuan);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_yufukuan = (TextView) findViewById(R.id.tv_yufukuan);
        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShopWalletActivity.this, PaymentdetailActivity.class));
            }
        });
        ll_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShopWalletActivity.this, HelpPageActivity.class));
            }
        });

        tv_toyufukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_advance stays null until the first wallet reply arrives, so
                // "1".equals(is_advance) is false and the toast shows. With "1" but an empty
                // advance_url, the tap does nothing.
                if("1".equals(is_advance)) {
                    if (!StringUtil.isEmpty(advance_url)) {
                        startActivity(new Intent(getApplicationContext(), ActivityGoToHanshu.class).putExtra("url", advance_url));
                    }
                }else{
                    ToastUtils.makeShortText(getApplicationContext(),"该功能暂未开放");
                }
            }
        });

        tv_yufukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the handler above, but it opens payment_total_url in
                // ActivityGoToHanshu.
                if("1".equals(is_advance)){
                if(!StringUtil.isEmpty(payment_total_url)){
                    startActivity(new Intent(getApplicationContext(),ActivityGoToHanshu.class).putExtra("url",payment_total_url));
                }
                }else{ToastUtils.makeShortText(getApplicationContext(),"该功能暂未开放");}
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
        // Re-fetches the UserInfo instance before reading the token instead of using the one
        // stored in onCreate.
        info = UserInfo.instance(this);
        showWaitDialog();
        String url = UrlConfig.shopGet_shop();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", info.getToken());
        // 10004 is the request code that backSuccessHttp matches to route this reply.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10004);
    }

    @Override
    public void backSuccessHttp(String result, int requestCode) {
        super.backSuccessHttp(result, requestCode);
        // Both requests report back through this method, and only the request code tells the
        // wallet reply from the shop reply.
        switch (requestCode) {
            case HttpStaticApi.HTTP_SELLER_WALLET:
                Log.e("wpf", "钱包=" + result);
                parseJosnResult(result);
                break;

            case 10004:
                Log.e("钱包信息", result);
                try {
                    Bundle bundle = ParserUtil.parserStateMessage(result);
                    String status = bundle.getString("status");
                    String msg = bundle.getString("msg");
                    // Only status "0" counts as success. Any other status shows the server's msg
                    // as a toast.
                    if (status.equals("0")) {
                        json2Bean2 =
                                GsonUtil.json2Bean(result, _ShopUpdate.class);
                        data2 = json2Bean2.data;
                        // An empty wallet list sends the seller to bind an Alipay account first.
                        if (data2.wallet.size() == 0) {   //判断是否绑定过支付宝
                            startActivity(
                                    new Intent(this, BindAlipayActivity.class));// 绑定的界面
                        } else {

                            Log.e("info.sel_password", info.getSel_password() + "");
                            // first is read from the private "shopwallet" preferences and defaults
                            // to "". Example: sel_password "1" with first "" opens SetAlipayPwd.
                            // sel_password "1" with first "2", or any other sel_password, opens
                            // InputAlipayPwdActivity.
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
                    // A status payload that cannot be parsed is only logged, so no screen opens
                    // and no toast appears.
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


    private TextView tv_toyufukuan;
    private TextView tv_detail;
    private TextView tv_yufukuan;

    /**
     * 获取钱包数据
     */
    private void getdata() {
        // parseJosnResult closes this wait dialog when the wallet reply is handled.
        showWaitDialog();
        String token = info.getToken();
        String url = UrlConfig.sellserWallet();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_SELLER_WALLET);
    }

    /**
     * Each balance is shown with a "￥ " prefix. tv_frost gets sel_totalmoney, tv_guarantee gets
     * sel_frostmoney, and tv_yufukuan gets payment_total.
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
        tv_yufukuan.setText("￥ "+data.payment_total);
        sp = getSharedPreferences("sel_money", MODE_PRIVATE);

        // These values replace the ones from any earlier reply and feed the two advance-payment
        // click handlers set in onCreate.
        is_advance = data.is_advance;
        prepaid_recharge = data.prepaid_recharge;
        payment_detail = data.payment_detail;
        advance_url = data.advance_url;
        payment_total_url = data.payment_total_url;

        // sel_money is cached under the same key in the "sel_money" preferences file. commit
        // writes it synchronously before returning.
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("sel_money", data.sel_money);
        edit.commit();
    }

    private String advance_url;
    private String prepaid_recharge;//预付款充值
    private String payment_detail;//预付款详情，
    private String is_advance;//是否开通预付款功能 1是
    private String payment_total_url;

    @Override
    public void onResume() {
        // The wallet reloads on every resume, including the first one right after onCreate, so the
        // balances refresh whenever the screen returns to the foreground.
        getdata();
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause for Umeng page tracking.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
