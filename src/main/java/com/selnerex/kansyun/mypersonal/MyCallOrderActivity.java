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
	TextView tv_title;

	@ViewInject(R.id.ib_baseact_more)
	ImageButton mActMore;
	@ViewInject(R.id.ib_baseact_back)
	ImageButton mActBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycallorder);
		ViewUtils.inject(this);
		initTitle();
	}

	@Override
	public void initTitle() {
		tv_title.setText("等待接单");
	}

	@OnClick(R.id.ib_baseact_back)
	void onBackClick(View view) {
		this.finish();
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
