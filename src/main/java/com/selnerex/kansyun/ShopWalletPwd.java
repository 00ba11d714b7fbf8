/*
 * Asks for the shop wallet password and checks it on the server before opening the cash-back
 * screen. The submit click trims the input and shows a dialog if it is empty; otherwise it POSTs
 * the user's token and the password with xUtils, and the reply goes to parseJosnResult. Status 0
 * closes this screen and opens CashBackOperate. Any other status counts a failure, clears the
 * field and shows a toast. When the failure count reaches MAXCOUNT, a freeze flag is saved in the
 * "shopwallet" preferences and a dialog that cannot be dismissed offers either a phone call or a
 * return to the shop manager screen.
 */
package com.selnerex.kansyun;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.geek.CashBackOperate;
import com.selnerex.kansyun.home.HomeShopManagerActivity;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.login.ResetPwdCache;
import com.selnerex.kansyun.utils.ToastUtils;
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

public class ShopWalletPwd extends BaseActivity {

    @ViewInject(R.id.tv_baseact_center)
    TextView tv_baseact_center;

    @ViewInject(R.id.ib_baseact_back)
    ImageButton ib_baseact_back;

    @ViewInject(R.id.et_shopwallet_pwd)
    EditText et_shopwallet_pwd;

    @ViewInject(R.id.btn_shopwallet_pwdok)
    Button btn_shopwallet_pwdok;

    @ViewInject(R.id.tv_shopwallet_forget)
    TextView tv_shopwallet_forget;

    @ViewInject(R.id.tv_shopwallet_reset)
    TextView tv_shopwallet_reset;

    /**
     * Last trimmed input, sent as passwd.
     */
    private String getcashpwd;

    /**
     * Source of the login token; loaded in onCreate so it exists before any click can read it.
     */
    private UserInfo info;

    /**
     * Counts failures for this activity instance only. It starts at 0 each time the screen opens,
     * and since onPause finishes the activity, leaving the screen discards it.
     */
    private int count = 0;

    /**
     * The freeze branch fires on the failure that makes count equal to this value.
     */
    private static final int MAXCOUNT = 99999;

    protected void parseJosnResult(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        // getInt throws JSONException if status is missing or not numeric; the caller only prints
        // the stack trace, so no toast appears and count does not change.
        int status = jsonObject.getInt("status");
        if (status == 0) {
            // Finishing first removes the wallet screen from the back stack, so backing out of
            // CashBackOperate does not return here.
            finish();
            startActivity(new Intent(ShopWalletPwd.this, CashBackOperate.class));
        } else {
            count++;
            et_shopwallet_pwd.setText("");
            ToastUtils.ShowToast(this, "密码输入错误");
            // Because this is an equality test, only the failure that brings count to exactly
            // MAXCOUNT opens the freeze dialog.
            if (count == MAXCOUNT) {
                //锁定账户
                SharedPreferences sp = getSharedPreferences("shopwallet", MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("isfreeze", true);
                edit.commit();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("账户冻结").setMessage("冻结原因：密码输入次数过多");
                builder.setPositiveButton("申请解冻", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the freeze flag with the editor captured from the outer branch
                        // before starting the call.
                        edit.putBoolean("isfreeze", false);
                        edit.commit();
                        // ACTION_CALL dials directly rather than opening the dialer, which
                        // requires the CALL_PHONE permission.
                        startActivity(new Intent(Intent.ACTION_CALL, Uri
                                .parse("tel:4001234567")));
                        finish();
                    }

                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Returns to the shop manager screen while the freeze flag stays set.
                        startActivity(new Intent(getApplicationContext(), HomeShopManagerActivity.class));
                        finish();
                    }
                });
                // Not cancelable, so back or an outside tap cannot close the dialog; one of the
                // two buttons must be pressed.
                builder.setCancelable(false);
                builder.show();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopwallet_pwd);
        // Loaded before the views are injected, so info.token is ready when the submit button is
        // pressed.
        info = UserInfo.instance(this);
        ViewUtils.inject(this);
        initTopBar();

    }

    @Override
    public void initTopBar() {
        tv_baseact_center.setText("店铺钱包");
    }

    @OnClick(R.id.ib_baseact_back)
    void ib_baseact_back(View view) {
        finish();

    }

    @OnClick(R.id.btn_shopwallet_pwdok)
    void btn_shopwallet_pwdok(View view) {
        getcashpwd = et_shopwallet_pwd.getText().toString().trim();
        // The input is trimmed first, so whitespace-only input counts as empty; both checks test
        // the same condition.
        if (getcashpwd.isEmpty() || "".equals(getcashpwd)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("密码不能为空")
                    .setNegativeButton("确定", null).show();
        } else {
            HttpUtils httpUtils = new HttpUtils(10000);// 10秒
            RequestParams params = new RequestParams(); // 默认编码UTF-8
            String token = info.token;
            params.addBodyParameter("token", token);
            params.addBodyParameter("passwd", getcashpwd);
            // The reply is read by parseJosnResult, where status 0 opens the cash-back screen and
            // any other value counts as a wrong password.
            httpUtils.send(HttpRequest.HttpMethod.POST, UrlConfig.BASE_URL + "index.php?g=api&m=seller&a=setpwd",
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.e("wpf", "设置成功=" + responseInfo.result);
                            try {
                                parseJosnResult(responseInfo.result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A network failure is only logged: no toast appears and count is
                            // unchanged.
                            Log.e("wpf", "设置失败=" + error.toString());
                        }

                    });

        }
    }

    @OnClick(R.id.tv_shopwallet_reset)
    void tv_shopwallet_reset(View view) {
        startActivity(new Intent(this, ResetPwdCache.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means this screen never survives going to the background, including
        // when it starts another activity itself.
        finish();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the Umeng onPause call above for analytics session tracking.
        MobclickAgent.onResume(this);
    }
}
