/*
 * Lists the seller's unpaid orders in a pull-to-refresh list. onCreateView only builds the views;
 * the first request comes from setUserVisibleHint when the fragment becomes visible. Each pull
 * resets or advances pageIndex before calling unPayListInterface, which posts the token, fixed
 * type and status values, and the page number. backSuccessHttp merges each successful page into
 * list, which the adapter attached in initView reads, and toggles the empty-state panel. A 10005
 * reply reloads the list or shows the server message in a toast. backFailureHttp steps a failed
 * load-more page back.
 */
package com.selnerex.kansyun.seller.fragment;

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
import com.selnerex.kansyun.adapter.MyOrderAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._SellOrderBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class UnPayOrderFragment extends BaseFragment implements ItemClicker,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView list_order_haspay;
	private MyOrderAdapter adapter;
	private ArrayList<_SellOrderBean.Data> list;
	private UserInfo info;
	private boolean isRefresh = true; // 下拉刷新 or 上拉加载
	/**
	 * Starts at 1; each pull-up adds one, and a pull-down or becoming visible resets it to 1.
	 */
	private int pageIndex = 1; // 页号
	private LinearLayout no_order;
	_SellOrderBean bean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No request is sent here; data first arrives through setUserVisibleHint or a pull.
		info = UserInfo.instance(getActivity());
		View view = inflater.inflate(R.layout.fragment_seller_unpayorder, container, false);
		initView(view);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Restarts at page 1 each time the fragment becomes visible; unPayListInterface clears
		// list before sending, so the reply fills an empty list whatever isRefresh holds.
		if (isVisibleToUser) {
			pageIndex = 1;
			showWaitDialog();
			unPayListInterface();
		}
	}

	/**
	 * 待付款订单接口
	 */
	private void unPayListInterface() {
		// A page-1 request clears the rows before sending; the null check covers calls made before
		// initView has created list.
		if (pageIndex == 1 && list != null) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
		info = UserInfo.instance(getActivity());
		String url = "https://app.shop.example/index.php?g=api&m=order&a=getlist";
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.token);
		// The fixed type and status values are sent with every page request.
		map.put("type", "2");
		map.put("status", "1");
		map.put("page", pageIndex + "");
		AnsynHttpRequest.requestGetOrPost(1, getActivity(), url, map, this,
				10004);
	}

	private void initView(View view) {
		list = new ArrayList<>();
		list_order_haspay = (PullToRefreshListView) view.findViewById(R.id.list_order_unpay);
		no_order = (LinearLayout) view.findViewById(R.id.ll_no_order);
		PullToRefreshViewUtils.setText(list_order_haspay, getActivity(), 0);
		list_order_haspay.setOnRefreshListener(this);
		// The adapter gets this fragment as its ItemClicker; myClick and myViewPosition are empty
		// here, so item callbacks have no effect.
		adapter = new MyOrderAdapter(list, getActivity(), this);
		list_order_haspay.setAdapter(adapter);

	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		Log.e("unpay", data);
		// Stops the pull indicator on every reply, whatever its status.
		if (list_order_haspay.isRefreshing()) {
			list_order_haspay.onRefreshComplete();
		}
		switch (method) {
		case 10004:
			try {
				Bundle bundle = ParserUtil.parserStateMessage(data);
				// Only status "0" updates list; other statuses keep the current rows.
				if(bundle.getString("status").equals("0")){
					bean = GsonUtil.json2Bean(data, _SellOrderBean.class);
					List<_SellOrderBean.Data> dataList = bean.data;
					if (isRefresh) {
						list.clear();
					}
					list.addAll(dataList);
					// The empty-state panel shows only when list is empty after the merge, for
					// example when page 1 returns no orders.
					if(list.size()!=0){
						no_order.setVisibility(View.GONE);
					}
					if(list.size()==0){
						no_order.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 10005:
			try {
				Bundle bundle = ParserUtil.parserStateMessage(data);
				String status = bundle.getString("status");
				String msg = bundle.getString("msg");
				// Reloads using the current pageIndex and isRefresh.
				if(status.equals("0")){
					unPayListInterface();
				}else{
					ToastUtils.makeShortText(getActivity(), msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		}
	}

	@Override
	public void backFailureHttp(String data, int method) {
		if (list_order_haspay.isRefreshing()) {
			list_order_haspay.onRefreshComplete();
		}
		// If a pull-up to page 3 fails, pageIndex returns to 2, so the next pull-up requests page
		// 3 again; the pageIndex > 1 check keeps it from going below 1.
		if (method == 10004 && !isRefresh && pageIndex > 1) {
			pageIndex--;
		}
		super.backFailureHttp(data, method);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		pageIndex = 1;
		unPayListInterface();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		pageIndex++;
		unPayListInterface();
	}

	@Override
	public void myClick(View view, int type) {

	}

	@Override
	public void myViewPosition(int position, int type) {

	}

}
