/*
 * Shows the screen for choosing a withdrawal binding method and sets the top-bar title. Tapping
 * the ll_bind row opens BindAlipayAccountActivity, and the back button closes this screen.
 */
package com.selnerex.kansyun.sellercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class BindAlipayActivity extends BaseActivity {
	
	@ViewInject(R.id.tv_baseact_center)
	TextView tv_baseact_center;
	@ViewInject(R.id.ib_baseact_back)
	ImageButton ib_baseact_back;
	LinearLayout ll_bind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindalipay);
		// Must come before initTopBar and initView, because both use the injected title and
		// back-button fields, which stay null until injection.
		ViewUtils.inject(this);
		initTopBar();
		initView();
	}

	private void initView(){
		ll_bind =(LinearLayout)findViewById(R.id.ll_bind);
		ll_bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only starts the account form and does not wait for a result.
				startActivity(new Intent(ctx, BindAlipayAccountActivity.class));
			}
		});
		ib_baseact_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void initTopBar() {
		// Fills the title text view that ViewUtils.inject bound from the shared top-bar layout.
		tv_baseact_center.setText("绑定提现方式");
	}

}
