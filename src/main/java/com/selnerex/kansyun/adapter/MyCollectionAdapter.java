/*
 * Feeds a list view with one row per followed-goods entry, showing the goods name, price text and
 * image. Taps on the row's unfocus button go to the ItemClicker as the row position with code 1. A
 * ViewHolder kept in each row view's tag lets recycled rows skip the findViewById lookups.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._MyFocusBean;

import java.util.List;

public class MyCollectionAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference, not copied: getCount and getView read the caller's list, so edits to it
	 * appear once the adapter is told the data changed.
	 */
	private List<_MyFocusBean.Data> mLists;
	
	private ItemClicker itemClicker;
	private UserInfo userInfo;

	public MyCollectionAdapter(Context context, List<_MyFocusBean.Data> dataList,ItemClicker itemClicker) {
		this.context = context;
		this.mLists = dataList;
		this.itemClicker = itemClicker;
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers must read entries from the list they passed
		// in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_mycollection, null);
			holder = new ViewHolder();
			holder.iv_good = (ImageView) convertView.findViewById(R.id.iv_focus_good);
			holder.focusname = (TextView) convertView.findViewById(R.id.tv_focus_name);
			holder.price = (TextView) convertView.findViewById(R.id.tv_lv_price);
			holder.unfocus = (TextView)convertView.findViewById(R.id.btn_lv_unfocus);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		_MyFocusBean.Data bean = mLists.get(position);
		holder.focusname.setText(bean.goods_info.g_name);
		holder.price.setText(bean.goods_info.yd_mprice);
		EaseUserUtils.setPicBackgroud(context,holder.iv_good,bean.goods_info.edition_img1);

		// A new listener is attached on every bind so that a recycled row reports its current
		// position rather than the one it was first built for.
		holder.unfocus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				itemClicker.myViewPosition(position, 1);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView focusname;
		ImageView iv_good;
		TextView price;
		TextView unfocus;
	}
}
