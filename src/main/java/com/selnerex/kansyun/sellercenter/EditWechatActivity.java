/*
 * Screen for changing a WeChat ID. It loads the shared UserInfo, finds the input field and the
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
 * 修改微信号
 */
public class EditWechatActivity extends BaseActivity {

	private EditText contentEdit;
	private TextView cancelView;
	private TextView commitView;
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editwechat);
		ViewUtils.inject(this);
		// Assigned before initViews, so userInfo is ready before any click.
		userInfo = UserInfo.instance(this);
		initTitle();
		initViews();
	}

	private void initViews() {
		cancelView = (TextView) findViewById(R.id.tv_shopcencel);
		commitView = (TextView) findViewById(R.id.tv_shopcommit);
		contentEdit = (EditText) findViewById(R.id.et_shopcontent);

		// Whatever happens to the entered ID on commit or cancel happens in these listener
		// classes, which receive the activity.
		cancelView.setOnClickListener(new EditWechatCancelListener(this));
		commitView.setOnClickListener(new EditWechatCommitListener(this));
	}

	@Override
	public void initTitle() {
	}

}
