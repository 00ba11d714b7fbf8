/*
 * Lets the user change their password by tapping the top bar's save text. That validates the three
 * fields and, if they pass, sends the old and new password with the stored token through
 * AnsynHttpRequest, tagged with request code 2012. Results come back through backSuccessHttp and
 * backFailureHttp, which show the server's "msg". A status of 0 closes the screen. The token is
 * read once in initView, so every request uses that value.
 */
package com.selnerex.kansyun;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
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
 */
public class ChangePwdActivity extends BaseActivity {

	@ViewInject(R.id.ib_baseact_back)
	ImageButton ib_baseact_back;

	@ViewInject(R.id.tv_baseact_center)
	TextView tv_baseact_center;

	@ViewInject(R.id.tv_top_save)
	TextView tv_top_save;

	@ViewInject(R.id.et_fore_oldpassword)
	EditText et_fore_oldpassword;

	@ViewInject(R.id.et_cg_newpassword)
	EditText et_cg_newpassword;

	@ViewInject(R.id.et_cg_confirmpwd)
	EditText et_cg_confirmpwd;

	@ViewInject(R.id.btn_cg_changepwd)
	Button btn_cg_changepwd;

	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd);
		ViewUtils.inject(this);
		initTopBar();
		initView();
	}

	private void initView() {
		UserInfo info = UserInfo.instance(this);
		token = info.getToken();
		tv_top_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String opwd = et_fore_oldpassword.getText().toString().trim();
				String newpwdStr = et_cg_newpassword.getText().toString()
						.trim();
				String confirmpwdStr = et_cg_confirmpwd.getText().toString()
						.trim();
				// Checks run in order and only the first failing one shows a toast: empty fields,
				// new equal to old, confirmation mismatch, then length under 6 after trimming.
				// Example: old, new and confirm all "abc" gives the equality message, not the
				// length one.
				if (opwd.isEmpty() || opwd.equals("") || newpwdStr.isEmpty()
						|| newpwdStr.equals("") || confirmpwdStr.isEmpty()
						|| confirmpwdStr.equals("")) {
					ToastUtils.ShowToast(ChangePwdActivity.this, "密码不能空");
				} else if (opwd.equals(newpwdStr)) {
					ToastUtils.ShowToast(ChangePwdActivity.this,
							"新密码和旧密码不能一样,请重新输入");
				} else if (!newpwdStr.equals(confirmpwdStr)) {
					ToastUtils.ShowToast(ChangePwdActivity.this, "两次密码不一样，请重新输入!");
				} else if (opwd.length() < 6 || newpwdStr.length() < 6
						|| confirmpwdStr.length() < 6) {
					ToastUtils.ShowToast(ChangePwdActivity.this, "密码不能少于6位");
				} else {
					changePwdInterface(opwd, newpwdStr, token);

				}

			}
		});

		// Forces the soft keyboard visible once the old-password field gains focus; losing focus
		// changes nothing.
		et_fore_oldpassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 设置输入框获取焦点时自动弹出键盘
				if (hasFocus) {
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("修改密码");
		tv_top_save.setVisibility(View.VISIBLE);
		tv_top_save.setText("保存");
	}

	protected void changePwdInterface(String opwd, String newpwdStr,
			String token) {
		// The wait dialog stays up until a reply arrives. It is dismissed on failure or on a
		// nonzero status; on status 0 the screen finishes instead.
		showWaitDialog();
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=user&a=repassword";
		Map<String, String> map = new HashMap<String, String>();
		map.put("opasswd", opwd);
		map.put("npasswd", newpwdStr);
		map.put("token", token);
		// 2012 comes back as the method argument of both callbacks, where the switch matches it to
		// this request.
		AnsynHttpRequest.requestGetOrPost(1, this, url, map, this, 2012);
	}

	@Override
	public void backFailureHttp(String data, int method) {
		dismissDialog();
		try {
			JSONObject obj = new JSONObject(data);
			String msg = obj.getString("msg");
			ToastUtils.makeShortText(this, msg);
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
				JSONObject obj = new JSONObject(data);
				int status = obj.getInt("status");
				String msg = obj.getString("msg");
				ToastUtils.ShowToast(this, msg);
				// A nonzero status returns early, so super.backSuccessHttp is skipped for that
				// reply. Status 0, JSON errors and other request codes all reach it.
				if (status == 0) {
					finish();
				} else {
					dismissDialog();
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}
		super.backSuccessHttp(data, method);
	}

	@OnClick(R.id.ib_baseact_back)
	void ib_baseact_back(View v) {
		back();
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
