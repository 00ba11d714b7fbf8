/*
 * Fills two text views from the launching intent's extras and handles both buttons in one click
 * listener. Both buttons close the screen; the update button first hands the apk address to
 * whatever app can view it.
 */
package com.selnerex.kansyun.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.utils.StringUtil;

/**
 * 版本升级提示: shows the new version and its notes (extras version, update_info); "立即更新" opens
 * the apk address (extra apk) for download, "以后再说" closes.
 */
public class VersionsUpdateActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Address from the "apk" extra; it is parsed as a URI only when the update button is pressed.
	 */
	private String apk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_versionsupdate);
		apk = getIntent().getStringExtra("apk");
		((TextView) findViewById(R.id.tv_update_version)).setText("发现新版本：" + getIntent().getStringExtra("version"));
		((TextView) findViewById(R.id.tv_update_info)).setText(getIntent().getStringExtra("update_info"));
		findViewById(R.id.tv_update_now).setOnClickListener(this);
		findViewById(R.id.tv_update_later).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_update_now:
				if (!StringUtil.isEmpty(apk)) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apk));
					// Checking for a handling activity first avoids ActivityNotFoundException when
					// nothing can open the address; the screen closes either way.
					if (intent.resolveActivity(getPackageManager()) != null) {
						startActivity(intent);
					}
				}
				finish();
				break;
			case R.id.tv_update_later:
				finish();
				break;
		}
	}
}
