/*
 * Pages orders from the order getlist endpoint, requested with type 1 and status 2, into a
 * pull-to-refresh list. Tapping a row opens WaitSendActivity with the token and that row's order
 * id. Each fetch goes through AnsynHttpRequest with request code 10004, and backSuccessHttp parses
 * the reply into list and switches the empty-state layout. pageIndex and isRefresh are shared by
 * the pull callbacks and the reply handlers: pull-down reloads page 1, pull-up appends the next
 * page, and a failed pull-up steps the page back. Becoming visible and resuming both reload from
 * page 1.
 */
package com.selnerex.kansyun.mp.fragment;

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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.MyWaitSendAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._SellOrderBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.personalcenter.WaitSendActivity;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
*@Description: 个人中心待发货
 */
public class MySelfOrderWaitSend  extends BaseFragment implements ItemClicker,PullToRefreshBase.OnRefreshListener2<ListView>{

	
	/**
	 * Only the pull callbacks set this flag. When true, a successful list reply replaces the rows
	 * instead of appending them.
	 */
	private  boolean isRefresh = true;
	
	/**
	 * One-based page sent as the page parameter. backFailureHttp takes it back after a failed
	 * pull-up.
	 */
	private  int pageIndex = 1;
	
	private MyWaitSendAdapter adapter;

	 _SellOrderBean bean ;
	
	private ArrayList<_SellOrderBean.Data> list;
	
	private PullToRefreshListView list_order_haspay;
	
	private UserInfo info;
	
	private LinearLayout no_order;
	
	private TextView iv_gotobuy;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_haspayorder,container, false);
		initView(view);
		return view;
		
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			
			pageIndex = 1;
			showWaitDialog();
			hasPayListInterface();
		}
	}

	@Override
	public void onResume() {
		pageIndex = 1;
		showWaitDialog();
		hasPayListInterface();
		super.onResume();
	}

	//获取订单列表
	private void hasPayListInterface() {
		// Page 1 clears the rows before the request, even if isRefresh is false from an earlier
		// pull-up. initView creates list and adapter together, so adapter is set whenever list is.
		if (pageIndex==1) {
			if (list!=null) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
		}
		info =  UserInfo.instance(getActivity());
		String url=UrlConfig.BASE_URL + "index.php?g=api&m=order&a=getlist";
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		map.put("type", "1");
		map.put("status", "2");
		map.put("page", pageIndex+"");
		// 10004 tags this request so that backSuccessHttp and backFailureHttp can recognise the
		// list reply.
		AnsynHttpRequest.requestGetOrPost(1, getActivity(), url, map, this, 10004);
	}
	
	private void initView(View view) {
		info = UserInfo.instance(getActivity());
		list = new ArrayList<_SellOrderBean.Data>();
		list_order_haspay=(PullToRefreshListView) view.findViewById(R.id.list_order_unpay);
		no_order=(LinearLayout) view.findViewById(R.id.ll_no_order);
		PullToRefreshViewUtils.setText(list_order_haspay, getActivity(),0);
		list_order_haspay.setOnRefreshListener(this);
		iv_gotobuy=(TextView) view.findViewById(R.id.iv_gotobuy_collect);
		adapter = new MyWaitSendAdapter(list, getActivity(),this);
		list_order_haspay.setAdapter(adapter);
		list_order_haspay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				// The list view's position counts one row ahead of the data, so position 1 maps to
				// list.get(0).
				int newPosition=position-1;

				_SellOrderBean.Data data = list.get(newPosition);
				
				
				//跳转待发货
				Intent intent = new Intent(getActivity(),WaitSendActivity.class);
				
				intent.putExtra("token", info.getToken());
				
				intent.putExtra("order_id", data.id);
				
				startActivity(intent);
				
			}
		});
		iv_gotobuy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The empty-state button closes the host activity.
				getActivity().finish();
				
			}
		});
		
	}
	
	

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		
		// The pull animation is stopped before the reply is examined.
		if (this.list_order_haspay.isRefreshing()) {
			list_order_haspay.onRefreshComplete();
		}
		
		switch (method) {
		case 10004:
			Log.e("待发货", data);
			try {
				Bundle bundle = ParserUtil.parserStateMessage(data);
				String status = bundle.getString("status");
				// Only status "0" updates the rows. Other statuses leave the list unchanged.
				if (status.equals("0")) {
					
				
					
					bean = GsonUtil.json2Bean(data, _SellOrderBean.class);

					List<_SellOrderBean.Data> dataList = bean.data;
					// For example, a pull-up adding 10 rows to 10 existing ones shows 20 rows,
					// while a pull-down shows only the new page.
					if (isRefresh) {
				          list.clear();
			                 }
					list.addAll(dataList);
					 // The empty-state layout is shown only when no rows are left after the merge.
					 if (list.size()!=0) {
						no_order.setVisibility(View.GONE);	
					}
					
					 if (list.size()==0) {
						no_order.setVisibility(View.VISIBLE);		
					}
					
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			break;
			
		// A 10005 reply with status "0" reloads the list at the current pageIndex. Any other
		// status shows the server's msg.
		case 10005:

			try {
				Bundle bundle = ParserUtil.parserStateMessage(data);
				String status = bundle.getString("status");
				String msg = bundle.getString("msg");
				if (status.equals("0")) {
					hasPayListInterface();
				}else {
					ToastUtils.makeShortText(getActivity(), msg);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			break;
		
		
		}
	}
	
	
	@Override
	public void backFailureHttp(String data, int method) {
		
		// Only a failed load-more is taken back. For example, pageIndex 4 returns to 3, so the
		// next pull-up asks for page 4 again.
		if(method==10004&&!isRefresh&&pageIndex>1){
			pageIndex--;
		}
		if (this.list_order_haspay.isRefreshing()) {
			list_order_haspay.onRefreshComplete();
		}
		
		super.backFailureHttp(data, method);
	}
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.isRefresh = true;
		pageIndex = 1;
		hasPayListInterface();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// isRefresh is set to false before the request, so the reply appends rows instead of
		// replacing them.
		this.isRefresh = false;
		pageIndex++;
		hasPayListInterface();
	}

	@Override
	public void myClick(View view, int type) {
	}

	@Override
	public void myViewPosition(int position, int type) {
		
	
		
	}
}
