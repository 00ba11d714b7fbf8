/*
 * Binds CustomManagerBean items to rows showing the bean's name, phone and time fields. Rows are
 * recycled, but with no holder the three text views are looked up again on every bind.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.CustomManagerBean;

import java.util.List;

/**
 * Lists customers: name, phone and time.
 */
public class CustomManagerAdapter extends BaseAdapter {
	private Context ctx;
	private List<CustomManagerBean> list;

	public CustomManagerAdapter(Context ctx, List<CustomManagerBean> list) {
		this.ctx = ctx;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CustomManagerBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the row root's layout attributes from the layout file
			// are not applied.
			convertView = View.inflate(ctx, R.layout.list_item_custommanager, null);
		}
		// All three fields are overwritten on each bind, so a recycled row keeps nothing from the
		// bean it showed before.
		CustomManagerBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_custom_name)).setText(bean.name);
		((TextView) convertView.findViewById(R.id.tv_custom_phone)).setText(bean.phone);
		((TextView) convertView.findViewById(R.id.tv_custom_time)).setText(bean.time);
		return convertView;
	}
}
