/*
 * Shows the dialog_toupdateagent layout with three tappable views. The close icon only finishes.
 * "Now" passes the complete_url extra this screen was started with on to ActivityDetailActivity,
 * then finishes. "Later" saves is_first_toupdateagent as false in the account_info preferences,
 * then finishes. onResume and onPause report the screen to MobclickAgent.
 */
package com.selnerex.kansyun.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.home.huodong.ActivityDetailActivity;
import com.selnerex.kansyun.utils.SpUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 升级代理商
 */
public class ToUpdateAgentActivity extends BaseActivity implements View.OnClickListener{

	private SpUtil sharedPreferenceUtil;
	private ImageView iv_x;
	private TextView tv_now,tv_later;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_toupdateagent);

		// initView must follow setContentView, because findViewById searches the inflated layout.
		// addListener must follow initView, or the three fields are still null.
		initView();
		addListener();
	}

	private void initView() {
		iv_x = (ImageView) this.findViewById(R.id.iv_x);
		tv_now = (TextView) this.findViewById(R.id.tv_now);
		tv_later = (TextView) this.findViewById(R.id.tv_later);
	}

	private void addListener() {
		iv_x.setOnClickListener(this);
		tv_now.setOnClickListener(this);
		tv_later.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_x:
				finish();
				break;

			//升级代理商
			case R.id.tv_now:
				Intent intent = new Intent(this,ActivityDetailActivity.class);
				// Read from the Intent that started this screen; if the caller set no
				// complete_url, null is passed on unchanged.
				String complete_url = getIntent().getStringExtra("complete_url");
				intent.putExtra("complete_url", complete_url);

				startActivity(intent);
				finish();

				break;

			//以后再继续
			case R.id.tv_later:
				// The preferences wrapper is created only on this path, so the close icon finishes
				// without writing the flag.
				sharedPreferenceUtil = SpUtil.init(this ,
						"account_info", Context.MODE_APPEND);
				sharedPreferenceUtil.put("is_first_toupdateagent",false);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each onResume report is matched by the onPause report below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
