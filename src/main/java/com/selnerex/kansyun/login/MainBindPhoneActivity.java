/*
 * Binds a third-party login, identified by the openid and type intent extras, to a phone number
 * verified by SMS code. Two text watchers enable the code and bind buttons. The code request
 * starts a 60-second countdown only when the server accepts it. The bind reply's thirdstatus picks
 * the next step: save the returned user and log into chat before opening MainActivity, reopen this
 * screen, or move on to the password screen with the entered phone. The HTTP replies come back
 * through backSuccessHttp, keyed by task id.
 */
package com.selnerex.kansyun.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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
import com.selnerex.kansyun.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainBindPhoneActivity extends BaseActivity implements View.OnClickListener{

    private TextView mTvBind;
    private TextView mTvTime;
    private EditText mEtCode;
    private EditText mEtPhone;
    /**
     * Created in initView, started only after a successful SMS request, and cancelled in
     * onDestroy.
     */
    private TimeCount timeCount;

    private NewBindLoginBean mBeanData;
    /**
     * Each watcher recomputes only its own length and reads the last stored value of the other, so
     * the bind button follows whichever field changed last.
     */
    private int lengthPhone;
    private int lengthCode;
    /**
     * Refreshed from the phone field on every code or bind click, and later forwarded to the
     * password screen.
     */
    private String phone;

    /**
     * mOpenid and mType come from the launching intent. mMobile is filled only from the server's
     * data in thirdData and is the chat login name.
     */
    private String mMobile,mOpenid,mType;
    private String mCode;
    private UserInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main_bind_phone);

        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks from updating views after the screen is gone; initView always
        // creates the timer during onCreate, so it is non-null here.
        timeCount.cancel();
    }

    private void initView() {
        info= UserInfo.instance(MainBindPhoneActivity.this);
        TextView back= (TextView) findViewById(R.id.ib_baseact_back);
        TextView center= (TextView) findViewById(R.id.tv_baseact_center);
        TextView tvRight= (TextView) findViewById(R.id.tvRight);
        mTvBind= (TextView) findViewById(R.id.tvBind);
        mTvTime= (TextView) findViewById(R.id.tvTime);
        mEtCode= (EditText) findViewById(R.id.etCode);
        mEtPhone= (EditText) findViewById(R.id.etPhone);
        center.setText("绑定手机号码");

        // Both buttons start disabled and are enabled only by the text watchers below.
        mTvTime.setEnabled(false);
        mTvBind.setEnabled(false);

        //添加电话号码输入框监听
        this.mEtPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                lengthPhone = mEtPhone.getText().toString().trim().length();
                //判断手机号码是否输够
                if (lengthPhone>=11) {
                    mTvTime.setEnabled(true);
                } else {
                    mTvTime.setEnabled(false);
                }

                // The bind button needs only non-empty phone and code, not the full 11 digits.
                if (lengthPhone>0&&lengthCode>0){
                    mTvBind.setEnabled(true);
                }else{
                    mTvBind.setEnabled(false);
                }
            }
        });

        //添加验证码输入框监听
        this.mEtCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                lengthCode = mEtCode.getText().toString().trim().length();
                //手机号码和验证码都已输入时才可绑定
                if (lengthPhone>0&&lengthCode>0){
                    mTvBind.setEnabled(true);
                }else{
                    mTvBind.setEnabled(false);
                }
            }
        });

        // These extras are sent with the bind request and passed on to whichever screen follows.
        mOpenid=getIntent().getStringExtra("openid");
        mType=getIntent().getStringExtra("type");


        // A 60-second countdown ticking once per second; see TimeCount.
        timeCount = new TimeCount(60000, 1000);

        back.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        mTvBind.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_baseact_back:
                back();
                break;
            case R.id.tvRight:
                back();
                break;
            //获取验证码
            case R.id.tvTime:
                phone = mEtPhone.getText().toString().trim();
                // The button only becomes clickable at 11 or more characters, so no further length
                // check is made here.
                getSMSCode( phone);
                break;
            //绑定
            case R.id.tvBind:
                phone = mEtPhone.getText().toString().trim();
                mCode = mEtCode.getText().toString().trim();
                bindThirdPhone(phone);
            break;
        }

    }

    //获取注册验证码
    private void getSMSCode(String phone) {
        showWaitDialog();
        String url= UrlConfig.newGetPhoneCode();
        Map<String ,String>map=new HashMap<>();
        map.put("mobile",phone);
        // The reply is handled in backSuccessHttp under HTTP_GETSMSCODE.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,MainBindPhoneActivity.this,url,map,this,HttpStaticApi.HTTP_GETSMSCODE);
    }

    //绑定第三方手机号码
    private void bindThirdPhone(String phone) {
        showWaitDialog();
        String url= UrlConfig.bindThirdPhone();
        Map<String ,String>map=new HashMap<>();
        map.put("mobile",phone);
        map.put("openid",mOpenid);
        map.put("type",mType);
        map.put("smscode",mCode);
        System.out.println("mobile ="+phone+ " openid= "+mOpenid+ " type = "+mType);
        // The reply is handled in backSuccessHttp under HTTP_THIRD_BINDPHONE; mCode must already
        // be read, as onClick does.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,MainBindPhoneActivity.this,url,map,this,HttpStaticApi.HTTP_THIRD_BINDPHONE);
    }

    @Override
    public void backSuccessHttp(String json, int taskId) {
        super.backSuccessHttp(json, taskId);
        switch(taskId){
            case HttpStaticApi.HTTP_GETSMSCODE:
                Log.e("success---code",json);
                try {
                    JSONObject obj=new JSONObject(json);
                    int status=obj.getInt("status");
                    String msg=obj.getString("msg");
                    //判断返回数据是否正常
                    if(status==0){
                        // The countdown, which disables the button, starts only on status 0, so a
                        // rejected request leaves the button usable and shows the server message
                        // instead.
                        timeCount.start();
                    }else{
                        ToastUtils.makeShortText(MainBindPhoneActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case HttpStaticApi.HTTP_THIRD_BINDPHONE:
                Log.e("success---bind----",json);
                try {
                    JSONObject obj=new JSONObject(json);
                    int status=obj.getInt("status");
                    String msg=obj.getString("msg");
                    // This is read before status is checked. A reply without data.thirdstatus
                    // throws into the catch, so even the error toast is skipped.
                    String third=obj.getJSONObject("data").getString("thirdstatus");
                    // The address and shop flags test top-level keys of the reply, while thirdData
                    // reads the values from the data bean.
                    boolean address = obj.has("address");
                    boolean shop = obj.has("shop");
                    if(status==0){
                        parseData(json, address, shop, third);
                    }else{
                        ToastUtils.makeShortText(MainBindPhoneActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void parseData(String json, boolean address, boolean shop, String third) {
        // "1" stores the account and logs in, "2" opens a new instance of this screen, and "3"
        // goes on to set a password. Any other value does nothing.
        if (third.equals("1")){
            mBeanData = GsonUtil.json2Bean(json, NewBindLoginBean.class);
            thirdData(address, shop,mBeanData);

        }else if (third.equals("2")){
            // The new instance gets the same openid and type. This one is not finished, so it
            // stays on the back stack.
            Intent intent = new Intent(MainBindPhoneActivity.this, MainBindPhoneActivity.class);
            intent.putExtra("openid",mOpenid);
            intent.putExtra("type",mType);

            startActivity(intent);
        }else if (third.equals("3")){
            toBindPassWord();
        }
    }

    private void thirdData(boolean address, boolean shop, NewBindLoginBean beanData) {
        NewBindLoginBean.DataBean bean = beanData.getData();

        // The chat login in loginChat uses this value, so it must be set before that call.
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
            // The shop name field is filled from sel_name, the same value as sel_name itself.
            info.setSel_shopName(bean.getShop().getSel_name());
            info.setSel_password(bean.getShop().getSel_password());
        }
        // Saves after every setter has run. Then the uid becomes the push alias and the chat login
        // starts.
        UserInfo.save(MainBindPhoneActivity.this);
        //将极光推送的ID与用户ID绑定
        JPushInterface.setAlias(getApplicationContext(),bean.getUid(),null);
        //环信移动客服 登录
        loginChat();
    }


    /**
     * 登陆到移动客服
     */
    public void loginChat(){
        // The user name is the mobile number taken from the server reply in thirdData.
        EMClient.getInstance().login(mMobile, "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() { // 回调
            @Override
            public void onSuccess() {
                // Records the chat user and registers the group and contact listeners before
                // loading the local groups and conversations.
                ChatHelper.getInstance().setCurrentUserName(mMobile);
                ChatHelper.getInstance().registerGroupAndContactListener();
                // 登录后加载所有群组和会话
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // A failed nickname update is only logged, and navigation continues.
                boolean updatenick =EMClient.getInstance().updateCurrentUserNick(MyApplication.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("MainBindPhoneActivity", "update current user nick fail");
                }

                // The wait dialog is closed only while the activity is not already finishing.
                if (!isFinishing())
                    dismissDialog();
                // Finishing here means Back from MainActivity does not return to the bind screen.
                openActivity(MainActivity.class);
                finish();
            }
            @Override
            public void onProgress(int progress, String status) {

            }
            @Override
            public void onError(int code, final String message) {
                // The error callback switches to the UI thread before it touches the dialog and
                // the toast.
                runOnUiThread(new Runnable() {
                    public void run() {
                        dismissDialog();
                        ToastUtils.makeShortText(MainBindPhoneActivity.this,getString(R.string.Login_failed)+message);
                    }
                });
            }
        });
    }

    @Override
    public void backFailureHttp(String json, int taskId) {
        super.backFailureHttp(json, taskId);
        switch(taskId){
            // Only task id 2037 is logged here; every other failure is left to the base handler.
            case 2037:
                Log.e("fail---check",json);
                break;
        }
    }

    /**
     * 跳转到设置账号密码页面
     *
     */
    private void toBindPassWord(){

        // The password screen needs the mobile extra for its request, taken from the phone value
        // of the last click.
        Intent intent = new Intent(UIUtils.getContext(), MainBindUserPasswordActivity.class);
        intent.putExtra("openid",mOpenid);
        intent.putExtra("type",mType);
        intent.putExtra("mobile",phone);

        startActivity(intent);
    }

    /**
     * 验证码倒计时Timer
     *
     */
    class TimeCount extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕
            // Restores the label and re-enables the button without rechecking the phone length.
            mTvTime.setText("获取验证码");
            mTvTime.setClickable(true);
            mTvTime.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            // Each tick keeps the button disabled, so no second code request can start during the
            // countdown.
            mTvTime.setClickable(false);//防止重复点击
            mTvTime.setEnabled(false);
            // Integer division truncates the remaining time; for example, 42500 ms shows "42秒".
            mTvTime.setText(millisUntilFinished / 1000 + "秒");

        }
    }


}
