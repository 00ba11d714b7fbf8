/*
 * Shows CallOrderBean records in a ListView, with seven text fields in each list_item_callorder
 * row. When getView gets a recycled row, it takes that row's ViewHolder from the row's tag.
 * Otherwise it inflates a new row, and getViewHolder builds the holder once, so findViewById runs
 * only for new rows. The count, the items and the binding all read the same list reference.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.CallOrderBean;

import java.util.List;

public class CallOrderAdapter extends BaseAdapter {
	private Context ctx;
	private List<CallOrderBean> list;

	/**
	 * Leaves list null; this constructor gives the adapter no data source.
	 */
	public CallOrderAdapter(Context ctx) {
		super();
		this.ctx = ctx;
	}

	public CallOrderAdapter(Context ctx, List<CallOrderBean> list) {
		super();
		this.ctx = ctx;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CallOrderBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id stays tied to an item only while the list
		// order stays the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// A recycled row already carries its holder in its tag, so only a new row is inflated and
		// searched for its views.
		if(convertView==null){
			convertView=View.inflate(ctx, R.layout.list_item_callorder, null);
			holder=getViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Every field is written again on each call, because a recycled row still shows the
		// previous bean's text.
		CallOrderBean bean=list.get(position);
		holder.tvTime.setText(bean.getCalltime());
		holder.tvBounty.setText(bean.getBounty());
		holder.tvCategory.setText(bean.getCategory());
		holder.tvName.setText(bean.getCallName());
		holder.tvPhone.setText(bean.getCallPhone());
		holder.tvAdd.setText(bean.getCallAdd());
		holder.tvSendtime.setText(bean.getCallWantTime());
		return convertView;
	}

	/**
	 * Runs once for each inflated row; getView then stores the returned holder as that row's tag.
	 */
	private ViewHolder getViewHolder(View convertView) {
		ViewHolder holder=new ViewHolder();
		holder.tvTime=(TextView) convertView.findViewById(R.id.tv_callorder_time);
		holder.tvCategory=(TextView) convertView.findViewById(R.id.tv_callorderclass);
		holder.tvBounty=(TextView) convertView.findViewById(R.id.tv_callorder_bounty);
		holder.tvName=(TextView) convertView.findViewById(R.id.tv_callorder_name);
		holder.tvPhone=(TextView) convertView.findViewById(R.id.tv_callorder_phone);
		holder.tvAdd=(TextView) convertView.findViewById(R.id.tv_callorder_add);
		holder.tvSendtime=(TextView) convertView.findViewById(R.id.tv_callorder_sendtime);
		return holder;
	}
	
	static class ViewHolder {
		TextView tvTime;
		TextView tvCategory;
		TextView tvBounty;
		TextView tvName;
		TextView tvPhone;
		TextView tvAdd;
		TextView tvSendtime;
	}

}
