/*
 * Entry screen for binding a withdrawal method. It sets the title, then attaches separate listener
 * classes to the bind area and to the injected back button. Each listener is given the activity,
 * so navigation and closing happen inside those classes.
 */
package com.selnerex.kansyun.sellercenter;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 修改/绑定支付宝账户activity
 */
public class BindAlipayActivity extends BaseActivity {

	@ViewInject(R.id.tv_baseact_center)
	TextView titleView;
	@ViewInject(R.id.ib_baseact_back)
	ImageButton backButton;
	LinearLayout bindLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindalipay);
		ViewUtils.inject(this);
		// Both calls rely on inject having filled titleView and backButton.
		initTitle();
		initViews();
	}

	private void initViews() {
		bindLayout = (LinearLayout) findViewById(R.id.ll_bind);

		// bindLayout is found by id rather than injected, so it is assigned immediately before its
		// listener is attached.
		bindLayout.setOnClickListener(new BindLayoutClickListener(this));
		backButton.setOnClickListener(new BindBackClickListener(this));
	}

	@Override
	public void initTitle() {
		titleView.setText("绑定提现方式");
	}

}
