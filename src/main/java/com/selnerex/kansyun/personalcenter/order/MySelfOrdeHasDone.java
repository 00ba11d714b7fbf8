/*
 * Shows the signed-in buyer's completed orders in a pull-to-refresh list, loaded page by page from
 * the orders endpoint. Becoming visible, resuming or pulling down requests page 1. Pulling up
 * requests the next page, and backSuccessHttp then replaces or extends the shared list according
 * to isRefresh. The adapter reads list directly, so each change to list is followed by
 * notifyDataSetChanged. Row buttons call back into myViewPosition, which either starts a repeat
 * purchase or opens the rights form for that order.
 */
package com.selnerex.kansyun.personalcenter.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.MyHasDoneAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.BuyCarProduct;
import com.selnerex.kansyun.bean.BuyCarStore;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._SellOrderBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.personalcenter.buycar.ToOrderActivity;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MySelfOrdeHasDone extends BaseFragment implements ItemClicker, PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView list_order_unpay;
	/**
	 * Static, so every instance of this fragment shares one list; initView replaces it with a new
	 * empty list each time a view is created.
	 */
	private static ArrayList<_SellOrderBean.Data> list;
	private TextView iv_gotobuy;
	private LinearLayout no_order;
	private UserInfo info;
	_SellOrderBean bean;
	/**
	 * True for page-1 loads and false for load-more; backSuccessHttp uses it to decide whether to
	 * clear the list before appending.
	 */
	private boolean isRefresh = true;  //是否是刷新
	/**
	 * One-based page number sent as the "page" parameter; a failed load-more steps it back.
	 */
	private int pageIndex = 1;
	private MyHasDoneAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hasdoneorder, container, false);
		initView(view);
		return view;
	}

	/**
	 * Both this hook and onResume start a page-1 load, so a tab that becomes visible while resumed
	 * can send two requests.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser){
			pageIndex = 1;
			showWaitDialog();
			hasDoneListInterface();
		}
	}
	@Override
	public void onResume() {
		pageIndex = 1;
		showWaitDialog();
		hasDoneListInterface();
		super.onResume();
	}
	private void initView(View view) {
		info = UserInfo.instance(getActivity());
		list = new ArrayList<_SellOrderBean.Data>();
		list_order_unpay =(PullToRefreshListView) view.findViewById(R.id.list_order_unpay);
		no_order = (LinearLayout) view.findViewById(R.id.ll_no_order);
		PullToRefreshViewUtils.setText(list_order_unpay, getActivity(), 0);
		list_order_unpay.setOnRefreshListener(this);
		iv_gotobuy = (TextView) view.findViewById(R.id.iv_gotobuy_collect);
		adapter = new MyHasDoneAdapter(list, getActivity(), this);
		list_order_unpay.setAdapter(adapter);
		//listview条目的点击事件
		list_order_unpay.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Item positions run one ahead of list indexes, so position 1 opens list.get(0);
				// the order id and the user's token go to the detail screen.
				_SellOrderBean.Data data = list.get(position -1);
				Intent intent   = new Intent(getActivity(), HaddoneActivity.class);
				intent.putExtra("token", info.getToken());
				intent.putExtra("order_id", data.id);
				startActivity(intent);
			}
		});

		iv_gotobuy.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Leaves the order screen by closing the host activity.
				getActivity().finish();
			}
		});

	}

	/**
	 * When pageIndex is 1, the list is emptied and the adapter notified at once, so old rows
	 * vanish before the reply arrives. The request is then posted with fixed "type" and "status"
	 * values and tagged 10004, which backSuccessHttp uses to route the reply.
	 */
	private void hasDoneListInterface(){
		// The token is fetched again on every request rather than reused from initView.
		info = UserInfo.instance(getActivity());
		if(pageIndex==1){
			if(list!=null){
				list.clear();
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
			}
		}
		String url = UrlConfig.getOrders();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		map.put("type", "1");
		map.put("status", "4");
		map.put("page", "" + pageIndex);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url, map, this,
				10004);
	}
	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		// Ends the pull spinner for any reply, before dispatching on the request code.
		if (list_order_unpay.isRefreshing()) {
			list_order_unpay.onRefreshComplete();
		}
		switch (method) {
		case 10004:
			//买家已完成订单
			Log.e("买家已完成订单", data);
			try {
				Bundle bundle = ParserUtil.parserStateMessage(data);
				String status = bundle.getString("status");
				// Only status "0" updates the list; any other status leaves the rows and the
				// empty-state panel untouched.
				if (status.equals("0")) {
					bean = GsonUtil.json2Bean(data, _SellOrderBean.class);
					List<_SellOrderBean.Data> dataList = bean.data;
					// Load-more replies are appended: with 20 rows shown and isRefresh false, a
					// reply of 5 rows gives 25.
					if(isRefresh){
						list.clear();
					}
					list.addAll(dataList);
					// The empty-order panel shows only when the merged list ends up with no rows.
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
				// A 10005 reply with status "0" reloads at the current pageIndex; any other status
				// shows the server's msg as a toast.
				if (status.equals("0")) {
					hasDoneListInterface();
				} else {
					ToastUtils.makeShortText(getActivity(), msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void backFailureHttp(String data, int method) {
		// Only a failed load-more is undone. For example, pulling up from page 2 sets pageIndex to
		// 3; if that request fails it returns to 2, so the next pull-up asks for page 3 again.
		if (method == 10004 && !isRefresh && pageIndex > 1) {
			pageIndex--;
		}
		if (list_order_unpay.isRefreshing()) {
			list_order_unpay.onRefreshComplete();
		}
		super.backFailureHttp(data, method);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		pageIndex = 1;
		hasDoneListInterface();

	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		pageIndex = pageIndex + 1;
		hasDoneListInterface();
	}


	@Override
	public void myClick(View view, int type) {

	}

	@Override
	public void myViewPosition(int position, int type) {
		switch (type) {
		case 0:
			// 再次购买
			pageIndex = 1;
			// Here position comes from the adapter and indexes list directly, without the offset
			// used in onItemClick.
			String sel_shopName = list.get(position).sel_shopName; 
			String sel_id2 = list.get(position).sel_id;
			// Builds a single store entry for the order's seller, with one product per order_info
			// line copying its image, name, seller, crate, price, unit and ids.
			BuyCarStore buyAgain = new BuyCarStore();
			buyAgain.setSel_shopName(sel_shopName);
			buyAgain.setSel_id(sel_id2);

			List<BuyCarStore> buyagainList = new ArrayList<BuyCarStore>();

			List<BuyCarProduct> products = new ArrayList<BuyCarProduct>();
			products.clear();
			for (int j = 0; j < list.get(position).order_info.size(); j++) {
				BuyCarProduct product = new BuyCarProduct();
				_SellOrderBean.Data.Order_info order_info = list.get(position).order_info.get(j);
				product.setEdition_img1(order_info.edition_img1);
				product.setG_name(order_info.g_name);
				product.setSel_id(order_info.sel_id);
				product.setCrate(order_info.crate);
				product.setYd_mprice(order_info.yd_mprice);
				product.setYd_unit(order_info.yd_unit);
				product.setYd_id(order_info.yd_id);
				product.setSg_id(order_info.sg_id);
				products.add(product);
			}
			buyAgain.setProducts(products);

			buyagainList.add(buyAgain);
			Gson gson = new Gson();
			// The JSON text is only printed; ToOrderActivity receives the list itself as a
			// Serializable extra, with "temptoorder" set to "1".
			String goodsinfos = gson.toJson(buyagainList).toString();
			System.out.println("打印再次购买数据=" + goodsinfos);
			Intent intent = new Intent(getActivity(), ToOrderActivity.class);
			intent.putExtra("temptoorder", "1");
			intent.putExtra("toorderlist", (Serializable) buyagainList);
			startActivity(intent);
			break;
		case 1:
			pageIndex = 1;
			// Opens the rights form for this order, identified by its order number and seller id.
			String sel_id = list.get(position).sel_id; //卖家ID
			String order_number = list.get(position).order_number; //订单号
			Intent intent2 = new Intent(ctx, AddOrderRightActivity.class);
			intent2.putExtra("order_number", order_number);
			intent2.putExtra("sel_id", sel_id);
			startActivity(intent2);

			break;
		default:
			break;
		}

	}


	@Override
	public void myViewPosition(View view, int position, int type) {
		
	}
}
