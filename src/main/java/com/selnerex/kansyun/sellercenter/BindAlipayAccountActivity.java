/*
 * Screen for entering an Alipay account number and account holder name. After injection it looks
 * up the two fields and the cancel/commit text buttons by id. Each button gets a listener object
 * that is given this activity, so all cancel and commit behaviour lives in those listener classes.
 */
package com.selnerex.kansyun.sellercenter;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.lidroid.xutils.ViewUtils;

/**
 * 绑定支付宝账户
 */
public class BindAlipayAccountActivity extends BaseActivity {

	private EditText accountEdit;
	private EditText nameEdit;
	private TextView cancelView;
	private TextView commitView;
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindalipay2);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		cancelView = (TextView) findViewById(R.id.tv_shopcencel);
		commitView = (TextView) findViewById(R.id.tv_shopcommit);
		accountEdit = (EditText) findViewById(R.id.et_account);
		nameEdit = (EditText) findViewById(R.id.et_name);

		// Each listener receives the activity itself, which gives it access to the activity's
		// fields and lets it finish the screen.
		cancelView.setOnClickListener(new BindAccountCancelListener(this));
		commitView.setOnClickListener(new BindAccountCommitListener(this));
	}

	@Override
	public void initTitle() {
	}

}
