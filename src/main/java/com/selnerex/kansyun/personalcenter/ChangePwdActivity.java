/*
 * Lets the logged-in user change their password. The top-bar save text checks the three fields on
 * the device and only then posts the old password, the new password and the login token. The reply
 * comes back through backSuccessHttp or backFailureHttp under request code 2012, and a status of 0
 * closes the screen. The token is read once in initView and reused for every save.
 * ViewUtils.inject must run before initTopBar and initView, because every annotated view field
 * stays null until then.
 */
package com.selnerex.kansyun.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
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
 * 修改密码
 * 
 * @attention 使用了ViewUtils注解
 */
public class ChangePwdActivity extends BaseActivity{

	@ViewInject(R.id.tv_top_save) //保存
	TextView tv_top_save;
	@ViewInject(R.id.et_fore_oldpassword)//旧密码
	EditText et_fore_oldpassword;
	@ViewInject(R.id.et_cg_newpassword) //新密码
	EditText et_cg_newpassword;
	@ViewInject(R.id.et_cg_confirmpwd) //确认密码
	EditText et_cg_confirmpwd;
	@ViewInject(R.id.btn_cg_changepwd)//确认修改
	Button btn_cg_changepwd;
	
	@ViewInject(R.id.ib_baseact_back) //返回按钮
	ImageButton ib_baseact_back;
	
	
	@ViewInject(R.id.tv_baseact_center) // 中间标题
	TextView tv_baseact_center;
	
	private String token;//登录令牌
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before injection, since inject looks the annotated ids up in the
		// current content view.
		setContentView(R.layout.changepwd);
		ViewUtils.inject(this);
		initTopBar();
		initView();
	}
	
	private void initView() {
		//token
		UserInfo info = UserInfo.instance(this);
		// The token is captured once here, so a token that changes while this screen is open is
		// not picked up.
		token = info.getToken();
		
		tv_top_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String opwd = et_fore_oldpassword.getText().toString().trim();//旧密码
				String newpwdStr = et_cg_newpassword.getText().toString().trim();//新密码
				String confirmpwdStr = et_cg_confirmpwd.getText().toString().trim();//再次确认
			
				// Rules are checked in this order and only the first failing rule shows a toast.
				// For example, old, new and confirm all "abc" shows the same-password message, not
				// the length message.
				if(opwd.isEmpty() || "".equals(opwd) || newpwdStr.isEmpty() 
						|| newpwdStr.equals("") || confirmpwdStr.isEmpty() 
						|| confirmpwdStr.equals("")){//判断输入密码是否为空
					ToastUtils.ShowToast(ChangePwdActivity.this, "密码不能空");
				}else if(opwd.equals(newpwdStr)){
					ToastUtils.ShowToast(ChangePwdActivity.this, "新密码和旧密码不能一样,请重新输入");
					
				}else if(!newpwdStr.equals(confirmpwdStr)){//新密码不等于再次确认密码进行提示
					ToastUtils.ShowToast(ChangePwdActivity.this, "两次密码不一样，请重新输入!");
					
				}else if(opwd.length() < 6 || newpwdStr.length() <6 || confirmpwdStr.length() <6){//判断密码小于6个字符
					ToastUtils.ShowToast(ChangePwdActivity.this, "密码不能少于6位");
				}else{
					changePwdInterface(opwd, newpwdStr,token);
				}
			}
		});
		
		et_fore_oldpassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// Once the old-password box gains focus, the soft keyboard is kept visible for
					// the rest of this screen.
					ChangePwdActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("修改密码");
		// This top-bar text is the submit control for the screen; its click listener is attached
		// in initView.
		tv_top_save.setVisibility(View.VISIBLE);
		tv_top_save.setText("保存");
	}
	
	/**
	 * 修改密码
	 */
	protected void changePwdInterface(String opwd, String newpwdStr,
			String token) {
		// The wait dialog opened here is dismissed in backFailureHttp when the request fails.
		showWaitDialog();
		String url = "https://app.shop.example/index.php?g=api&m=user&a=repassword";
		Map<String ,String> map=new HashMap<String, String>();
		map.put("opasswd", opwd);
		map.put("npasswd", newpwdStr);
		map.put("token", token);
		// 2012 is the request code that comes back as method in both callbacks.
		AnsynHttpRequest.requestGetOrPost(1, this,url, map, this, 2012);
	}
	
	@Override
	public void backFailureHttp(String data, int method) {
		dismissDialog();
		try {
			// A failure body is expected to be JSON with a msg field. If it does not parse, the
			// stack trace is printed, no toast appears, and the parent handler still runs.
			JSONObject jsonObject = new JSONObject(data);
			String msg = jsonObject.getString("msg");
			ToastUtils.makeShortText(this,msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.backFailureHttp(data, method);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		switch (method) {
		case 2012:
			try {
				JSONObject json = new JSONObject(data);
				int status = json.getInt("status");
				String msg = json.getString("msg");
				ToastUtils.ShowToast(ChangePwdActivity.this, msg);
				// The server message is shown whatever the status; only status 0 closes the
				// screen.
				if(status == 0){
					finish();
				}else{
					// 修改失败时不交给父类处理
					return;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		default:
			break;
		}
		// Reached on success, on a JSON error, or for any other request code. A non-zero status
		// has already returned above.
		super.backSuccessHttp(data, method);
	}
	
	@OnClick(R.id.ib_baseact_back)
	void ib_baseact_back(View view){
		back();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The analytics resume and pause calls are paired across onResume and onPause.
		MobclickAgent.onResume(this);	
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
