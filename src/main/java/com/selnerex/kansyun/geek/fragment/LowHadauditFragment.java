/*
 * Shows a paged, pull-to-refresh list of orders fetched with status "3" from the active-order
 * endpoint. The request uses the branch id held by the hosting OtherrecruitActivity and the sel_id
 * stored in the "geek" preferences. Becoming visible or pulling down reloads page 1 and replaces
 * the rows, while pulling up requests the next page and appends it. Every request carries code
 * 10004, and the callbacks use that code with pageIndex and isRefresh to decide whether to replace
 * rows, append them or roll the page counter back. The adapter renders the shared list, so each
 * change to it is followed by notifyDataSetChanged.
 */
package com.selnerex.kansyun.geek.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._ActiveOrderBean;
import com.selnerex.kansyun.geek.team.OtherrecruitActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 已审核
 * 
 */
public class LowHadauditFragment extends BaseFragment implements OnRefreshListener2<ListView> {
	private PullToRefreshListView plv;
	
	/**
	 * Page number sent with the next request; it starts at 1 and moves up by one on each pull-up.
	 */
	private int pageIndex=1;
    /**
     * True when the pending response should replace the list instead of being appended; it also
     * tells the failure callback whether a page was added.
     */
    private boolean isRefresh=true;
    private MyAdapter adapter;
    private String sel_id,bra_id;
    private UserInfo info;
	private _ActiveOrderBean json2bean;
	/**
	 * Rows backing the adapter; it is created in onCreateView, so the callbacks that touch it
	 * assume the view has been built.
	 */
	private ArrayList<_ActiveOrderBean.Data.Order_info> list;
    /**
     * Shown only when the list holds no rows after a successful load.
     */
    private TextView tv_nodate;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_noapply, container, false);
		list=new ArrayList<_ActiveOrderBean.Data.Order_info>();
		initView(view);
		adapter=new MyAdapter();
		plv.setAdapter(adapter);
		// A tab shown straight from the first is marked visible before it is attached; its load runs once attached.
		if (getUserVisibleHint()) setUserVisibleHint(true);
		return view;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The cast requires the host to be OtherrecruitActivity; the null check skips the load
		// while detached and leaves it to onCreateView.
		if (isVisibleToUser && getActivity() != null) {
			bra_id=((OtherrecruitActivity)getActivity()).getmBra_id();
			// Becoming visible always restarts from the first page and replaces whatever was paged
			// in before.
			isRefresh=true;
			pageIndex=1;
    		showWaitDialog();
    		hasDoneListInterface();
		}
	}
	
	
	private void initView(View view) {
		tv_nodate=(TextView) view.findViewById(R.id.tv_nodate);
		SharedPreferences sp=getActivity().getSharedPreferences("geek", 0);
		sel_id=sp.getString("sel_id", "");
		plv=(PullToRefreshListView) view.findViewById(R.id.plv);
		PullToRefreshViewUtils.setText(plv, getActivity(),0);
		plv.setOnRefreshListener(this);
	}
	
    public class MyAdapter extends BaseAdapter{

		private OnClickListener onclick=new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		};

		@Override
		public int getCount() {
		 return list.size();
		}

		@Override
		public Object getItem(int position) {
		 return list.get(position);
		}

		@Override
		public long getItemId(int position) {
		 return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when there is no recycled view; a recycled view reuses the
			// holder kept in its tag, so findViewById is not repeated.
			if(convertView==null){
				convertView=View.inflate(ctx, R.layout.item_lowrecruit, null);
				holder=getViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			// Each row shows the name, mobile, pay time and order number of the order at this
			// position.
			holder.tv_name.setText(list.get(position).name);
			holder.tv_phone.setText(list.get(position).mobile);
			holder.tv_time.setText(list.get(position).pay_time);
			holder.tv_or_num.setText(list.get(position).order_number);
			return convertView;
		}
		
		private ViewHolder getViewHolder(View convertView){
			ViewHolder holder=new ViewHolder();
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone=(TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_or_num=(TextView) convertView.findViewById(R.id.tv_or_num);
			return holder;
		}
		
		private class ViewHolder{
			TextView tv_name,tv_phone,tv_time,tv_or_num;
		}
    }
    
    //已完成的接口请求
    private void hasDoneListInterface(){
    	info=UserInfo.instance(getActivity());
		SharedPreferences sp=getActivity().getSharedPreferences("geek",0);
		// sel_id is read again before each request, so a value changed in preferences after the
		// view was built is still used.
		sel_id=sp.getString("sel_id", "");
    	HashMap<String, String> map;
		String url = UrlConfig.Active_order();
		map = new HashMap<String, String>();
		map.put("sel_id", sel_id);
		map.put("bra_id", bra_id);//分支id
		// The three list fragments differ only in this status value, which selects the orders this
		// tab receives.
		map.put("status", "3");
		map.put("page", pageIndex+"");
		// Code 10004 routes the response to the matching case in backSuccessHttp and to the page
		// rollback in backFailureHttp.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,
				getActivity(), url, map, this,10004);
    }

	@Override
	public void backSuccessHttp(String result, int method_code) {
		super.backSuccessHttp(result, method_code);
		// Stops the pull indicator whether or not the response parses.
		if (plv.isRefreshing()) plv.onRefreshComplete();
    	switch (method_code) {
		case 10004:
			Log.e("已完成", result);
			try {
				// A JSONException from either parse step skips the update below and leaves the
				// rows and the empty label unchanged.
				ParserUtil.parserStateMessage(result);
				json2bean=GsonUtil.json2Bean(result,_ActiveOrderBean.class);
				// Example: page 1 returns 10 orders and a pull-up then returns 5, so the list
				// holds 15; an empty later page keeps the 15 and the label stays hidden.
				if (isRefresh) {
					list.clear();
				}
				list.addAll(json2bean.data.order_info);
				if (list.size()==0) {
					tv_nodate.setVisibility(View.VISIBLE);
				}else{
					tv_nodate.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void backFailureHttp(String result, int method_code) {
		if (plv.isRefreshing()) plv.onRefreshComplete();
		// Only a failed pull-up rolls back: pageIndex 3 becomes 2, so the next pull-up asks for
		// page 3 again; a failed page-1 load needs no change.
		if (method_code==10004 && !isRefresh) pageIndex--;
		super.backFailureHttp(result, method_code);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh=true;
		 // Clearing before the request empties the screen at once; the success path clears again
		 // because isRefresh is true.
		 list.clear();
		 adapter.notifyDataSetChanged();
		 pageIndex=1;
		 hasDoneListInterface();		
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh=false;
		// Incremented before sending, so the request asks for the page after the last one loaded.
		pageIndex++;
		hasDoneListInterface();
	}
	
}
