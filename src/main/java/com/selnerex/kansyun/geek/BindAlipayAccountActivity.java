/*
 * Collects a payment account and the holder's name, checks them on the device and posts them to
 * the seller-binding endpoint. The commit listener stops on empty input and on any account that is
 * neither an email address nor a mobile number. Otherwise it shows a wait dialog and sends a POST
 * with the user's token. The reply reaches backSuccessHttp under HTTP_SELLER_BIND, which opens
 * SetAlipayPwd and closes this screen. Cancel only finishes the activity.
 */
package com.selnerex.kansyun.geek;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.CheckEmailPhoneID;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class BindAlipayAccountActivity extends BaseActivity {
    private TextView tv_cencel;
    private EditText et_account, et_name;
    private TextView tv_commit;
    /**
     * Supplies the login token for the bind request; initView assigns it before either listener
     * can fire.
     */
    private UserInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindalipay2);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        info = UserInfo.instance(this);
        tv_cencel = (TextView) findViewById(R.id.tv_shopcencel);
        tv_commit = (TextView) findViewById(R.id.tv_shopcommit);
        et_account = (EditText) findViewById(R.id.et_account);
        et_name = (EditText) findViewById(R.id.et_name);

        tv_cencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tb_name = et_name.getText().toString();
                String tb_count = et_account.getText().toString();
                // If either field is empty, a toast is shown and nothing more happens. A value
                // made only of spaces is not empty here, so it goes on to the format check.
                if (tb_name.isEmpty() || "".equals(tb_name) || tb_count.isEmpty() || "".equals(tb_count)) {
                    ToastUtils.ShowToast(BindAlipayAccountActivity.this, "\u652f\u4ed8\u5b9d\u59d3\u540d\u6216\u8005\u652f\u4ed8\u5b9d\u8d26\u6237\u4e0d\u80fd\u4e3a\u7a7a");
                    return;
                }
                //验证
                boolean email = CheckEmailPhoneID.isEmail(tb_count);
                boolean phone = CheckEmailPhoneID.isMobileNO(tb_count);
                // The account passes if it matches either the email pattern or the mobile-number
                // pattern. If it matches neither, both fields are cleared and their hints restored
                // so the user types both again, and no request is sent.
                if (!email && !phone) {
                    dismissDialog();
                    ToastUtils.ShowToast(BindAlipayAccountActivity.this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u652f\u4ed8\u5b9d\u8d26\u6237");
                    et_account.setText("");
                    et_name.setText("");
                    et_name.setHint("\u8bf7\u8f93\u5165\u59d3\u540d");
                    et_account.setHint("\u8bf7\u8f93\u5165\u652f\u4ed8\u5b9d\u8d26\u53f7");
                    return;
                } else {
                    String url = UrlConfig.sellerBind();
                    Map<String, String> map = new HashMap<>();
                    String token = info.getToken();
                    //添加请求网络的dialog
                    showWaitDialog();
                    // Besides the token, the body carries type fixed at 2 and the account and name
                    // exactly as typed.
                    map.put("token", token);
                    map.put("type", "2");
                    map.put("account", tb_count);
                    map.put("name", tb_name);
                    // This activity serves as both context and callback, and the HTTP_SELLER_BIND
                    // code routes the reply to backSuccessHttp.
                    AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, BindAlipayAccountActivity.this, url, map, BindAlipayAccountActivity.this, HttpStaticApi.HTTP_SELLER_BIND);
                }
            }
        });
    }

    /**
     * 网络请求有返回
     *
     * @param data
     * @param method
     */
    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        switch (method) {
            // Any success reply to the bind request opens SetAlipayPwd without parsing data.
            // finish then drops this form from the back stack.
            case HttpStaticApi.HTTP_SELLER_BIND:
                Log.e("wpf", "\u8fd4\u56de\u7ed3\u679c=" + data);
                startActivity(new Intent(BindAlipayAccountActivity.this, SetAlipayPwd.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initTopBar() {

    }

    /**
     * umeng
     */
    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, kept paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    /**
     * umeng
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
