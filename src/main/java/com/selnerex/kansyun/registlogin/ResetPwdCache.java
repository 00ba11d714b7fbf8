/*
 * Runs the first step of a password reset: it requests an SMS verification code for the typed
 * phone number, then checks that number and code with the server before opening ShopWalletFirst
 * with both. Both requests send type "3" and come back through backSuccessHttp, keyed by 2038
 * (send code) and 2039 (check code). A confirmed send starts a 60-second countdown on the resend
 * control. An SMS receiver, registered in onCreate and removed in onDestroy, pulls a digit code
 * out of incoming messages and fills the code field through a Handler. The phone number is stored
 * when the code is requested and reused for the check.
 */
package com.selnerex.kansyun.registlogin;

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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.geek.ShopWalletFirst;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdCache extends BaseActivity {

    @ViewInject(R.id.tv_findpwd_getcode)
    TextView tv_findpwd_getcode;

    @ViewInject(R.id.et_findpwd_phone)
    EditText et_findpwd_phone;

    @ViewInject(R.id.et_findpwd_code)
    EditText et_findpwd_code;

    @ViewInject(R.id.btn_resetwalletpwd)
    Button btn_resetwalletpwd;

    @ViewInject(R.id.ib_baseact_back)
    ImageButton ib_baseact_back;

    @ViewInject(R.id.tv_baseact_center)
    TextView tv_baseact_center;
    
    @ViewInject(R.id.tv_agreerules)
    TextView tv_agreerules;
    
    @ViewInject(R.id.ll_agreerule)
    LinearLayout ll_agreerule;
    
    @ViewInject(R.id.btn_time)
    TextView btn_time;

    private TimeCount timeCount;

    /**
     * Phone number read at creation and again on each code request; the next-step button reuses it
     * without re-reading the field, so edits made after requesting a code are not sent.
     */
    private String findpwdPhone;
    private String code;

    private IntentFilter filter2;
    private BroadcastReceiver smsReceiver;

    /**
     * Last code pulled from an SMS, handed from the receiver to the handler; a later message
     * overwrites it.
     */
    private String strContent;
    /**
     * Matches a run of 4 to 10 digits with no digit directly before or after it: in "code 483920,
     * valid 5 min" it finds "483920" and skips the lone 5, and an 11-digit number yields no
     * partial match.
     */
    private String patternCoder = "(?<!\\d)\\d{4,10}(?!\\d)";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_findpwd);
        ViewUtils.inject(this);

        initTopBar();

        initView();

        // 获取短信提供验证码自动填入EditText
        filter2 = new IntentFilter();
        // Listens for incoming SMS broadcasts; the highest priority lets this receiver run before
        // lower-priority ones.
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter2.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                      // Each entry of the pdus extra is one raw PDU byte array, decoded with
                      // SmsMessage.createFromPdu.
                      Object[] objs = (Object[]) intent.getExtras().get("pdus");  
                      for (Object obj : objs) {
                    byte[] pdu = (byte[]) obj;
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    String message = sms.getMessageBody();
                    // 发送短信的手机号码
                    String from = sms.getOriginatingAddress();
                    // Messages with no sender address are ignored; the others are searched for a
                    // code, and a null or empty result is skipped.
                    if (!TextUtils.isEmpty(from)) {
                        String code = patternCode(message);
                        if (!TextUtils.isEmpty(code)) {
                            strContent = code;
                            // The field is filled through the handler, which ignores the message
                            // code, rather than directly from the receiver.
                            handler.sendEmptyMessage(1);
                        }
                    }

                }
            }
        };
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(smsReceiver, filter2);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            et_findpwd_code.setText(strContent);
        }
    };

    private void initView() {
        // Counts down 60000 ms, ticking every 1000 ms; it starts only after the server confirms
        // the code was sent.
        timeCount = new TimeCount(60000, 1000);
        findpwdPhone = et_findpwd_phone.getText().toString();
        
        ll_agreerule.setVisibility(View.GONE);
        
        et_findpwd_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ResetPwdCache.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
    }

    @OnClick(R.id.btn_time)
    void btn_time(View view) {
        findpwdPhone = et_findpwd_phone.getText().toString();
        // An empty number shows a toast and restores the button label instead of sending a
        // request.
        if (StringUtil.isEmpty(findpwdPhone)) {
            ToastUtils.makeShortText(this, "请输入正确的手机号码");
            btn_time.setText("获取验证码");
        } else {
            //获取短信验证码
            pwdGetSMSCode(findpwdPhone, "3");
        }
    }
    
    /**
     * Shows the wait dialog and posts the phone number and type; the reply arrives in
     * backSuccessHttp with flag 2038.
     */
    private void pwdGetSMSCode(String findpwdPhone, String type){
        showWaitDialog();
        String url = UrlConfig.BASE_URL + "index.php?g=api&m=user&a=send_sms";
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", findpwdPhone);
        map.put("type", type);
        AnsynHttpRequest.requestGetOrPost(1, this, url, map, this, 2038);
    }

    @OnClick(R.id.btn_findpwd_next)
    void btn_findpwd_next(View view) {
        code = et_findpwd_code.getText().toString();
        // Checks the number stored at the last code request, not the current field text.
        if (StringUtil.isEmpty(findpwdPhone)) {
            ToastUtils.makeShortText(this, "手机号码不能为空");
        }else if (StringUtil.isEmpty(code)) {
            ToastUtils.makeShortText(this, "验证码不能为空");
        }else {
            toNextStep(findpwdPhone, code, "3");
        }
    }
    
    /**
     * Posts phone, code and type "3" to the check endpoint; the reply arrives with flag 2039.
     */
    private void toNextStep(String findpwdPhone, String code, String type) {
        showWaitDialog();
        String url = UrlConfig.BASE_URL + "index.php?g=api&m=user&a=checkphone";
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", findpwdPhone);
        map.put("smscode", code);
        map.put("type", "3");
        AnsynHttpRequest.requestGetOrPost(1, this, url, map, this,
                2039);
    }
    
    @Override
    public void backSuccessHttp(String back, int status) {
        switch (status) {
        case 2038:
            Log.e("wpf", back);
            try {
                JSONObject jsonObject = new JSONObject(back);
                String msg = jsonObject.getString("msg");
                int state = jsonObject.getInt("status");
                // Only status 0 starts the countdown; status 1 shows the server message, and any
                // other value does nothing.
                if (state == 0) {
                    timeCount.start();
                }else if (state==1) {
                    ToastUtils.makeShortText(this, msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }            
            break;
        case 2039:            
            try {
                JSONObject jsonObject = new JSONObject(back);
                String msg = jsonObject.getString("msg");
                int strstatus = jsonObject.getInt("status");
                // Status 1 shows the message and returns early, which also skips the
                // super.backSuccessHttp call below; any other status opens the next screen with
                // the phone and code.
                if (strstatus==1) {
                    ToastUtils.ShowToast(UIUtils.getContext(), msg);
                    return;
                }else {
                    Intent intent = new Intent(UIUtils.getContext(), ShopWalletFirst.class);
                    intent.putExtra("phone", findpwdPhone);
                    intent.putExtra("phonecode", code);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        }
        // Reached for both flags unless the 2039 branch returned, including after a JSON parse
        // error.
        super.backSuccessHttp(back, status);
    }

    @Override
    public void backFailureHttp(String back, int status) {
        super.backFailureHttp(back, status);
    }

    @Override
    public void initTopBar() {
        tv_baseact_center.setText("重置密码");
    }

    /**
     * 跳转到协议界面
     * 
     * @param v
     */
    @OnClick(R.id.tv_agreerules)
    void tv_agreerules(View v) {
        startActivity(new Intent(this, com.selnerex.kansyun.login.RegistProtocalActivity.class));
    }
    
    @OnClick(R.id.ib_baseact_back)
    void ib_baseact_back(View view) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer run, then removes the receiver registered
        // in onCreate.
        timeCount.cancel();
        unregisterReceiver(smsReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /*** 正则表达式获取验证码 */
    private String patternCode(String patternContent) {
        // Returns null for empty input or when no run of 4 to 10 isolated digits is found; the
        // receiver treats null like empty.
        String patternCode = null;
        if (!TextUtils.isEmpty(patternContent)) {
            Pattern p = Pattern.compile(patternCoder);
            Matcher m = p.matcher(patternContent);
            // Only the first match is returned, so a message containing two codes yields the
            // earlier one.
            if (m.find()) {
                patternCode = m.group();
            }
        }
        return patternCode;
    }

    /**
     * Drives the resend control: it disables the control while counting down and restores its
     * label and clickability when done.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_time.setText("获取验证码");
            btn_time.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabled on every tick and enabled again only in onFinish.
            btn_time.setClickable(false);
            // Shows whole seconds left by integer division, so 42500 ms displays 42 followed by
            // the seconds character.
            btn_time.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
