/*
 * Settings screen for the signed-in user. Clicks on the advice, about, change-password and query
 * rows open other activities, and the logout button hands off to the shared UserInfo instance. The
 * version row runs a separate path: the installed version name is read from PackageManager and
 * sent as a request tagged 10011. onResult picks up the reply and either starts ApkUpdateChecker
 * with the returned .apk URL or reports that the app is already current. onResume and onPause
 * report the screen's session to Umeng analytics.
 */
package com.selnerex.kansyun.mypersonal;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.kansyun.AdviceActivity;
import com.selnerex.kansyun.ChangePwdActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.net.ApiClient;
import com.selnerex.kansyun.net.JsonParser;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.personalcenter.AptitudeQueryActivity;
import com.selnerex.kansyun.utils.ApkUpdateChecker;
import com.selnerex.kansyun.utils.LoadingDialogUtils;
import com.selnerex.kansyun.utils.StringUtils;
import com.selnerex.kansyun.utils.ToastUtils2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 
 * 系统设置
 */
public class SystemSetting extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.rl_sysset_about)
	RelativeLayout aboutLayout;
	@ViewInject(R.id.rl_sysset_advice)
	RelativeLayout adviceLayout;
	RelativeLayout checkLayout;
	@ViewInject(R.id.btn_unregist)
	Button unregisterButton;
	@ViewInject(R.id.rl_clear_cache)
	RelativeLayout clearCacheLayout;
	@ViewInject(R.id.rl_set_pwd)
	RelativeLayout setPwdLayout;
	@ViewInject(R.id.rl_system_query)
	RelativeLayout queryLayout;

	@ViewInject(R.id.ib_baseact_back)
	ImageButton backButton;
	@ViewInject(R.id.tv_baseact_center)
	TextView titleView;

	private TextView versionView;
	/**
	 * Cached installed version name. Set in initViews for display and read again on each update
	 * check.
	 */
	private String versionName;

	@OnClick(R.id.rl_sysset_advice)
	void onAdviceClick(View view) {
		Intent intent = new Intent(SystemSetting.this, AdviceActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.rl_sysset_about)
	void onAboutClick(View view) {
		Intent intent = new Intent(SystemSetting.this, AboutJX.class);
		startActivity(intent);
	}

	@OnClick(R.id.rl_clear_cache)
	void onClearCacheClick(View view) {
		LoadingDialogUtils.showDialog(this);
		ToastUtils2.showShort(this, "");
	}

	@OnClick(R.id.rl_set_pwd)
	void onChangePwdClick(View view) {
		Intent intent = new Intent(SystemSetting.this, ChangePwdActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.rl_system_query)
	void onQueryClick(View view) {
		Intent intent = new Intent(SystemSetting.this, AptitudeQueryActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.btn_unregist)
	void onLogoutClick(View view) {
		UserInfo.instance(this).logout(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemsetting);
		// Must follow setContentView, because xUtils looks up the annotated fields and @OnClick
		// targets in the inflated layout. initTitle relies on titleView being injected here.
		ViewUtils.inject(this);

		initTitle();
		initViews();

		// Runs after initViews because checkLayout is only assigned there.
		setListeners();
	}

	private void initViews() {
		checkLayout = (RelativeLayout) findViewById(R.id.rl_sysset_check);
		versionView = (TextView) findViewById(R.id.tv_versions);
		// If reading the package info fails, the stack trace is printed and tv_versions keeps
		// whatever text the layout gives it.
		try {
			versionName = getVersionName2();
			versionView.setText(versionName + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setListeners() {
		checkLayout.setOnClickListener(this);
	}

	@Override
	public void initTitle() {
		titleView.setText("");
	}

	@OnClick(R.id.ib_baseact_back)
	void onBackClick(View view) {
		finish();
	}

	/**
	 * Shows the progress dialog from BaseActivity, then sends the installed version under the
	 * "versions" key.
	 */
	private void requestVersionUpdate(String versionName) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		params.put("versions", versionName);
		// The final 10011 is the request tag. ApiClient hands it back as the type argument of
		// onResult, so it must match the case there.
		ApiClient.request(1, this, "", params, this, 10011);
	}

	@Override
	public void onResult(String result, int type) {
		super.onResult(result, type);
		switch (type) {
			case 10011:
				try {
					// A JSONException from parsing is caught and printed, and the user sees no
					// message.
					Bundle bundle = JsonParser.parseToBundle(result);
					String status = bundle.getString("status");
					// Status "0" carries a download URL and "1" means no update. Any other status
					// value produces no feedback.
					if (status.equals("0")) {
						String filePath = bundle.getString("url");
						// Only a URL ending in ".apk" is accepted. For example, ".../app.apk" goes
						// on to ApkUpdateChecker, while ".../app.zip" shows the download-address
						// error and returns.
						if (!filePath.endsWith(".apk")) {
							ToastUtils2.showLong(this, "下载地址出错");
							return;
						}
						new ApkUpdateChecker(this, filePath).check();
					}
					if (status.equals("1")) {
						ToastUtils2.showLong(this, "当前已是最新版本");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

		}
	}

	/**
	 * Reads the version again rather than trusting the cached field. If StringUtils.isEmpty
	 * reports it empty, no request is sent and nothing is shown.
	 */
	private void checkVersion() {
		try {
			versionName = getVersionName2();
			if (!StringUtils.isEmpty(versionName)) {
				requestVersionUpdate(versionName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Flag 0 asks for no extra package data. Lookup failure surfaces as a checked exception, so
	 * both callers wrap this in try/catch.
	 */
	private String getVersionName2() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// 按当前应用的包名获取包信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}

	@Override
	public void onClick(View v) {
		// Only the version-check row is wired to this listener. Every other row is dispatched
		// through @OnClick annotations.
		switch (v.getId()) {
			case R.id.rl_sysset_check:
				checkVersion();
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng expects onResume and onPause calls to come in pairs for its session statistics, so
		// both overrides forward to it after super.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}
}
