/*
 * Pages entries from the safe getlist endpoint, requested with type 1, into a pull-to-refresh
 * list. The POST goes straight through xUtils HttpUtils with its own callback, not through the
 * BaseFragment reply hooks. getData sends the current pageIndex. onSuccess checks status and
 * count, and parseJosnResult then merges bean.data.complian into list and keeps bean.data in
 * data2. A refresh, or a load with no adapter yet, builds a new SellRightAdapter from data2 and
 * list; a load-more only notifies the existing adapter. Loads start on view creation, on becoming
 * visible, from onrefresh and from both pull gestures.
 */
package com.selnerex.kansyun.mp.fragment;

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
import com.selnerex.kansyun.adapter.SellRightAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._SellRightOrderBean;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MySelfOrderRight extends BaseFragment implements ItemClicker, PullToRefreshBase.OnRefreshListener2<ListView>{
    /**
     * When true, parseJosnResult clears list before adding the page, and the success path rebuilds
     * the adapter.
     */
    private  boolean isRefresh = true;	
    private  int pageIndex = 1;
    /**
     * Top-level data object handed to each new adapter together with list. Every successful parse
     * replaces it.
     */
    private _SellRightOrderBean.Data data2;
	private View view;
	private LinearLayout ll_no_order;
	@ViewInject(R.id.sell_pulltorefresh_rights)
	PullToRefreshListView sell_pulltorefresh_rights;
	private UserInfo info;
	/**
	 * Stays null until the first successful parse creates it, which is why getData checks for null
	 * before clearing.
	 */
	private List<_SellRightOrderBean.Data.Complian> list;
	SellRightAdapter adapter;
	_SellRightOrderBean bean ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_rightorder, container, false);
		// Fills the @ViewInject field from the inflated view before initView runs.
		ViewUtils.inject(this, view);
		initView(view);
		 getData();
		return view;
	}
	
	
	public void onrefresh(){
     getData();
		
	}
	
@Override
public void setUserVisibleHint(boolean isVisibleToUser) {
	super.setUserVisibleHint(isVisibleToUser);
	if (isVisibleToUser) {
		   pageIndex = 1;
		   showWaitDialog();
		   getData();
	}
		
}

	private void initView(View view) {
		info = UserInfo.instance(getActivity());
		ll_no_order=(LinearLayout) view.findViewById(R.id.ll_no_order);
		sell_pulltorefresh_rights=(PullToRefreshListView) view.findViewById(R.id.sell_pulltorefresh_rights);
		PullToRefreshViewUtils.setText(sell_pulltorefresh_rights, getActivity(),0);
		sell_pulltorefresh_rights.setOnRefreshListener(this);
	}

	private void getData() {
		info = UserInfo.instance(getActivity());
		String token = info.getToken();
		 
		// Page 1 empties the current rows before the request. adapter may still be null before the
		// first successful load.
		if (pageIndex==1) {
			if (list!=null) {
				list.clear();
				if (adapter!=null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
		
		
		// The connection and socket timeouts are both 10 seconds.
		HttpUtils httpUtils = new HttpUtils(10 * 1000);
		// 设置超时时间
		httpUtils.configSoTimeout(10 * 1000);
		// 请求参数
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("type", "1");
		params.addBodyParameter("page", pageIndex + "");
	
		httpUtils.send(HttpRequest.HttpMethod.POST,
				UrlConfig.BASE_URL + "index.php?g=api&m=safe&a=getlist",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("dev", "维权返回结果=" + responseInfo.result);
						String result = responseInfo.result;
						
						if (sell_pulltorefresh_rights.isRefreshing()) {
							sell_pulltorefresh_rights.onRefreshComplete();
						}
						try {
							JSONObject jsonObject = new JSONObject(result);
							int status = jsonObject.getInt("status");
							// getInt throws JSONException when count is missing, so such a reply
							// ends in the catch block and only closes the wait dialog.
							int count=jsonObject.getInt("count");
							if (status == 1) {
								ToastUtils.ShowToast(UIUtils.getContext(), "系统错误");
								dismissDialog();
								return;
							}else{		
							// A count of 0 shows the empty state only on page 1. An empty
							// load-more page, for example page 3 returning count 0, keeps the rows
							// already loaded.
							if (count==0) {
								if (pageIndex==1) {
								  ll_no_order.setVisibility(View.VISIBLE);
								}
								dismissDialog();
							}else {
							parseJosnResult(result);
							// Passing isRefresh or having no adapter yet leads to a new adapter.
							// Otherwise the appended rows are shown by notifying the adapter
							// already attached.
							if (isRefresh || adapter == null) {
								adapter = new SellRightAdapter(getActivity(), data2, list);
								sell_pulltorefresh_rights.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
							}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (sell_pulltorefresh_rights.isRefreshing()) {
							sell_pulltorefresh_rights.onRefreshComplete();
						}
						dismissDialog();
					}
				});
	}

	protected void parseJosnResult(String result) {

		// The whole reply is parsed into _SellRightOrderBean, and its data object supplies both
		// data2 and the new rows.
		bean = GsonUtil.json2Bean(result.toString(), _SellRightOrderBean.class);
		data2=bean.data;
		List<_SellRightOrderBean.Data.Complian> data = bean.data.complian;
		if (list == null) {
			list = new ArrayList<_SellRightOrderBean.Data.Complian>();
		}
		// A pull-up leaves isRefresh false, so the new page is appended to the existing rows.
		if (isRefresh) {
			list.clear();
		}
		list.addAll(data);
		if (list.size()!=0) {
			ll_no_order.setVisibility(View.GONE);	
		}
		
		 if (list.size()==0) {
			ll_no_order.setVisibility(View.VISIBLE);		
		}
		// Every path that finishes the request closes the wait dialog.
		dismissDialog();
		
	}
	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts from page 1 and marks the load as a refresh, so the adapter is
		// rebuilt.
		isRefresh = true;
		pageIndex = 1;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		 pageIndex++;
		 getData();
	}

	@Override
	public void myClick(View view, int type) {
		
	}

	@Override
	public void myViewPosition(int position, int type) {
	
	}

}
