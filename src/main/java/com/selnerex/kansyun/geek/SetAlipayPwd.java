/*
 * Lets the user set a payment password by typing it twice, then submits it to the server. Commit
 * checks the input locally, keeps the value in pendingPwd, and posts it with the token under
 * HTTP_SELLER_CHECKPWD. On success, backSuccessHttp saves the value to the shopwallet preferences,
 * clears the first-run flag, and sets the user's sel_password to "2". It then finishes, or first
 * opens WithdrawalActivity, depending on the "h5" extra.
 */
package com.selnerex.kansyun.geek;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class SetAlipayPwd extends BaseActivity {

    private TextView tv_cencel;
    private TextView tv_commit;
    private EditText et_pwd;
    private EditText et_pwd2;
    private UserInfo info;
    /**
     * Value of the "h5" extra. When it equals "h5", a successful save just closes this screen;
     * when it is anything else or absent, WithdrawalActivity opens first.
     */
    private String flag;
    /**
     * Password accepted by the latest commit, kept so the success handler can store it. If several
     * requests are sent, it holds the most recent value.
     */
    private String pendingPwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setalipaypwd);
        ButterKnife.bind(this);
        info = UserInfo.instance(SetAlipayPwd.this);
        flag = getIntent().getStringExtra("h5");
        initView();
    }
    private void initView() {
        tv_cencel=(TextView)findViewById(R.id.tv_shopcencel);
        tv_commit=(TextView)findViewById(R.id.tv_shopcommit);
        et_pwd=(EditText)findViewById(R.id.et_pwd);
        et_pwd2=(EditText)findViewById(R.id.et_pwd2);
        et_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Asks for the keyboard to be shown whenever the first field gains focus.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        //取消设置密码
        tv_cencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //确认密码
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so surrounding spaces affect neither the length nor the
                // equality check. For example, "  abc123 " becomes "abc123", which has length 6
                // and passes the first check.
                String pwdOne = et_pwd.getText().toString().trim();
                String pwdTwo = et_pwd2.getText().toString().trim();

                // Checks run in order and only the first failure is shown. An empty first field
                // fails here with length 0, so the next branch only catches an empty second field.
                if (pwdOne.length()<6){
                    ToastUtils.ShowToast(SetAlipayPwd.this,"密码最小长度为6位");
                }else if ("".equals(pwdOne)||pwdOne.isEmpty()||("").equals(pwdTwo)||pwdTwo.isEmpty()){
                    ToastUtils.ShowToast(SetAlipayPwd.this,"密码不能为空!");
                }else if (!pwdOne.equals(pwdTwo)){
                    ToastUtils.ShowToast(SetAlipayPwd.this,"密码不一致");
                }else{
                    // Stored before the request so backSuccessHttp can save it. pwdTwo is sent in
                    // the request, and it equals pwdOne at this point.
                    pendingPwd = pwdOne;
                    String url = UrlConfig.sellerCheckpwd();
                    Map<String, String> map = new HashMap<String, String>();
                    String token = info.getToken();
                    map.put("token", token);
                    map.put("passwd",pwdTwo);
                    map.put("is_sms","5");
                    AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, SetAlipayPwd.this, url, map, SetAlipayPwd.this,
                            HttpStaticApi.HTTP_SELLER_CHECKPWD);

                }
            }
        });
    }

    @Override
    public void backSuccessHttp(String result, int method) {
        super.backSuccessHttp(result, method);
        switch (method) {
            case HttpStaticApi.HTTP_SELLER_CHECKPWD:
                Log.e("wpf", "设置成功="+result);
                SharedPreferences sp =getSharedPreferences("shopwallet", Context.MODE_PRIVATE);
                final SharedPreferences.Editor edit = sp.edit();
                edit.putString("one",pendingPwd);
                edit.putBoolean("shopwalletfirst",false);
                // commit writes synchronously, so the stored value and flag are in place before
                // the next screen starts.
                edit.commit();
                ToastUtils.ShowToast(SetAlipayPwd.this,"密码设置成功!");
                info.setSel_password("2");
                if ("h5".equals(flag)){
                    finish();
                }else{
                    startActivity(new Intent(SetAlipayPwd.this, WithdrawalActivity.class));
                    finish();
                }
                break;
        }
    }



    @Override
    public void initTopBar() {

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Only onPause reports to MobclickAgent; onResume here makes no matching call.
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
