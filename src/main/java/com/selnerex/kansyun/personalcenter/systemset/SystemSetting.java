/*
 * Builds the settings screen, where each row opens another screen, clears the internal cache,
 * opens the dialer, or checks for a newer app version. The version check reads the installed
 * versionName and posts it with type "2". The reply is read twice: by ParserUtil into a Bundle,
 * and into a JSONObject for the status. An edition of "2" starts VersionsUpdateActivity with the
 * download, version and notes; any other result shows msg. A red dot shows when MainActivity's
 * shared instance holds edition "0", and tapping the version row hides it. Long-pressing the app
 * icon flips Constant.IS_RELEASE.
 */
package com.selnerex.kansyun.personalcenter.systemset;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.selnerex.kansyun.MainActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.common.Constant;
import com.selnerex.kansyun.home.VersionsUpdateActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.personalcenter.AptitudeQueryActivity;
import com.selnerex.kansyun.utils.DataCleanUtils;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 系统设置界面
 */
public class SystemSetting extends BaseActivity implements View.OnClickListener {
	private RelativeLayout mRlAdvice, mRlAboutJx, mRlCheckVersion, mRlCleanCache, mRlCall,mRlQuery;

	private TextView mIbBack;

	private ImageView mIvRedPoint;// 小红点

	/**
	 * Set from the package's versionName in initView, and read again before each version check.
	 */
	private String versions;// app版本号
	
	private ImageView app_icon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemsetting);
		initView();
		addListener();

	}

	private void initView() {
		mIbBack = (TextView) findViewById(R.id.ib_baseact_back);
		TextView tvCenter = (TextView) findViewById(R.id.tv_baseact_center);
		mRlAdvice = (RelativeLayout) findViewById(R.id.rl_sysset_advice);
		mRlAboutJx = (RelativeLayout) findViewById(R.id.rl_sysset_about);
		mRlCheckVersion = (RelativeLayout) findViewById(R.id.rl_sysset_check);
		mRlCleanCache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		TextView tv_versions = (TextView) findViewById(R.id.tv_versions);
		mRlCall = (RelativeLayout) findViewById(R.id.rl_call);
		mRlQuery=(RelativeLayout)findViewById(R.id.rl_system_query);
		
		// getPackageInfo can throw PackageManager.NameNotFoundException. In that case the version
		// label keeps its layout text.
		try {
			versions = getVersionName();
			tv_versions.setText("极享生活v" + versions);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mIvRedPoint = (ImageView) findViewById(R.id.iv_redpoint);
		app_icon = (ImageView) findViewById(R.id.app_icon);

		
		// edition is read from the static MainActivity.instance. A null value, or any value other
		// than "0", hides the red dot.
		String edition = MainActivity. instance.edition;

		if (edition != null && edition.equals("0")) {
			mIvRedPoint.setVisibility(View.VISIBLE);
		} else {
			mIvRedPoint.setVisibility(View.GONE);
		}
		
		

		tvCenter.setText("系统设置");
	}

	/**
	 * Every row and the back control share this activity as their click listener, and onClick
	 * tells them apart by view id.
	 */
	private void addListener() {
		mIbBack.setOnClickListener(this);
		mRlAdvice.setOnClickListener(this);
		mRlAboutJx.setOnClickListener(this);
		mRlCheckVersion.setOnClickListener(this);
		mRlCleanCache.setOnClickListener(this);
		mRlCall.setOnClickListener(this);
		mRlQuery.setOnClickListener(this);

		// 切换环境
		RxView.longClicks(app_icon).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				// Each long press flips the flag for the running process, e.g. true becomes false,
				// and the toast shows the new value. Nothing here saves it.
				Constant.IS_RELEASE = !Constant.IS_RELEASE;
				Toast.makeText(SystemSetting.this, "调试 IS_RELEASE " + Constant.IS_RELEASE,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 版本管理
	 */
	public void versionsInterface(String versions) {

		showWaitDialog();

		// 请求网络接口
		String url = UrlConfig.GETVERSIONSMAIN();
		// map集合
		Map<String, String> map = new HashMap<String, String>();
		// The installed version is sent with a fixed type of "2". The tag HTTP_VERSIONS routes the
		// reply to backSuccessHttp.
		map.put("versions", versions);
		map.put("type", "2");

		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map,
				this, HttpStaticApi.HTTP_VERSIONS);

	}

	@Override
	// 成功回调
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		switch (method) {
		case HttpStaticApi.HTTP_VERSIONS:
			// 解析数据
			try {
				// ParserUtil provides edition, download, version, update_info and msg as Bundle
				// entries. The status is read separately from a JSONObject built from the same
				// text.
				Bundle bundle = ParserUtil.parserMainVersions(data);
				JSONObject obj = new JSONObject(data);

				// status is compared as a string. getString turns a numeric 0 into "0", so a
				// numeric status also matches.
				if (obj.getString("status").equals("0")) {
					// 为"2"时跳转到升级界面
					String edition = bundle.getString("edition");
					// Only edition "2" opens the update screen. Writing "2".equals(...) also
					// handles a null edition, which falls through to the msg toast.
					if ("2".equals(edition)) {
						String apk = bundle.getString("download");
						String version = bundle.getString("version");
						String update_info = bundle.getString("update_info");
						redictToUpDate(apk, version, update_info);
					} else {
						String msg = bundle.getString("msg");
						ToastUtils.makeShortText(SystemSetting.this, msg);
					}
				} else {
					String msg = bundle.getString("msg");
					ToastUtils.makeShortText(SystemSetting.this, msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 版本升级界面 自定义对话框实现版本提示升级
	 */

	private void redictToUpDate(String apk, String version, String update_info) {
		// 实例化对话框 传递参数
		Intent intent = new Intent(SystemSetting.this, VersionsUpdateActivity.class);
		intent.putExtra("version", version);
		intent.putExtra("apk", apk);
		intent.putExtra("update_info", update_info);
		startActivity(intent);
	}

	/**
	 * 关于版本更新的业务逻辑
	 */
	private void versionUpdate() {
		try {
			// The version is read again on each check. An empty versionName skips the request, and
			// a lookup error is only logged.
			versions = getVersionName();
			if (!StringUtil.isEmpty(versions)) {
				versionsInterface(versions);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		return packInfo.versionName;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_baseact_back:
			finish();
			break;
		case R.id.rl_sysset_advice:
			startActivity(new Intent(SystemSetting.this, AdviceActivity.class));
			break;
		case R.id.rl_sysset_about:
			startActivity(new Intent(SystemSetting.this, AboutJXActivity.class));
			break;
		case R.id.rl_sysset_check:// 检查版本更新
			// The red dot is hidden before the request is sent, whatever its result.
			mIvRedPoint.setVisibility(View.GONE);
			versionUpdate();
			break;
		case R.id.rl_clear_cache:// 清理内部缓存
			DataCleanUtils.cleanInternalCache(this);
			// The toast is shown after cleanInternalCache returns.
			ToastUtils.ShowToast(SystemSetting.this, "缓存清理完毕");
			break;
		case R.id.rl_call:
			dialPhoneNumber("4001234567");
			break;
			case R.id.rl_system_query:
				startActivity(new Intent(SystemSetting.this, AptitudeQueryActivity.class));
				
				break;
		default:
			break;
		}
	}

	/**
	 * 打电话功能实现
	 */
	@Override
	public void dialPhoneNumber(String phoneNumber) {
		// ACTION_DIAL opens the dialer with the number already filled in but does not place the
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phoneNumber));
		/* 便携式调用户的拨号程序 */
		if (intent.resolveActivity(getPackageManager()) == null) {
			// If no app can handle the intent, startActivity would throw
			// ActivityNotFoundException, so the method returns without doing anything.
			return;
		}
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports this screen's resume to the analytics agent; onPause sends the matching pause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
