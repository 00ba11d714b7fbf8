/*
 * Verifies a phone number by SMS code before handing off to ShopWalletFirst. The user enters a
 * number and taps btn_time to request a code; once the server accepts, a 60-second TimeCount locks
 * that button and shows the seconds left. A receiver registered in onCreate watches incoming SMS,
 * pulls the first standalone run of 4 to 10 digits through patternCode, and posts it via handler
 * into the code field. The next button sends phone and code to the server; on acceptance it opens
 * ShopWalletFirst with both as extras and closes. onDestroy cancels the timer and unregisters the
 * receiver.
 */
package com.selnerex.kansyun.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.geek.ShopWalletFirst;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdCache extends BaseActivity {


    /**
     * Assigned by the generated binder during ButterKnife.bind and cleared by its unbind; they
     * must stay non-private for that.
     */
    @Bind(R.id.ib_baseact_back)
    TextView ib_baseact_back;
    @Bind(R.id.tv_baseact_center)
    TextView tv_baseact_center;
    @Bind(R.id.et_findpwd_phone)
    EditText et_findpwd_phone;
    @Bind(R.id.btn_resetwalletpwd)
    Button btn_resetwalletpwd;
    @Bind(R.id.et_findpwd_code)
    EditText et_findpwd_code;
    @Bind(R.id.btn_time)
    TextView btn_time;
    @Bind(R.id.tv_agreerules)
    TextView tv_agreerules;
    @Bind(R.id.ll_agreerule)
    LinearLayout ll_agreerule;
    @Bind(R.id.tv_findpwd_getcode)
    TextView tv_findpwd_getcode;
    private UserInfo info;
    /**
     * Reread from the phone field on each click; the success branch of the code check passes this
     * value on.
     */
    private String findpwdPhone;
    private TimeCount timeCount;
    private IntentFilter filter2;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or the
     * activity leaks the receiver.
     */
    private BroadcastReceiver smsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd);
        info = UserInfo.instance(this);
        // Binding must come before initTopBar and initView, which dereference the bound views.
        ButterKnife.bind(this);
        initTopBar();
        initView();

        /** 动态注册BroadcastReceiver  */
        //1.创建intentfilter过滤器，添加Intent感兴趣的action类型
        filter2 = new IntentFilter();
        // The system delivers this broadcast only when the app holds the RECEIVE_SMS permission.
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        //设置IntentFilter的优先级为Integer的最大值
        filter2.setPriority(Integer.MAX_VALUE); //这个数值越大，优先级越高
        //2.定义接收短信的广播的BroadcastReceiver
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) { //3.如果有短信到来会回调接口方法
                //4.接收短信内容: 就是接收一个pdus的数据
                Bundle bundle = intent.getExtras(); //获取短信内容
                //通过一个“pdus”字段来获取接收到的短信内容, 返回值是一个Object的数组
                Object[] objs = (Object[]) bundle.get("pdus");
                // Each entry is decoded and matched on its own. When several carry a code, the
                // last one wins, because each overwrites strContent.
                for (Object obj : objs) {
                    //每一条收到的短信都是一个byte数组, 我们通过SmsMessage来接收
                    byte[] pdu = (byte[]) obj;
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    String message = sms.getMessageBody(); //短信内容
                    String from = sms.getOriginatingAddress(); //短信来源号码
                    //有来源号码时才截取验证码
                    if (!TextUtils.isEmpty(from)) {
                        String code = patternCode(message); //匹配短信中的短信验证码
                        if (!TextUtils.isEmpty(code)) {
                            //发送消息到界面用textview显示验证码
                            strContent = code;
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        //5.注册上面创建的广播
        registerReceiver(smsReceiver, filter2);

    }

    private void initView() {
        // 60000 ms in total with a tick every 1000 ms. The label uses integer division, so 45300
        // ms left shows 45.
        timeCount = new TimeCount(60000, 1000);
        findpwdPhone = et_findpwd_phone.getText().toString();
        // The agreement row is hidden on this screen, though its click handler is still bound.
        ll_agreerule.setVisibility(View.GONE);
        et_findpwd_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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

    //获取验证码
    @OnClick(R.id.btn_time)
    void btn_time(View view) {
        // The number is read untrimmed here, unlike in btn_findpwd_next.
        findpwdPhone = et_findpwd_phone.getText().toString();
        info = UserInfo.instance(this);
        initTopBar();
        if (StringUtil.isEmpty(findpwdPhone)) {
            ToastUtils.makeShortText(this, "请输入正确的手机号码");
            btn_time.setText("获取验证码");
        } else {
            // Type "3" is the value this screen sends with both of its requests.
            pwdGetSMSCode(findpwdPhone, "3");
        }
    }

    /**
     * Sends the number, the type and the saved token. The reply comes back through backSuccessHttp
     * under HTTP_PWDGETSMSCODE, and the countdown starts only there.
     */
    private void pwdGetSMSCode(String findpwdPhone, String type) {
        showWaitDialog();
        String url = UrlConfig.smsUrl();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", findpwdPhone);
        map.put("type", type);
        map.put("token", info.getToken());
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_PWDGETSMSCODE);
    }

    private String strContent;

    /**
     * Built in a field initializer, so it binds to the looper of the thread creating the activity,
     * the main thread. handleMessage can therefore write to the EditText.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            et_findpwd_code.setText(strContent);
        }
    };


    @OnClick(R.id.btn_resetwalletpwd)
    void btn_findpwd_next(View view) {
        // Both values are trimmed, so a code made only of spaces is treated as empty.
        code = et_findpwd_code.getText().toString().trim();
        findpwdPhone = et_findpwd_phone.getText().toString().trim();
        info = UserInfo.instance(this);
        if (StringUtil.isEmpty(findpwdPhone)) {
            ToastUtils.makeShortText(this, "手机号码不能为空");
        } else if (StringUtil.isEmpty(code)) {
            ToastUtils.makeShortText(this, "验证码不能为空");
        } else {
            toNextStep(findpwdPhone, code, "3");
        }
    }

    /**
     * Kept in a field so the verification reply can pass the same code on to ShopWalletFirst.
     */
    private String code;

    /**
     * Posts mobile, smscode and a literal type "3"; the reply arrives under
     * HTTP_PWDTONEXTCHECKPHONECODE.
     */
    private void toNextStep(String findpwdPhone, String code, String type) {
        showWaitDialog();
        String url = UrlConfig.phpCPhoneCodeUrl();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", findpwdPhone);
        map.put("smscode", code);
        map.put("type", "3");
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_PWDTONEXTCHECKPHONECODE);
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        switch (method) {
            case HttpStaticApi.HTTP_PWDGETSMSCODE:
                Log.e("wpf", data);
                int status;
                String msg;
                try {
                    JSONObject obj = new JSONObject(data);
                    msg = obj.getString("msg");
                    status = obj.getInt("status");
                    // Status 0 starts the countdown and status 1 shows the server message; any
                    // other status does nothing visible.
                    if (status == 0) {
                        timeCount.start();
                    } else if (status == 1) {
                        ToastUtils.makeShortText(this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case HttpStaticApi.HTTP_PWDTONEXTCHECKPHONECODE:
                try {
                    JSONObject obj = new JSONObject(data);
                    String msg1 = obj.getString("msg");
                    int status1 = obj.getInt("status");
                    // Status 1 shows the message and returns, which also skips the super call
                    // after the switch. Every other status counts as verified.
                    if (status1 == 1) {
                        ToastUtils.ShowToast(UIUtils.getContext(), msg1);
                        return;
                    } else {
                        // Passes the checked phone and code on as the "phone" and "phonecode"
                        // extras, then closes this screen so back does not return to it.
                        Intent intent = new Intent(UIUtils.getContext(), ShopWalletFirst.class);
                        intent.putExtra("phone", findpwdPhone);
                        intent.putExtra("phonecode", code);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Runs after the switch on every path except the early return above.
        super.backSuccessHttp(data, method);
    }

    @Override
    public void backFailureHttp(String data, int method) {
        super.backFailureHttp(data, method);
    }


    /**
     * Fixed title; called from onCreate and again on each code request.
     */
    @Override
    public void initTopBar() {
        tv_baseact_center.setText("重置密码");
    }

    @OnClick(R.id.tv_agreerules)
    void tv_agreerules(View view) {
        startActivity(new Intent(this, RegistProtocalActivity.class));
    }

    @OnClick(R.id.ib_baseact_back)
    void ib_baseact_back(View view) {
        finish();
    }

    //定义TimeCount类, 继承CountDownTimer
    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * When the countdown ends, the button gets its label back and becomes clickable again.
         */
        @Override
        public void onFinish() {
            btn_time.setText("获取验证码");
            btn_time.setClickable(true);
        }

        /**
         * Each tick disables the button again and shows the whole seconds left.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            btn_time.setClickable(false);
            btn_time.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise keep writing to btn_time after the activity
        // is gone.
        timeCount.cancel();
        //停止读取短信
        unregisterReceiver(smsReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Analytics is told of the pause before super.onPause runs.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    //4到10位数字的正则表达式
    private String patternCoder = "(?<!\\d)\\d{4,10}(?!\\d)";

    /*
        匹配短信中间的4到10位的验证码
        @param patternContent
        @return
        */
    private String patternCode(String patternContent) {
        // Returns null for empty text and null when nothing matches, so callers must check the
        // result, as the receiver does with TextUtils.isEmpty.
        if (TextUtils.isEmpty(patternContent)) {
            return null;
        }
        // The lookbehind and lookahead reject digits that are part of a longer number, and find
        // returns only the first match. In "order 12345678901 code 4321", no 4 to 10 digit piece
        // of the 11-digit run is free of a neighbouring digit, so the result is "4321".
        Pattern p = Pattern.compile(patternCoder);
        Matcher matcher = p.matcher(patternContent);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

}
