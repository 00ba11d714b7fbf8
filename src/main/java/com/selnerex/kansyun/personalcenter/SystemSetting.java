/*
 * Settings screen whose rows open other activities, clear the internal cache, log out, or check
 * for a newer app version. Most rows are wired by xUtils @OnClick after ViewUtils.inject, but the
 * update row is looked up by hand and given this activity as its listener. The update check runs
 * from onClick through versionUpdate and versionsInterface, which posts the installed versionName
 * with tag 10011. backSuccessHttp then either starts MyAutoUpdate for a ".apk" url or reports that
 * the app is current. A red point next to the row mirrors MainActivity.instance.state and is
 * hidden once the row is tapped.
 */
package com.selnerex.kansyun.personalcenter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.kansyun.MainActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.mypersonal.AboutJX;
import com.selnerex.kansyun.utils.DataCleanUtils;
import com.selnerex.kansyun.utils.MyAutoUpdate;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 系统设置
 * 
 */
public class SystemSetting extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.ib_baseact_back)
	ImageButton ib_baseact_back;
	@ViewInject(R.id.tv_baseact_center)
	TextView tv_baseact_center;

	@ViewInject(R.id.rl_clear_cache)
	RelativeLayout rl_clear_cache;
	@ViewInject(R.id.btn_unregist)
	Button btn_unregist;
	@ViewInject(R.id.rl_set_pwd)
	RelativeLayout rl_set_pwd;// 设置密码

	@ViewInject(R.id.rl_system_query)
	RelativeLayout rl_system_query;

	@ViewInject(R.id.rl_sysset_advice)
	RelativeLayout rl_sysset_advice;
	@ViewInject(R.id.rl_sysset_about)
	RelativeLayout rl_sysset_about;
	/**
	 * Not injected, so initView must look it up before addListener attaches the click listener to
	 * it.
	 */
	RelativeLayout rl_sysset_check;
	private TextView tv_versions;
	/**
	 * Holds the installed versionName. versionUpdate reads it again rather than reusing the value
	 * stored by initView.
	 */
	private String versions;
	private ImageView iv_redpoint;

	/** 意见反馈点击事件 */
	@OnClick(R.id.rl_sysset_advice)
	void rl_sysset_advice(View v) {
		Intent intent = new Intent(this, AdviceActivity.class);
		startActivity(intent);
	}

	/** 关于页面点击事件 */
	@OnClick(R.id.rl_sysset_about)
	void rl_sysset_about(View v) {
		Intent intent = new Intent(this, AboutJX.class);
		startActivity(intent);
	}

	/** 清理缓存点击事件 */
	@OnClick(R.id.rl_clear_cache)
	void rl_clear_cache(View v) {
		DataCleanUtils.cleanInternalCache(SystemSetting.this);
		ToastUtils.ShowToast(SystemSetting.this, "缓存清理完毕");
	}

	/** 设置密码点击事件 */
	@OnClick(R.id.rl_set_pwd)
	void rl_set_pwd(View v) {
		Intent intent = new Intent(this, ChangePwdActivity.class);
		startActivity(intent);
	}

	/** aptitude查询点击事件 */
	@OnClick(R.id.rl_system_query)
	void rl_system_query(View v) {
		Intent intent = new Intent(this, AptitudeQueryActivity.class);
		startActivity(intent);
	}

	/** 退出登录点击事件 */
	@OnClick(R.id.btn_unregist)
	void btn_unregist(View v) {
		UserInfo.logout(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemsetting);
		ViewUtils.inject(this);
		initTopBar();
		initView();
		addListener();

	}

	/** 实例化控件 */
	private void initView() {
		rl_sysset_check = (RelativeLayout) findViewById(R.id.rl_sysset_check);
		tv_versions = (TextView) findViewById(R.id.tv_versions);
		try {
			versions = getVersionName();
			// If the version lookup throws, the exception is printed and tv_versions keeps its
			// layout text.
			tv_versions.setText("极享v" + versions);
		} catch (Exception e) {
			e.printStackTrace();
		}
		iv_redpoint = (ImageView) findViewById(R.id.iv_redpoint);
		// Reads state held by the MainActivity instance. "0" shows the red point, and null or any
		// other value hides it.
		String states = MainActivity.instance.state;
		if (states != null && states.equals("0")) {
			iv_redpoint.setVisibility(View.VISIBLE);
		} else {
			iv_redpoint.setVisibility(View.GONE);
		}

	}

	private void addListener() {
		rl_sysset_check.setOnClickListener(this);
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("系统设置");
	}

	/** 返回按钮点击事件 */
	@OnClick(R.id.ib_baseact_back)
	void ib_baseact_back(View v) {
		finish();
	}

	/**
	 * 版本检测更新
	 */
	public void versionsInterface(String versions) {
		showWaitDialog();
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=versions&a=get";
		Map<String, String> map = new HashMap<String, String>();
		map.put("versions", versions);
		// Tag 10011 is what routes the reply to the matching case in backSuccessHttp.
		AnsynHttpRequest.requestGetOrPost(1, SystemSetting.this, url, map, this, 10011);
	}

	@Override
	public void backSuccessHttp(String data, int tag) {
		super.backSuccessHttp(data, tag);
		switch (tag) {
		case 10011: {
			try {
				Bundle bundle = ParserUtil.parserVersions(data);
				String state = bundle.getString("status");
				// Status "0" offers an update. The url must end in ".apk" before MyAutoUpdate is
				// built with it; otherwise a short toast is shown and nothing is started.
				if (state.equals("0")) {
					String apk = bundle.getString("url");
					boolean boolApk =  apk.endsWith(".apk");  
					if(!boolApk){
						ToastUtils.makeShortText(this, "下载地址出错");
						return ;
					}
					MyAutoUpdate autoUpdate = new MyAutoUpdate(SystemSetting.this, apk);  

					autoUpdate.check();

				}
				// Status "1" means the installed version is current. Any other status produces no
				// message.
				if (state.equals("1")) {
					ToastUtils.makeShortText(SystemSetting.this, "当前已是最新版本");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		}
		}
	}

	/** 版本更新 */
	private void versionUpdate() {
		try {
			versions = getVersionName();
			// An empty version name skips the request entirely, so no wait dialog is shown.
			if (!StringUtil.isEmpty(versions)) {
				versionsInterface(versions);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up this app's own package with no flags. versionName is the user-visible version
	 * string of the installed package.
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_sysset_check: {
			// The red point is hidden before the check starts, whatever the result.
			iv_redpoint.setVisibility(View.GONE);
			versionUpdate();
		}
			break;
		default:
			break;
		}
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
