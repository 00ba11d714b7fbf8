/*
 * Lists the accounts the user follows, page by page in a pull-to-refresh list. Each row's icon
 * toggles its follow state, and its avatar opens OtherCenterActivity. onResume rebuilds the list
 * and adapter and requests page 1. Pull-down starts again from page 1, and pull-up fetches the
 * next page. Requests carry a tag (10001 list, 105 follow, 10000 unfollow) that comes back in the
 * success or failure callback. Those callbacks and the pull handlers share pageIndex and isRefresh
 * to decide between replacing rows, appending them and rolling back a page.
 */
package com.selnerex.kansyun.home.entrepreneurialclass;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.FocusBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FocusActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private PullToRefreshListView plv;
	/**
	 * Backing data for the adapter; a new empty list is made on every onResume.
	 */
	private ArrayList<FocusBean.DataBean.CollectBean> list;
	private MyAdapter adapter;
	/**
	 * Page number sent as p; 1 after resume or pull-down, one higher per pull-up, one lower after
	 * a failed pull-up.
	 */
	private int pageIndex = 1;
	/**
	 * Set by the pull handlers only; a successful list reply clears the rows first when it is
	 * true.
	 */
	private boolean isRefresh = true;
	private UserInfo info;
	private FocusBean json2bean;
	private TextView tv_baseact_center;
	private TextView ib_baseact_back;
	private TextView tv_nodate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_focus);
	}
	@Override
	protected void onResume() {
		// The list and page are reset before the adapter is attached and page 1 requested, so a
		// return to this screen shows current follow states.
		list = new ArrayList<>();
		pageIndex = 1;
		initView();
		adapter = new MyAdapter();
		plv.setAdapter(adapter);
		collectList();
		super.onResume();
	}
	private void initView() {
		tv_baseact_center = (TextView) findViewById(R.id.tv_baseact_center);
		tv_baseact_center.setText("我的关注");
		ib_baseact_back = (TextView) findViewById(R.id.ib_baseact_back);
		ib_baseact_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_nodate = (TextView) findViewById(R.id.tv_nodate);
		plv = (PullToRefreshListView) findViewById(R.id.plv);
		PullToRefreshViewUtils.setText(plv, this, 0);
		plv.setOnRefreshListener(this);
		
	}
	
	/** 我的关注列表接口 */
	private void collectList() {
		// Posts token and page p under tag 10001; the reply comes back in backSuccessHttp or
		// backFailureHttp.
		info = UserInfo.instance(this);
		String url = UrlConfig.collectList();
		Map<String, String> map = new HashMap<>();
		map.put("token", info.getToken());
		map.put("p", pageIndex+"");
		showWaitDialog();
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10001);
	}
	/** 关注课堂接口 */
	private void collectClass(String l_id) {
		// Tag 105 reply is only logged; the row has already been switched to followed by the click
		// handler.
		info = UserInfo.instance(this);
		String url = UrlConfig.collectClass();
		Map<String, String> map = new HashMap<>();
		map.put("l_id",l_id );
		map.put("token", info.getToken());
		showWaitDialog();
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 105);
	}
	/** 取消关注课堂 */
	private void discollectClass(String l_id) {
		// Tag 10000 reply is only logged; the row has already been switched to not followed.
		info = UserInfo.instance(this);
		String url = UrlConfig.discollectClass();
		Map<String, String> map = new HashMap<>();
		map.put("l_id",l_id );
		map.put("token", info.getToken());
		showWaitDialog();
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10000);
	}
	@Override
	public void backSuccessHttp(String data, int method) {
		// Any reply ends a running pull animation, even one for a follow toggle.
		if(plv.isRefreshing()){
			plv.onRefreshComplete();
		}
		super.backSuccessHttp(data, method);
		switch (method) {
			case 105:
				Log.e("关注", data);
				break;
			case 10000:
				Log.e("取消关注", data);
				break;
			case 10001:
				Log.e("关注列表", data);
				// Replace or append depends on isRefresh. Example: rows from pages 1 and 2 total
				// 20; a pull-down success leaves page 1's rows, and a pull-up success for page 3
				// adds its rows after the 20.
				json2bean = GsonUtil.json2Bean(data, FocusBean.class);
				if(isRefresh){
					list.clear();
				}
				list.addAll(json2bean.getData().getCollect());
				// The empty text depends on the merged total, not on the size of the page just
				// loaded.
				if(list.size()==0){
					tv_nodate.setVisibility(View.VISIBLE);
				}else{
					tv_nodate.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
				break;
	
			default:
				break;
		}
	}
	@Override
	public void backFailureHttp(String data, int method) {
		if(plv.isRefreshing()){
			plv.onRefreshComplete();
		}
		// Pull-up raised pageIndex from 3 to 4; a failed reply lowers it to 3 so the next pull-up
		// asks for page 4 again. Follow replies and pull-down failures leave it alone.
		if(method == 10001 && !isRefresh){
			pageIndex--;
		}
		super.backFailureHttp(data, method);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		// Emptied immediately so old rows vanish while page 1 loads.
		list.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		collectList();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		// Raised before the request; a failed call lowers it again in backFailureHttp.
		pageIndex++;
		collectList();
	}
	public class MyAdapter extends BaseAdapter{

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is reused through its tag holder, so each bind resets text, image, icon
			// and divider.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.item_classfocus, null);
				holder = getViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			final ViewHolder finalHolder = holder;
			holder.tv_content.setText(list.get(position).getName());
			EaseUserUtils.setPicBackgroud(getApplicationContext(), holder.iv_pic, list.get(position).getPortrait());
			// "1" means followed; anything else, null included, shows the not-followed icon.
			if("1".equals(list.get(position).getIs_collect())){
				finalHolder.iv_focus.setImageResource(R.drawable.class_guanzhu);
			}else{
				finalHolder.iv_focus.setImageResource(R.drawable.class_weiguanzhu);
			}
			// Rebound with the current position on every bind. The server call goes out and the
			// icon and bean flip at once, without waiting for the reply.
			holder.iv_focus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if("1".equals(list.get(position).getIs_collect())){
						discollectClass(list.get(position).getL_id());
						finalHolder.iv_focus.setImageResource(R.drawable.class_weiguanzhu);
						list.get(position).setIs_collect("2");
					}else{
						collectClass(list.get(position).getL_id());
						finalHolder.iv_focus.setImageResource(R.drawable.class_guanzhu);
						list.get(position).setIs_collect("1");
					}
				}
			});
			// No is_show check here; every avatar opens OtherCenterActivity with the row's l_id.
			holder.iv_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getApplicationContext(), OtherCenterActivity.class).putExtra("l_id", list.get(position).getL_id()));
				}
			});
			// Visible by default, because recycled views may have hidden it; hidden only under the
			// last row.
			holder.line.setVisibility(View.VISIBLE);
			if(position == list.size() - 1){
				holder.line.setVisibility(View.GONE);
			}
			return convertView;
		}
		private View.OnClickListener onclick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};
		/**
		 * Caches the row's child views, filled once per inflation by getViewHolder.
		 */
		private class ViewHolder{
			TextView tv_content;
			ImageView iv_focus;
			RoundImageView iv_pic;
			View line;
		}
		private ViewHolder getViewHolder(View convertView) {
			ViewHolder holder = new ViewHolder();
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.iv_focus = (ImageView) convertView.findViewById(R.id.iv_focus);
			holder.iv_pic = (RoundImageView) convertView.findViewById(R.id.iv_pic);
			holder.line = convertView.findViewById(R.id.line);
			return holder;
		}
	}
}
