/*
 * Fills a list with finished sell orders, one row per _SellOrderBean.Data entry, reusing row views
 * through a ViewHolder kept in each row's tag. getView binds the order header, shows an event
 * marker and link for orders flagged active, and rebuilds one goods row per order_info item. It
 * then sets the complaint button from complian_status. Button taps go back to the caller's
 * ItemClicker as the row position plus an action code: 0 for the buy-again text, 1 for opening a
 * complaint. The event link starts ActivityDetailActivity directly.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.bean._SellOrderBean;
import com.selnerex.kansyun.home.huodong.ActivityDetailActivity;
import com.selnerex.kansyun.utils.DpPxUtils;

import java.util.ArrayList;

public class MyHasDoneAdapter extends BaseAdapter {
	/**
	 * The adapter keeps the caller's list itself rather than a copy, so changes the caller makes
	 * to it show up at the next redraw.
	 */
	private ArrayList<_SellOrderBean.Data> list;
	private Context context;
	/**
	 * Receives (position, action code) pairs from the row buttons; getView sets the codes.
	 */
	private ItemClicker itemClicker;

	public MyHasDoneAdapter(ArrayList<_SellOrderBean.Data> list, Context context, ItemClicker itemClicker) {
		super();
		this.list = list;
		this.context = context;
		this.itemClicker = itemClicker;
	}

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
		// The position doubles as the id, so a row's id changes whenever entries are inserted or
		// removed before it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so a fresh one is inflated and
		// its children are cached in a ViewHolder stored as the tag. A recycled row reuses that
		// holder, so the findViewById calls run once per row view rather than on every bind.
		if (convertView == null) {

			convertView = View.inflate(context, R.layout.myhasdone_adapter,
					null);
			holder = getViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Read here and used at the end of the method to choose the complaint button's label and
		// behaviour.
		String complian_status = list.get(position).complian_status;

		holder.list_tv_order_address
				.setText(list.get(position).delivery_address);
		holder.list_tv_ordertime.setText(list.get(position).add_time);
		holder.list_tv_ordernumber.setText(list.get(position).order_number);
		// The total gets a yuan sign in front, e.g. total_ecosts "25.00" gives "￥25.00"; a null
		// value would print as "￥null" through string concatenation.
		holder.list_tv_total_price.setText("￥"
				+ list.get(position).total_ecosts);
		holder.tv_buyname.setText(list.get(position).name);
		holder.tv_buyerphone.setText(list.get(position).mobile);

		String order_type = list.get(position).order_type;

		//判断是否是活动订单，如果是，则显示图标
		if("1".equals(list.get(position).is_active)){
			holder.iv_activityicon.setVisibility(View.VISIBLE);
			holder.tv_activity.setVisibility(View.VISIBLE);
			holder.tv_activity.setText("完善资料");
		}else{
			// Both views are hidden again here because a recycled row may still show them from an
			// active order it displayed earlier.
			holder.iv_activityicon.setVisibility(View.GONE);
			holder.tv_activity.setVisibility(View.GONE);
		}

		// Set on every bind, even when the link is hidden, so the listener captures the position
		// this row now shows and sends that order's complete_url.
		holder.tv_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ActivityDetailActivity.class);
				intent.putExtra("complete_url",list.get(position).complete_url);
				context.startActivity(intent);
			}
		});

		// Goods rows are discarded and rebuilt on each bind because a recycled row may hold
		// another order's items; an order with two order_info items ends with exactly two child
		// rows.
		holder.ll_sell_goods.removeAllViews();
		for (int i = 0; i < list.get(position).order_info.size(); i++) {
			LinearLayout ll_varadd = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.ll_ordergppds_seller, null);
			holder.ll_sell_goods.setTag(i);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Adds 10 dp above and below each goods row, converted to pixels for the screen
			// density.
			params.topMargin = DpPxUtils.dip2px(context, 10);
			params.bottomMargin = DpPxUtils.dip2px(context, 10);

			ImageView img = (ImageView) ll_varadd
					.findViewById(R.id.iv_myself_unpay);
			TextView tvGoodsName = (TextView) ll_varadd
					.findViewById(R.id.tv_myself_sell_gooddesc);
			TextView tvNum = (TextView) ll_varadd
					.findViewById(R.id.tv_myselforder_sell_num);
			TextView tvPrice = (TextView) ll_varadd
					.findViewById(R.id.tv_myself_sell_goodprice1);
			tvGoodsName.setText(list.get(position).order_info.get(i).g_name);
			// Quantity shows with an X prefix, e.g. crate 3 gives "X3".
			tvNum.setText("X" + list.get(position).order_info.get(i).crate);
			tvPrice.setText("￥"
					+ list.get(position).order_info
					.get(i).yd_mprice);
			// Glide fetches edition_img1 asynchronously and sets it on the row image once loaded.
			Glide.with(context).load(list.get(position).order_info.get(i).edition_img1).into(img);
			holder.ll_sell_goods.addView(ll_varadd, params);
		}
		holder.tv_buyagin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code 0 tells the ItemClicker the buy-again text was tapped for this position.
				itemClicker.myViewPosition(position,0);
			}
		});
		//判断是否申请了客服理赔，如果申请了，改变按钮的显示
		//根据情况赋予状态值，判断按钮的显示状态
		if("1".equals(complian_status)){
			// Only status "1" gets a tap listener, reporting code 1. Status "5" and every other
			// value, null included, only change the label: "5" shows 已维权, while "3" or null shows
			// 维权中.
			holder.tv_order_right.setText("订单维权");
			holder.tv_order_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClicker.myViewPosition(position,1);
				}
			});
		}else if("5".equals(complian_status)){
			holder.tv_order_right.setText("已维权");
			holder.tv_order_right.setClickable(false);
		}else{
			holder.tv_order_right.setText("维权中");
			holder.tv_order_right.setClickable(false);
		}
		return convertView;
	}

	/**
	 * Looks up each child view the bind code uses in the inflated myhasdone_adapter layout;
	 * getView calls it only when it inflates a new row.
	 */
	private ViewHolder getViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();

		holder.list_tv_ordernumber = (TextView) convertView
				.findViewById(R.id.tv_myself_sell_ordernum);
		holder.list_tv_ordertime = (TextView) convertView
				.findViewById(R.id.tv_myself_sell_orderdate);
		holder.list_tv_total_price = (TextView) convertView
				.findViewById(R.id.tv_myorder_sell_bftotalmoney);
		holder.list_tv_order_address = (TextView) convertView
				.findViewById(R.id.tv_myorder_sell_address);
		holder.ll_sell_goods = (LinearLayout) convertView
				.findViewById(R.id.ll_goods);
		holder.list_tv_order_state = (TextView) convertView
				.findViewById(R.id.tv_myself_address);
		holder.orderdDes = (TextView) convertView
				.findViewById(R.id.tv_des);
		holder.bt = (Button) convertView
				.findViewById(R.id.bt_myorder_buyagain);
		holder.tv_myselforder_do = (TextView) convertView
				.findViewById(R.id.btn_myselforder_do);
		holder.tv_myselforder_haspay = (TextView) convertView
				.findViewById(R.id.tv_haspay);
		holder.tv_buyagin = (TextView) convertView
				.findViewById(R.id.tv_buyagin);
		holder.tv_order_right = (TextView) convertView
				.findViewById(R.id.tv_order_right);
		holder.tv_buyname = (TextView) convertView.findViewById(R.id.tv_buyname);
		holder.tv_buyerphone = (TextView) convertView.findViewById(R.id.tv_buyerphone);
		holder.iv_activityicon = (ImageView) convertView.findViewById(R.id.iv_activityicon);
		holder.tv_activity = (TextView)convertView.findViewById(R.id.tv_activity);
		return holder;
	}

	/**
	 * Per-row cache of child views, stored in the row's tag. It is an inner class, so each
	 * instance keeps a reference to its adapter.
	 */
	class ViewHolder {
		TextView list_tv_order_desc;
		TextView list_tv_ordertime;
		TextView list_tv_total_price;
		TextView list_tv_ordernumber;
		TextView list_tv_order_buynum;
		TextView list_tv_order_price;
		LinearLayout ll_sell_goods;
		TextView list_tv_order_address;
		TextView list_tv_order_state;
		TextView list_order_ib_delete;
		TextView orderdDes;
		Button bt;
		TextView tv_myselforder_do;
		TextView tv_myselforder_haspay;
		TextView tv_buyagin;
		TextView tv_order_right;
		TextView tv_buyname,tv_buyerphone;
		ImageView iv_activityicon;
		TextView tv_activity;

	}


}
