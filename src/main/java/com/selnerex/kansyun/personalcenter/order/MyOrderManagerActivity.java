/*
 * Hosts the order management screen. ButterKnife binds the title bar views; on a fresh start, a
 * single MySelfOrder fragment is added to fl_myorder with the "page" extra as its argument. The
 * back view finishes the activity.
 */
package com.selnerex.kansyun.personalcenter.order;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

public class MyOrderManagerActivity extends BaseFragmentActivity {
	@Bind(R.id.ib_baseact_back)
	TextView ib_baseact_back;
	@Bind(R.id.tv_baseact_center)
	TextView tv_baseact_center;
    /**
     * Set only in setDefault; defaults to 0 when the launching Intent has no "page" extra.
     */
    private int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myordermanager);
		ButterKnife.bind(this);
		// After recreation the fragment manager restores the fragment it had, so adding one only
		// on a fresh start avoids a second copy.
		if (savedInstanceState == null) {
			setDefault();
		}
		// Runs after ButterKnife.bind, because it writes to a bound field.
		initTopBar();
	}

	private void setDefault() {
		page = getIntent().getIntExtra("page", 0);
		MySelfOrder myorderFragment = new MySelfOrder();
		Bundle bundle = new Bundle();
		bundle.putInt("page", page);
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
