/*
 * Shows the orders returned by the getOrders endpoint for status 2 in a paged pull-to-refresh list
 * and lets the user start a follow-up screen for one of them. Becoming visible, resuming and
 * pulling down all request page 1; pulling up requests the next page. hasPayListInterface empties
 * list for page 1 and posts the request, backSuccessHttp merges the reply into list, which the
 * adapter shows, and backFailureHttp takes back the page step of a failed pull-up. A row control
 * reaches myViewPosition, which offers two choices in an action sheet, each starting its own
 * activity with the order id.
 */
package com.selnerex.kansyun.geek.seller;

import android.content.Intent;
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
import com.selnerex.kansyun.adapter.SellerHasPayOrderAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._SellOrderBean;
import com.selnerex.kansyun.geek.WuliuActivity;
import com.selnerex.kansyun.geek.XianxiaActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.ActionSheetDialog;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 卖家已支付订单
 */
public class HasPayedOrderFragment extends BaseFragment implements
		ItemClicker, PullToRefreshBase.OnRefreshListener2<ListView> {

	private View view;

	private SellerHasPayOrderAdapter adapter;
	private ArrayList<_SellOrderBean.Data> list;

	/**
	 * True when the next reply replaces list instead of extending it.
	 */
	private boolean isRefresh = true;
	/**
	 * Page sent with the next request; starts at 1 and steps by one for each pull-up.
	 */
	private int pageIndex = 1;

	private UserInfo info;

	private _SellOrderBean bean;
	private LinearLayout no_order;
	private PullToRefreshListView list_order_haspay;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		info = UserInfo.instance(getActivity());
		view = inflater.inflate(R.layout.fragment_seller_haspayorder, container, false);
		initView(view);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible resets to page 1 in replace mode; onResume repeats the same request, so
		// each of the two events reloads the list on its own.
		if (isVisibleToUser) {
			isRefresh = true;
			pageIndex = 1;
			showWaitDialog();
			hasPayListInterface();
		}
	}

	@Override
	public void onResume() {
		// Reloads page 1 on every resume, so returning from an activity started by the action
		// sheet shows the current rows.
		isRefresh = true;
		pageIndex = 1;
		showWaitDialog();
		hasPayListInterface();
		super.onResume();
	}

	private void initView(View view) {
		list = new ArrayList<_SellOrderBean.Data>();
		list_order_haspay = (PullToRefreshListView) view
				.findViewById(R.id.list_order_unpay);
		no_order = (LinearLayout) view.findViewById(R.id.ll_no_order);

		PullToRefreshViewUtils.setText(list_order_haspay, getActivity(), 0);

		list_order_haspay.setOnRefreshListener(this);
		adapter = new SellerHasPayOrderAdapter(list, getActivity(), this);
		list_order_haspay.setAdapter(adapter);
	}

	private void hasPayListInterface() {
		info = UserInfo.instance(getActivity());
		// Page 1 empties the shown rows before the request is sent, so the list stays blank until
		// the reply arrives. list is null only before onCreateView, which setUserVisibleHint can
		// precede, and since list and adapter are created together the check also keeps adapter
		// from being used then.
		if (pageIndex == 1) {
			if (list != null) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
		}

		String url = UrlConfig.getOrders();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		map.put("type", "2");
		map.put("status", "2");
		map.put("page", pageIndex + "");
		// The request is tagged 10004, the flag the callbacks below match for this list reply.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url,
				map, this, 10004);

	}

	@Override
	public void backSuccessHttp(String str, int flag) {

		super.backSuccessHttp(str, flag);
		Log.e("已支付", str);
		if (list_order_haspay.isRefreshing()) {
			list_order_haspay.onRefreshComplete();
		}
		switch (flag) {
		case 10004: {
			// Rows come from the parsed reply's data field and are merged into list as isRefresh
			// says.
			bean = GsonUtil.json2Bean(str, _SellOrderBean.class);

			List<_SellOrderBean.Data> dataList = bean.data;

			// Example: with 10 rows shown, a page 2 reply of 10 rows is appended to make 20; a
			// page 1 reply clears first and shows only its own rows.
			if (isRefresh) {
				list.clear();
			}
			list.addAll(dataList);
			// The empty notice is shown exactly when list is empty after the merge.
			if (  list.size() != 0) {
				no_order.setVisibility(View.GONE);

			} else {
				no_order.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();

		}
			break;
		case 10005:
		{
			// A 10005 reply requests the list again with the current pageIndex and isRefresh.
			hasPayListInterface();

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
		// Only type 0 opens the sheet; any other type does nothing.
		switch (type) {
		case 0:  //发货
		{
			// Each sheet item starts its activity with the id of the chosen order as the
			// "order_id" extra.
			new ActionSheetDialog(getActivity())
					.builder(ActionSheetDialog.SheetItemColor.Gray)
					.setCancelable(true)
					.setCanceledOnTouchOutside(true)
					.addSheetItem("物流配送", ActionSheetDialog.SheetItemColor.Gray,
							new ActionSheetDialog.OnSheetItemClickListener() {
								public void onClick(int which) {
									// The order is read from list when the item is tapped, so it
									// is whatever row sits at pisition at that moment.
									startActivity(new Intent(getActivity(),
											WuliuActivity.class).putExtra(
											"order_id", list.get(pisition).id));
								}
							})
					.addSheetItem("线下送达", ActionSheetDialog.SheetItemColor.Gray,
							new ActionSheetDialog.OnSheetItemClickListener() {
								public void onClick(int which) {

									startActivity(new Intent(getActivity(),
											XianxiaActivity.class).putExtra(
											"order_id", list.get(pisition).id));
								}
							}).show();

		}
			break;
		default:
			break;
		}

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
		hasPayListInterface();
	}

	/**
	 * 上拉加载
	 */
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Append mode with the next page for a pull-up.
		isRefresh = false;
		pageIndex = pageIndex + 1;
		hasPayListInterface();

	}

}
