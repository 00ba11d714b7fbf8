/*
 * Order-taking list for the "buy for me" service, filled with ten generated sample orders shown in
 * a pull-to-refresh list. onCreate builds the orders first and only then creates the adapter over
 * them. LoadMoreTask sleeps on a worker thread and builds one more order. Back on the main thread
 * it puts that order at the top, refreshes the adapter, and sets an activity result carrying the
 * new order count.
 */
package com.selnerex.kansyun.sellercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.selnerex.kansyun.utils.AppContextHolder;
import com.selnerex.kansyun.utils.ToastUtils2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 帮我买-接单列表
 */
public class CallOrderList extends BaseActivity {

	private List<CallOrderBean> orders;
	/**
	 * Indexed with random.nextInt(3), so this array needs exactly three entries.
	 */
	private String[] categories = { "", "", "" };
	/**
	 * Indexed with random.nextInt(4), so this array needs exactly four entries.
	 */
	private String[] bountyOptions = { "5", "8", "15", "20" };

	@ViewInject(R.id.tv_baseact_center)
	TextView titleView;
	@ViewInject(R.id.ib_baseact_back)
	ImageButton backButton;
	@ViewInject(R.id.lv_pulltorefresh)
	PullToRefreshListView orderList;

	private CallOrderAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seller_callorderlist);
		ViewUtils.inject(this);
		initTitle();
		// Must run before setupList, which builds the adapter from orders.
		loadOrders();// 加载数据
		setupList();

	}

	private void loadOrders() {
		Random random = new Random();
		orders = new ArrayList<CallOrderBean>();
		// Produces orders 0 to 9, each with a random category and bounty. If bountyIndex is 2, the
		// bounty is "15". Name, phone and address are set to the loop index as text.
		for (int i = 0; i < 10; i++) {
			int categoryIndex = random.nextInt(3);
			int bountyIndex = random.nextInt(4);
			CallOrderBean order = new CallOrderBean();
			order.setCalltime("");
			order.setCategory(categories[categoryIndex]);
			order.setBounty(bountyOptions[bountyIndex]);
			order.setCallName(i + "");
			order.setCallPhone(i + "");
			order.setCallAdd(i + "");
			order.setCallWantTime("");
			orders.add(order);
		}
	}

	private void setupList() {
		orderList.setOnRefreshListener(new CallOrderRefreshListener(this));
		orderList.setMode(PullToRefreshBase.Mode.f);
		ListView listActual = (ListView) orderList.getRefreshableView();
		adapter = new CallOrderAdapter(this, orders);
		listActual.setAdapter(adapter);
	}

	@Override
	public void initTitle() {
		titleView.setText("");
	}

	@OnClick(R.id.ib_baseact_back)
	void onBackClick(View view) {
		finish();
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

	/**
	 * doInBackground runs on a worker thread. onPostExecute, and the onLoaded call inside it, run
	 * on the main thread, where list and adapter changes belong.
	 */
	class LoadMoreTask extends AsyncTask<Void, Void, CallOrderBean> {

		private CallOrderBean newOrder;

		@Override
		protected CallOrderBean doInBackground(Void... voids) {

			try {
				// Simulates a three-second load. If the sleep is interrupted, no new order is
				// built and the value of newOrder is returned as it stands.
				Thread.sleep(3000);
				newOrder = new CallOrderBean();
				newOrder.setCalltime("");
				newOrder.setCategory("");
				newOrder.setBounty("10");
				newOrder.setCallName("");
				newOrder.setCallPhone("");
				newOrder.setCallAdd("");
				newOrder.setCallWantTime("");
			} catch (InterruptedException e) {
				CallOrderList.this.setTitle("数据加载出错啦!");
				e.printStackTrace();
			}
			return newOrder;
		}

		/**
		 * Inserting at index 0 puts the newest order first. The result intent's "callcount" is the
		 * list size as a string, for example "11" after one load on top of the ten initial orders.
		 * Any exception is caught and printed.
		 */
		protected void onLoaded(CallOrderBean order) {
			try {
				orders.add(0, newOrder);
				adapter.notifyDataSetChanged();
				orderList.f();
				ToastUtils2.showShort(AppContextHolder.getContext(), orders.size() + "");
				Intent intent = new Intent();
				intent.putExtra("callcount", orders.size() + "");
				intent.putExtra("empty", "");
				setResult(0, intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		};

		@Override
		protected void onPostExecute(CallOrderBean order) {
			// onLoaded runs before super.onPostExecute.
			onLoaded(order);
			super.onPostExecute(order);
		}
	}
}
