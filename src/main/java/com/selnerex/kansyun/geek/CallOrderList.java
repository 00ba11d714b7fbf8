/*
 * Shows a pull-to-refresh list of call orders built from locally generated sample data. onCreate
 * injects the views, sets the title, fills mList with ten beans and binds an adapter to that same
 * list, so initData must run before initView. Each pull-down starts a new GetDataTask, which waits
 * on a worker thread, builds one fixed bean, and then on the UI thread inserts it at the top,
 * refreshes the adapter, ends the refresh state and stores the new count as the activity result.
 */
package com.selnerex.kansyun.geek;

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

	private CallOrderAdapter adapter;
	/**
	 * The adapter is built on this same list instance, so GetDataTask only mutates it and calls
	 * notifyDataSetChanged; it never rebinds the adapter.
	 */
	private List<CallOrderBean> mList;// 实体集合

	private class GetDataTask extends
			AsyncTask<Void, Void, CallOrderBean> {
		/**
		 * Holds the bean built in doInBackground; onPostExecute inserts this field, which is the
		 * same object it receives as result.
		 */
		private CallOrderBean addbean;

		@Override
		protected CallOrderBean doInBackground(Void... params) {
			try {
				// Blocks the worker thread for three seconds before the bean exists, so the
				// refresh indicator stays visible at least that long.
				Thread.sleep(3000);
				addbean = new CallOrderBean();
				addbean.setCalltime("2015-8-17 14:51:45");
				addbean.setCategory("美妆");
				addbean.setBounty("10");
				addbean.setCallName("王先生");
				addbean.setCallPhone("18612345678");
				addbean.setCallAdd("示例市示例区示例路9号");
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
				// Index 0 puts the newest order at the top; ten initial beans give a size of 11
				// after the first refresh and 12 after the second.
				mList.add(0, addbean);
				adapter.notifyDataSetChanged();
				lv_pulltorefresh.onRefreshComplete();// 结束刷新状态
				ToastUtils.ShowToast(UIUtils.getContext(), mList.size()+"");
				Intent intent = new Intent();
				// The count is sent as a string, and each refresh overwrites the pending result,
				// so the caller sees the size from the last refresh before finish.
				intent.putExtra("callcount",mList.size()+"");
				intent.putExtra("empty", "");
				// Result code 0 goes back with the intent only when this activity finishes.
				setResult(0, intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.seller_callorderlist);
		ViewUtils.inject(this);
		initTopBar();
		initData();
		initView();
	}

	/**
	 * Adding an entry to either array has no effect unless the matching nextInt bound in initData
	 * is raised as well.
	 */
	private String[] categorys = { "面膜", "美妆", "沐浴露" };// 试用品的类型
	private String[] bountys = { "5", "8", "15", "20" };// 上门费

	/**
	 * Fills ten sample orders. categoryIndex spans 0..2 and bountyIndex spans 0..3, matching the
	 * lengths of categorys and bountys; i=3 gives phone "18612345673".
	 */
	private void initData() {
		Random random = new Random();
		mList = new ArrayList<CallOrderBean>();

		for (int i = 0; i < 10; i++) {
			int categoryIndex = random.nextInt(3);
			int bountyIndex = random.nextInt(4);
			CallOrderBean bean = new CallOrderBean();
			bean.setCalltime("2015-8-17 14:51:45");
			bean.setCategory(categorys[categoryIndex]);
			bean.setBounty(bountys[bountyIndex]);
			bean.setCallName("刘先生" + i);
			// i never exceeds 9, so each appended index is one digit and every generated phone has
			// the same length.
			bean.setCallPhone("1861234567" + i);
			bean.setCallAdd("示例市示例区示例路" + i + "号");
			bean.setCallWantTime("2015-8-17 12:00前");
			mList.add(bean);
		}
	}

	private void initView() {
		lv_pulltorefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// The label is built with date and time, abbreviated, and set before the
						// task starts, so it marks when the pull began.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// Do work to refresh the list here.
						new GetDataTask().execute();

					}
				});
		// Only pull-down is enabled; pulling up at the bottom of the list triggers nothing.
		lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

		// The adapter goes on the inner ListView, not on the pull-to-refresh wrapper.
		ListView actualListView = lv_pulltorefresh.getRefreshableView();
		adapter = new CallOrderAdapter(this, mList);

		actualListView.setAdapter(adapter);
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("预约列表");
	}

	@OnClick(R.id.ib_baseact_back)
	void ib_baseact_back(View v) {
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call so analytics can measure time on this screen.
		MobclickAgent.onResume(CallOrderList.this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(CallOrderList.this);
	}
}
