/*
 * Finishes either member registration or a password reset by collecting a new password twice,
 * posting it with the stored mobile number, and handling the reply. The static
 * LoginActivity.quickorfindpwd flag picks the mode. It sets the title in initView and, read again
 * at submit time, chooses the endpoint and request code, so it decides which backSuccessHttp
 * branch runs. A successful registration stores the returned account data in UserInfo, sets the
 * push alias and logs into the chat service through loginChat, which opens MainActivity. A
 * successful reset sends the user back to LoginActivity.
 */
package com.selnerex.kansyun.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.selnerex.kansyun.MainActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.application.MyApplication;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.RegistOrChangePwdBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.chat.ChatHelper;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistSetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtPwd;
    private EditText mEtEnsurePwd;
    private UserInfo info;
    /**
     * Mobile number read from the shared UserInfo when the view is built; it is the number sent
     * with the new password.
     */
    private String strPhone;
    /**
     * pwd and confirmPwd are filled from the two fields in onClick just before
     * registsetpwdInterface reads them.
     */
    private String pwd;
    private String confirmPwd;
    /**
     * Set only from a successful registration reply and then used as the chat user name, so
     * loginChat must not run before that branch assigns it.
     */
    private String mobile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_pwd);
        initView();
    }

    private void initView() {
        info = UserInfo.instance(this);
        strPhone = info.getMobile();
        TextView tvBack = (TextView) findViewById(R.id.ib_baseact_back);
        TextView center = (TextView) findViewById(R.id.tv_baseact_center);
        TextView done = (TextView) findViewById(R.id.btn_reg_done);
        mEtPwd = (EditText) findViewById(R.id.et_rigist_pwd);
        mEtEnsurePwd = (EditText) findViewById(R.id.et_rigist_confrimpwd);
        // False means reset and true means registration. The same test in registsetpwdInterface
        // picks the endpoint, so the title and the request agree as long as the flag is not
        // changed in between.
        if (!LoginActivity.quickorfindpwd) {
            center.setText("重置密码");
        } else if (LoginActivity.quickorfindpwd) {
            center.setText("会员注册");
        }
        tvBack.setOnClickListener(this);
        done.setOnClickListener(this);

        // Forces the soft keyboard to stay shown once the first password field gets focus.
        mEtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getWindow()
                            .setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
    }

    /**
     * Posts mobile, password and npassword; the request code passed with it tells backSuccessHttp
     * which branch to run. For registration, the wait dialog shown here is dismissed by the
     * failure branch or by loginChat.
     */
    private void registsetpwdInterface() {
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", strPhone);
        map.put("password", pwd);
        map.put("npassword", confirmPwd);
        if (!LoginActivity.quickorfindpwd) {
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, UrlConfig.upPwd(), map, this, HttpStaticApi.HTTP_UPPWD);
        } else if (LoginActivity.quickorfindpwd) {
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, UrlConfig.regVipUrl(), map, this, HttpStaticApi.HTTP_LOGINSETPWD);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause to report this screen's session to the analytics library.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Signs into the chat service with the mobile number from the registration reply. On success
     * it sets the chat helper's user, registers its group and contact listeners, and loads groups
     * and conversations before opening MainActivity and closing this screen. A failed nickname
     * update is only logged, and the dialog is dismissed only while the activity is not finishing.
     */
    public void loginChat() {
        // call login method
        EMClient.getInstance().login(mobile, "123456", new EMCallBack() {

            @Override
            public void onSuccess() {
                ChatHelper.getInstance().setCurrentUserName(mobile);
                // ** manually load all local groups and conversation
                ChatHelper.getInstance().registerGroupAndContactListener();
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                boolean updatenick = EMClient.getInstance().updateCurrentUserNick(MyApplication.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                if (!isFinishing()) {
                    dismissDialog();
                }

                // enter main screen
                Intent intent = new Intent(RegistSetPasswordActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(final int code, final String message) {
                // The error path posts its work to the UI thread before touching the dialog and
                // showing the message.
                runOnUiThread(new Runnable() {
                    public void run() {
                        dismissDialog();

                        ToastUtils.makeShortText(RegistSetPasswordActivity.this, getString(R.string.Login_failed) + message);
                    }
                });
            }
        });
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        switch (method) {
            // Reset reply: the server message is shown whatever the status. Status 0 switches the
            // shared flag to registration mode and opens LoginActivity, leaving this screen in the
            // back stack; a malformed reply is only printed.
            case HttpStaticApi.HTTP_UPPWD:
                Log.e("密码重置成功=", data);
                int status;
                String msg;
                try {
                    JSONObject obj = new JSONObject(data);
                    status = obj.getInt("status");
                    msg = obj.getString("msg");
                    ToastUtils.ShowToast(this, msg);
                    if (status == 0) {
                        LoginActivity.quickorfindpwd = true;
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case HttpStaticApi.HTTP_LOGINSETPWD:
                try {
                    // Here status is read as a string through ParserUtil, so the success test
                    // compares with "0" rather than an int.
                    Bundle bundle = ParserUtil.parserStateMessage(data);
                    String status1 = bundle.getString("status");
                    String msg1 = bundle.getString("msg");
                    Log.e("注册成功=", "status=" + status1);
                    if (status1.equals("0")) {
                        RegistOrChangePwdBean regBean;
                        regBean = GsonUtil.json2Bean(data, RegistOrChangePwdBean.class);
                        RegistOrChangePwdBean.DataBean dataBean = regBean.getData();
                        String token = dataBean.getToken();
                        mobile = dataBean.getMobile();
                        String nickrname = dataBean.getNickrname();
                        String uid = dataBean.getUid();
                        // Copies the account fields onto the shared UserInfo; UserInfo.save then
                        // persists them, so later screens read the new token and uid.
                        info.setToken(token);
                        info.setMobile(mobile);
                        info.setNickrname(nickrname);
                        info.setUid(uid);
                        info.setType(dataBean.getType());
                        UserInfo.save(this);
                        //设置别名（角色名叫别名）
                        JPushInterface.setAlias(getApplicationContext(), uid, null);
                        // Chat login comes last because it reads the mobile field assigned above.
                        loginChat();
                    } else {
                        // Failure: the dialog is closed here because loginChat will not run, then
                        // the server message is shown.
                        dismissDialog();
                        ToastUtils.makeShortText(this, msg1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_baseact_back:
                back();
                break;
            case R.id.btn_reg_done:
                // Both entries are trimmed, so a password made only of spaces counts as empty.
                pwd = mEtPwd.getText().toString().trim();
                confirmPwd = mEtEnsurePwd.getText().toString().trim();
                if (pwd.isEmpty() || confirmPwd.isEmpty() || "".equals(pwd) || "".equals(confirmPwd)) {
                    ToastUtils.makeShortText(this, "密码不能为空");
                    return;
                }
                // Equality is checked before length, so a mismatch is reported even when both
                // entries are short. For example, "abc12" typed twice passes equality but fails
                // the minimum of 6, while "abcdef" and "abcdeg" fail on equality.
                if (pwd.equals(confirmPwd)) {
                    if (pwd.length() < 6 || confirmPwd.length() < 6) {
                        ToastUtils.makeShortText(this, "密码长度不得少于6位");
                        return;
                    }
                    registsetpwdInterface();
                } else {
                    ToastUtils.makeShortText(this, "密码不一致");
                }
                break;
        }
    }
}
