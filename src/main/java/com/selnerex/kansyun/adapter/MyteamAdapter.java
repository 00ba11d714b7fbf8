/*
 * Lists the members of a team, one row per entry in the member_info list of the given
 * _MyTeamBean.Data. Each row shows the name with the rank in brackets, a date, weixin, mobile and
 * three counts. Rows are recycled with a ViewHolder kept in the view's tag, and every bind
 * rewrites all seven text fields so no recycled row keeps an earlier member's values.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.bean._MyTeamBean;

public class MyteamAdapter extends BaseAdapter {

	/**
	 * A single Data object rather than a list. getCount, getItem and getView all go through its
	 * member_info list, which must be non-null before the adapter is attached.
	 */
	private _MyTeamBean.Data list;
	private Context context;
	private ItemClicker itemClicker;// 按钮 回调
	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

		}
	};

	public MyteamAdapter(_MyTeamBean.Data list, Context context,
						 ItemClicker itemClicker) {
		this.list = list;
		this.context = context;
		this.itemClicker = itemClicker;
	}

	@Override
	public int getCount() {
		return list.member_info.size();
	}

	@Override
	public Object getItem(int position) {
		return list.member_info.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		// A fresh row is inflated from item_invite and its holder is stored as the tag. A recycled
		// row reads the holder back from the tag.
		if (view == null) {
			view = View.inflate(context, R.layout.item_invite, null);
			viewHolder = getViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Name and rank are joined as name(rank), e.g. name "A" with rank_name "Gold" shows as
		// A(Gold).
		viewHolder.tv_name.setText(list.member_info.get(position).name + "(" + list.member_info.get(position).rank_name + ")");
		viewHolder.tv_time.setText(list.member_info.get(position).date);
		viewHolder.tv_wechat.setText(list.member_info.get(position).weixin);
		viewHolder.tv_phone.setText(list.member_info.get(position).mobile);
		viewHolder.tv_teamshow_num.setText(list.member_info.get(position).team_num);
		viewHolder.tv_act_num.setText(list.member_info.get(position).active_num);
		viewHolder.tv_invate_num.setText(list.member_info.get(position).customers);
		return view;
	}

	/**
	 * Runs only for a fresh inflation and caches the seven text views so that binds skip
	 * findViewById.
	 */
	private ViewHolder getViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
		holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
		holder.tv_wechat = (TextView) view.findViewById(R.id.tv_wechat);
		holder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		holder.tv_teamshow_num = (TextView) view.findViewById(R.id.tv_teamshow_num);
		holder.tv_act_num = (TextView) view.findViewById(R.id.tv_act_num);
		holder.tv_invate_num = (TextView) view.findViewById(R.id.tv_invate_num);
		return holder;
	}

	/**
	 * Static, so holders keep no reference to the adapter instance.
	 */
	static class ViewHolder {
		TextView tv_name, tv_time, tv_wechat, tv_phone,tv_teamshow_num,tv_act_num,tv_invate_num;
	}

}
