/*
 * Shows a screen whose top bar asks the user to pick a brand to join. The back button closes it,
 * and resume and pause are reported to Umeng analytics.
 */
package com.selnerex.kansyun;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerex.kansyun.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

/**
 * 品牌申请
 */
public class AddApplyBand extends BaseActivity {

	@ViewInject(R.id.tv_baseact_center)
	TextView tv_baseact_center;

	@ViewInject(R.id.ib_baseact_back)
	ImageButton ib_baseact_back;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_addapplyband);
		// ViewUtils.inject has to run after setContentView so the annotated fields find their
		// views. Otherwise initTopBar would dereference a null TextView.
		ViewUtils.inject(this);
		initTopBar();
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("请选择要加盟的品牌");
	}

	@OnClick(R.id.ib_baseact_back)
	void ib_baseact_back(View v) {
		finish();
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
