/*
 * Shows the orders returned by the getOrders endpoint for status 4 in a paged pull-to-refresh
 * list. Becoming visible or pulling down asks for page 1, and pulling up asks for the next page.
 * Each request goes through hasDoneListInterface, which posts the token, type, status and page.
 * backSuccessHttp merges the reply's rows into list, which the adapter shows, and toggles the
 * empty notice; backFailureHttp takes back the page step of a failed pull-up. isRefresh and
 * pageIndex carry the mode of the request in flight to those callbacks.
 */
package com.selnerex.kansyun.geek.seller;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.SellerHasDoneOrderAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._SellOrderBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class CompletedOrderFragment extends BaseFragment implements
		ItemClicker, PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView list_order_haspay;
	private SellerHasDoneOrderAdapter adapter;
	private ArrayList<_SellOrderBean.Data> list;
	private LinearLayout no_order;

	/**
	 * True when the next successful reply should replace list rather than append to it; page 1
	 * requests set it and a pull-up clears it.
	 */
	private boolean isRefresh = true;
	/**
	 * Page number sent with the next request, starting at 1; each pull-up raises it by one and a
	 * failed pull-up lowers it back.
	 */
	private int pageIndex = 1;

	private UserInfo info;

	_SellOrderBean bean;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		info = UserInfo.instance(getActivity());
		View view = inflater.inflate(R.layout.fragment_seller_hasdoneorder,
				container, false);
		initView(view);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The list reloads from page 1 every time the tab becomes visible; isRefresh is not set
		// here, but hasDoneListInterface sets it because pageIndex is 1.
		if (isVisibleToUser) {
			pageIndex = 1;
			showWaitDialog();
			hasDoneListInterface();
		}
	}

	protected void parseJosnResult(String str) {

		// Stores the parsed reply in bean, replacing whatever an earlier reply put there.
		bean = GsonUtil.json2Bean(str.toString(), _SellOrderBean.class);

	}

	private void hasDoneListInterface() {
		info = UserInfo.instance(getActivity());
		// A page 1 request replaces the rows once a successful reply arrives, so the shown rows
		// stay in place until then.
		if (pageIndex == 1) {
			isRefresh = true;
		}

		String url = UrlConfig.getOrders();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		map.put("type", "2");
		map.put("status", "4");
		map.put("page", pageIndex + "");
		// The request is tagged 10004, the flag that backSuccessHttp and backFailureHttp match for
		// this list reply.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url,
				map, this, 10004);

	}

	private void initView(View view) {
		list = new ArrayList<_SellOrderBean.Data>();
		list_order_haspay = (PullToRefreshListView) view
				.findViewById(R.id.list_order_unpay);

		PullToRefreshViewUtils.setText(list_order_haspay, getActivity(), 0);

		list_order_haspay.setOnRefreshListener(this);
		no_order = (LinearLayout) view.findViewById(R.id.ll_no_order);
		adapter = new SellerHasDoneOrderAdapter(list, getActivity(), this);
		list_order_haspay.setAdapter(adapter);
	}

	@Override
	public void backSuccessHttp(String str, int flag) {

		super.backSuccessHttp(str, flag);
		// The pull indicator is stopped before the flag is examined, so it ends whatever the reply
		// holds.
		if (list_order_haspay.isRefreshing()) {
			list_order_haspay.onRefreshComplete();
		}
		switch (flag) {
		case 10004: {
			Log.e("卖家已完成订单", str);

			try {
				// Rows are merged only when the reply's status is "0"; any other status leaves
				// list and the empty notice as they were, and a JSON error is only printed.
				if (ParserUtil.parserStateMessage(str).getString("status")
						.equals("0")) {
					bean = GsonUtil.json2Bean(str, _SellOrderBean.class);

					List<_SellOrderBean.Data> dataList = bean.data;

					// Example: with 10 rows shown, a pull-up reply for page 2 with 10 rows finds
					// isRefresh false and appends them, giving 20; a page 1 reply clears first, so
					// only its own rows remain.
					if (isRefresh) {
						list.clear();
					}
					list.addAll(dataList);
					// The empty notice follows the merged size: hidden when any row exists, shown
					// when list is still empty.
					if (list.size() != 0) {
						no_order.setVisibility(View.GONE);
					}

					if (list.size() == 0) {
						no_order.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			break;
		// A 10005 reply whose status is "0" requests the list again with the current pageIndex and
		// isRefresh; any other status shows the reply's msg as a toast.
		case 10005:
		{
			try {
				Bundle bundle = ParserUtil.parserStateMessage(str);
				String status = bundle.getString("status");
				String msg = bundle.getString("msg");
				if (status.equals("0")) {
					hasDoneListInterface();
				} else {
					ToastUtils.makeShortText(getActivity(), msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			break;
		}
	}

	@Override
	public void backFailureHttp(String str, int flag) {

		if (list_order_haspay.isRefreshing()) {
			list_order_haspay.onRefreshComplete();
		}
		// Example: a pull-up from page 2 moves pageIndex to 3; if that request fails it drops back
		// to 2, so the next pull-up asks for page 3 again. Page 1 requests are never stepped back.
		if (flag == 10004 && !isRefresh && pageIndex > 1) {
			pageIndex = pageIndex - 1;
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
		// Replace mode at page 1, so the reply swaps out every shown row.
		isRefresh = true;
		pageIndex = 1;
		hasDoneListInterface();
	}

	/**
	 * 上拉加载
	 */
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Append mode: the next page's rows are added after the ones already shown.
		isRefresh = false;
		pageIndex = pageIndex + 1;
		hasDoneListInterface();

	}

}
