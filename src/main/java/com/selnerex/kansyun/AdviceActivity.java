/*
 * Collects feedback text and a contact entry, saves both in the private "advice" preferences, then
 * posts them with the user's token to the feedback endpoint. The server's JSON reply supplies the
 * toast text, and a status of 0 closes the screen. A network failure shows a fixed error toast
 * instead. initView runs in onCreate, so userInfo is set before any submit can happen.
 */
package com.selnerex.kansyun;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.ToastUtils;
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

/**
 * 意见反馈
 */
public class AdviceActivity extends BaseActivity {

	@ViewInject(R.id.ib_baseact_back)
	ImageButton ib_baseact_back;

	@ViewInject(R.id.tv_baseact_center)
	TextView tv_baseact_center;

	@ViewInject(R.id.btn_advice_commit)
	Button btn_advice_commit;

	@ViewInject(R.id.et_advice_code)
	EditText et_advice_code;

	@ViewInject(R.id.et_advice)
	EditText et_advice;

	/**
	 * Assigned once in initView; every submit reads its token when building the request.
	 */
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.advice);
		ViewUtils.inject(this);
		initTopBar();
		initView();
	}

	private void initView() {
		userInfo = UserInfo.instance(this);
	}

	@OnClick(R.id.ib_baseact_back)
	void ib_baseact_back(View v) {
		finish();
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("意见反馈");
	}

	@OnClick(R.id.btn_advice_commit)
	void btn_advice_commit(View v) {

		String adviceStr = et_advice.getText().toString();
		String adviceCode = et_advice_code.getText().toString();
		// 保存反馈的内容
		SharedPreferences sp = getSharedPreferences("advice", MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("content", adviceStr);
		edit.putString("code", adviceCode);
		edit.apply();

		// 10000 is the connection timeout in milliseconds passed to xUtils HttpUtils.
		HttpUtils utils = new HttpUtils(10000);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", userInfo.getToken());
		params.addBodyParameter("info", adviceStr);
		params.addBodyParameter("contact", adviceCode);
		
		utils.send(HttpRequest.HttpMethod.POST, UrlConfig.BASE_URL + "index.php?g=api&m=seller&a=feedback", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("反馈内容错误=", msg);
						ToastUtils.ShowToast(AdviceActivity.this, "网络错误，提交失败");

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Log.e("反馈内容",result);
						try {
							JSONObject obj = new JSONObject(result);
							int status = obj.getInt("status");
							ToastUtils.ShowToast(AdviceActivity.this, obj.getString("msg"));
							if (status == 0) {
								
								finish();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
