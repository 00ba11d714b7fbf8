/*
 * Screen for setting the shop-wallet password. The user types the new password twice. A click on
 * the OK button checks both entries locally and, if they pass, posts them together with the token
 * and any SMS code to the seller password endpoint. The typed password is held in pendingPwd until
 * the success callback, which saves it to local preferences, marks the user's password state, and
 * closes the screen. The reset and forget links only show a toast.
 */
package com.selnerex.kansyun.geek;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ShopWalletFirst extends BaseActivity {

	@Bind(R.id.tv_baseact_center)TextView tv_baseact_center;
	@Bind(R.id.ib_baseact_back)TextView ib_baseact_back;
	@Bind(R.id.et_shopwallet_one)EditText et_shopwallet_one;
	@Bind(R.id.et_shopwallet_two)EditText et_shopwallet_two;
	@Bind(R.id.tv_shopwallet_forget)TextView tv_shopwallet_forget;
	@Bind(R.id.tv_shopwallet_reset)TextView tv_shopwallet_reset;
	@Bind(R.id.btn_shopwallet_ok)Button btn_shopwallet_ok;
	
	/**
	 * Shared user record that supplies the token for the request and receives the updated password
	 * state after success.
	 */
	private UserInfo info;
	/**
	 * SMS code from the launching intent. It may be null or empty, and that decides the is_sms
	 * flag sent with the request.
	 */
	private String code;
	/**
	 * Password waiting for the server's reply. It is written only after local validation passes
	 * and is read in backSuccessHttp.
	 */
	private String pendingPwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android accepts a window feature request only before content is set, so this must stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		info=UserInfo.instance(this);
		setContentView(R.layout.activity_shopwallet_firstpwd);
		// Views must already be inflated here, because the generated binder requires every bound
		// id to exist.
		ButterKnife.bind(this);
		Intent intent2=getIntent();
		code=intent2.getStringExtra("phonecode");
		initTopBar();
	}
	@Override
	public void initTopBar() {
		tv_baseact_center.setText("重置密码");
	}
	@OnClick(R.id.ib_baseact_back) void ib_baseact_back(View view){
		finish();
	}
	
	@OnClick(R.id.btn_shopwallet_ok) void btn_shopwallet_ok(View view){
		String str_one=et_shopwallet_one.getText().toString().trim();
		String str_two=et_shopwallet_two.getText().toString().trim();
		// The checks run in order and the first failure wins. An empty first field (length 0)
		// therefore gets the minimum-length message, so the empty check below catches only an
		// empty second field. Example: "abcdef" and "" gives the empty message, "abcdef" and
		// "abcdeg" gives the mismatch message. Trim runs first, so "  abc  " counts as 3
		// characters.
		if(str_one.length()<6){
			new AlertDialog.Builder(this).setMessage("密码最小长度为6位").setNegativeButton("确定", null).show();
		}else if("".equals(str_one)|| str_one.isEmpty()||"".equals(str_two)||str_two.isEmpty()){
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle("提示").setMessage("密码不能为空!");
			builder.setNegativeButton("确定", null);
			builder.show();
		}else if(! str_one.equals(str_two)){
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle("提示").setMessage("密码不一致");
			builder.setNegativeButton("确定", null);
			builder.show();
		}else{
			// Kept so the success handler can store exactly the value that was sent.
			pendingPwd=str_one;
			///start Http
			String url = UrlConfig.sellerCheckpwd();
			Map<String, String> map = new HashMap<String, String>();
			String token= info.getToken();
			map.put("token", token);
			map.put("passwd",str_two);
			map.put("smscode", code);
			// The flag depends only on whether an SMS code arrived with the intent. The smscode
			// key is put into the map even when it is null.
			if(StringUtil.isEmpty(code)){
				map.put("is_sms", "5");///没有短信验证码
			}else{
				map.put("is_sms", "6");//有短信验证码
			}
			AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this,
					url, map, this, HttpStaticApi.HTTP_SELLER_CHECKPWD);
		}
	}
	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		switch (method) {
		// Runs whenever the base class routes a successful reply for this request id. The body is
		// only logged and is never parsed for a status.
		case HttpStaticApi.HTTP_SELLER_CHECKPWD:
			Log.e("wpf", "设置成功="+data);
			// The "shopwallet" preference file keeps the password under "one", and false under
			// "shopwalletfirst". commit writes both synchronously before the toast and finish.
			SharedPreferences sp=getSharedPreferences("shopwallet", 0);
			SharedPreferences.Editor edit=sp.edit();
			edit.putString("one", pendingPwd);
			//将首次进入的信息使用共享存储在本地
			edit.putBoolean("shopwalletfirst", false);
			edit.commit();//提交
			ToastUtils.ShowToast(this, "密码设置成功!");
			info.setSel_password("3");
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Both link handlers only show the same toast and do not navigate anywhere.
	 */
	@OnClick(R.id.tv_shopwallet_reset) void tv_shopwallet_reset(View view){
		ToastUtils.ShowToast(this, "跳转到重置密码界面");
	}
	@OnClick(R.id.tv_shopwallet_forget) void tv_shopwallet_forget(View view){
		ToastUtils.ShowToast(this, "跳转到重置密码界面");
	}
	@Override
	public void onResume() {
		super.onResume();
		// The Umeng session calls are paired: onResume here and onPause below. Removing one of
		// them skews the recorded session times.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
