/*
 * Shows a customer list built from five sample entries and sets the top-bar title. In onCreate,
 * initListData runs before initView because the adapter is created on mList. The back button
 * closes the screen through the @OnClick handler.
 */
package com.selnerex.kansyun.sellercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.CustomManagerAdapter;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.CustomManagerBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CustomManager extends BaseActivity {
	
	@ViewInject(R.id.tv_baseact_center)
	TextView tv_baseact_center;
	@ViewInject(R.id.ib_baseact_back)
	ImageButton ib_baseact_back;
	@ViewInject(R.id.lv_custommana)
	ListView lv_custommana;
	private List<CustomManagerBean> mList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custommanager);
		// Binds the @ViewInject fields and the @OnClick handler; the calls below would meet null
		// views without it.
		ViewUtils.inject(this);
		initTopBar();
		// Has to fill mList before initView hands the list to CustomManagerAdapter.
		initListData();
		initView();
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("客户管理");
	}
	
	@OnClick(R.id.ib_baseact_back)
	void ib_baseact_back(View view){
		// Bound to the back button by the @OnClick annotation during injection.
		this.finish();
	}
	private void initView(){
		CustomManagerAdapter adapter=new CustomManagerAdapter(this, mList);
		lv_custommana.setAdapter(adapter);
	}
	
	private void initListData(){
		mList=new ArrayList<CustomManagerBean>();
		// Builds five entries, i = 0 to 4; for i = 2 the name ends in 2 and the phone is
		// "18612345672".
		for(int i=0;i<5;i++){
			CustomManagerBean  bean=new CustomManagerBean();
			// The bean's fields are assigned directly rather than through setters.
			bean.name="小明"+i;
			bean.phone="1861234567"+i;
			bean.time="2015-8-15 16:07:59";
			mList.add(bean);
		}
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so Umeng analytics records the session for this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
