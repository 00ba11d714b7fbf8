/*
 * Collects feedback text and a contact number, then posts them with the stored user token to the
 * feedback endpoint. onClick checks both fields for emptiness, turns off the submit button and
 * calls requestFeedBack. The asynchronous reply comes back to backSuccessHttp or backFailureHttp,
 * and both make the button clickable again. This means the button cannot start a second submission
 * until a reply arrives. A status of 0 thanks the user and closes the screen.
 */
package com.selnerex.kansyun.personalcenter.systemset;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class AdviceActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEtContactNumber;
	private EditText mEtAdviceContent;
	private Button mBtnCommit;

	/**
	 * Taken from UserInfo.instance in initView. Its token is read when each request is built.
	 */
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advice);
		initView();
	}

	private void initView() {
		userInfo = UserInfo.instance(this);
		TextView ibBack = (TextView) findViewById(R.id.ib_baseact_back);
		TextView tvCenter = (TextView) findViewById(R.id.tv_baseact_center);
		mEtContactNumber = (EditText) findViewById(R.id.et_advice_code);
		mEtAdviceContent = (EditText) findViewById(R.id.et_advice);
		mBtnCommit = (Button) findViewById(R.id.btn_advice_commit);

		tvCenter.setText("意见反馈");
		ibBack.setOnClickListener(this);
		mBtnCommit.setOnClickListener(this);
	}

	/**
	 * 意见反馈请求
	 */
	private void requestFeedBack(String adviceStr, String adviceCode) {
		showWaitDialog();
		String url = UrlConfig.feedBack();
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", userInfo.getToken());
		map.put("info", adviceStr);
		map.put("contact", adviceCode);

		// HTTP_ADVICEFEEDBACK tags the reply so backSuccessHttp can select the matching case.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map,
				this, HttpStaticApi.HTTP_ADVICEFEEDBACK);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		switch (method) {
		case HttpStaticApi.HTTP_ADVICEFEEDBACK:
			Log.e("反馈内容", data);
			try {
				JSONObject obj = new JSONObject(data);
				int status = obj.getInt("status");
				// 0 shows a thank-you toast and closes the screen. 1 shows the server msg and
				// keeps the typed text, so the user can send again.
				if (status == 0) {
					ToastUtils.makeLongText(this, "感谢您的留言，我们会认真处理您的反馈，尽快修复和完善相关功能。");
					finish();
				} else if (status == 1) {
					ToastUtils.makeLongText(this, obj.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Re-enabled even after a JSONException, so a bad reply does not leave the button
			// unusable.
			mBtnCommit.setClickable(true);
			break;

		default:
			break;
		}
		// The base handling runs after this screen's own case, once the button state is already
		// restored.
		super.backSuccessHttp(data, method);
	}

	@Override
	public void backFailureHttp(String data, int method) {
		mBtnCommit.setClickable(true);
		super.backFailureHttp(data, method);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_baseact_back:
			finish();
			break;
		case R.id.btn_advice_commit:
			String adviceStr = mEtAdviceContent.getText().toString();
			String adviceCode = mEtContactNumber.getText().toString();
			// Content is checked before the contact number, so if both are empty only the content
			// prompt appears.
			if (StringUtil.isEmpty(adviceStr)) {
				ToastUtils.makeShortText(this, "请输入反馈内容");
			} else if (StringUtil.isEmpty(adviceCode)) {
				ToastUtils.makeShortText(this, "请输入联系号码");
			} else {
				// Turned off before sending. The success and failure callbacks turn it back on.
				mBtnCommit.setClickable(false);
				requestFeedBack(adviceStr, adviceCode);
			}
			break;
		}
	}
}
