/*
 * Shows the records returned by the sellerGetpayrecord endpoint in a paged pull-to-refresh list
 * with an empty notice. onCreateView binds the views, builds the adapter and requests page 1;
 * becoming visible and pulling down also request page 1, and pulling up requests the next page.
 * cashBackRecordInterface posts the token and page. backSuccessHttp merges rows from replies with
 * status "0" into list and attaches the adapter on the first such reply, and backFailureHttp takes
 * back the page step of a failed pull-up.
 */
package com.selnerex.kansyun.geek.seller;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 *  卖家 现金提现的 记录
 */
public class SellerCashBackRecordFragment extends BaseFragment implements
		ItemClicker, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Filled by ButterKnife.bind in onCreateView, then replaced in initView by the view found
	 * under listview_myfocus, which every later call uses.
	 */
	@Bind(R.id.lv_pulltorefresh_cashback)
	PullToRefreshListView lv_pulltorefresh_cashback;

	private TextView no_order;

	SellerCashbackAdapter adapter;
	private ArrayList<_CashBackRecordBean.Data> list;
	/**
	 * True when the next successful reply replaces list rather than appending to it.
	 */
	private boolean isRefresh = true;
	/**
	 * Page sent with the next request; starts at 1 and rises by one for each pull-up.
	 */
	private int pageIndex = 1;

	private UserInfo info;
	_CashBackRecordBean bean;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_cashback, container, false);

		ButterKnife.bind(this, view);
		info = UserInfo.instance(getActivity());

		initView(view);
		// Page 1 is requested when the view is created, and setUserVisibleHint requests it again
		// whenever the tab becomes visible once the view exists.
		cashBackRecordInterface();
		return view;

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The null check keeps a visibility change that comes before onCreateView from sending a
		// request before the list view, list and adapter exist.
		if (isVisibleToUser && lv_pulltorefresh_cashback != null) {
			pageIndex = 1;
			showWaitDialog();
			cashBackRecordInterface();
		}
	}

	private void initView(View view) {

		info = UserInfo.instance(getActivity());
		// Overwrites the field that ButterKnife bound with the view under listview_myfocus.
		lv_pulltorefresh_cashback = (PullToRefreshListView) view
				.findViewById(R.id.listview_myfocus);
		PullToRefreshViewUtils
				.setText(lv_pulltorefresh_cashback, getActivity(), 0);
		list = new ArrayList<_CashBackRecordBean.Data>();
		lv_pulltorefresh_cashback.setOnRefreshListener(this);
		no_order = (TextView) view.findViewById(R.id.no_order);

		// The adapter is created here but attached to the list view only when the first successful
		// reply arrives.
		adapter = new SellerCashbackAdapter(getActivity(), list);
	}

	private void cashBackRecordInterface() {

		info = UserInfo.instance(getActivity());

		// Page 1 empties the shown rows before the request is sent.
		if (pageIndex == 1) {
			if (list != null) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
		}

		String url = UrlConfig.sellerGetpayrecord();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		map.put("page", pageIndex + "");
		// The request is tagged 10004, the flag the callbacks below match for this list reply.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url,
				map, this, 10004);
	}

	@Override
	public void backSuccessHttp(String str, int flag) {
		super.backSuccessHttp(str, flag);
		if (lv_pulltorefresh_cashback.isRefreshing()) {
			lv_pulltorefresh_cashback.onRefreshComplete();
		}

		switch (flag) {

		case 10004: {
			Log.e("提现记录", str);
			try {
				// Rows are merged only for status "0"; another status changes nothing on screen,
				// and a JSON error is only printed.
				if (ParserUtil.parserStateMessage(str).getString("status")
						.equals("0")) {

					bean = GsonUtil.json2Bean(str, _CashBackRecordBean.class);

					List<_CashBackRecordBean.Data> data = bean.data;

					// Example: 10 records shown plus a page 2 reply of 10 gives 20 in append mode;
					// a page 1 reply clears first and shows only its own records.
					if (isRefresh) {
						list.clear();
					}
					list.addAll(data);

					// 没有数据的时候加载notice

					if (  list.size() != 0) {
						no_order.setVisibility(View.GONE);
					}

					if (list.size() == 0) {
						no_order.setVisibility(View.VISIBLE);
					}

					// The adapter is attached on the first reply; later replies refresh it, so a
					// pull-up keeps the list's place.
					if (lv_pulltorefresh_cashback.getRefreshableView().getAdapter() == null) {
						lv_pulltorefresh_cashback.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		default:
			break;
		}
	}

	@Override
	public void backFailureHttp(String str, int flag) {
		if (lv_pulltorefresh_cashback.isRefreshing()) {
			lv_pulltorefresh_cashback.onRefreshComplete();
		}
		// Example: a failed pull-up from page 2 to 3 puts pageIndex back to 2, so the next pull-up
		// retries page 3.
		if (flag == 10004 && !isRefresh && pageIndex > 1) {
			pageIndex--;
		}
		super.backFailureHttp(str, flag);
	}

	@Override
	public void myViewPosition(int pisition, int type) {
	}

	@Override
	public void myViewPosition(View view, int pisition, int type) {
	}

	@Override
	public void myClick(View view, int type) {
	}

	/**
	 * 下拉刷新
	 */
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Replace mode at page 1 for a pull-down.
		isRefresh = true;
		pageIndex = 1;
		cashBackRecordInterface();
	}

	/**
	 * 上拉加载
	 */
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Append mode with the next page for a pull-up.
		isRefresh = false;
		pageIndex = pageIndex + 1;
		cashBackRecordInterface();

	}
}
