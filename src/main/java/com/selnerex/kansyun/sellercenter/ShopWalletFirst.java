/*
 * First-time wallet password screen. The two entries are checked in order for minimum length,
 * emptiness and match, and the first failure shows an alert. On success the password and a cleared
 * first-run flag are written to the shopwallet preferences, and the second entry is POSTed with
 * the token to the checkpwd API. The screen then moves to ShopWalletEntry without waiting for the
 * reply, which CheckPwdCallback receives. The forget and reset links both only show a toast.
 */
package com.selnerex.kansyun.sellercenter;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.ToastUtils2;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

public class ShopWalletFirst extends BaseActivity {

    @ViewInject(R.id.tv_baseact_center)
    TextView titleView;

    @ViewInject(R.id.ib_baseact_back)
    ImageButton backButton;

    @ViewInject(R.id.et_shopwallet_one)
    EditText pwdOne;  //第一次输入

    @ViewInject(R.id.et_shopwallet_two)
    EditText pwdTwo; //第二次输入

    @ViewInject(R.id.tv_shopwallet_forget)
    TextView forgetView;

    @ViewInject(R.id.tv_shopwallet_reset)
    TextView resetView;  //重置密码

    @ViewInject(R.id.btn_shopwallet_ok)
    Button okButton;

    UserInfo userInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, which comes two lines later, or Android rejects
        // the window feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        userInfo =UserInfo.instance(this);
        setContentView(R.layout.activity_shopwallet_firstpwd);
        ViewUtils.inject(this);
        initTitle();
    }

    @Override
    public void initTitle() {
        titleView.setText("店铺钱包");
    }

    @OnClick(R.id.ib_baseact_back)
    void onBackClick(View view) {
        finish();
    }

    @OnClick(R.id.btn_shopwallet_ok)
    void onOkClick(View view) {
        // Both entries are trimmed, so spaces at either end neither count toward the length nor
        // cause a mismatch.
        String passwordOne =pwdOne.getText().toString().trim();
        String passwordTwo =pwdTwo.getText().toString().trim();
        // The length check runs first, so an empty first entry gets the minimum-length message;
        // for example "12345" (5 characters) fails here.
        if (passwordOne.length()<6){
            AlertDialog.Builder dialog = new AlertDialog.Builder(ShopWalletFirst.this)
                    .setMessage("密码最小长度为6位")
                    .setNegativeButton("确定", null);
            dialog.show();
        }else if("".equals(passwordOne) || passwordOne.isEmpty() || "".equals(passwordTwo) || passwordTwo.isEmpty()){
            AlertDialog.Builder builder = new AlertDialog.Builder(ShopWalletFirst.this);
            builder.setTitle("提示").setMessage("密码不能为空!");
            builder.setNegativeButton("确定",null);
            builder.show();
        }else if(!passwordOne.equals(passwordTwo)) {
            AlertDialog.Builder builder = new  AlertDialog.Builder(ShopWalletFirst.this);
            builder.setTitle("提示").setMessage("密码不一致");
            builder.setNegativeButton("确定", null);
            builder.show();
        }else{
            SharedPreferences shopwallet = getSharedPreferences("shopwallet", MODE_PRIVATE);
            SharedPreferences.Editor editor = shopwallet.edit();
            // passwordOne is stored under key one and shopwalletfirst is set to false; commit
            // writes both synchronously before the request is sent.
            editor.putString("one", passwordOne);
            editor.putBoolean("shopwalletfirst", false);
            editor.commit();
            String url = UrlConfig.BASE_URL + "index.php?g=api&m=seller&a=checkpwd";
            HttpUtils httpUtils = new HttpUtils(10000);
            RequestParams params = new RequestParams();
            params.addBodyParameter("token", userInfo.token);
            params.addBodyParameter("passwd", passwordTwo);
            // The activity starts ShopWalletEntry and finishes right after queuing the request, so
            // the callback runs while this activity is already finishing.
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new CheckPwdCallback(this));
            startActivity(new Intent(ShopWalletFirst.this, ShopWalletEntry.class));
            finish();
        }

    }

    @OnClick(R.id.tv_shopwallet_forget)
    void onForgetClick(View view) {
        // Both links show the same toast and open no other screen.
        ToastUtils2.show(ShopWalletFirst.this,"跳转到重置密码界面");
    }

    @OnClick(R.id.tv_shopwallet_reset)
    void onResetClick(View view) {
        ToastUtils2.show(ShopWalletFirst.this,"跳转到重置密码界面");
    }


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
