/*
 * Phone number and SMS code screen with two modes, read from LoginActivity.quickorfindpwd:
 * registration (true) or password recovery (false). Tapping the code button posts the number to
 * the SMS URL, and a reply with status 0 starts a 60-second countdown that disables the button.
 * Tapping next posts the number and the code; status 0 stores the number in UserInfo and opens
 * RegistSetPasswordActivity. Meanwhile a highest-priority SMS receiver pulls a 4–10 digit code
 * from incoming messages and hands it to a handler that fills the code field. onDestroy cancels
 * the timer and unregisters the receiver.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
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

/**
 * 输入手机号码以及验证码页面
 */
public class PhoneAndCodeActivity extends BaseActivity {
	//false表示找回密码进来的,true表示快速注册进来的
	private boolean quickorfindpwd ;
	@ViewInject(R.id.ib_baseact_back)//ib后退
	TextView ib_baseact_back;
	@ViewInject(R.id.tv_baseact_center)//ib标题
	TextView tv_baseact_center;//标题
	@ViewInject(R.id.tv_findpwd_getcode)//获得验证码
	TextView tv_findpwd_getcode;
	@ViewInject(R.id.et_findpwd_code)//验证码输入框
	EditText et_findpwd_code;
	@ViewInject(R.id.ll_agreerule)
	LinearLayout ll_agreerule;
	@ViewInject(R.id.tv_agreerules)
	TextView tv_agreerules;
	private TimeCount timeCount;
	@ViewInject(R.id.et_findpwd_phone)
	EditText et_findpwd_phone;//手机号码
	@ViewInject(R.id.btn_resetwalletpwd)//下一步按钮
	Button btn_resetwalletpwd;
	private UserInfo info;//单例类
	@ViewInject(R.id.btn_time)//获取验证码
	TextView btn_time;
	private String findpwdPhone;
	private BroadcastReceiver smsReceiver;//接收短信,用正则表达式匹配出里面的验证码
	/**
	 * The receiver sets strContent before it sends message 1. handleMessage ignores the message
	 * and reads that field, so the last code received is the one shown.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {//Handler负责把验证码显示到输入框
		public void handleMessage(android.os.Message msg) {
			et_findpwd_code.setText(strContent);
		}
	};
	private String strContent;
	/**
	 * A digit run of 4 to 10 with no digit right before or after it; patternCode compiles it again
	 * on every call.
	 */
	private String patternCoder = "(?<!\\d)\\d{4,10}(?!\\d)";// 验证码4~10个数字
	private IntentFilter filter2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd);
		ViewUtils.inject(this);
		initTopBar();//初始化标题栏
		initView();
		//用来读取手机短信验证码
		//过滤短信
		filter2 = new IntentFilter();
	    // Matches the system broadcast for incoming SMS; the priority set below puts this receiver
	    // ahead of others of lower priority for ordered delivery.
	    filter2.addAction("android.provider.Telephony.SMS_RECEIVED");  
	    //最大优先级
	    filter2.setPriority(Integer.MAX_VALUE);
	    //实例化BroadcastReceiver用于监听短信验证
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Each pdus entry is one raw message part, and each part is decoded and matched on
				// its own.
				Object[] objs = (Object[]) intent.getExtras().get("pdus");
				for (Object obj : objs) {
					byte[] pdu = (byte[]) obj;
					SmsMessage sms = SmsMessage.createFromPdu(pdu);
					String message = sms.getMessageBody();
					String from = sms.getOriginatingAddress();
					// Parts with an empty sender address are skipped.
					if (!TextUtils.isEmpty(from)) {
						String code = patternCode(message);//用正则表达式匹配来自验证码的消息
						// Every matching part overwrites strContent and queues another message, so
						// a later match replaces an earlier one.
						if (!TextUtils.isEmpty(code)) {
							strContent = code;
							handler.sendEmptyMessage(1);
						}
					}
				}
			}
		};
		//注册短信广播接收器
		this.registerReceiver(smsReceiver, filter2);
	}
	/**
	 * 初始化页面参数
	 */
	private void initView() {
		info = UserInfo.instance(this);
		// 60000 ms in total with 1000 ms ticks drives the per-second countdown in TimeCount.
		timeCount = new TimeCount(60000, 1000);
		//手机号码
		findpwdPhone = et_findpwd_phone.getText().toString();
		/*
		 * 手机号码输入框获得焦点时,强制显示软键盘
		 */
		et_findpwd_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		});
	}
	/**
	 * 获取验证码按键
	 */
	@OnClick(R.id.btn_time)
	void btn_time(View v){
		// The number is read again at click time, because the value taken in initView is only the
		// field's starting text.
		findpwdPhone = et_findpwd_phone.getText().toString();
		if(StringUtil.isEmpty(findpwdPhone)){
			ToastUtils.makeShortText(this, "手机号码不能为空");
			btn_time.setText("获取验证码");
			return;
		}else{
			//获得验证码
			getSMSCode(findpwdPhone);
		}
	}
	
	/**
	 * Posts mobile, plus type in recovery mode only, to the SMS URL. The reply comes back through
	 * backSuccessHttp tagged HTTP_GETSMSCODE.
	 */
	private void getSMSCode(String phone) {
		showWaitDialog();
		String url = UrlConfig.smsUrl();
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", phone);
		//false表示找回密码
		if(!quickorfindpwd){
			map.put("type", "3");
		}
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_GETSMSCODE);
	}

	@Override
	public void backSuccessHttp(String data, int hash) {
		switch (hash) {
		case HttpStaticApi.HTTP_GETSMSCODE:
			Log.e("wpf", data);
			try {
				JSONObject obj = new JSONObject(data);
				int status = obj.getInt("status");
				String msg = obj.getString("msg");
				if(status == 0){//请求成功
					// The countdown starts only after the server accepts, so a refused request
					// leaves the button usable.
					timeCount.start();//倒计时按键
				}else if(status == 1){
					ToastUtils.makeShortText(this, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case HttpStaticApi.HTTP_TONEXTCHECKPHONECODE://下一步
			Log.e("快速注册", data);
			try {
				JSONObject obj = new JSONObject(data);
				int status = obj.getInt("status");
				String msg = obj.getString("msg");
				if(status == 0){
					/*
					 * 跳转到填写密码界面
					 */
					info.setMobile(findpwdPhone);
					// findpwdPhone holds the number read when next was tapped; it is stored on the
					// shared UserInfo before the password screen opens.
					startActivity(new Intent(UIUtils.getContext(),RegistSetPasswordActivity.class));
				}else if(status == 1){
					//显示错误信息
					ToastUtils.makeShortText(UIUtils.getContext(), msg);
					// Returning here skips super.backSuccessHttp, unlike the other paths through
					// this method.
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		// Base-class handling runs after the switch for every reply except a status-1 check reply.
		super.backSuccessHttp(data, hash);
	}
	
	@Override
	public void backFailureHttp(String data, int hash) {
		// Failures are left entirely to BaseActivity.
		super.backFailureHttp(data, hash);
	}
	
	/**
	 * 点击下一步处理
	 */
	@OnClick(R.id.btn_resetwalletpwd)
	void btn_resetwalletpwd(View v){
		// Checks run in order, phone first and then code, and only when both are non-empty is the
		// check request sent.
		findpwdPhone = et_findpwd_phone.getText().toString();
		String code = et_findpwd_code.getText().toString();
		if(StringUtil.isEmpty(findpwdPhone)){
			ToastUtils.makeShortText(this, "手机号码不能为空");
			return;
		}
		if(StringUtil.isEmpty(code)){
			ToastUtils.makeShortText(this, "验证码不能为空");
			return;
		}else{
			tonextcheckcode(findpwdPhone,code);
		}
	}
	/**
	 * 下一步
	 */
	private void tonextcheckcode(String phone,String code) {
		// Sends the phone number and code the same way as getSMSCode, with type again only in
		// recovery mode; the reply is tagged HTTP_TONEXTCHECKPHONECODE.
		showWaitDialog();
		String url = UrlConfig.phpCPhoneCodeUrl();
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", phone);
		map.put("smscode", code);
		//false表示找回密码
		if(!quickorfindpwd){
			map.put("type", "3");
		}
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_TONEXTCHECKPHONECODE);
	}
	
	//初始化标题栏
	@Override
	public void initTopBar(){
		// onCreate calls this before initView, so the mode is set before any click can build a
		// request; it picks the title, whether the agreement row shows, and whether requests carry
		// type.
		quickorfindpwd = LoginActivity.quickorfindpwd;
		/*
		 * 进入的时候判断标题栏和底部的显示状态等
		 */
		if(!quickorfindpwd){
			tv_baseact_center.setText("找回密码");
			ll_agreerule.setVisibility(View.GONE);
		}else if(quickorfindpwd){
			tv_baseact_center.setText("账号注册");
			ll_agreerule.setVisibility(View.VISIBLE);
		}
	}
	//跳转到注册协议
	@OnClick(R.id.tv_agreerules)
	void tv_agreerules(View v){
		startActivity(new Intent(this,RegistProtocalActivity.class));
	}
	
	//返回事件
	@OnClick(R.id.ib_baseact_back)
	void ib_baseact_back(View v){
		finish();
	}
	/**
     * 注销短信广播接收器
     */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops any pending ticks, so the timer no longer updates btn_time after the
		// screen is gone.
		timeCount.cancel();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(smsReceiver);
	}
	
	/**
	 * Each tick disables the button and shows the whole seconds left; for example, 59400 ms left
	 * shows "59秒" by integer division. onFinish restores the label and makes the button clickable
	 * again.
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
			btn_time.setClickable(false);
			btn_time.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports the session to the analytics agent in step with the lifecycle: resume here,
		// pause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Returns null for empty input or when nothing matches, otherwise the first run of 4 to 10
	 * digits: "Your code is 382910, valid 5 minutes" gives 382910, and the lone 5 is too short to
	 * match.
	 */
	private String patternCode(String patternContent) {//用正则表达式匹配来自验证码的消息
		String patternCode = null;
		if (!TextUtils.isEmpty(patternContent)) {
			Pattern p = Pattern.compile(patternCoder);
			Matcher matcher = p.matcher(patternContent);
			if (matcher.find()) {
				patternCode = matcher.group();
			}
		}
		return patternCode;
	}
}
