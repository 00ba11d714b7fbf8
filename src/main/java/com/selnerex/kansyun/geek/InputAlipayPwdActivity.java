/*
 * Compares the typed password with the one stored locally under "one" in the "shopwallet"
 * preferences and routes the user on. A match opens WithdrawalActivity, while a missing stored
 * password or the forget link leads to ResetPwdCache. Each of these paths closes this screen, so
 * back does not return to the prompt.
 */
package com.selnerex.kansyun.geek;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.login.ResetPwdCache;
import com.selnerex.kansyun.utils.ToastUtils;

/**
 * Asks for the wallet (withdrawal) password before WithdrawalActivity. The password is the one
 * SetAlipayPwd / ShopWalletFirst keep under "one" in the "shopwallet" preferences; forgetting it
 * leads to the SMS reset (ResetPwdCache -> ShopWalletFirst).
 */
public class InputAlipayPwdActivity extends BaseActivity {
    private EditText et_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopwallet_pwd);
        ((TextView) findViewById(R.id.tv_baseact_center)).setText("店铺钱包");
        et_pwd = (EditText) findViewById(R.id.et_shopwallet_pwd);
        findViewById(R.id.ib_baseact_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        TextView tv_forget = (TextView) findViewById(R.id.tv_shopwallet_forget);
        tv_forget.setText("忘记密码");
        tv_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InputAlipayPwdActivity.this, ResetPwdCache.class));
                // Closed so that coming back from the reset flow does not land on this prompt
                // again.
                finish();
            }
        });
        findViewById(R.id.btn_shopwallet_pwdok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPwd();
            }
        });
    }

    private void checkPwd() {
        // Trimmed, so spaces around the input are ignored: " 1234 " matches a stored "1234".
        String pwd = et_pwd.getText().toString().trim();
        String saved = getSharedPreferences("shopwallet", 0).getString("one", "");
        if (pwd.isEmpty()) {
            ToastUtils.ShowToast(this, "密码不能为空!");
        } else if (saved.isEmpty()) {
            ToastUtils.ShowToast(this, "请先重置提现密码");
            startActivity(new Intent(this, ResetPwdCache.class));
            finish();
        } else if (!saved.equals(pwd)) {
            // Only a wrong attempt clears the field, and the user can try again as often as they
            // like.
            et_pwd.setText("");
            ToastUtils.ShowToast(this, "密码输入错误");
        } else {
            startActivity(new Intent(this, WithdrawalActivity.class));
            finish();
        }
    }
}
