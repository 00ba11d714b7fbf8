/*
 * Screen where a signed-in user changes their password: the top-bar save action reads the old, new
 * and confirm fields, checks them locally, and posts the old and new passwords with the stored
 * token to the change-password endpoint. Replies come back through the BaseActivity callbacks
 * backSuccessHttp and backFailureHttp, matched on HttpStaticApi.HTTP_CHANGEPWD. Status 0 closes
 * the screen; any other status shows the server message and leaves the screen open. onCreate must
 * set the layout and bind the views before initTopBar and initView touch the fields.
 */
package com.selnerex.kansyun.personalcenter.base;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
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
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity {

	@Bind(R.id.ib_baseact_back)
	TextView ib_baseact_back;
	@Bind(R.id.tv_baseact_center)
	TextView tv_baseact_center;
	@Bind(R.id.tv_top_save)
	TextView tv_top_save;
	@Bind(R.id.et_fore_oldpassword)
	EditText et_fore_oldpassword;
	@Bind(R.id.et_cg_newpassword)
	EditText et_cg_newpassword;
	@Bind(R.id.et_cg_confirmpwd)
	EditText et_cg_confirmpwd;
	@Bind(R.id.btn_cg_changepwd)
	Button btn_cg_changepwd;
	/**
	 * Read once in initView from UserInfo and sent unchanged with every request from this screen.
	 */
	private String token;

	// 修改密码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd);
		ButterKnife.bind(this);
		initTopBar();
		initView();
	}

	private void initView() {
		UserInfo info=UserInfo.instance(this);
		token = info.getToken();

		tv_top_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String opwd = et_fore_oldpassword.getText().toString().trim();
				String newpwdStr = et_cg_newpassword.getText().toString().trim();
				String confirmpwdStr = et_cg_confirmpwd.getText().toString().trim();
				// Checks run in order and only the first one that fails shows a toast; for
				// example, old "abc" with new and confirm "abcdef" passes the first three checks
				// and stops at the 6-character minimum. Trimming makes input of spaces only count
				// as empty.
				if (opwd.isEmpty() || "".equals(opwd) || (newpwdStr).isEmpty() || newpwdStr.equals("")
						|| (confirmpwdStr).isEmpty() || confirmpwdStr.equals("")) {
					ToastUtils.ShowToast(ChangePwdActivity.this, "密码不能空");
				} else if (opwd.equals(newpwdStr)) {
					ToastUtils.ShowToast(ChangePwdActivity.this, "新密码和旧密码不能一样,请重新输入");
				} else if (!newpwdStr.equals(confirmpwdStr)) {
					ToastUtils.ShowToast(ChangePwdActivity.this, "两次密码不一样，请重新输入!");
				} else if ((opwd.length()) < 6 || (newpwdStr).length() < 6 || (confirmpwdStr).length() < 6) {
					ToastUtils.ShowToast(ChangePwdActivity.this, "密码不能少于6位");
				}
				else {
					changePwdInterface(opwd, newpwdStr, token);
				}
			}
		});

		/*
		 * 显示键盘
		 */
		et_fore_oldpassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 获取焦点时显示键盘
				if (hasFocus) {
					// Asks the window to keep the soft keyboard shown once the old-password field
					// takes focus.
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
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

	protected void changePwdInterface(String opwd, String newpwdStr, String token) {
		// The wait dialog is dismissed in backFailureHttp when the request fails.
		showWaitDialog();

		String url = UrlConfig.changpwdUrl();
		Map<String, String> map = new HashMap<String, String>();
		map.put("opasswd", opwd);
		map.put("npasswd", newpwdStr);
		map.put("token", token);

		// The activity is both the context and the callback, and HTTP_CHANGEPWD is the code the
		// callbacks switch on to recognize this reply.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_CHANGEPWD);
	}

	@Override
	public void backFailureHttp(String data, int method) {
		dismissDialog();
		// The failure body is read as JSON with a "msg" entry; a parse error is printed and
		// swallowed, and the base handler still runs.
		try {
			JSONObject json = new JSONObject(data);
			String msg = json.getString("msg");
            ToastUtils.makeShortText(this,msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.backFailureHttp(data, method);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		switch (method) {
		case HttpStaticApi.HTTP_CHANGEPWD:
			try {
				JSONObject json = new JSONObject(data);
				int status = json.getInt("status");
				String msg = json.getString("msg");
				ToastUtils.ShowToast(this, msg);

				// A nonzero status returns early, so super.backSuccessHttp is skipped. A
				// JSONException instead falls through to the break, and super is still called.
				if (status == 0) {
					finish();
				} else {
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


	@OnClick(R.id.ib_baseact_back) void ib_baseact_back(View view) {
		back();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics needs onResume and onPause called in pairs to track the time spent on
		// this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
