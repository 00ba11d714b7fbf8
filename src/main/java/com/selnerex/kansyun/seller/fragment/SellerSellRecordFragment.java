/*
 * Shows the seller's sales records page by page in a pull-to-refresh list, with an empty-state
 * panel and a button that opens BrandShowActivity for this seller. onCreateView builds the views,
 * attaches the adapter at once and makes the first request. Pull-down and pull-up set isRefresh
 * and pageIndex, then call cashBackRecordInterface, which shows the wait dialog and posts the
 * token and page number. backSuccessHttp merges each successful page into list and refreshes the
 * adapter, and a 10005 reply either reloads the list or shows a toast. backFailureHttp moves
 * pageIndex back after a failed load-more, so that page is requested again.
 */
package com.selnerex.kansyun.seller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.BrandShowActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.SellRecordAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._SellRcordBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class SellerSellRecordFragment extends BaseFragment implements ItemClicker, PullToRefreshBase.OnRefreshListener2<ListView>{
	@ViewInject(R.id.lv_pulltorefresh_cashback)
	PullToRefreshListView lv_pulltorefresh_cashback;// 下拉
	/**
	 * Shared with the adapter built in initView; changes show only after notifyDataSetChanged.
	 */
	private ArrayList<_SellRcordBean.Data> list;
	SellRecordAdapter adapter;
	_SellRcordBean bean;
	private boolean isRefresh = true; // 下拉刷新 or 上拉加载
	private int pageIndex = 1; // 页号
	private UserInfo info;
	/**
	 * The panel found by ll_no_order; backSuccessHttp makes it visible only when list ends up
	 * empty.
	 */
	private LinearLayout no_order;
	private TextView iv_gotoshare;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sellrecord, container,
				false);
		ViewUtils.inject(this, view);
		info = UserInfo.instance(getActivity());
		initView(view);
		cashBackRecordInterface();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	private void initView(View view) {
		info = UserInfo.instance(getActivity());
		lv_pulltorefresh_cashback = (PullToRefreshListView) view
				.findViewById(R.id.listview_myfocus);
		PullToRefreshViewUtils.setText(lv_pulltorefresh_cashback,
				getActivity(), 0);

		list = new ArrayList<>();
		lv_pulltorefresh_cashback.setOnRefreshListener(this);
		no_order = (LinearLayout) view.findViewById(R.id.ll_no_order);
		iv_gotoshare=(TextView) view.findViewById(R.id.iv_gotoshare);
		adapter = new SellRecordAdapter(getActivity(), list);
		lv_pulltorefresh_cashback.setAdapter(adapter);
		iv_gotoshare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(ctx,BrandShowActivity.class);
				// info is read when the button is tapped, so the seller id sent under "sel_id" is
				// the one UserInfo holds at that moment.
				intent.putExtra("sel_id", info.sel_id);
				startActivity(intent);
				
			}
		});

	}

	/**
	 * 销售记录列表
	 */
	private void cashBackRecordInterface() {
		// Shown for every request: the first load, both pulls, and the reload after a 10005 reply.
		showWaitDialog();
		info = UserInfo.instance(getActivity());
		// A page-1 request empties the rows before sending, so a pull-down clears the list at
		// once; a non-"0" reply leaves it empty.
		if (pageIndex == 1 && list != null) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
		String url = "https://app.shop.example/index.php?g=api&m=seller&a=getexpense";
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		map.put("page", pageIndex + "");
		// 10004 comes back as method in both callbacks and selects the list branch.
		AnsynHttpRequest.requestGetOrPost(1, getActivity(), url, map,SellerSellRecordFragment.this, 10004);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		if (lv_pulltorefresh_cashback.isRefreshing()) {
			lv_pulltorefresh_cashback.onRefreshComplete();
		}
		switch (method) {
		case 10004:
			Log.e("销售记录记录", data);
			try {
				Bundle bundle = ParserUtil.parserStateMessage(data);
				// Only status "0" changes list; any other status keeps the current rows.
				if (bundle.getString("status").equals("0")) {
					bean = GsonUtil.json2Bean(data,
							_SellRcordBean.class);
					List<_SellRcordBean.Data> dataList = bean.data;
					if (isRefresh) {
						list.clear();
					}
					list.addAll(dataList);
					// An empty page 1 shows the panel; an empty later page leaves the earlier rows
					// and keeps the panel hidden.
					if (list.size() != 0) {
						no_order.setVisibility(View.GONE);
					}
					if (list.size() == 0) {
						no_order.setVisibility(View.VISIBLE);
					}
					// The adapter is attached in initView; each successful response refreshes it.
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
				if (status.equals("0")) {
					cashBackRecordInterface();
				} else {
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
		// All three checks must hold, so pageIndex never drops below 1: if a pull-up from page 1
		// to page 2 fails, pageIndex returns to 1, and the next pull-up asks for page 2 again.
		if (method == 10004 && !isRefresh && pageIndex > 1) {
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
