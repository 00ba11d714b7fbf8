/*
 * Shows sale records in a list grouped under month headers. Each row shows the order number, time
 * and total, plus a nested list of goods lines built from the record's order_info. The month
 * header and its divider appear only on a row whose showtime differs from the previous item's, so
 * grouping depends on the list's order.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean._SellerInoutRecordBean;

import java.util.List;

public class SellInoutRecordAdapter extends BaseAdapter {

	 private List<_SellerInoutRecordBean.Data> mList;
	 private Context ctx;

	public SellInoutRecordAdapter(Context context, List<_SellerInoutRecordBean.Data> list) {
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

		// Inflation and view lookup happen only for a new row; a recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.list_item_wallet_sellrecord, null);
			holder = new ViewHolder();
			ll_sellrecord = (LinearLayout) convertView.findViewById(R.id.ll_sellrecord);
			holder.sellOrder = (TextView) convertView.findViewById(R.id.tv_sellrecord_ordernum);
			holder.sellTime = (TextView) convertView.findViewById(R.id.tv_sellrecord_time);
			holder.sellMoney = (TextView) convertView.findViewById(R.id.tv_sellrecord_money);
			holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			holder.v_v = convertView.findViewById(R.id.v_v);
			holder.ll_goods = (LinearLayout) convertView.findViewById(R.id.ll_goods);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		ll_sellrecord.setBackgroundColor(Color.WHITE);
		_SellerInoutRecordBean.Data bean = mList.get(position);
		// A recycled row still holds the goods lines from its previous binding; without clearing
		// them, lines from several orders would pile up.
		holder.ll_goods.removeAllViews();
		// One item_input_record layout is inflated and appended per order_info entry, so a record
		// with three goods gets three lines.
		for (int i = 0; i <mList.get(position).order_info.size(); i++) {
			LinearLayout ll_varadd = (LinearLayout) LayoutInflater.from(ctx).inflate(
					R.layout.item_input_record, null);
			holder.ll_goods.setTag(i);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView per_money=(TextView) ll_varadd.findViewById(R.id.per_money);

			TextView sellGname = (TextView) ll_varadd.findViewById(R.id.tv_sellrecord_gname);
			TextView sellNum = (TextView) ll_varadd.findViewById(R.id.tv_inoutnum);
			// Builds the unit-price label, e.g. price 12 gives "￥12/套".
			per_money.setText("￥"+mList.get(position).order_info.get(i).price+"/套");
			sellGname.setText(mList.get(position).order_info.get(i).g_name);
			sellNum.setVisibility(View.VISIBLE);
			// Quantity label, e.g. crate 3 gives "x3".
			sellNum.setText("x"+mList.get(position).order_info.get(i).crate);
			holder.ll_goods.addView(ll_varadd);
		}

		holder.sellOrder.setText(bean.order_number);
		holder.sellTime.setText(bean.add_time);
		// Total label, e.g. total_costs 150 gives "￥150元".
		holder.sellMoney.setText("￥"+bean.total_costs+"元");
        holder.tv_month.setText(bean.showtime);
        // Header and divider are first made visible because a recycled row may have them hidden
        // from an earlier binding.
        holder.tv_month.setVisibility(View.VISIBLE);
        holder.v_v.setVisibility(View.VISIBLE);
        // Row 0 always keeps its header; later rows hide it when their showtime equals the
        // previous item's. For example, showtimes A, A, B give headers on rows 0 and 2 only.
        if(position!=0&&mList.get(position).showtime.equals(mList.get(position-1).showtime)){
            holder.tv_month.setVisibility(View.GONE);
            holder.v_v.setVisibility(View.GONE);
        }
		return convertView;
	}

	/**
	 * Holds the row's child views; the goods lines are rebuilt on every bind and are not cached
	 * here.
	 */
	class ViewHolder {
		TextView sellOrder;// 订单号
		TextView sellTime;// 订单时间
		TextView sellMoney;// 总价
		LinearLayout ll_goods;

		TextView sellGname,sellNum,per_money;
		TextView tv_month;
        View v_v;
	}
	private LinearLayout ll_sellrecord;

}
