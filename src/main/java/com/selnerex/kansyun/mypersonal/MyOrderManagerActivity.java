/*
 * Shows the order list by hosting one MySelfOrder fragment in fl_myorder and passing it the "page"
 * intent extra, which defaults to 0, as an argument. ViewUtils.inject binds the annotated views
 * and the back-button handler before they are used.
 */
package com.selnerex.kansyun.mypersonal;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseFragmentActivity;
import com.selnerex.kansyun.mp.fragment.MySelfOrder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 我的订单管理Activity
 */
public class MyOrderManagerActivity extends BaseFragmentActivity {

	@ViewInject(R.id.tv_baseact_center)
	TextView tv_baseact_center;

	@ViewInject(R.id.ib_baseact_back)
	ImageButton ib_baseact_back;

	/**
	 * Read in initView, which must run before setDefault so that the fragment receives this value.
	 */
	private int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myordermanager);
		ViewUtils.inject(this);
		initView();
		// After recreation the fragment manager restores the earlier fragment on its own; adding
		// another here would stack a second list.
		if (savedInstanceState == null) {
			setDefault();
		}
		initTopBar();
	}

	private void initView() {
		page = getIntent().getIntExtra("page", 0);
	}

	private void setDefault() {
		MySelfOrder myorderFragment = new MySelfOrder();
		Bundle bundle = new Bundle();
		bundle.putInt("page",page);
		myorderFragment.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.fl_myorder, myorderFragment);
		transaction.commit();
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("订单管理");
	}

	/**
	 * xUtils routes back-button clicks here through the annotation; no listener is set by hand.
	 */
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
