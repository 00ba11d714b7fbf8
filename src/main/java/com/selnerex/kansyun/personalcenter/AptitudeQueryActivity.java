package com.selnerex.kansyun.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.home.search.SearchMainContentActivity;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;

/**
 * 资质查询: checks whether a seller is registered by the phone number or WeChat id the user
 * types; the matching shops are listed by SearchMainContentActivity (type "1" phone, "3" WeChat).
 */
public class AptitudeQueryActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_query;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aptitudequery);
		((TextView) findViewById(R.id.tv_baseact_center)).setText("资质查询");
		et_query = (EditText) findViewById(R.id.et_query);
		findViewById(R.id.ib_baseact_back).setOnClickListener(this);
		findViewById(R.id.tv_query).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_baseact_back:
				back();
				break;
			case R.id.tv_query:
				String search = et_query.getText().toString().trim();
				if (StringUtil.isEmpty(search)) {
					ToastUtils.makeShortText(this, "请输入手机号或微信号");
					return;
				}
				Intent intent = new Intent(this, SearchMainContentActivity.class);
				intent.putExtra("search", search);
				intent.putExtra("type", search.matches("1\\d{10}") ? "1" : "3");
				startActivity(intent);
				break;
		}
	}
}
