/*
 * Shows a screen whose top bar has a fixed center title and a back button that closes it.
 * Annotated views are bound in onCreate, then the title is set. Umeng analytics is told of each
 * resume and pause.
 */
package com.selnerex.kansyun.mypersonal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

public class MyCallOrderActivity extends BaseActivity {

	@ViewInject(R.id.tv_baseact_center)
	TextView tv_baseact_center;
	@ViewInject(R.id.ib_baseact_more)
	ImageButton ib_baseact_more;
	@ViewInject(R.id.ib_baseact_back)
	ImageButton ib_baseact_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycallorder);
		// Injection has to follow setContentView so the annotated fields resolve against the
		// inflated layout. initTopBar must come after it, or it would dereference unbound views.
		ViewUtils.inject(this);

		initTopBar();

	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("等待接单");
	}

	@OnClick(R.id.ib_baseact_back)
	void onBackClick(View v) {
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the onResume call so each visit is timed.
		MobclickAgent.onPause(this);
	}

}
