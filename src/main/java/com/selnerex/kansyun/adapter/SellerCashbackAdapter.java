/*
 * Shows cash-back withdrawal records, one row per _CashBackRecordBean.Data, grouped under month
 * headers. getView inflates list_item_cashback only when no recycled view is given and keeps the
 * looked-up views in a ViewHolder tag. Each bind writes the amount with a leading minus sign, the
 * time and the month label, hides the month header and the divider when the record has the same
 * showtime as the one before it, and turns status codes "1" to "6" into text labels.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean._CashBackRecordBean;

import java.util.List;

public class SellerCashbackAdapter extends BaseAdapter{
	
	private Context ctx;
	private List<_CashBackRecordBean.Data> list;
	private LinearLayout ll_sellcashback;

	public SellerCashbackAdapter(Context ctx, List<_CashBackRecordBean.Data> list) {
		super();
		this.ctx = ctx;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.list_item_cashback, null);
			// This is assigned only when a row is inflated, so it points to the most recently
			// inflated row and not necessarily to the row being bound.
			ll_sellcashback = (LinearLayout) convertView.findViewById(R.id.ll_sellcashback);
			holder = new ViewHolder();
			holder.cashmoney = (TextView) convertView.findViewById(R.id.tv_cash_money);
			holder.cashtime = (TextView) convertView.findViewById(R.id.tv_cashtime);
			holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			holder.tv_method = (TextView) convertView.findViewById(R.id.tv_method);
			holder.v_v = convertView.findViewById(R.id.v_v);

			holder.cashstatus = (TextView) convertView.findViewById(R.id.tv_cash_statu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ll_sellcashback.setBackgroundColor(Color.WHITE);
		_CashBackRecordBean.Data bean = list.get(position);
		// The header and divider are set visible first because a recycled row may have hidden them
		// for an earlier position.
		holder.tv_month.setVisibility(View.VISIBLE);
		holder.v_v.setVisibility(View.VISIBLE);
		holder.cashmoney.setText("-" + bean.money);
		holder.cashtime.setText(bean.add_time);
		holder.tv_month.setText(bean.showtime);
		// show the month header only on the first record of each month
		if (position!=0&&list.get(position).showtime.equals(list.get(position-1).showtime)){
			holder.tv_month.setVisibility(View.GONE);
			holder.v_v.setVisibility(View.GONE);
		}
		// The codes mean pending review, rejected, awaiting payment, paying, paid, and payment
		// failed. A code outside "1" to "6" sets no text.
		if (bean.status.equals("1")) {
			holder.cashstatus.setText("待审核");
		} else if (bean.status.equals("2")) {
			holder.cashstatus.setText("已拒绝");
		} else if (bean.status.equals("3")) {
			holder.cashstatus.setText("待打款");
		} else if (bean.status.equals("4")) {
			holder.cashstatus.setText("打款中");
		} else if (bean.status.equals("5")) {
			holder.cashstatus.setText("已打款");
		} else if (bean.status.equals("6")) {
			holder.cashstatus.setText("打款失败");
		}
		return convertView;
	}

	class ViewHolder {
		TextView cashstatus, cashmoney, cashtime, tv_method, towhere, tv_month;
		View v_v;
	}
}
