/*
 * Screen for renaming a shop. It loads the shared UserInfo, finds the name field and the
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
 * 修改商店名称
 */
public class EditShopNameActivity extends BaseActivity {

	private EditText contentEdit;
	private TextView cancelView;
	private TextView commitView;
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editshopname);
		ViewUtils.inject(this);
		// Assigned before initViews, so userInfo exists before either button can be pressed.
		userInfo = UserInfo.instance(this);
		initTitle();
		initViews();
	}

	private void initViews() {
		cancelView = (TextView) findViewById(R.id.tv_shopcencel);
		commitView = (TextView) findViewById(R.id.tv_shopcommit);
		contentEdit = (EditText) findViewById(R.id.et_shopcontent);

		// Reading the new name and closing the screen are left to these listener classes.
		cancelView.setOnClickListener(new EditShopNameCancelListener(this));
		commitView.setOnClickListener(new EditShopNameCommitListener(this));
	}

	@Override
	public void initTitle() {
	}

}
