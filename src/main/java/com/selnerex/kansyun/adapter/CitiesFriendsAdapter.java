/*
 * Shows a list of string maps as two-line rows, reading the "english" and "text" keys of each map.
 * Each inflated row gets a ViewHolder in its tag, so the two child views are looked up only once
 * and recycled rows are rebound from it.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnerex.kansyun.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the city friends list: each map gives an "english" line and a "text" line.
 */
public class CitiesFriendsAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> list;

	public CitiesFriendsAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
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
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = View.inflate(context, R.layout.item_citiesfriends, null);
			holder = new ViewHolder();
			holder.tv_english = (TextView) view.findViewById(R.id.tv_english);
			holder.tv_text = (TextView) view.findViewById(R.id.tv_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A map without the key gives null here, and the text view then shows an empty line.
		holder.tv_english.setText(list.get(position).get("english"));
		holder.tv_text.setText(list.get(position).get("text"));
		return view;
	}

	/**
	 * Static so it keeps no reference to the adapter; one is made per inflated row and found again
	 * through the view's tag.
	 */
	static class ViewHolder {
		TextView tv_english, tv_text;
	}
}
