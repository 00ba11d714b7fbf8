/*
 * An activity where a seller sets the shop-wallet password by typing it twice. The entries are
 * checked for length, emptiness and match, then posted with the user's token to the checkpwd
 * endpoint. If the reply's status is not 1, the first entry and a false "shopwalletfirst" flag are
 * saved in the "shopwallet" preferences. ShopWalletEntry then opens and this screen closes.
 * onCreate must request the window feature before setContentView, and must inject views before
 * initTopBar uses titleView.
 */
package com.selnerex.kansyun.sellercenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopWalletFirst extends BaseActivity {

	@ViewInject(R.id.tv_baseact_center)
	TextView titleView;
	@ViewInject(R.id.ib_baseact_back)
	ImageButton backButton;

	@ViewInject(R.id.et_shopwallet_one)
	EditText passwordOneInput;
	@ViewInject(R.id.et_shopwallet_two)
	EditText passwordTwoInput;
	@ViewInject(R.id.tv_shopwallet_forget)
	TextView forgetView;
	@ViewInject(R.id.tv_shopwallet_reset)
	TextView resetView;
	@ViewInject(R.id.btn_shopwallet_ok)
	Button okButton;
	
	private UserInfo info;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// requestWindowFeature has to run before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);              //无title
		info = UserInfo.instance(this);
		setContentView(R.layout.activity_shopwallet_firstpwd);
		// Injection fills the @ViewInject fields and binds the @OnClick handlers, so initTopBar
		// below relies on titleView having been set here.
		ViewUtils.inject(this);
		initTopBar();
	}

	@Override
	public void initTopBar() {
		titleView.setText("店铺钱包");
	}

	@OnClick(R.id.ib_baseact_back)
	void onBackClick(View view) {
		finish();
	}

	@OnClick(R.id.btn_shopwallet_ok)
	void onOkClick(View view) { // 输入店铺密码后，进入店铺钱包界面
		// Declared final so the anonymous callback can store it later; both entries are trimmed,
		// so input of only spaces counts as empty.
		final String pwdOne = passwordOneInput.getText().toString().trim();
		String pwdTwo = passwordTwoInput.getText().toString().trim();

		// Only the first entry is length-checked, and this runs before the emptiness test; e.g. an
		// empty first field or "12345" both get this message, not the empty-password one.
		if (pwdOne.length() < 6) {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
			builder.setMessage("密码最小长度为6位").setNegativeButton("确定", null)
					.show();
			return;
		}
		// Since pwdOne already has at least 6 characters here, this condition in effect only
		// decides whether pwdTwo is empty.
		if (!"".equals(pwdOne) && !pwdOne.isEmpty() && !"".equals(pwdTwo)
				&& !pwdTwo.isEmpty()) {
			if (pwdOne.equals(pwdTwo)) {
				// The constructor argument sets a 10000 ms connection timeout for this request.
				HttpUtils httpUtils = new HttpUtils(10000);
				RequestParams params = new RequestParams();
				String token = info.token;
				params.addBodyParameter("token", token);
				params.addBodyParameter("passwd", pwdTwo);
				String url = UrlConfig.BASE_URL + "index.php?g=api&m=seller&a=checkpwd";
				httpUtils.send(HttpRequest.HttpMethod.POST, url,
						params,new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								Log.e("wpf", "设置成功="+responseInfo.result);
								String result = responseInfo.result;
								try {
									JSONObject jsonObject = new JSONObject(result);
									// getInt throws JSONException when "status" is missing or not
									// numeric; the catch below only prints it, so the user sees no
									// message.
									int status = jsonObject.getInt("status");
									// Status 1 is handled as a failure; any other status value
									// takes the success path.
									if(status==1){
										ToastUtils.ShowToast(
												UIUtils.getContext(), "系统错误");
									}else{
										// 获取第一个密码
										SharedPreferences sp = getSharedPreferences("shopwallet",
												Context.MODE_PRIVATE);
										SharedPreferences.Editor edit = sp.edit();
										// pwdOne equals pwdTwo at this point, so either value
										// could be stored.
										edit.putString("one", pwdOne);
										edit.putBoolean("shopwalletfirst", false);
										// commit writes synchronously, so the flag is on disk
										// before ShopWalletEntry starts.
										edit.commit();
										startActivity(new Intent(ShopWalletFirst.this, ShopWalletEntry.class));
										ShopWalletFirst.this.finish();
										ToastUtils.ShowToast(ShopWalletFirst.this, "密码设置成功!");
										info.setSel_password(3);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
							@Override
							public void onFailure(HttpException error,
									String msg) {
								Log.e("wpf", "设置失败="+error.toString());
								// On a network or HTTP failure nothing is saved and this screen
								// stays open for another try.
								ToastUtils.ShowToast(ShopWalletFirst.this, "密码设置失败");
								
							}
						});
			

			} else {
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
						this);
				builder.setTitle("提示").setMessage("密码不一致");
				builder.setNegativeButton("确定", null);
				builder.show();
				return;
			}
		} else { // 密码为空
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
					this);
			builder.setTitle("提示").setMessage("密码不能为空!");
			builder.setNegativeButton("确定", null);
			builder.show();
			return;
		}
	}

	@OnClick(R.id.tv_shopwallet_reset)
	void onResetClick(View view) {
		// Both the reset and forget links only show a toast; neither opens another screen.
		ToastUtils.ShowToast(this, "跳转到重置密码界面");
	}

	@OnClick(R.id.tv_shopwallet_forget)
	void onForgetClick(View view) {
		
		ToastUtils.ShowToast(this, "跳转到重置密码界面");
	}
    
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so the analytics session spans the time the
		// activity is visible.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
