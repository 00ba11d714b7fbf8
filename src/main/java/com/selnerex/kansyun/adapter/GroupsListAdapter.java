/*
 * Lists groups by name from a list it owns. addAll fills that list, and each bind recycles the row
 * but looks up the name view again and sets the group's name.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.TestGroupData;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's groups by name. addAll replaces the rows with the list the server answered.
 */
public class GroupsListAdapter extends BaseAdapter {
	private Context context;
	private List<TestGroupData.DataBean> groups = new ArrayList<>();

	public GroupsListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Null is ignored; any other list, empty included, replaces the rows. The adapter does not
	 * notify its list view, so the caller must refresh.
	 */
	public void addAll(List<TestGroupData.DataBean> data) {
		if (data != null) {
			groups.clear();
			groups.addAll(data);
		}
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public TestGroupData.DataBean getItem(int position) {
		// Returns the bean itself so callers can read its fields without a cast.
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = View.inflate(context, R.layout.item_group_list, null);
		}
		((TextView) view.findViewById(R.id.tv_group_name)).setText(groups.get(position).getStrGroupName());
		return view;
	}
}
