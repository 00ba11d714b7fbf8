/*
 * Lists the seller's goods purchase and restock records page by page in a pull-to-refresh list.
 * onCreateView makes the first request, and the pull callbacks set isRefresh and pageIndex before
 * calling cashBackRecordInterface. That method shows the wait dialog and posts the token and page
 * number. backSuccessHttp merges a parsed page into list and updates the empty-state text and the
 * adapter. A reply with code 10005 reloads the list when its status is "0" and otherwise shows the
 * server message in a toast. backFailureHttp moves pageIndex back after a failed load-more.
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
import com.selnerex.kansyun.adapter.SellInoutRecordAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._SellerInoutRecordBean;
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

public class SellerInoutRecordFragment extends BaseFragment implements ItemClicker, PullToRefreshBase.OnRefreshListener2<ListView>{
	@ViewInject(R.id.lv_pulltorefresh_cashback)
	PullToRefreshListView lv_pulltorefresh_cashback;// 下拉
	/**
	 * Shared with the adapter; each change needs notifyDataSetChanged before the list view shows
	 * it.
	 */
	private ArrayList<_SellerInoutRecordBean.Data> list;
	SellInoutRecordAdapter adapter;
	_SellerInoutRecordBean bean;
	/**
	 * true makes the next successful reply replace list; false appends it to the rows already
	 * loaded.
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

	private void initView(View view) {
		info = UserInfo.instance(getActivity());
		lv_pulltorefresh_cashback = (PullToRefreshListView) view
				.findViewById(R.id.listview_myfocus);
		PullToRefreshViewUtils.setText(lv_pulltorefresh_cashback,
				getActivity(), 0);

		list = new ArrayList<>();
		lv_pulltorefresh_cashback.setOnRefreshListener(this);
		no_order = (TextView) view.findViewById(R.id.no_order);

		adapter = new SellInoutRecordAdapter(getActivity(), list);

	}

	/**
	 * 进出货记录列表
	 */
	private void cashBackRecordInterface() {
		// The wait dialog is shown for every request, including pulls and the reload after a 10005
		// reply.
		showWaitDialog();
		info = UserInfo.instance(getActivity());
		// On page 1 the rows are cleared before sending, so a pull-down empties the list at once,
		// and a non-"0" reply leaves it empty.
		if (pageIndex == 1 && list != null) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
		String url = "https://app.shop.example/index.php?g=api&m=seller&a=getgdsrec";
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		map.put("page", pageIndex + "");
		// 10004 comes back as method in both callbacks and picks the list-parsing branch.
		AnsynHttpRequest.requestGetOrPost(1, getActivity(), url, map,SellerInoutRecordFragment.this, 10004);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		if (lv_pulltorefresh_cashback.isRefreshing()) {
			lv_pulltorefresh_cashback.onRefreshComplete();
		}
		switch (method) {
		case 10004:
			Log.e("进货补货记录", data);
			try {
				Bundle bundle = ParserUtil.parserStateMessage(data);
				// Only status "0" updates list; other statuses keep the current rows.
				if (bundle.getString("status").equals("0")) {
					bean = GsonUtil.json2Bean(data,
							_SellerInoutRecordBean.class);
					List<_SellerInoutRecordBean.Data> dataList = bean.data;
					if (isRefresh) {
						list.clear();
					}
					list.addAll(dataList);
					// The empty-state text shows only while list is empty after the merge; an
					// empty later page keeps the earlier rows and keeps the text hidden.
					if (list.size() != 0) {
						no_order.setVisibility(View.GONE);
					}
					if (list.size() == 0) {
						no_order.setVisibility(View.VISIBLE);
					}
					// The adapter is attached on the first successful response; nothing is shown before
					// it.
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
		case 10005:
			try {
				Bundle bundle = ParserUtil.parserStateMessage(data);
				String status = bundle.getString("status");
				String msg = bundle.getString("msg");
				// Reloads using pageIndex and isRefresh as they currently stand.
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
		if (lv_pulltorefresh_cashback.isRefreshing()) {
			lv_pulltorefresh_cashback.onRefreshComplete();
		}
		// Only a failed list load-more is rolled back: if a pull-up to page 2 fails, pageIndex
		// returns to 1, so the next pull-up asks for page 2 again. Failures under other codes
		// leave the page unchanged.
		if (method == 10004 && !isRefresh) {
			pageIndex--;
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
