/*
 * Shows a form for binding a withdrawal account, with account and name fields plus cancel and
 * commit buttons. Tapping either button closes the screen.
 */
package com.selnerex.kansyun.sellercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.lidroid.xutils.ViewUtils;

public class BindAlipayAccountActivity extends BaseActivity {

	private UserInfo info;
	private TextView tv_cencel, tv_commit;
	private EditText et_account, et_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindalipay2);
		// No field here carries @ViewInject, so the views are looked up by hand in initView
		// instead.
		ViewUtils.inject(this);
		// Runs after setContentView because findViewById can only find views in the layout that is
		// already set.
		initView();
	}

	private void initView() {
		tv_cencel = (TextView) findViewById(R.id.tv_shopcencel);
		tv_commit = (TextView) findViewById(R.id.tv_shopcommit);
		et_account = (EditText) findViewById(R.id.et_account);
		et_name = (EditText) findViewById(R.id.et_name);
		tv_cencel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Required by BaseActivity; left empty and not called from this class's onCreate.
	 */
	@Override
	public void initTopBar() {

	}

}
