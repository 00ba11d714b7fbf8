/*
 * Screen for changing a phone number. It loads the shared UserInfo, finds the input field and the
 * cancel/commit text buttons by id, and attaches a separate listener class to each button. Each
 * listener is given this activity.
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
 * 修改电话号码
 */
public class EditPhoneActivity extends BaseActivity {

	private EditText contentEdit;
	private TextView cancelView;
	private TextView commitView;
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editphonenum);
		ViewUtils.inject(this);
		// Fetched before the views are set up, so it is already assigned when any button listener
		// runs.
		userInfo = UserInfo.instance(this);
		initTitle();
		initViews();
	}

	private void initViews() {
		cancelView = (TextView) findViewById(R.id.tv_shopcencel);
		commitView = (TextView) findViewById(R.id.tv_shopcommit);
		contentEdit = (EditText) findViewById(R.id.et_shopcontent);

		// Reading the entered number and saving or discarding it are left to these listener
		// classes.
		cancelView.setOnClickListener(new EditPhoneCancelListener(this));
		commitView.setOnClickListener(new EditPhoneCommitListener(this));
	}

	@Override
	public void initTitle() {
	}

}
