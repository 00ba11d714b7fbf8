/*
 * Seller-side order management screen. The activity itself holds only the title bar. On creation
 * it adds a new MyOrderFragment into the order_content container, and that fragment shows the
 * orders. The back button finishes the activity, and onResume and onPause report the session to
 * Umeng.
 */
package com.selnerex.kansyun.sellercenter;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseFragmentActivity;
import com.selnerex.kansyun.seller.fragment.MyOrderFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

/**
 * 卖家端-订单列表
 */

public class OrderManagerSellerActivity extends BaseFragmentActivity {

	@ViewInject(R.id.ib_baseact_back)
	ImageButton backButton;
	@ViewInject(R.id.tv_baseact_center)
	TextView titleView;
	@ViewInject(R.id.ib_baseact_more)
	ImageButton moreButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is added, so this call
		// has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ordermanagerseller);
		ViewUtils.inject(this);
		initTitle();
		showOrderFragment();
	}

	@Override
	public void initTitle() {
		titleView.setText("订单管理（卖家）");
	}

	@OnClick(R.id.ib_baseact_back)
	void onBackClick(View view) {
		finish();
	}

	/**
	 * Adds a new MyOrderFragment to the order_content container through the support fragment
	 * manager. commit schedules the transaction rather than running it at once.
	 */
	private void showOrderFragment() {
		MyOrderFragment rewardFragment = new MyOrderFragment();
		FragmentTransaction footprintTransaction = getSupportFragmentManager().beginTransaction();
		footprintTransaction.add(R.id.order_content, rewardFragment);
		footprintTransaction.commit();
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
