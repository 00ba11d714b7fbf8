/*
 * Shows a pull-to-refresh list of appointment records, starting with ten generated rows that pick
 * a category and a bounty at random. mList and adapter are shared: initView binds the adapter to
 * mList, and each pull-down runs a GetDataTask that waits in the background, puts one fixed record
 * at the top of mList and tells the adapter. The task then ends the refresh animation and stores
 * the new row count as the activity result. In onCreate, initData has to run before initView,
 * because the adapter is built on mList.
 */
package com.selnerex.kansyun.sellercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.CallOrderAdapter;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.CallOrderBean;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CallOrderList extends BaseActivity {
	@ViewInject(R.id.tv_baseact_center)
	TextView tv_baseact_center;
	@ViewInject(R.id.ib_baseact_back)
	ImageButton ib_baseact_back;
	@ViewInject(R.id.lv_pulltorefresh)
	PullToRefreshListView lv_pulltorefresh;
	private List<CallOrderBean> mList;
	private CallOrderAdapter adapter; 
	
	/**
	 * Indexed by random.nextInt(3) in initData, so the bound must change when an entry is added
	 * here or the new entry is never picked.
	 */
	private String[] categorys={"面膜","美妆","沐浴露"};
	/**
	 * Indexed by random.nextInt(4); the bound must match this array's length.
	 */
	private  String[] bountys={"5","8","15","20"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seller_callorderlist);
		ViewUtils.inject(this);
		initTopBar();
		initData();
		initView();
	}
	private void initData(){
		Random random=new Random();
		mList=new ArrayList<CallOrderBean>();
		for(int i=0;i<10;i++){
			// nextInt(3) yields 0, 1 or 2, so a draw of 2 selects the third category.
			int categoryIndex=random.nextInt(3);
			int bountyIndex=random.nextInt(4);
			CallOrderBean bean= new CallOrderBean();
			bean.setCalltime("2015-8-17 14:51:45");
			bean.setCategory(categorys[categoryIndex]);
			bean.setBounty(bountys[bountyIndex]);
			// The loop index is appended so the rows differ: for i = 3 the phone becomes
			// "18612345673".
			bean.setCallName("刘先生"+i);
			bean.setCallPhone("1861234567"+i);
			bean.setCallAdd("北京市朝阳区西大望路"+i+"号");
			bean.setCallWantTime("2015-8-17 12:00前");
			mList.add(bean);
		}
	}

	private void initView() {
		lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Formats the current time with date and time, abbreviated, for the header's
				// last-updated label.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A fresh task is created for each pull, because an AsyncTask instance can only be
				// executed once.
				new GetDataTask().execute();
			}
		});
		// Only pull-down triggers a refresh; pulling up at the end of the list does nothing.
		lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		ListView actualListView = lv_pulltorefresh.getRefreshableView();
		adapter = new CallOrderAdapter(this, mList);
		// The adapter goes on the inner ListView from getRefreshableView, not on the
		// pull-to-refresh wrapper.
		actualListView.setAdapter(adapter);
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("预约列表");
	}
	/**
	 * Bound to the back button by ViewUtils.inject in onCreate, so no listener is set by hand.
	 */
	@OnClick(R.id.ib_baseact_back)
	void ib_baseact_back(View view){
		this.finish();
	}
	private class GetDataTask extends AsyncTask<Void, Void, CallOrderBean> {
		private CallOrderBean addbean;
		@Override
		protected  CallOrderBean doInBackground(Void... params) {
			try {
				// Waits three seconds off the UI thread before building the record.
				Thread.sleep(3000);
				addbean= new CallOrderBean();
				addbean.setCalltime("2015-8-17 14:51:45");
				addbean.setCategory("美妆");
				addbean.setBounty("10");
				addbean.setCallName("王先生");
				addbean.setCallPhone("18612345678");
				addbean.setCallAdd("北京市朝阳区西大望路9号");
				addbean.setCallWantTime("2015-8-17 18:00前");
			} catch (InterruptedException e) {
				setTitle("数据加载出错啦!");
				e.printStackTrace();
			}
			return addbean;
		}

		@Override
		protected void onPostExecute(CallOrderBean result) {
			try {
				// Inserted at index 0 so the newest row appears at the top; mList is the list the
				// adapter was built with, so notifyDataSetChanged is enough to show it.
				mList.add(0, addbean);
				adapter.notifyDataSetChanged();
				// Hides the refresh header; without this call the loading indicator stays visible.
				lv_pulltorefresh.onRefreshComplete();
				ToastUtils.ShowToast(UIUtils.getContext(), mList.size()+"" );
			  Intent intent=	new Intent();
			  // The count is passed as a string, e.g. "11" after the first refresh on ten
			  // generated rows.
			  intent.putExtra("callcount", mList.size()+"");
			  intent.putExtra("empty", "");
			  // Result code 0 equals Activity.RESULT_CANCELED; the intent carries the callcount
			  // and empty extras back to the caller.
			  setResult(0, intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so Umeng analytics can track the time spent on
		// this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
