/*
 * Shows the orders returned by the getOrders endpoint for status 3 in a paged pull-to-refresh
 * list. Becoming visible or pulling down asks for page 1, and pulling up asks for the next page.
 * hasSendListInterface empties list for page 1 and posts the request. backSuccessHttp merges rows
 * from replies with status "0" into list, which the adapter shows, and sets the empty notice;
 * backFailureHttp takes back the page step of a failed pull-up. isRefresh and pageIndex tell the
 * callbacks whether to replace or append.
 */
package com.selnerex.kansyun.geek.seller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.SellerHasSendOrderAdapter;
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

public class HasSendOrderFragment extends BaseFragment implements
		ItemClicker, PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView list_order_haspay;
	private SellerHasSendOrderAdapter adapter;
	private ArrayList<_SellOrderBean.Data> list;
	private LinearLayout no_order;

	/**
	 * True when the next successful reply replaces list rather than appending to it.
	 */
	private boolean isRefresh = true;
	/**
	 * Page sent with the next request; starts at 1 and rises by one for each pull-up.
	 */
	private int pageIndex = 1;

	private UserInfo info;

	_SellOrderBean bean;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		info = UserInfo.instance(getActivity());
		View view = inflater.inflate(R.layout.fragment_seller_hassendorder,
				container, false);
		initView(view);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isRefresh keeps its last value here, but the clear in hasSendListInterface empties list
		// first, so a page 1 reply still shows only its own rows.
		if (isVisibleToUser) {
			pageIndex = 1;
			showWaitDialog();
			hasSendListInterface();
		}
	}

	private void hasSendListInterface() {
		// list is null only before onCreateView; list and adapter are created together, so the
		// check also keeps adapter from being used before it exists.
		if (pageIndex == 1) {
			if (list != null) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
		}
		info = UserInfo.instance(getActivity());
		String url = UrlConfig.getOrders();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		map.put("type", "2");
		map.put("status", "3");
		map.put("page", pageIndex + "");
		// The request is tagged 10004, the flag the callbacks below match for this list reply.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url,
				map, this, 10004);

	}

	private void initView(View view) {
		list = new ArrayList<_SellOrderBean.Data>();
		list_order_haspay = (PullToRefreshListView) view
				.findViewById(R.id.list_order_unpay);
		no_order = (LinearLayout) view.findViewById(R.id.ll_no_order);

		PullToRefreshViewUtils.setText(list_order_haspay, getActivity(), 0);

		list_order_haspay.setOnRefreshListener(this);
		adapter = new SellerHasSendOrderAdapter(list, getActivity(), this);
		list_order_haspay.setAdapter(adapter);
	}

	@Override
	public void backSuccessHttp(String str, int flag) {

		super.backSuccessHttp(str, flag);
		if (list_order_haspay.isRefreshing()) {
			list_order_haspay.onRefreshComplete();
		}
		switch (flag) {
		case 10004: {
			try {
				// Rows are merged only for status "0"; another status changes nothing on screen,
				// and a JSON error is only printed.
				if (ParserUtil.parserStateMessage(str).getString("status")
						.equals("0")) {
					bean = GsonUtil.json2Bean(str, _SellOrderBean.class);

					List<_SellOrderBean.Data> dataList = bean.data;

					// Example: 10 rows shown plus a page 2 reply of 8 rows gives 18 in append
					// mode; a page 1 reply clears first.
					if (isRefresh) {
						list.clear();
					}
					list.addAll(dataList);
					// The empty notice is hidden when any row exists and shown when list is empty.
					if (  list.size() != 0) {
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
		// A 10005 reply with status "0" requests the list again with the current page and mode;
		// otherwise the reply's msg is shown as a toast.
		case 10005:
		{
			try {
				Bundle bundle = ParserUtil.parserStateMessage(str);
				String status = bundle.getString("status");
				String msg = bundle.getString("msg");
				if (status.equals("0")) {
					hasSendListInterface();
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
		hasSendListInterface();
	}

	/**
	 * 上拉加载
	 */
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Append mode with the next page for a pull-up.
		isRefresh = false;
		pageIndex = pageIndex + 1;
		hasSendListInterface();

	}

}
