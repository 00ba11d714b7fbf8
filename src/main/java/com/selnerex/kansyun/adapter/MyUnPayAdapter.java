/*
 * Fills a ListView with one row per sell order. Each row shows the order number, time, total,
 * address, buyer name and phone, plus one inflated sub-row for each entry in that order's
 * order_info. Rows are recycled through a ViewHolder kept in the view's tag, so every getView call
 * rewrites each shown field and rebuilds the goods container from scratch. The two row controls
 * report clicks to the ItemClicker as (position, 0) for the go-to-pay text and (position, 1) for
 * the delete icon, and the caller decides what those mean.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.bean._SellOrderBean;
import com.selnerex.kansyun.utils.DpPxUtils;

import java.util.ArrayList;

public class MyUnPayAdapter extends BaseAdapter {

	/**
	 * Orders to show, held by reference. getCount returns its size, so it must be non-null before
	 * the adapter is attached.
	 */
	private ArrayList<_SellOrderBean.Data> list;
	private Context context;
	/**
	 * Receives (position, index) from the row controls. It is called on every click, so the
	 * constructor needs a non-null instance.
	 */
	private ItemClicker itemClicker;// 按钮 回调

	public MyUnPayAdapter(ArrayList<_SellOrderBean.Data> list, Context context,
			ItemClicker itemClicker) {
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		// A null view means no recycled row is available, so the layout is inflated once and its
		// child lookups are cached in a ViewHolder stored as the tag. Otherwise the holder is read
		// back from the tag of the recycled row.
		if (view == null) {
			view = View.inflate(context, R.layout.unpayadapter, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_ordernumber = (TextView) view
					.findViewById(R.id.tv_myself_sell_ordernum);
			viewHolder.tv_ordertime = (TextView) view
					.findViewById(R.id.tv_myself_sell_orderdate);
			viewHolder.tv_total_price = (TextView) view
					.findViewById(R.id.tv_myorder_sell_bftotalmoney);
			viewHolder.tv_address = (TextView) view
					.findViewById(R.id.tv_unpay_address);
			viewHolder.tv_gotopay = (TextView) view
					.findViewById(R.id.btn_myselforder_do);
			viewHolder.ll_add_goods = (LinearLayout) view
					.findViewById(R.id.ll_goods);
			viewHolder.order_delete = (ImageView) view
					.findViewById(R.id.iv_cancleorder);
			viewHolder.tv_buyname = (TextView) view.findViewById(R.id.tv_buyname);
			viewHolder.tv_buyerphone = (TextView) view.findViewById(R.id.tv_buyerphone);
			viewHolder.iv_activityicon = (ImageView) view.findViewById(R.id.iv_activityicon);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		_SellOrderBean.Data data=list.get(position);

		// Only the exact string "1" shows the activity icon. Null or any other value hides it with
		// GONE, which also resets a recycled row that showed the icon before.
		if ("1".equals(list.get(position).is_active))
		{
			viewHolder.iv_activityicon.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.iv_activityicon.setVisibility(View.GONE);
		}

		viewHolder.tv_ordernumber.setText(data.order_number);
		viewHolder.tv_ordertime.setText(data.add_time);
		// The price text is the yen sign joined to total_ecosts as given, e.g. a total_ecosts of
		// "12.50" shows as ￥12.50.
		viewHolder.tv_total_price.setText("￥"+data.total_ecosts);
		viewHolder.tv_address.setText(data.delivery_address);
		viewHolder.tv_buyname.setText(list.get(position).name);
		viewHolder.tv_buyerphone.setText(list.get(position).mobile);

		String id = data.id;
		// Clearing first is needed because a recycled row still holds the goods sub-rows of the
		// order it showed before. Without it, goods from several orders would pile up in one row.
		viewHolder.ll_add_goods.removeAllViews();
		// Adds one ll_ordergppds_seller sub-row per order_info entry, each full width with 10dp
		// top and bottom margins. An empty order_info leaves the container empty.
		for (int i = 0; i < data.order_info.size(); i++) {
			LinearLayout ll_varadd = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.ll_ordergppds_seller, null);
			// The container's tag is overwritten on each pass, so after the loop it holds the last
			// index (size - 1). If order_info is empty, the tag keeps its earlier value.
			viewHolder.ll_add_goods.setTag(i);
			LinearLayout.LayoutParams holder_param = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			holder_param.topMargin = DpPxUtils.dip2px(context, 10);
			holder_param.bottomMargin = DpPxUtils.dip2px(context, 10);

			ImageView iv_picture = (ImageView) ll_varadd
					.findViewById(R.id.iv_myself_unpay);
			TextView tv_good_name = (TextView) ll_varadd
					.findViewById(R.id.tv_myself_sell_gooddesc);
			TextView tv_good_number = (TextView) ll_varadd
					.findViewById(R.id.tv_myselforder_sell_num);
			TextView tv_good_price = (TextView) ll_varadd
					.findViewById(R.id.tv_myself_sell_goodprice1);

			tv_good_name.setText(list.get(position).order_info.get(i).g_name);
			// Quantity is shown as X followed by crate, e.g. a crate of 3 gives X3.
			tv_good_number
					.setText("X" + list.get(position).order_info.get(i).crate);
			tv_good_price
					.setText("￥" + list.get(position).order_info.get(i).yd_mprice);

			// Glide fetches edition_img1 asynchronously and sets it on this sub-row's image when
			// loaded.
			Glide.with(context)
					.load(list.get(position).order_info.get(i).edition_img1)
					.into(iv_picture);
			viewHolder.ll_add_goods.addView(ll_varadd, holder_param);
		}



		// Listeners are set anew on each bind so that the captured position matches the order a
		// recycled row now shows. Index 0 marks the go-to-pay control.
		viewHolder.tv_gotopay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				itemClicker.myViewPosition(position, 0);// 第一个按钮
			}
		});
		// Index 1 marks the delete icon, so the callback can tell the two controls apart.
		viewHolder.order_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				itemClicker.myViewPosition(position, 1);
			}
		});

		return view;
	}

	/**
	 * Holds the row's child views, found once at inflation, so rebinding skips findViewById.
	 */
	class ViewHolder {
		TextView tv_gotopay, tv_ordernumber, tv_ordertime, tv_total_price,tv_address,tv_buyname,
				tv_buyerphone;// 去支付 订单号、日期、金额
		LinearLayout ll_add_goods;
		ImageView order_delete;
		ImageView iv_activityicon;
	}

}
