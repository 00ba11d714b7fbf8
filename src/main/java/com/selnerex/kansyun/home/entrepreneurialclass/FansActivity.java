/*
 * Lists the user's fans page by page in a pull-to-refresh list, and lets each row's icon toggle a
 * follow state. onResume rebuilds the list, adapter and views and requests page 1. Pull-down
 * reloads from page 1, and pull-up asks for the next page. Every request goes through
 * AnsynHttpRequest with an integer tag: 10001 for the list, 105 for follow and 10000 for unfollow.
 * That tag comes back in backSuccessHttp or backFailureHttp and picks the handling there.
 * pageIndex and isRefresh are shared between the pull handlers and these callbacks.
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
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FansActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private PullToRefreshListView plv;
	/**
	 * Rows read by the adapter; recreated on every onResume, then cleared or extended by
	 * backSuccessHttp.
	 */
	private ArrayList<FocusBean.DataBean.CollectBean> list;
	private MyAdapter adapter;
	/**
	 * Sent as p; reset to 1 on resume and pull-down, raised by pull-up, and lowered by a failed
	 * pull-up.
	 */
	private int pageIndex = 1;
	/**
	 * True makes the next successful list reply replace the rows, false appends them. onResume
	 * does not reset it, but there the list is already new and empty, so both give the same rows.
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
		// Rebuilt on each resume, so coming back from OtherCenterActivity reloads page 1 with
		// fresh follow states. The list must exist before the adapter that reads it is attached.
		list = new ArrayList<>();
		initView();
		pageIndex = 1;
		adapter = new MyAdapter();
		plv.setAdapter(adapter);
		collectList();
		super.onResume();
	}
	
	private void initView() {
		tv_baseact_center = (TextView) findViewById(R.id.tv_baseact_center);
		tv_baseact_center.setText("我的粉丝");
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
	
	/** 我的粉丝列表接口 */
	private void collectList() {
		// Posts the token and page p under tag 10001, with the wait dialog shown before the async
		// call.
		info = UserInfo.instance(this);
		String url = UrlConfig.fansList();
		Map<String, String> map = new HashMap<>();
		map.put("token", info.getToken());
		map.put("p", pageIndex+"");
		showWaitDialog();
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10001);
	}
	/** 关注课堂接口 */
	private void collectClass(String l_id) {
		// Tag 105 is only logged on success; the click handler has already switched the row's icon
		// and is_collect without waiting for this reply.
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
		// Tag 10000 is likewise only logged on success.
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
		// The pull animation is ended for any tag, including follow replies, before the tag is
		// handled.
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
				Log.e("粉丝列表", data);
				// isRefresh decides whether the parsed collect array replaces or extends the rows.
				// Example: page 1 gives 10 rows, and a pull-up success for page 2 with 10 more
				// leaves 20; a pull-down success leaves only page 1's rows.
				json2bean = GsonUtil.json2Bean(data, FocusBean.class);
				if(isRefresh){
					list.clear();
				}
				list.addAll(json2bean.getData().getCollect());
				// The empty text shows only when no rows remain after the merge, so an empty later
				// page keeps the rows already shown.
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
		// Only a failed load-more is undone: pull-up moved pageIndex from 2 to 3, failure sets it
		// back to 2, and the next pull-up asks for page 3 again.
		if(method == 10001 && !isRefresh){
			pageIndex--;
		}
		super.backFailureHttp(data, method);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		// Cleared and notified at once so the list is empty while page 1 loads; the success path
		// clears again because isRefresh is true.
		list.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		collectList();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		// The page number rises before the request, and the failure path lowers it again.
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
			// Rows are recycled through the holder in convertView's tag, so every view state is
			// set on each bind, not only on inflation.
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
			// is_show "2" hides the follow icon; any other value, null included, shows it.
			if("2".equals(list.get(position).getIs_show())){
				finalHolder.iv_focus.setVisibility(View.GONE);
			}else{
				finalHolder.iv_focus.setVisibility(View.VISIBLE);
			}
			// Only is_collect "1" counts as followed; the handler below writes "2" for not
			// followed.
			if("1".equals(list.get(position).getIs_collect())){
				finalHolder.iv_focus.setImageResource(R.drawable.class_guanzhu);
			}else{
				finalHolder.iv_focus.setImageResource(R.drawable.class_weiguanzhu);
			}
			// The listener captures this position and is replaced on every bind, so it acts on the
			// row now shown. Icon and bean change at once, so a later rebind keeps the new state.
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
			holder.iv_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rows with is_show "2" get a short toast instead of opening
					// OtherCenterActivity with the row's l_id.
					if("2".equals(list.get(position).getIs_show())){
						ToastUtils.makeShortText(getApplicationContext(), "他还不是讲师");
					}else{
						startActivity(new Intent(getApplicationContext(), OtherCenterActivity.class).putExtra("l_id", list.get(position).getL_id()));
					}
				}
			});
			// Reset first because a recycled view may come from the last row; the divider is
			// hidden only under the last row.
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
		 * Holds the four child views of item_classfocus so findViewById runs once per inflated
		 * row.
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
