/*
 * Fills a list with shipped sell orders, one row per _SellOrderBean.Data entry, reusing row views
 * through a ViewHolder kept in each row's tag. getView writes the order header and toggles the
 * event marker from is_active. It rebuilds the nested goods rows from order_info on every bind. It
 * then wires two buttons that report to the caller's ItemClicker with action code 0
 * (tv_order_send2) or 1 (tv_express); the event link opens ActivityDetailActivity itself.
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

import java.util.List;

public class MyHasSendAdapter extends BaseAdapter {
	/**
	 * The caller's own list is kept, not a copy, so getCount and getView see whatever it holds at
	 * redraw time.
	 */
	private List<_SellOrderBean.Data> list;
	private Context ctx;
	private ItemClicker itemClicker;

	public MyHasSendAdapter(List<_SellOrderBean.Data> list, Context ctx, ItemClicker itemClicker) {
		super();
		this.list = list;
		this.ctx = ctx;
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
		// Ids are just positions, so they do not stay with an order if entries shift.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and caches child views only when no recycled row is offered. Otherwise the
		// holder saved in the tag is reused, which keeps findViewById out of the normal scrolling
		// path.
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.myhassend_adapter, null);
			holder = getViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)
					convertView.getTag();
		}

		holder.list_tv_order_address.setText(list.get(position).delivery_address);
		holder.list_tv_ordertime.setText(list.get(position).add_time);
		holder.list_tv_ordernumber.setText(list.get(position).order_number);
		// The yuan sign is prefixed to the raw total string, e.g. "18.5" becomes "￥18.5".
		holder.list_tv_total_price.setText("￥" + list.get(position).total_ecosts);
		holder.tv_buyname.setText(list.get(position).name);
		holder.tv_buyerphone.setText(list.get(position).mobile);

        //判断是否是活动订单，如果是，则显示图标
        if("1".equals(list.get(position).is_active)){
            holder.iv_activityicon.setVisibility(View.VISIBLE);
            holder.tv_activity.setVisibility(View.VISIBLE);
        }else{
            // The else branch must hide both views explicitly because a recycled row may still
            // show them from an active order.
            holder.iv_activityicon.setVisibility(View.GONE);
            holder.tv_activity.setVisibility(View.GONE);
        }

        // Rebound on each call so the captured position, and so the complete_url sent to
        // ActivityDetailActivity, match the order currently in the row.
        holder.tv_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, ActivityDetailActivity.class);
                intent.putExtra("complete_url",list.get(position).complete_url);
                ctx.startActivity(intent);
            }
        });

		// Clearing first keeps items from a previously shown order out of a recycled row; then one
		// child row is inflated per order_info entry.
		holder.ll_sell_goods.removeAllViews();
		for (int i = 0; i < list.get(position).order_info.size(); i++) {
			LinearLayout ll_varadd = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.ll_ordergppds_seller, null);
			holder.ll_sell_goods.setTag(i);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Top and bottom margins of 10 dp, converted to pixels for the current density.
			params.topMargin = DpPxUtils.dip2px(ctx, 10);
			params.bottomMargin = DpPxUtils.dip2px(ctx, 10);

			ImageView img = (ImageView) ll_varadd.findViewById(R.id.iv_myself_unpay);
			TextView tvGoodsName = (TextView) ll_varadd.findViewById(R.id.tv_myself_sell_gooddesc);
			TextView tvNum = (TextView) ll_varadd.findViewById(R.id.tv_myselforder_sell_num);
			TextView tvPrice = (TextView) ll_varadd.findViewById(R.id.tv_myself_sell_goodprice1);
			tvGoodsName.setText(list.get(position).order_info.get(i).g_name);
			// Quantity text is "X" plus crate, e.g. 2 gives "X2".
			tvNum.setText("X" + list.get(position).order_info.get(i).crate);
			tvPrice.setText("￥" + list.get(position).order_info.get(i).yd_mprice);
			// Glide loads edition_img1 in the background and fills the row's image when done.
			Glide.with(ctx).load(list.get(position).order_info.get(i).edition_img1).into(img);
			holder.ll_sell_goods.addView(ll_varadd, params);
		}
		holder.tv_order_send2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code 0 identifies a tap on tv_order_send2; the caller decides what that means
				// for the order at this position.
				itemClicker.myViewPosition(position,0);
			}
		});
		holder.tv_express.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code 1 identifies a tap on tv_express, so one ItemClicker can serve both
				// buttons.
				itemClicker.myViewPosition(position,1);
			}
		});
		return convertView;
	}

	/**
	 * Finds each child view used when binding in the myhassend_adapter layout; getView calls it
	 * once per newly inflated row.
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
		holder.tv_order_send2 = (TextView) convertView
				.findViewById(R.id.tv_order_send2);
		holder.tv_express = (TextView) convertView
				.findViewById(R.id.tv_express);
		holder.tv_buyname = (TextView) convertView.findViewById(R.id.tv_buyname);
		holder.tv_buyerphone = (TextView) convertView.findViewById(R.id.tv_buyerphone);
		holder.iv_activityicon = (ImageView) convertView.findViewById(R.id.iv_activityicon);
		holder.tv_activity = (TextView)convertView.findViewById(R.id.tv_activity);
		return holder;
	}

	/**
	 * Cache of one row's child views, kept in the row's tag; as an inner class it also holds a
	 * reference to the adapter.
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
		TextView tv_order_send2;
		TextView tv_express;
		TextView tv_buyname,tv_buyerphone;
        ImageView iv_activityicon;
        TextView tv_activity;
	}

}
