/*
 * Shows purchase records grouped under month headers, reusing row views through a ViewHolder tag.
 * Each row shows the order number, pay time, total and an activity badge. Each row also has a
 * nested goods list rebuilt from order_info, with a name and quantity per line. The header and
 * divider appear only when a row's showtime differs from the previous item's, so grouping follows
 * the list's order.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean._SellRcordBean;

import java.util.ArrayList;
import java.util.List;

public class SellRecordAdapter extends BaseAdapter {

	 private List<_SellRcordBean.Data> mList;
	 private Context ctx;

	/**
	 * The adapter keeps the given list itself, so counts and rows follow whatever that list holds
	 * when getView runs.
	 */
	public SellRecordAdapter(Context context, ArrayList<_SellRcordBean.Data> list) {
		 this.ctx = context;
		 this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.list_item_sellrecord, null);
			holder = new ViewHolder();
			ll_sellrecord = (LinearLayout) convertView.findViewById(R.id.ll_sellrecord);
			holder.sellOrder = (TextView) convertView.findViewById(R.id.tv_sellrecord_ordernum);
			holder.sellTime = (TextView) convertView.findViewById(R.id.tv_sellrecord_time);
			holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			holder.v_v = convertView.findViewById(R.id.v_v);
			holder.ll_goods = (LinearLayout) convertView .findViewById(R.id.ll_goods);
			// In the row layout this id is the order's total, bound to the holder's per_money
			// field.
			holder.per_money = (TextView) convertView.findViewById(R.id.tv_sellrecord_money);
			holder.iv_activity=convertView.findViewById(R.id.iv_activity);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		ll_sellrecord.setBackgroundColor(Color.WHITE);
		_SellRcordBean.Data bean = mList.get(position);
		// Goods lines from a recycled row's previous order are removed before new ones are added;
		// otherwise they would accumulate.
		holder.ll_goods.removeAllViews();
		// One item_sell_record layout is added per order_info entry, each showing a goods name and
		// quantity.
		for (int i = 0; i <mList.get(position).order_info.size(); i++) {
			LinearLayout ll_varadd = (LinearLayout) LayoutInflater.from(ctx).inflate(
					R.layout.item_sell_record, null);
			holder.ll_goods.setTag(i);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView per_money=(TextView) ll_varadd.findViewById(R.id.tv_sellrecord_money);
			TextView sellGname = (TextView) ll_varadd.findViewById(R.id.tv_sellrecord_gname);
			TextView sellNum = (TextView) ll_varadd.findViewById(R.id.tv_inoutnum);
			sellGname.setText(bean.order_info.get(i).g_name);
			sellNum.setVisibility(View.VISIBLE);
			// Quantity label, e.g. crate 2 gives "x2".
			sellNum.setText("x"+bean.order_info.get(i).crate);
			holder.ll_goods.addView(ll_varadd);
		}

		holder.sellOrder.setText(bean.order_number);
		holder.sellTime.setText(bean.pay_time);
        // Header and divider are reset to visible because a recycled row may carry them hidden.
        holder.tv_month.setVisibility(View.VISIBLE);
        holder.v_v.setVisibility(View.VISIBLE);
		holder.tv_month.setText(bean.showtime);
		// Total label with only a unit suffix, e.g. total_ecosts 88 gives "88元".
		holder.per_money.setText(bean.total_ecosts+"元");
		// The badge shows only for is_active exactly "1"; any other value, null included, hides
		// it, and every bind sets it either way.
		if("1".equals(bean.is_active)){
			holder.iv_activity.setVisibility(View.VISIBLE);
		}else{
			holder.iv_activity.setVisibility(View.GONE);
		}
        // Row 0 always keeps the header; later rows hide it when showtime matches the previous
        // item's. For example, showtimes A, B, B show headers on rows 0 and 1.
        if(position!=0&&mList.get(position).showtime.equals(mList.get(position-1).showtime)){
            holder.tv_month.setVisibility(View.GONE);
            holder.v_v.setVisibility(View.GONE);
        }
		return convertView;
	}

	class ViewHolder {
		TextView sellOrder;// 订单号
		TextView sellTime;// 订单时间
		TextView sellMoney;// 总价
		LinearLayout ll_goods;
        TextView tv_month;
        View v_v;
		TextView sellGname,sellNum,per_money;
		ImageView iv_activity;
	}
	private LinearLayout ll_sellrecord;

}
