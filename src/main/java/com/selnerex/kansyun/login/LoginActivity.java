/*
 * Login screen that signs a user in either with a phone number and password or through a ShareSDK
 * third-party authorization, then stores the returned profile and logs into the chat service. Both
 * paths POST to the server through AnsynHttpRequest, and backSuccessHttp handles the responses by
 * request code. It checks the status and passes the body to parseData, which either opens the
 * phone-binding screen or calls loginInfo. loginInfo fills and saves UserInfo, sets the push alias
 * and calls loginChat, whose success callback posts a login event and finishes the activity.
 * Separately, a location client started in onCreate writes the device coordinates into UserInfo
 * until one fix arrives.
 */
package com.selnerex.kansyun.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.selnerex.kansyun.MainActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.application.MyApplication;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.NewBindLoginBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.chat.ChatHelper;
import com.selnerex.kansyun.home.geekcircle.GeekCircleActivity;
import com.selnerex.kansyun.home.nearby.NearByEventBus;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,PlatformActionListener {

    /**
     * Login button. The two text watchers keep it disabled until both the phone and password
     * fields hold non-blank text.
     */
    private TextView mTvLogin;

    /**
     * Kept as a field so the location listener can shorten the scan interval after a null fix.
     */
    private LocationClientOption option;

    private LocationClient mLocationClient;

    private MyLocationListener mMyLocationListener;

    private EditText mEtPassword, mEtPhone;
    private String phone, pwd;
    /**
     * Phone number from the server response; loginChat uses it as the chat user name once
     * loginInfo has set it.
     */
    private String mobile;
    private double lat, lng;
    private UserInfo eUserInfo;
    /**
     * Value of the intent extra "geekLogin". When it is "0", a successful chat login also opens
     * GeekCircleActivity.
     */
    private String mGeekLogin;
    /**
     * Set by the clicked third-party button to "weixin", "qq" or "weibo". It is sent as the type
     * in the third-party login request and passed to the binding screen.
     */
    private String typeThird;
    /**
     * Third-party user id taken from the authorization result. It is sent as openid and passed to
     * MainBindPhoneActivity.
     */
    private String mId;
    private int lengthPhone;
    private int lengthCode;
    /**
     * Static flag: set true before opening PhoneAndCodeActivity for registration and false for
     * forgotten password. Because it is static, the last value stays readable after this activity
     * ends.
     */
    public static boolean quickorfindpwd = true;
    /**
     * Chooses the branch in parseData. Each third-party button sets it to true, and the password
     * login button resets it to false.
     */
    private boolean isThirdLogin = false;
    /**
     * Taken from the login response and posted with the NearByEventBus login event.
     */
    private String is_pup;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.new_login);
        // ShareSDK is initialised before initView wires up the third-party buttons, whose handlers
        // call ShareSDK.getPlatform.
        ShareSDK.initSDK(this);
        initView();
        // Location tracking starts as soon as the screen opens, whether or not the user logs in.
        initGps();
    }

    private void initView() {
        // The shared user record that loginInfo and the location listener fill in and save.
        eUserInfo = UserInfo.instance(this);
        mGeekLogin = getIntent().getStringExtra("geekLogin");
        TextView back = (TextView) findViewById(R.id.ib_baseact_back);
        TextView center = (TextView) findViewById(R.id.tv_baseact_center);
        TextView registerNow = (TextView) findViewById(R.id.registerNow);
        TextView forgetPassword = (TextView) findViewById(R.id.forgetPassword);
        mTvLogin = (TextView) findViewById(R.id.tvLogin);
        mEtPassword = (EditText) findViewById(R.id.etPassword);
        mEtPhone = (EditText) findViewById(R.id.etPhone);
        TextView mSina = (TextView) findViewById(R.id.tvSina);
        TextView mQq = (TextView) findViewById(R.id.tvQQ);
        TextView mWeChat = (TextView) findViewById(R.id.tvWeChat);
        TextView third = (TextView) findViewById(R.id.third);
        center.setText("登录");

        //登录
        third.setOnClickListener(this);

        back.setOnClickListener(this);
        registerNow.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mSina.setOnClickListener(this);
        mQq.setOnClickListener(this);
        mWeChat.setOnClickListener(this);
        // Starts disabled. For example, phone "138" with password "  " keeps it disabled, because
        // the password trims to length 0.
        mTvLogin.setEnabled(false);

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {// 文本开始改变前

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {// 文本改变时

            }

            @Override
            public void afterTextChanged(Editable s) {// 文本改变后
                // Both lengths are read from the fields rather than from s, because each watcher
                // must also check the other field.
                lengthPhone = mEtPhone.getText().toString().trim().length();
                lengthCode = mEtPassword.getText().toString().trim().length();
                //密码输入框的长度大于0 且电话输入框的长度大于0 login按钮可点击
                if (lengthCode > 0 && lengthPhone > 0) {
                    mTvLogin.setEnabled(true);
                } else {
                    mTvLogin.setEnabled(false);
                }
            }
        });

        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {// 文本开始改变前
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {// 文本改变时

            }

            @Override
            public void afterTextChanged(Editable s) {// 文本改变后

                // Same check as the phone watcher, so editing either field updates the button.
                lengthPhone = mEtPhone.getText().toString().trim().length();
                lengthCode = mEtPassword.getText().toString().trim().length();
                //密码输入框的长度大于0 且电话输入框的长度大于0 login按钮可点击
                if (lengthCode > 0 && lengthPhone > 0) {
                    mTvLogin.setEnabled(true);
                } else {
                    mTvLogin.setEnabled(false);
                }
            }
        });


    }

    //用户密码登录
    private void LoginInterface() {
        // The wait dialog is dismissed later on chat login success or error, or on a JSON parse
        // failure.
        showWaitDialog();
        String url = UrlConfig.newLogin();
        Map<String, String> map = new HashMap<>();
        map.put("username", phone);
        map.put("password", pwd);
        // Sends the trimmed phone and password captured in onClick; the response comes back to
        // backSuccessHttp under HTTP_LOGIN.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_LOGIN);
    }

    //第三方登录
    private void initThirdLogin(String icon, String id, String name) {
        showWaitDialog();
        String url = UrlConfig.initThirdLogin();
        Map<String, String> map = new HashMap<>();
        // Only the third-party id and platform type are sent; typeThird was set by the button that
        // started the authorization.
        map.put("openid", id);
        map.put("type", typeThird);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_THIRD_INIT);
    }

    //初始化环信并登录
    public void loginChat() {
        //TODO 用户名密码需账号登录协议中来
        EMClient.getInstance().login(mobile, "123456", new EMCallBack() {

            // Records the user in ChatHelper, registers the group and contact listeners, loads
            // groups and conversations, then decides where to go next and closes this screen.
            @Override
            public void onSuccess() {
                ChatHelper.getInstance().setCurrentUserName(mobile);
                ChatHelper.getInstance().registerGroupAndContactListener();
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // A failed nick update is only logged and does not stop the login.
                boolean updatenick = EMClient.getInstance()
                        .updateCurrentUserNick(MyApplication.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                // Skips dismissing the dialog when the activity is already finishing.
                if (!LoginActivity.this.isFinishing()) {
                    dismissDialog();
                }
                // When the screen was opened with the extra logout="logout", MainActivity is
                // started again before this screen finishes, as the back button also does.
                String logout = getIntent().getStringExtra("logout");
                if (!StringUtil.isEmpty(logout)) {
                    if (logout.equals("logout")) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                }
                if (!StringUtil.isEmpty(mGeekLogin)) {
                    if (mGeekLogin.equals("0")) {
                        startActivity(new Intent(LoginActivity.this, GeekCircleActivity.class).putExtra("loginRefresh", "loginRefresh"));
                    }
                }
                // Tells subscribers about the login, passing is_pup from the server response.
                // Every success path then calls finish.
                EventBus.getDefault().post(new NearByEventBus(0, "login", is_pup));
                finish();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(final int code, final String message) {
                // The toast and dialog are handled on the UI thread through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        dismissDialog();
                        ToastUtils.makeShortText(LoginActivity.this, getString(R.string.Login_failed) + message);
                    }

                });

            }
        });
    }

    @Override
    public void backSuccessHttp(String data, int requestcode) {
        // Password and third-party logins share one response format, so both request codes fall
        // through to the same parsing.
        switch (requestcode) {
            case HttpStaticApi.HTTP_LOGIN:
            case HttpStaticApi.HTTP_THIRD_INIT: {
                try {

                    JSONObject objData = new JSONObject(data);
                    int status = objData.getInt("status");
                    String msg = objData.getString("msg");
                    // getJSONObject and getString throw JSONException when data or thirdstatus is
                    // missing, so such a body goes to the catch block below and shows the generic
                    // failure toast.
                    String thirdStatus = objData.getJSONObject("data").getString("thirdstatus");
                    // Status 0 means success. The has() checks tell loginInfo whether the address
                    // and shop objects exist to be copied.
                    if (status == 0) {
                        boolean address = objData.getJSONObject("data").has("address");
                        boolean shop = objData.getJSONObject("data").has("shop");
                        parseData(data, address, shop, thirdStatus);
                    } else {
                        // A non-zero status shows the server's msg text.
                        ToastUtils.makeShortText(this, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissDialog();
                    ToastUtils.makeShortText(this, getString(R.string.Login_failed));
                }
            }
            break;
        }
    }

    //根据第三方登录的状态 分发
    private void parseData(String data, boolean address, boolean shop, String thirdStatus) {
        //第三方登录
        if (isThirdLogin) {
            //登录成功
            if (thirdStatus.equals("1")) {
                // thirdstatus "1" means the account is already linked, so the body is mapped to
                // NewBindLoginBean and stored the same way as a password login.
                NewBindLoginBean mBeanData = GsonUtil.json2Bean(data, NewBindLoginBean.class);
                loginInfo(address, shop, mBeanData);
            }
            //需要绑定手机号
            else if (thirdStatus.equals("2")) {
                // thirdstatus "2" opens MainBindPhoneActivity with the openid and platform type so
                // a phone number can be attached; this activity stays open.
                Intent intent = new Intent(LoginActivity.this, MainBindPhoneActivity.class);
                intent.putExtra("openid", mId);
                intent.putExtra("type", typeThird);
                startActivity(intent);
            }
            //跳转到密码界面的要改成绑定密码界面
            else if (thirdStatus.equals("3")) {
            }
        } else {
            //登录信息
            NewBindLoginBean mBeanData = GsonUtil.json2Bean(data, NewBindLoginBean.class);
            // Password logins ignore thirdStatus and go straight to storing the profile.
            loginInfo(address, shop, mBeanData);

        }

    }

    private void toBindPassWord() {
    }

    /**
     * Copies the user fields, plus the optional address and shop, from the response into the
     * shared UserInfo and saves it. It then sets the push alias and starts the chat login.
     */
    private void loginInfo(boolean address, boolean shop, NewBindLoginBean beanData) {
        NewBindLoginBean.DataBean bean = beanData.getData();
        // mobile and is_pup are stored in fields because loginChat's callback reads them later.
        mobile = bean.getMobile();
        is_pup = bean.getIs_pup();
        eUserInfo.setUid(bean.getUid());//id
        eUserInfo.setToken(bean.getToken());//token
        eUserInfo.setType(bean.getType());
        eUserInfo.setMobile(bean.getMobile());//mobile
        eUserInfo.setNickrname(bean.getNickrname());//nickname
        eUserInfo.setGender(bean.getGender());//gender
        eUserInfo.setHeadportraits(bean.getHeadportraits());//头像地址
        eUserInfo.setReg_time(bean.getReg_time());
        eUserInfo.setWeixin(bean.getWeixin());//微信
        // Because address and shop come from has() on the raw JSON, getAddress and getShop are
        // read only when that nested object was present.
        if (address) {
            //个人信息
            eUserInfo.setAddresid(bean.getAddress().getAddresid());//地址ID
            eUserInfo.setShr_mobile(bean.getAddress().getShr_mobile());
            eUserInfo.setCon_username(bean.getAddress().getConsignee_username());
            eUserInfo.setAddress_str(bean.getAddress().getAddress_str());//收货人地址
        }
        if (shop) {
            //商户信息
            eUserInfo.setSel_id(bean.getShop().getSel_id());
            eUserInfo.setSel_name(bean.getShop().getSel_name());
            // When a shop is present, its weixin value replaces the user's weixin set above.
            eUserInfo.setWeixin(bean.getShop().getWeixin());
            eUserInfo.setSel_shopName(bean.getShop().getSel_name());
            eUserInfo.setSel_password(bean.getShop().getSel_password());
        }
        //保存数据
        UserInfo.save(this);
        // The push alias is the server uid of the logged-in user.
        JPushInterface.setAlias(getApplicationContext(), bean.getUid(),
                null);
        // Chat login runs last, after the profile is saved, because its success callback closes
        // this screen.
        loginChat();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_baseact_back:
                // Back reopens MainActivity only when the screen was opened with logout="logout";
                // in either case the screen finishes.
                String logout = getIntent().getStringExtra("logout");
                if ("logout".equals(logout)) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                }
                finish();
                break;

            case R.id.tvWeChat: {
                isThirdLogin = true;
                typeThird = "weixin";
                // Only the WeChat path checks that the client app is installed; the QQ and Weibo
                // paths authorize directly.
                Platform mPlatWeChat = ShareSDK.getPlatform(Wechat.NAME);
                //判断微信客户端是否有效，未安装微信客户端时返回false
                if (mPlatWeChat.isClientValid()) {
                    showWaitDialog();
                    // This activity is the ShareSDK listener, so onComplete, onError or onCancel
                    // receives the authorization result.
                    mPlatWeChat.setPlatformActionListener(this);
                    mPlatWeChat.authorize();
                } else {
                    ToastUtils.makeShortText(this, "请先安装微信");
                }
            }
            break;

            case R.id.tvQQ:
                isThirdLogin = true;
                typeThird = "qq";
                showWaitDialog();
                Platform mPlatQq = ShareSDK.getPlatform(QQ.NAME);
                mPlatQq.setPlatformActionListener(this);
                //这里回调是在子线程中执行，所以更新UI的时候要借助Handler
                mPlatQq.authorize();
                break;

            case R.id.tvSina:
                isThirdLogin = true;
                typeThird = "weibo";
                showWaitDialog();
                Platform mPlatSina = ShareSDK.getPlatform(SinaWeibo.NAME);
                mPlatSina.setPlatformActionListener(this);
                //这里回调是在子线程中执行，所以更新UI的时候要借助Handler
                mPlatSina.authorize();
                break;

            case R.id.tvLogin:
                // Inputs are trimmed before the empty checks, so text that is only whitespace
                // counts as empty.
                phone = mEtPhone.getText().toString().trim();
                pwd = mEtPassword.getText().toString().trim();
                // Resets the flag so this response is parsed as a password login, even after an
                // earlier third-party attempt.
                isThirdLogin = false;
                if (StringUtil.isEmpty(phone)) {
                    ToastUtils.makeShortText(this, "手机号码不能为空");
                } else if (StringUtil.isEmpty(pwd)) {
                    ToastUtils.makeShortText(this, "密码不能为空");
                } else LoginInterface();

                break;

            case R.id.registerNow:
                // Registration and forgot-password open the same PhoneAndCodeActivity; only the
                // value of quickorfindpwd differs: true here, false below.
                quickorfindpwd = true;
                startActivity(new Intent(this, PhoneAndCodeActivity.class));
                break;

            case R.id.forgetPassword:
                quickorfindpwd = false;
                startActivity(new Intent(this, PhoneAndCodeActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // The callback runs on a worker thread, as the comments in onClick note. The platform data
        // is therefore packed into a Bundle and sent through UIHandler, with this activity as the
        // callback that receives it in handleMessage.
        dismissDialog();
        PlatformDb platDB = plat.getDb();//获取数平台数据DB
        //通过DB获取各种数据
        Bundle bundle = new Bundle();
        bundle.putString("token", platDB.getToken());
        bundle.putString("userGender", platDB.getUserGender());
        bundle.putString("userIcon", platDB.getUserIcon());
        bundle.putString("userId", platDB.getUserId());
        bundle.putString("userName", platDB.getUserName());
        Message msg = new Message();
        // Message codes: 0 means cancel, 1 means complete and 2 means error; handleMessage
        // switches on them.
        msg.what = 1;
        msg.arg2 = action;
        msg.obj = bundle;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        dismissDialog();
        Message msg = new Message();
        msg.what = 2;
        // The Throwable travels in obj, but handleMessage case 2 shows only a generic toast.
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        dismissDialog();
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = arg1;
        // Carries the platform and action, though case 0 only shows a toast.
        msg.obj = arg0;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // UI-thread handling for the three ShareSDK callbacks, keyed by msg.what.
        switch (msg.what) {
            case 0:
                ToastUtils.makeLongText(this, "取消");
                break;
            case 1:
                Bundle bundle = (Bundle) msg.obj;
                bundle.getString("token", "");
                bundle.getString("userGender", "");
                String icon = bundle.getString("userIcon", "");
                // The user id is kept in mId because it is also needed if the server later asks
                // for phone binding.
                mId = bundle.getString("userId", "");
                String name = bundle.getString("userName", "");
                // Starts the server-side third-party login with the id just received.
                initThirdLogin(icon, mId, name);
                break;
            case 2:
                ToastUtils.makeShortText(this, "错误");
                break;
            default:
                break;
        }
        // Returning false tells the Handler this callback did not fully consume the message.
        return false;
    }

    // 获取经纬度
    private void initGps() {
        // Requests fixes with GPS on, in bd09ll coordinates and with address data, every 60 s; the
        // listener stops the client after the first non-null fix.
        option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setScanSpan(60000);// 设置发起定位请求的间隔时间为60000ms
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.setLocOption(option);
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {
        // Unregisters and stops again in case no fix ever arrived; the listener may already have
        // done both.
        mLocationClient.unRegisterLocationListener(mMyLocationListener);
        mLocationClient.stop();
        super.onDestroy();
    }

    /**
     * Writes the location into UserInfo and saves it. A null fix stores fixed default coordinates
     * and retries every 1000 ms, while a real fix is saved and ends tracking.
     */
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                // Retrying every second instead of every 60 s lets a real fix replace the defaults
                // sooner.
                option.setScanSpan(1000);// 重新设置发起定位请求的间隔时间为1000ms
                mLocationClient.setLocOption(option);
                eUserInfo.setHomelat("39.90960456049752");
                eUserInfo.setHomelng("116.3972282409668");
                UserInfo.save(getApplicationContext());
            } else {
                lat = location.getLatitude();// G点纬度
                lng = location.getLongitude();// G点经度
                // Coordinates are stored as strings, so 30.5 becomes "30.5".
                String strLat = String.valueOf(lat);
                String strLng = String.valueOf(lng);
                eUserInfo.setHomelat(strLat);
                eUserInfo.setHomelng(strLng);
                UserInfo.save(getApplicationContext());
                // 一定要停掉这个监听
                mLocationClient.unRegisterLocationListener(mMyLocationListener);
                mLocationClient.stop();
            }
        }

    }
}
