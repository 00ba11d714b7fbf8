/*
 * Customer management screen that lists five generated customer entries in a plain ListView
 * through CustomManagerAdapter2. onCreate injects the views, sets the title, builds the list, then
 * attaches the adapter. The back button finishes the activity, and onResume and onPause report the
 * session to Umeng.
 */
package com.selnerex.kansyun.sellercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.CustomManagerAdapter2;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.CustomManagerBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户管理界面
 */
public class CustomManager extends BaseActivity {

	@ViewInject(R.id.tv_baseact_center)
	TextView titleView;
	@ViewInject(R.id.ib_baseact_back)
	ImageButton backButton;
	@ViewInject(R.id.lv_custommana)
	ListView listView;

	private List<CustomManagerBean> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custommanager);
		ViewUtils.inject(this);
		initTitle();
		// Must come before bindAdapter, which passes items to the adapter constructor.
		loadItems();
		bindAdapter();
	}

	@Override
	public void initTitle() {
		titleView.setText("");
	}

	@OnClick(R.id.ib_baseact_back)
	void onBackClick(View view) {
		finish();
	}

	private void bindAdapter() {
		CustomManagerAdapter2 adapter = new CustomManagerAdapter2(this, items);
		listView.setAdapter(adapter);
	}

	private void loadItems() {
		items = new ArrayList<CustomManagerBean>();
		// Builds entries 0 to 4, each using its index as text for both name and phone.
		for (int i = 0; i < 5; i++) {
			CustomManagerBean item = new CustomManagerBean();
			item.name = i + "";
			item.phone = i + "";
			item.time = "";
			items.add(item);
		}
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
