/*
 * Login screen that checks the phone and password fields, posts them to the login endpoint, and on
 * a zero status stores the returned profile in the shared UserInfo and logs into the chat service
 * before closing. Control runs from the login button through LoginInterface to the asynchronous
 * back callback. That callback picks one of two parsers by the shape of the address field and then
 * calls loginChat. The parsers must run first because they set the mobile field that loginChat
 * uses as the chat account name. A loading dialog appears when the request starts and is dismissed
 * when the server or chat login fails, or after chat login succeeds.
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
import com.selnerex.kansyun.bean._UserCenterBean;
import com.selnerex.kansyun.bean._UserCenterBeanNoAddress;
import com.selnerex.kansyun.chat.ChatHelper;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ObserverCallBack;
import com.selnerex.kansyun.myview.LoadingDialog;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆界面
 */
public class LoginActivity extends Activity implements ObserverCallBack{
	/*
	 * 记录是快速注册还是找回密码的boolean值,true表示快速注册,false表示找回密码;
	 * 这个变量是static的,不会随这个界面消失而消失
	 */
	public static boolean quickorfindpwd = true;//true,快速注册,false,忘记密码
	/**
	 * Shared profile holder obtained in initView; each parser writes into it and then persists it
	 * with UserInfo.save.
	 */
	private UserInfo eUserInfo;
	/**
	 * Trimmed input values captured on the login click and sent as username and password.
	 */
	private String phone;
	private String pwd;
	/**
	 * Phone number taken from the parsed login response; loginChat uses it as the chat account
	 * name, so a parser must set it before loginChat runs.
	 */
	private String mobile;
	@ViewInject(R.id.ib_baseact_back)//ib后退
	ImageButton ib_baseact_back;
	@ViewInject(R.id.tv_baseact_center)//ib标题
	TextView tv_baseact_center;
	
	@ViewInject(R.id.et_login_phone)//账号输入框
	EditText et_login_phone;
	@ViewInject(R.id.et_login_pwd)//密码输入框
	EditText et_login_pwd;
	
	@ViewInject(R.id.btn_regist_login)//点击登陆
	Button btn_regist_login;
	@ViewInject(R.id.tv_login_quickreg)//点击快速注册
	TextView tv_login_quickreg;
	@ViewInject(R.id.tv_login_findpwd)//忘记密码
	TextView tv_login_findpwd;
	//等待框
	private LoadingDialog loading_dialog;
    /**
     * Last response parsed with an address object; sel_name and sel_shopName below are copied from
     * its shop part only for non-personal users.
     */
    private _UserCenterBean json2Bean;
    private String sel_name;
    private String sel_shopName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Binds the @ViewInject fields and @OnClick handlers; initTopBar and initView use injected
		// views, so they must come after this call.
		ViewUtils.inject(this);
		initTopBar();
		initView();
	}

	private void initView() {
		eUserInfo = UserInfo.instance(this);
		/*
		 * 账号输入框获得焦点时,强制显示软键盘
		 */
		et_login_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// Forces the soft keyboard visible whenever the account field gains focus; losing
				// focus leaves the input mode unchanged.
				if (hasFocus)
					getWindow()
							.setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		});
	}
	
	@OnClick(R.id.btn_regist_login)//登陆按钮
	void btn_regist_login(View v){
		// Both values are trimmed, so input made only of spaces counts as empty and is rejected
		// below before any request is sent.
		phone = et_login_phone.getText().toString().trim();
		pwd = et_login_pwd.getText().toString().trim();
		if(StringUtil.isEmpty(phone)){
			ToastUtils.makeShortText(this, "手机号码不能为空");
			return;
		}
		if(StringUtil.isEmpty(pwd)){
			ToastUtils.makeShortText(this, "密码不能为空");
			return;
		}
		//登陆接口
		LoginInterface();
	}
	/**
	   * 登录接口
	   */
	private void LoginInterface() {
		// The dialog stays up until back or the chat callbacks dismiss it.
		showWaitDialog();
		String url = "https://app.shop.example/index.php?g=api&m=user&a=plogin";
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", phone);
		map.put("password", pwd);
		// 10007 comes back as the method argument of back, which is how that callback matches the
		// response to this request; this activity is passed as the receiver.
		AnsynHttpRequest.requestGetOrPost(1, this, url, map, this, 10007);
	}
	
	/**
	 * 解析地址数据为空的登录结果
	 * @param result
	 */
	protected void parseEmptyAddResult(String result){
		 // Used when the response's address is a string rather than an object; only the first
		 // element of data is read.
		 _UserCenterBeanNoAddress emptyaddbean = GsonUtil.json2Bean(result, _UserCenterBeanNoAddress.class);
		 _UserCenterBeanNoAddress.Data data = emptyaddbean.data.get(0);
		//用户数据
		 String uid = data.uid;//用户id
		 String token = data.token;//用户登陆token
		 mobile = data.mobile;//手机号码
		 String nickrname = data.nickrname;//昵称
		 String eGender = data.gender;//性别
		 String eType = data.type;//用户类型：1,表示个人
		 String eHeadUrl = data.headportraits;//头像地址
		 String weixin = data.weixin;//微信号码
		//非个人用户才拥有此数据
		 if(!"1".equals(eType)){
			 _UserCenterBeanNoAddress.Data.Shop shop = data.shop;
			 String esel_name = shop.sel_name;//选购员名称
			String esel_shopname = shop.sel_shopName;//所属店铺名称
			String sel_id = shop.sel_id;//id
			int sel_password = shop.sel_password;
			 eUserInfo.setSel_id(sel_id);
			 eUserInfo.setSel_name(esel_name);
			 eUserInfo.setSel_shopName(esel_shopname);
			 eUserInfo.setSel_password(sel_password);
		 }
		 eUserInfo.setWeixin(weixin);
		 eUserInfo.setUid(uid);
		 eUserInfo.setGender(eGender);
		 eUserInfo.setHeadportraits(eHeadUrl);
		 eUserInfo.setToken(token);
		 eUserInfo.setMobile(mobile);
		 eUserInfo.setType(eType);
		 eUserInfo.setNickrname(nickrname);
		 //地址数据为空,不填写
		 eUserInfo.setAddresid("");
		 // Persists the filled fields; the push alias is bound to the uid only after saving.
		 UserInfo.save(LoginActivity.this);
		 // 绑定别名(消息推送)
		 JPushInterface.setAlias(getApplicationContext(), uid, null);
	}
	/**
	 * 解析地址数据非空的登录结果
	 */
	protected void parseJosnResult(String result) {
		//用户数据
		 json2Bean = GsonUtil.json2Bean(result, _UserCenterBean.class);
		 // Used when address is an object; only the first element of data is read.
		 _UserCenterBean.Data data = json2Bean.data.get(0);
		 String uid = data.uid;
		 String token = data.token;
		 mobile = data.mobile;
		 String nickrname = data.nickrname;
		 String gender = data.gender;
		 String type = data.type;
		 String reg_time = data.reg_time;
		 String headportraits = data.headportraits;
		 String weixin = data.weixin;
		 eUserInfo.setWeixin(weixin);
		 //非个人用户才拥有此数据
		 if(!"1".equals(type)){
			 _UserCenterBean.Data.Shop shop = data.shop;
			 //选购员id
			 String sel_id = shop.sel_id;
			 eUserInfo.setSel_id(sel_id);
			String esel_name = shop.sel_name;
			String esel_shopName = shop.sel_shopName;
			this.sel_name = esel_name;
			this.sel_shopName = esel_shopName;
			 eUserInfo.setSel_name(sel_name);
			 eUserInfo.setSel_shopName(sel_shopName);
		 }
		 //地址数据
		 _UserCenterBean.Data.Address address =  data.address;
		 String address_str = address.address_str;
		 String addresid = address.addresid;
		 String shr_mobile = address.shr_mobile;
		 String con_username = address.consignee_username;
		 String province = address.province;
		 String city = address.city;
		 String area = address.area;
		 //切割地址
		 String[] split = address_str.split(",");
		 StringBuffer sb = new StringBuffer();
		 for (int i = 0; i < split.length; i++) {
			sb.append(split[i]);
		}
		 //保存用户数据
		 eUserInfo.setProvinceId(province);
		 eUserInfo.setCityId(city);
		 eUserInfo.setAreaId(area);
		 eUserInfo.setUid(uid);
		 eUserInfo.setWeixin(weixin);
		 eUserInfo.setGender(gender);
		 eUserInfo.setMobile(mobile);
		 eUserInfo.setType(type);
		 eUserInfo.setNickrname(nickrname);
		 eUserInfo.setReg_time(reg_time);
		 eUserInfo.setHeadportraits(headportraits);
		 eUserInfo.setToken(token);
		 eUserInfo.setAddress_str(sb.toString());
		 eUserInfo.setAddresid(addresid);
		 eUserInfo.setShr_mobile(shr_mobile);
		 eUserInfo.setCon_username(con_username);
		 UserInfo.save(LoginActivity.this);
		 // 绑定别名(消息推送)
		 JPushInterface.setAlias(getApplicationContext(), uid, null);
	}
	
	/**
	 * The chained assignment sets quickorfindpwd to false on both this class and the login
	 * package's LoginActivity, then opens that package's PhoneAndCodeActivity.
	 */
	@OnClick(R.id.tv_login_findpwd)//忘记密码点击事件
	void tv_login_findpwd(View v){
		//设置标记,false,表示忘记密码
		quickorfindpwd = com.selnerex.kansyun.login.LoginActivity.quickorfindpwd = false;
		LoginActivity.this.startActivity(new Intent(LoginActivity.this,com.selnerex.kansyun.login.PhoneAndCodeActivity.class));
	}
	/**
	 * Same as the forgot-password handler, but sets both flags to true.
	 */
	@OnClick(R.id.tv_login_quickreg)//点击快速注册
	void tv_login_quickreg(View arg0) {
		//设置标记,true,表示快速注册
		quickorfindpwd = com.selnerex.kansyun.login.LoginActivity.quickorfindpwd = true;
		LoginActivity.this.startActivity(new Intent(LoginActivity.this,com.selnerex.kansyun.login.PhoneAndCodeActivity.class));
	}
	
	//初始化标题栏
	public void initTopBar(){
		tv_baseact_center.setText("登录");
	}
	//返回事件,从退出登录进入时返回主界面
	@OnClick(R.id.ib_baseact_back)
	void ib_baseact_back(View v){
		// Only an intent extra "logout" equal to "logout" sends the user to MainActivity first;
		// the empty check keeps a missing extra from reaching equals, and the screen closes in
		// every case.
		String logout = getIntent().getStringExtra("logout");
		if(!StringUtil.isEmpty(logout) && logout.equals("logout")){
			Intent intent = new Intent(this,MainActivity.class);
			this.startActivity(intent);
		}
		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking; the onResume and onPause calls must stay paired.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 环信登录
	 */
	public void loginChat() {
		// Logs into the chat service with the phone number stored by the parser; on success it
		// repeats the back button's logout navigation and closes this screen.
		EMChatManager.getInstance().login(mobile, "123456", new EMCallBack() {
					@Override
					public void onSuccess() {
						//登陆成功
						ChatHelper.getInstance().setCurrentUserName(mobile);
		                ChatHelper.getInstance().registerGroupAndContactListener();
		                
		                // 加载所有本地群和会话
		                EMGroupManager.getInstance().loadAllGroups();
		                // Loads locally stored groups and conversations once the user name and
		                // listeners are set.
		                EMChatManager.getInstance().loadAllConversations();

		                // 更新当前用户的nickname
		                boolean updatenick = EMChatManager.getInstance()
		                        .updateCurrentUserNick(MyApplication.currentUserNick.trim());
		                // A failed nickname update is only logged and does not stop the login.
		                if (!updatenick) {
		                    Log.e("LoginActivity", "update current user nick fail");
		                }
						// Skips dismissing when the activity is already finishing.
						if (!LoginActivity.this.isFinishing()) {
							// 取消dialog
							dismissDialog();
						}
						String logout = getIntent().getStringExtra("logout");
						if(!StringUtil.isEmpty(logout) && logout.equals("logout")){
							Intent intent = new Intent(LoginActivity.this,MainActivity.class);
							LoginActivity.this.startActivity(intent);
						}
						finish();
					}
					@Override
					public void onProgress(int progress, String status) {
					}
					@Override
					public void onError(int code, final String message) {
						//登录失败
						runOnUiThread(new Runnable() {
							// Posted to the UI thread so the dialog and toast are handled there;
							// the profile saved by the parser stays persisted even though chat
							// login failed.
							public void run() {
								dismissDialog();
								ToastUtils.makeShortText(LoginActivity.this, getString(R.string.Login_failed) + message);
							}
						});
					}
				});
	}
	
	public void showWaitDialog() {
		// Any earlier dialog is dismissed and dropped first, so only one dialog is tracked at a
		// time.
		if (loading_dialog != null) {
			if (loading_dialog.isShowing()) {
				loading_dialog.dismiss();
			}
			loading_dialog = null;
		}
		loading_dialog = new LoadingDialog(LoginActivity.this);
		// Touches outside do not close it, so it stays until dismissDialog runs.
		loading_dialog.setCanceledOnTouchOutside(false);
		loading_dialog.show();
	}
	
	public void dismissDialog() {
		// Does nothing if no dialog exists or it is hidden; the reference is cleared only after a
		// dismiss.
		if (loading_dialog != null && loading_dialog.isShowing()) {
			loading_dialog.dismiss();
			loading_dialog = null;
		}
	}

	@Override
	public void back(String data, int type, int method) {
		// Only method code 10007, set by LoginInterface, is handled; other codes are ignored.
		switch (method) {
		case 10007://登陆
			try {
				JSONObject obj = new JSONObject(data);
				int status = obj.getInt("status");
				String msg = obj.getString("msg");
				// Status 0 means success; any other value ends the wait and shows the server's msg
				// text.
				if(status == 0){//请求成功
					//判断地址数据是否为空
					if(data.contains("\"address\":\"")){
						parseEmptyAddResult(data);
					}else{
						parseJosnResult(data);
					}
					//调用环信
					loginChat();
				}else{
					dismissDialog();
					ToastUtils.makeShortText(this, msg);
				}
			} catch (JSONException e) {
				// Malformed JSON, or a missing status or msg key, ends the wait and shows the
				// generic login-failed text.
				e.printStackTrace();
				dismissDialog();
				ToastUtils.makeShortText(this, getString(R.string.Login_failed));
			}
			break;
		}
	}
}
