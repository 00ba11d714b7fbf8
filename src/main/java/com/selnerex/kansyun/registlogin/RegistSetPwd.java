/*
 * Sets the password for a phone number, either to register a new account or to reset an existing
 * one, chosen by the static LoginActivity.quickorfindpwd flag that both initTopBar and
 * registsetpwdInterface read. The phone number comes from the saved UserInfo singleton. The two
 * typed passwords are checked locally, then posted to the server, and the reply returns through
 * back(), keyed by the request flag. A reset reply with status 0 opens the login screen. A
 * registration reply with status 0 stores and saves the returned account fields, sets the push
 * alias, then logs in to the chat service, and only chat success opens the main screen.
 */
package com.selnerex.kansyun.registlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.selnerex.kansyun.MainActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.application.MyApplication;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._RegistOrChangePwdBean;
import com.selnerex.kansyun.chat.ChatHelper;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ObserverCallBack;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.myview.LoadingDialog;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistSetPwd extends Activity implements ObserverCallBack {
    
    @ViewInject(R.id.et_rigist_pwd)
    EditText et_rigist_pwd;
    
    @ViewInject(R.id.et_rigist_confrimpwd)
    EditText et_rigist_confrimpwd;
    
    @ViewInject(R.id.btn_reg_done)
    Button btn_reg_done;
    
    @ViewInject(R.id.ib_baseact_back)
    ImageButton ib_baseact_back;
    
    @ViewInject(R.id.tv_baseact_center)
    TextView tv_baseact_center;
    
    private String strPhone;
    private String pwd;
    /**
     * Shared user record loaded in initView; its mobile is sent with the password, and on
     * registration success its token, mobile, nickname, uid and type are overwritten before
     * UserInfo.save persists them.
     */
    private UserInfo info;
    private String confirmpwd;
    /**
     * Mobile number taken from the registration reply; back() must set it before calling
     * loginChat, which uses it as the chat user name.
     */
    private String mobile;
    /**
     * Current loading dialog, or null once dismissed; showWaitDialog replaces it and dismissDialog
     * clears it only while it is showing.
     */
    private LoadingDialog loading_dialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_pwd);
        ViewUtils.inject(this);
        
        initTopBar();
        
        initView();
    }

    private void initView() {
        info = UserInfo.instance(this);
        strPhone = info.getMobile();
        
        et_rigist_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Keeps the soft keyboard visible once the password field gains focus.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);            
                }
            }
        });
    }

    @OnClick(R.id.btn_reg_done)
    void btn_reg_done(View view) {
        pwd = et_rigist_pwd.getText().toString().trim();
        confirmpwd = et_rigist_confrimpwd.getText().toString().trim();
        // Both inputs are trimmed first, so whitespace-only entries count as empty and get the
        // empty-password message.
        if (!pwd.isEmpty()&&!confirmpwd.isEmpty()&&!"".equals(pwd)&&!"".equals(confirmpwd)) {
            // Mismatch is checked before length, so "abc" and "abcd" report the mismatch rather
            // than the length rule.
            if (!pwd.equals(confirmpwd)) {
                ToastUtils.makeShortText(this, "密码不一致");
            } else {
                // The two values are equal here, so this rejects anything under six characters:
                // "12345" (length 5) fails and "123456" passes.
                if (pwd.length()<6 || confirmpwd.length()<6) {
                    ToastUtils.makeShortText(this, "密码长度不得少于6位");            
                }else {
                    registsetpwdInterface();
                }
            }
            
        }else {
            ToastUtils.makeShortText(this, "密码不能为空");         
        }
    }
    
    private void registsetpwdInterface() {
        // The dialog opened here is closed in back(), or, for registration, only after the chat
        // login finishes.
        showWaitDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", strPhone);
        map.put("password", pwd);
        // The confirmation value is sent as npassword alongside password; both are equal by the
        // time this runs.
        map.put("npassword", confirmpwd);
        
        // false selects the reset endpoint with the HTTP_UPPWD flag, true the registration
        // endpoint with HTTP_LOGINSETPWD; back() dispatches on the same flags.
        if (!LoginActivity.quickorfindpwd) {
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, UrlConfig.BASE_URL + "index.php?g=api&m=user&a=uppassword", map, this, HttpStaticApi.HTTP_UPPWD);    
        }else if(LoginActivity.quickorfindpwd){
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, UrlConfig.BASE_URL + "index.php?g=api&m=user&a=reg", map, this, HttpStaticApi.HTTP_LOGINSETPWD);
        }
        
    }
    
   
    
    public void initTopBar() {
        // Reads the same flag as registsetpwdInterface, so the title (reset password or member
        // registration) matches the endpoint that will be called.
        if (!LoginActivity.quickorfindpwd) {
            tv_baseact_center.setText("重置密码");    
        }else if(LoginActivity.quickorfindpwd){
            tv_baseact_center.setText("会员注册");
        }
        
    }
    
    @OnClick(R.id.ib_baseact_back)
    void ib_baseact_back(View view) {
        this.finish();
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
    
    public void loginChat() {
        // 调用sdk登陆方法登陆聊天服务器
        EMChatManager.getInstance().login(mobile, "123456", new EMCallBack() {

            @Override
            public void onSuccess() {
                // 登陆成功，保存用户名
                ChatHelper.getInstance().setCurrentUserName(mobile);
                //  处理好友和群聊
                ChatHelper.getInstance().registerGroupAndContactListener();
                // Groups and conversations are loaded after the current user name is set and the
                // listeners are registered.
                EMGroupManager.getInstance().loadAllGroups();
                EMChatManager.getInstance().loadAllConversations();

                // 更新当前用户的nickname 此方法的作用是在ios离线推送时能够显示用户nick
                boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
                        MyApplication.currentUserNick.trim());
                // A failed nickname update is only logged; the login still goes on to the main
                // screen.
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                // Skips dismissing the dialog if the activity is already finishing.
                if (!RegistSetPwd.this.isFinishing())
                    dismissDialog();
                // 进入主页面
                Intent intent = new Intent(RegistSetPwd.this,
                        MainActivity.class);
                startActivity(intent);

                // Finishing removes this screen, so back navigation from the main screen does not
                // return here.
                finish();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                // Posted to the UI thread because the dialog and toast are touched there; the chat
                // error message is appended to the localized login-failed text.
                runOnUiThread(new Runnable() {
                    public void run() {
                        dismissDialog();
                        ToastUtils.makeShortText(RegistSetPwd.this, getString(R.string.Login_failed)+message);
                    }
                });
                
            }
        });
    }
    
    @Override
    public void back(String back, int status, int requestFlag) {
        switch (requestFlag) {
        case HttpStaticApi.HTTP_UPPWD:
            Log.e("密码重置成功=", back);
            dismissDialog();
            try {
                JSONObject jsonObject = new JSONObject(back);
                // Status is read as an int here, while the registration branch reads it as a
                // string through ParserUtil.
                int integer = jsonObject.getInt("status");
                String strMsg = jsonObject.getString("msg");
                // The server message is shown whatever the status.
                ToastUtils.ShowToast(this, strMsg);
                
                if (integer==0) {
                    // Sets the shared mode flag to true, the registration mode, before opening the
                    // login screen; this activity is not finished here.
                    LoginActivity.quickorfindpwd = true;
                    startActivity(new Intent(this, LoginActivity.class));        
                }
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;            
            
        case HttpStaticApi.HTTP_LOGINSETPWD:            
            Log.e("注册成功=", back);
            try {                
                Bundle parserStateMessage = ParserUtil.parserStateMessage(back);            
                String status2 = parserStateMessage.getString("status");
                String strMsg = parserStateMessage.getString("msg");
                if (status2.equals("0")) {//0:注册成功，1:注册失败
                    _RegistOrChangePwdBean fromJson = GsonUtil.json2Bean(back, _RegistOrChangePwdBean.class);
                    // The reply is parsed a second time into the bean, and only the first element
                    // of data is used.
                    _RegistOrChangePwdBean.Data data = fromJson.data.get(0);
                    String token = data.token;
                    mobile = data.mobile;
                    String nickname = data.nickrname;
                    String uid = data.uid;
                    info.setToken(token);
                    info.setMobile(mobile);
                    info.setNickrname(nickname);
                    info.setUid(uid);
                    info.setType(data.type);
                    
                    // Persists the fields set above before the push alias and chat login, so they
                    // are kept even if the chat login fails.
                    UserInfo.save(RegistSetPwd.this);
                    
                    JPushInterface.setAlias(getApplicationContext(), uid, null);
                    
                    // The dialog stays open here; loginChat dismisses it on success or error.
                    loginChat();
                } else {
                    dismissDialog();
                    ToastUtils.makeShortText(RegistSetPwd.this, strMsg);
                }
            } catch (JSONException e) {
                // A malformed reply closes the dialog and shows a generic registration-failed
                // message.
                e.printStackTrace();
                dismissDialog();
                ToastUtils.makeShortText(RegistSetPwd.this, "注册失败");
            }            
            break;
        }        
    }
    
    public void showWaitDialog() {		
        // Any earlier dialog is dismissed and dropped, so only one is on screen.
        if(loading_dialog != null){
            if(loading_dialog.isShowing()){
                loading_dialog.dismiss();
            }
            loading_dialog = null;
        }
        loading_dialog = new LoadingDialog(this);
        // Touching outside does not close it, so the user waits for the reply.
        loading_dialog.setCanceledOnTouchOutside(false);
        loading_dialog.show();
    }
    
    
    public void dismissDialog(){
        if (loading_dialog != null) {
            // A dialog that exists but is no longer showing stays in the field; showWaitDialog
            // discards it next time.
            if(loading_dialog.isShowing()){
                loading_dialog.dismiss();
                loading_dialog = null;
            }
        }
    }
}
