/*
 * Lets a user who came from a third-party login set an account password, using the mobile, openid
 * and type passed in the intent. The done button is enabled only when both fields are non-empty.
 * The click checks that both entries match and are at least 6 characters before posting them. The
 * reply is handled in back(): thirdstatus "1" saves the returned user, registers the push alias
 * and logs into chat before opening MainActivity, and "2" sends the user back to the phone-binding
 * screen.
 */
package com.selnerex.kansyun.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.selnerex.kansyun.bean.NewBindLoginBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.chat.ChatHelper;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainBindUserPasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView mDone;
    /**
     * mMobile first holds the intent's mobile for the request. thirdData then overwrites it with
     * the server's mobile before the chat login.
     */
    private String mOpenid,mType,mMobile;
    private EditText mEtPwd,mEtEnsurePwd;
    /**
     * Trimmed lengths of the two fields. Both watchers recompute both, so either edit keeps the
     * done button in step.
     */
    private int ensurePassword;
    private int password;
    private UserInfo info;
    private NewBindLoginBean mBeanData;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_regist_pwd);
        initView();
    }

    /**
     * UI初始化
     */
    private void initView() {

        info= UserInfo.instance(MainBindUserPasswordActivity.this);
        TextView back = (TextView) findViewById(R.id.ib_baseact_back);
        TextView center = (TextView) findViewById(R.id.tv_baseact_center);
        mDone = (TextView) findViewById(R.id.btn_reg_done);
        mEtPwd = (EditText) findViewById(R.id.et_rigist_pwd);
        mEtEnsurePwd = (EditText) findViewById(R.id.et_rigist_confrimpwd);
        // editText的焦点处理，当获得焦点时弹起键盘
        mEtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Once the password field gains focus, the window's soft input mode is set to
                    // keep the keyboard shown.
                    getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }

        });

        this.mEtPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                password = mEtPwd.getText().toString().trim().length();
                ensurePassword = mEtEnsurePwd.getText().toString().trim().length();

                // Only emptiness is checked here; matching and the 6-character minimum are checked
                // on click.
                if (password>0&&ensurePassword>0){
                    mDone.setEnabled(true);
                }else{
                    mDone.setEnabled(false);
                }
            }
        });

        this.mEtEnsurePwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                password = mEtPwd.getText().toString().trim().length();
                ensurePassword = mEtEnsurePwd.getText().toString().trim().length();

                if (password>0&&ensurePassword>0){
                    mDone.setEnabled(true);
                }else{
                    mDone.setEnabled(false);
                }
            }
        });

        // These extras come from MainBindPhoneActivity and are all sent with the password request.
        mOpenid = getIntent().getStringExtra("openid");
        mType = getIntent().getStringExtra("type");
        mMobile = getIntent().getStringExtra("mobile");

            center.setText("设置账号密码");

        back.setOnClickListener(this);
        mDone.setOnClickListener(this);

        // Disabled after the watchers are attached, so the button stays off until the first edit
        // makes both fields non-empty.
        mDone.setEnabled(false);
    }

    /**
     * 注册接口
     * @param pwd
     * @param confirmPwd
     */
    private void registInterface(String pwd, String confirmPwd) {
        // Only called from onClick after both values are known to match, so pword and upword carry
        // the same string.
        showWaitDialog();
        String url = UrlConfig.newSetPassWord();
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mMobile);
        map.put("openid", mOpenid);
        map.put("type", mType);
        map.put("pword", pwd);
        map.put("upword", confirmPwd);
        // The reply comes back through back() with task id HTTP_LOGINSETPWD.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url,
                map, this, HttpStaticApi.HTTP_LOGINSETPWD);
    }

    /**
     * 回调返回成功的数据
     * @param json
     * @param encoding
     * @param taskId
     */
    @Override
    public void back(String json, int encoding, int taskId) {
        // Only the password-setting task is handled; other task ids are ignored.
        switch (taskId) {
            case HttpStaticApi.HTTP_LOGINSETPWD:
                Log.e("注册成功=", json);
                try {
                    JSONObject obj=new JSONObject(json);
                    int status=obj.getInt("status");
                    String msg=obj.getString("msg");
                    // This is read before status is tested. A response without "data" or
                    // "thirdstatus" throws; the wait dialog is closed and only the stack trace is
                    // printed.
                    String third=obj.getJSONObject("data").getString("thirdstatus");
                    boolean address = obj.has("address");
                    boolean shop = obj.has("shop");
                    // A non-zero status shows the server message and leaves the user on this
                    // screen.
                    if(status==0){
                        parseData(json, address, shop, third);

                    }else{
                        ToastUtils.makeShortText(MainBindUserPasswordActivity.this,msg);
                    }
                } catch (JSONException e) {
                    // The wait dialog is closed here because no later step in this path closes it.
                    dismissDialog();
                    e.printStackTrace();
                }
                break;
        }
    }
    @Override
    public void backFailureHttp(String json, int taskId) {
        super.backFailureHttp(json, taskId);
    }

    /**
     * 解析data
     *
     * @param json
     */
    private void parseData(String json, boolean address, boolean shop, String third) {
            // "1" stores the account and logs in, and "2" reopens the phone-binding screen with
            // the same openid and type.
            if (third.equals("1")){
                mBeanData = GsonUtil.json2Bean(json, NewBindLoginBean.class);
                thirdData(address, shop, mBeanData);
            }else if (third.equals("2")){
                Intent intent = new Intent(MainBindUserPasswordActivity.this, MainBindPhoneActivity.class);
                intent.putExtra("openid",mOpenid);
                intent.putExtra("type",mType);

                startActivity(intent);
            }else if (third.equals("3")){

            }
    }

    private void thirdData(boolean address, boolean shop, NewBindLoginBean beanData) {
        NewBindLoginBean.DataBean bean = beanData.getData();

        // Must be set before loginChat, which logs in with this value.
        mMobile=bean.getMobile();

        info.setUid(bean.getUid());
        info.setToken(bean.getToken());
        info.setType(bean.getType());
        info.setMobile(bean.getMobile());
        info.setNickrname(bean.getNickrname());
        info.setGender(bean.getGender());
        info.setHeadportraits(bean.getHeadportraits());

        info.setReg_time(bean.getReg_time());
        // When shop is present, the shop's weixin value below overwrites this one.
        info.setWeixin(bean.getWeixin());

        // The presence flags come from top-level keys of the reply, but the values are read from
        // the data bean.
        if (address) {
        //user
        info.setAddresid(bean.getAddress().getAddresid());
        info.setShr_mobile(bean.getAddress().getShr_mobile());
        info.setCon_username(bean.getAddress().getConsignee_username());
        info.setAddress_str(bean.getAddress().getAddress_str());
        }
        if (shop) {
            //shop
            info.setSel_id(bean.getShop().getSel_id());
            info.setSel_name(bean.getShop().getSel_name());
            info.setWeixin(bean.getShop().getWeixin());
            info.setSel_shopName(bean.getShop().getSel_name());
            info.setSel_password(bean.getShop().getSel_password());
        }
        // Saves once every setter has run. Then the uid becomes the push alias and the chat login
        // begins.
        UserInfo.save(MainBindUserPasswordActivity.this);
        //将极光推送的ID与用户ID绑定
        JPushInterface.setAlias(getApplicationContext(),bean.getUid(),null);
        //环信移动客服 登录
        loginChat();
    }

    /**
     * 登陆到移动客服
     */
    public void loginChat(){
        // Logs into chat with the server-supplied mobile as the user name.
        EMClient.getInstance().login(mMobile, "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() { // 回调
            @Override
            public void onSuccess() {
                ChatHelper.getInstance().setCurrentUserName(mMobile);
                ChatHelper.getInstance().registerGroupAndContactListener();
                // 登录后加载所有群组和会话
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();

                // A failed nickname update is only logged; the user still reaches MainActivity.
                boolean updatenick =EMClient.getInstance().updateCurrentUserNick(MyApplication.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("MainBindPhoneActivity", "update current user nick fail");
                }

                // Closes the wait dialog unless the activity is already finishing, then opens
                // MainActivity and finishes this screen.
                if (!isFinishing())
                    dismissDialog();
                openActivity(MainActivity.class);
                finish();
            }
            @Override
            public void onProgress(int progress, String status) {

            }
            @Override
            public void onError(int code, final String message) {
                // Moves to the UI thread before it closes the dialog and shows the error text
                // after the login-failed string.
                runOnUiThread(new Runnable() {
                    public void run() {
                        dismissDialog();
                        ToastUtils.makeShortText(MainBindUserPasswordActivity.this, getString(R.string.Login_failed) + message);
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_baseact_back:
                back();
                break;
            case R.id.btn_reg_done:
                String pwd = mEtPwd.getText().toString().trim();
                String confirmPwd = mEtEnsurePwd.getText().toString().trim();
                //判断两次密码是否一致
                if (pwd.equals(confirmPwd)) {
                    //判断密码长度是否不少于6位
                    if (pwd.length()>=6&&confirmPwd.length()>=6){
                        registInterface(pwd, confirmPwd);
                    }else{
                        ToastUtils.makeShortText(MainBindUserPasswordActivity.this, "密码长度不得少于6位");
                    }
                } else {
                    ToastUtils.makeShortText(MainBindUserPasswordActivity.this, "两次密码不一致");
                    return;
                }
                break;
        }
    }
}
