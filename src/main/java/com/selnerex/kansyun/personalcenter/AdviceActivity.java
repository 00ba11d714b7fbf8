/*
 * Collects feedback text and a contact number, checks that both are non-empty, and posts them with
 * the user's token to the feedback endpoint. The commit button is made unclickable while the
 * request is pending. Both the success and failure callbacks make it clickable again. A reply
 * status of 0 shows a thank-you toast and closes the screen, and status 1 shows the server's msg.
 */
package com.selnerex.kansyun.personalcenter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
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
 * 意见反馈界面
 */
public class AdviceActivity extends BaseActivity {
	@ViewInject(R.id.ib_baseact_back)
	ImageButton ib_baseact_back;

	@ViewInject(R.id.tv_baseact_center)
	TextView tv_baseact_center;

	@ViewInject(R.id.et_advice)
	EditText et_advice;

	@ViewInject(R.id.et_advice_code)
	EditText et_advice_code;

	@ViewInject(R.id.btn_advice_commit)
	Button btn_advice_commit;

	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.advice);
		// Injection must follow setContentView so the @ViewInject fields resolve; initTopBar
		// writes to tv_baseact_center, so it has to run after this.
		ViewUtils.inject(this);
		initTopBar();
		initView();
	}

	private void initView() {
		// userInfo supplies the token read in requestFeedBack, so it must be set before any commit
		// click can reach that method.
		userInfo = UserInfo.instance(AdviceActivity.this);
	}

	@OnClick(value = R.id.ib_baseact_back)
	void ib_baseact_back(View view) {
		this.finish();
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("意见反馈");
	}

	@OnClick(value = R.id.btn_advice_commit)
	void btn_advice_commit(View view) {
		String adviceStr = et_advice.getText().toString();
		String adviceCode = et_advice_code.getText().toString();
		// Content is checked before contact, so when both are empty only the missing-content toast
		// appears.
		if (StringUtil.isEmpty(adviceStr)) {
			ToastUtils.makeShortText(this, "请输入反馈内容");
		} else if (StringUtil.isEmpty(adviceCode)) {
			ToastUtils.makeShortText(this, "请输入联系号码");
		} else {
			// Blocks repeat taps from sending duplicate requests; backSuccessHttp or
			// backFailureHttp restores clickability.
			btn_advice_commit.setClickable(false);
			requestFeedBack(adviceStr, adviceCode);
		}
	}

	// 反馈接口
	private void requestFeedBack(String adviceStr, String adviceCode) {
		showWaitDialog();
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=seller&a=feedback";
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", userInfo.getToken());
		map.put("info", adviceStr);
		map.put("contact", adviceCode);
		// 2033 is the tag that backSuccessHttp switches on to recognise this reply.
		AnsynHttpRequest.requestGetOrPost(1, this,
				url, map, this, 2033);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		switch (method) {
		case 2033:
			Log.e("反馈内容", data);
			try {
				JSONObject obj = new JSONObject(data);
				int status = obj.getInt("status");
				// Only statuses 0 and 1 produce a toast; any other status falls through silently
				// and just re-enables the button.
				if (status == 0) {
					ToastUtils.makeLongText(AdviceActivity.this,
							"感谢您的留言，我们会认真处理您的反馈，尽快修复和完善相关功能。");
					finish();
				} else if (status == 1) {
					ToastUtils.makeLongText(AdviceActivity.this,
							obj.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Sits after the try/catch, so a malformed reply that throws JSONException still
			// leaves the button usable.
			btn_advice_commit.setClickable(true);
			break;
		}
		super.backSuccessHttp(data, method);
	}

	@Override
	public void backFailureHttp(String data, int method) {
		// Re-enabling on failure lets the user retry without reopening the screen.
		btn_advice_commit.setClickable(true);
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
}
