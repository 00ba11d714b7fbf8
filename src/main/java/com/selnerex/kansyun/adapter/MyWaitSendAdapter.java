/*
 * Fills a ListView with sell orders using the myhaspayadapter row. Each row shows order header
 * fields, buyer name and phone, and one inflated sub-row per order_info entry. Rows are recycled
 * through a ViewHolder built by getViewHolder and kept in the view's tag, and every bind rewrites
 * the shown fields and rebuilds the goods container. For orders whose is_active is "1", it shows
 * an activity icon and a text. Tapping that text opens ActivityDetailActivity with the order's
 * complete_url passed as the "complete_url" extra.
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

public class MyWaitSendAdapter extends BaseAdapter {

	/**
	 * Orders to show, held by reference. getItem returns the element at the position and getItemId
	 * returns the position itself, and getCount needs the list to be non-null.
	 */
	private List<_SellOrderBean.Data> list;
	private Context ctx;
	private ItemClicker itemClicker;

	public MyWaitSendAdapter(List<_SellOrderBean.Data> list, Context ctx,
			ItemClicker itemClicker) {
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
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		// A null view means a fresh row: getViewHolder caches its children once and the holder
		// becomes the tag. A recycled row reuses that tag.
		if (view == null) {
			view = View.inflate(ctx, R.layout.myhaspayadapter, null);
			viewHolder = getViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();

		}

		viewHolder.list_tv_order_address.setText(list.get(position).delivery_address);
		viewHolder.list_tv_ordertime.setText(list.get(position).add_time);
		viewHolder.list_tv_ordernumber.setText(list.get(position).order_number);
		// The total is shown as the yen sign followed by total_ecosts, e.g. "30" becomes ￥30.
		viewHolder.list_tv_total_price.setText("￥" + list.get(position).total_ecosts);
		viewHolder.tv_buyname.setText(list.get(position).name);
		viewHolder.tv_buyerphone.setText(list.get(position).mobile);

		final String order_type = list.get(position).order_type;
		// Only the exact string "1" shows both the icon and the activity text. Any other value,
		// including null, hides both with GONE so a recycled row does not keep them.
		if ("1".equals(list.get(position).is_active))
		{
			viewHolder.iv_activityicon.setVisibility(View.VISIBLE);
			viewHolder.tv_activity.setVisibility(View.VISIBLE);
			viewHolder.tv_activity.setText("完善资料");
		}
		else
		{
			viewHolder.iv_activityicon.setVisibility(View.GONE);
			viewHolder.tv_activity.setVisibility(View.GONE);
		}

		// The listener is attached whatever is_active is, but a GONE view receives no taps, so
		// only active orders can open the detail screen. The order is looked up from list at click
		// time, so position must still index the same order when the text is tapped.
		viewHolder.tv_activity.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(ctx, ActivityDetailActivity.class);
				intent.putExtra("complete_url", list.get(position).complete_url);
				ctx.startActivity(intent);
			}
		});

		// Removes the goods sub-rows left from the order a recycled row showed before. Without
		// this, they would stack with the new ones.
		viewHolder.ll_sell_goods.removeAllViews();
		// Adds one sub-row per order_info entry, each full width with 10dp top and bottom margins.
		// An empty order_info leaves the container empty.
		for (int i = 0; i < list.get(position).order_info.size(); i++) {
			LinearLayout ll_varadd = (LinearLayout) LayoutInflater.from(ctx)
					.inflate(R.layout.ll_ordergppds_seller, null);
			// Overwritten each pass, so after the loop the tag holds the last index, e.g. 2 for
			// three goods.
			viewHolder.ll_sell_goods.setTag(i);
			LinearLayout.LayoutParams holder_param = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			holder_param.topMargin = DpPxUtils.dip2px(ctx, 10);
			holder_param.bottomMargin = DpPxUtils.dip2px(ctx, 10);

			ImageView iv_picture = (ImageView) ll_varadd
					.findViewById(R.id.iv_myself_unpay);
			TextView tv_good_name = (TextView) ll_varadd
					.findViewById(R.id.tv_myself_sell_gooddesc);
			TextView tv_good_number = (TextView) ll_varadd
					.findViewById(R.id.tv_myselforder_sell_num);
			TextView tv_good_price = (TextView) ll_varadd
					.findViewById(R.id.tv_myself_sell_goodprice1);

			tv_good_name.setText(list.get(position).order_info.get(i).g_name);
			tv_good_number
					.setText("X" + list.get(position).order_info.get(i).crate);
			tv_good_price
					.setText("￥" + list.get(position).order_info.get(i).yd_mprice);

			// Glide loads edition_img1 into the sub-row's image asynchronously, after the row is
			// returned.
			Glide.with(ctx)
					.load(list.get(position).order_info.get(i).edition_img1)
					.into(iv_picture);
			viewHolder.ll_sell_goods.addView(ll_varadd, holder_param);
		}

		return view;
	}

	/**
	 * Called only when a new row is inflated. It looks up each child by id once so that later
	 * binds reuse the references. An id missing from the layout leaves its field null.
	 */
	private ViewHolder getViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.list_tv_ordernumber = (TextView) view
				.findViewById(R.id.tv_myself_sell_ordernum);
		holder.list_tv_ordertime = (TextView) view
				.findViewById(R.id.tv_myself_sell_orderdate);
		holder.list_tv_total_price = (TextView) view
				.findViewById(R.id.tv_myorder_sell_bftotalmoney);
		holder.list_tv_order_address = (TextView) view
				.findViewById(R.id.tv_myorder_sell_address);
		holder.ll_sell_goods = (LinearLayout) view.findViewById(R.id.ll_goods);
		holder.list_tv_order_state = (TextView) view
				.findViewById(R.id.tv_myself_address);
		holder.orderdDes = (TextView) view.findViewById(R.id.tv_des);
		holder.bt = (Button) view.findViewById(R.id.bt_myorder_buyagain);
		holder.tv_myselforder_do = (TextView) view
				.findViewById(R.id.btn_myselforder_do);
		holder.tv_myselforder_haspay = (TextView) view
				.findViewById(R.id.tv_haspay);
		holder.tv_buyname = (TextView) view.findViewById(R.id.tv_buyname);
		holder.tv_buyerphone = (TextView) view.findViewById(R.id.tv_buyerphone);
		holder.iv_activityicon = (ImageView) view.findViewById(R.id.iv_activityicon);
		holder.tv_activity = (TextView) view.findViewById(R.id.tv_activity);
		return holder;
	}

	/**
	 * Being static, a holder keeps no reference to the adapter instance.
	 */
	static class ViewHolder {
		TextView list_tv_ordernumber, list_tv_ordertime, list_tv_total_price,
				list_tv_order_address;
		LinearLayout ll_sell_goods;
		TextView list_tv_order_desc, list_tv_order_buynum, list_tv_order_price;
		TextView list_order_ib_delete;
		TextView list_tv_order_state;
		TextView orderdDes;
		Button bt;
		TextView tv_myselforder_do, tv_myselforder_haspay, tv_buyname,tv_buyerphone;
		ImageView iv_activityicon;
		TextView tv_activity;
	}

}
