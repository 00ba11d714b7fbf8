package com.selnerex.kansyun.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;

/**
 * 物流信息: the courier company and waybill number of a shipped order (extras logic_name,
 * logic_number).
 */
public class CourierInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courierinfo);
		((TextView) findViewById(R.id.tv_baseact_center)).setText("物流信息");
		((TextView) findViewById(R.id.tv_courier_name)).setText("快递公司：" + getIntent().getStringExtra("logic_name"));
		((TextView) findViewById(R.id.tv_courier_number)).setText("快递单号：" + getIntent().getStringExtra("logic_number"));
		findViewById(R.id.ib_baseact_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}
}
