/*
 * Settings screen that routes taps to feedback, about, password change and qualification query
 * screens, and also clears the cache, logs the user out and checks for a new app version. Most
 * rows are wired by xUtils injection, but the version row is found and bound by hand in initView
 * and addListener, and its clicks reach onClick. A version check reads the installed version name,
 * posts it under request code 10011, and backSuccessHttp uses that code to parse the reply and
 * either start MyAutoUpdate or report that the app is current.
 */
package com.selnerex.kansyun.mypersonal;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.home.HomeActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.personalcenter.AptitudeQueryActivity;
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
 */
public class SystemSetting extends BaseActivity implements View.OnClickListener {
	
	@ViewInject(R.id.rl_sysset_advice) //意见反馈
	RelativeLayout rl_sysset_advice;
	@ViewInject(R.id.rl_sysset_about) //关于
	RelativeLayout rl_sysset_about;
	
	/**
	 * Not injected; initView looks it up, and addListener routes its clicks to this activity's
	 * onClick.
	 */
	RelativeLayout rl_sysset_check; //版本更新
	@ViewInject(R.id.rl_clear_cache) //清除缓存
	RelativeLayout rl_clear_cache;
	@ViewInject(R.id.rl_set_pwd) //修改密码
	RelativeLayout rl_set_pwd;
	@ViewInject(R.id.rl_system_query) //资质查询
	RelativeLayout rl_system_query;
	@ViewInject(R.id.btn_unregist) //退出登录
	Button btn_unregist;
	
	@ViewInject(R.id.ib_baseact_back)
	ImageButton ib_baseact_back; //返回键
	@ViewInject(R.id.tv_baseact_center) // 中间
	TextView tv_baseact_center;
	
	private TextView tv_versions; //版本号
	private String versions; //版本号
	
//----------------------点击事件---------------------------
	
	@OnClick(R.id.rl_sysset_advice)
	void rl_sysset_advice(View view){
		startActivity(new Intent(SystemSetting.this, AdviceActivity.class));
	}
	@OnClick(R.id.rl_sysset_about)
	void rl_sysset_about(View view){
		startActivity(new Intent(SystemSetting.this, AboutJX.class));
	}
	@OnClick(R.id.rl_clear_cache)
	void rl_clear_cache(View view){
		DataCleanUtils.cleanInternalCache(SystemSetting.this);
		ToastUtils.ShowToast(SystemSetting.this, "缓存清理完毕");
		
	}
	@OnClick(R.id.rl_set_pwd)
	void rl_set_pwd(View view){
		startActivity(new Intent(SystemSetting.this, ChangePwdActivity.class));
	}
	@OnClick(R.id.rl_system_query)
	void rl_system_query(View view){
		startActivity(new Intent(SystemSetting.this, AptitudeQueryActivity.class));
	}
	@OnClick(R.id.btn_unregist) //退出登录
	void btn_unregist(View view){
		//清除全部的存储为空数据
		UserInfo.instance(SystemSetting.this);
		
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        // Writes an empty token under the userinfo preferences with commit, which finishes the
        // write before UserInfo.logout runs and the home screen opens.
        sp.edit().putString("token", "").commit();  //清空
		UserInfo.logout(SystemSetting.this);
		//跳转到首页
		startActivity(new Intent(SystemSetting.this, HomeActivity.class));
	}
	
//-----------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemsetting);
		ViewUtils.inject(this);
		
		initTopBar();
		initView();
		addListener();
	}

	private void initView() {
		// The version label reads "极享v" followed by the installed versionName; if that lookup
		// throws, the label keeps its layout text.
		rl_sysset_check = (RelativeLayout)findViewById(R.id.rl_sysset_check);
		tv_versions = (TextView)findViewById(R.id.tv_versions);
		try {
			versions = getVersionName();
			tv_versions.setText("极享v"+versions);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addListener() {
		rl_sysset_check.setOnClickListener(this);
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("系统设置");
	}

	@OnClick(R.id.ib_baseact_back)
	void ib_baseact_back(View view){
		this.finish();
	}
	
	// 请求版本更新接口
	private void versionsInterface(String versions) {
		// The wait dialog is shown before the request is sent; backSuccessHttp calls the base
		// class first on the reply.
		super.showWaitDialog();
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=versions&a=get";// 判断是否更新
		Map<String, String> map = new HashMap<String, String>();
		map.put("versions", versions);

		// 10011 is the request code that backSuccessHttp switches on to pick the version parser.
		AnsynHttpRequest.requestGetOrPost(1, this, url, map, this,
				10011);
	}
	
	// 解析版本更新JSON数据
	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		switch (method) {
		case 10011:
			try {
				Bundle bundle = ParserUtil.parserVersions(data);
				String state = bundle.getString("status");// 0 表示有新版本，1 表示已是最新版本

				// Status "0" means a newer version exists and comes with a download url; "1" means
				// this version is current; any other status does nothing.
				if (state.equals("0")) {
					// 状态为0的会返回一个地址
					String apk = bundle.getString("url");
					// Only a url ending in ".apk" is handed to MyAutoUpdate; anything else shows
					// an error toast and stops there.
					boolean boolApk = apk.endsWith(".apk");// 返回的是文件就会为true
					if (!boolApk) {
						ToastUtils.makeShortText(SystemSetting.this, "下载地址出错");
						return;
					}
					MyAutoUpdate autoUpdate = new MyAutoUpdate(SystemSetting.this, apk);
					autoUpdate.check();
				}
				if (state.equals("1")) {

					ToastUtils.makeShortText(SystemSetting.this, "当前已是最新版本");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		
		}
	}
	
	private void versionUpdate() {

		try {
			// 获取当前的版本
			versions = getVersionName();
			// An empty version name skips the request entirely.
			if (StringUtil.isEmpty(versions)) {
				return;
			}
			versionsInterface(versions);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads versionName from the installed package's info; a failed lookup propagates to the
	 * caller, which catches it.
	 */
	private String getVersionName() throws Exception
	   {
	       // 获取packagemanager的实例
	       PackageManager packageManager = getPackageManager();
	       // getPackageName()是当前类的包名
	       PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
	       String version = packInfo.versionName;
	       return version;
	   }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_sysset_check:
			versionUpdate();//软件更新
			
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
