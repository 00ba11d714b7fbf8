/*
 * Shows a form for editing a phone number, with one text field and cancel and commit buttons. Both
 * buttons close the screen.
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

public class EditPhoneActivity extends BaseActivity {

	private UserInfo info;
	private TextView tv_cencel, tv_commit;
	private EditText et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editphonenum);
		// No field in this class is annotated, so the views are found by hand in initView.
		ViewUtils.inject(this);
		info = UserInfo.instance(EditPhoneActivity.this);
		initTopBar();
		// Runs after setContentView, since the lookups inside it need the activity_editphonenum
		// layout to be set.
		initView();
	}

	private void initView() {
		// The layout must define tv_shopcencel, tv_shopcommit and et_shopcontent; if one is
		// missing, findViewById returns null and setting its listener throws.
		tv_cencel = (TextView) findViewById(R.id.tv_shopcencel);
		tv_commit = (TextView) findViewById(R.id.tv_shopcommit);
		et_content = (EditText) findViewById(R.id.et_shopcontent);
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
	 * Required by BaseActivity; onCreate calls it, but it sets no title.
	 */
	@Override
	public void initTopBar() {

	}

}
