/*
 * Shows the seller's withdrawal records page by page in a pull-to-refresh list. The first load
 * starts in onCreateView and runs again each time the fragment becomes visible. The pull callbacks
 * set isRefresh and pageIndex, then call cashBackRecordInterface, which posts the token and page
 * number. backSuccessHttp parses the reply, replaces or extends list, toggles the empty-state
 * text, and attaches or refreshes the adapter. backFailureHttp steps pageIndex back after a failed
 * load-more. list, isRefresh and pageIndex are the state shared between a request and its
 * callbacks.
 */
package com.selnerex.kansyun.seller.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.SellerCashbackAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._CashBackRecordBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class SellerCashBackRecordFragment extends BaseFragment implements ItemClicker, PullToRefreshBase.OnRefreshListener2<ListView>{
	@ViewInject(R.id.lv_pulltorefresh_cashback)
	PullToRefreshListView lv_pulltorefresh_cashback;// 下拉
	/**
	 * The single collection the adapter reads; a change reaches the screen only after
	 * notifyDataSetChanged.
	 */
	private ArrayList<_CashBackRecordBean.Data> list;
	SellerCashbackAdapter adapter;
	_CashBackRecordBean bean;
	/**
	 * Read in backSuccessHttp: true makes the reply replace list, false appends it after the rows
	 * already shown.
	 */
	private boolean isRefresh = true; // 下拉刷新 or 上拉加载
	private int pageIndex = 1; // 页号
	private UserInfo info;
	private TextView no_order;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cashback, container,
				false);
		ViewUtils.inject(this, view);
		info = UserInfo.instance(getActivity());
		initView(view);
		cashBackRecordInterface();
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// setUserVisibleHint can arrive before onCreateView has built the view, list and adapter;
		// the getView() check skips loading until then. When it does load, it restarts from page
		// 1.
		if(isVisibleToUser && getView() != null){
			pageIndex=1;
			showWaitDialog();
			cashBackRecordInterface();
		}
	}
	
	private void initView(View view) {
		info = UserInfo.instance(getActivity());
		lv_pulltorefresh_cashback = (PullToRefreshListView) view
				.findViewById(R.id.listview_myfocus);
		PullToRefreshViewUtils.setText(lv_pulltorefresh_cashback,
				getActivity(), 0);

		list = new ArrayList<>();
		lv_pulltorefresh_cashback.setOnRefreshListener(this);
		no_order = (TextView) view.findViewById(R.id.no_order);

		// Built over list but not attached here; backSuccessHttp attaches it on the first
		// successful reply.
		adapter = new SellerCashbackAdapter(getActivity(), list);

	}

	/**
	 * 提现记录列表
	 */
	private void cashBackRecordInterface() {
		info = UserInfo.instance(getActivity());
		// A page-1 request empties the rows before it is sent, so the list stays empty while
		// loading and also if the reply's status is not "0".
		if (pageIndex == 1 && list != null) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
		String url = "https://app.shop.example/index.php?g=api&m=seller&a=getpayrecord";
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		map.put("page", pageIndex + "");
		// The 10004 passed here comes back as method in both callbacks, where it selects the list
		// branch.
		AnsynHttpRequest.requestGetOrPost(1, getActivity(), url, map,
				SellerCashBackRecordFragment.this, 10004);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		// Stops the pull indicator on every reply, whatever its status.
		if (lv_pulltorefresh_cashback.isRefreshing()) {
			lv_pulltorefresh_cashback.onRefreshComplete();
		}
		switch (method) {
		case 10004:
			Log.e("提现记录", data);
			try {
				Bundle bundle = ParserUtil.parserStateMessage(data);
				// Only status "0" changes list; any other status leaves it as it is.
				if (bundle.getString("status").equals("0")) {
					bean = GsonUtil.json2Bean(data,
							_CashBackRecordBean.class);
					List<_CashBackRecordBean.Data> dataList = bean.data;
					if (isRefresh) {
						list.clear();
					}
					list.addAll(dataList);
					// The empty-state text appears only when list is empty after the merge, for
					// example when page 1 returns no rows.
					if (list.size() != 0) {
						no_order.setVisibility(View.GONE);
					}
					if (list.size() == 0) {
						no_order.setVisibility(View.VISIBLE);
					}
					if (lv_pulltorefresh_cashback.getRefreshableView().getAdapter() == null) {
						lv_pulltorefresh_cashback.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void backFailureHttp(String data, int method) {
		// Undoes the increment from onPullUpToRefresh so the next pull-up retries the same page:
		// if page 3 fails, pageIndex drops back to 2, and the next pull-up asks for 3 again.
		if (!isRefresh && pageIndex > 1) {
			pageIndex--;
		}
		if (lv_pulltorefresh_cashback.isRefreshing()) {
			lv_pulltorefresh_cashback.onRefreshComplete();
		}
		super.backFailureHttp(data, method);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		pageIndex = 1;
		cashBackRecordInterface();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		pageIndex++;
		cashBackRecordInterface();
	}



	@Override
	public void myClick(View view, int type) {


	}

	@Override
	public void myViewPosition(int position, int type) {


	}


}
