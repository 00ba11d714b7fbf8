/*
 * Binds the same shop maps as the shop search to rows with a logo, name, description and distance.
 * Each inflated row gets a ViewHolder in its tag, so the four child views are looked up once and
 * reused when the row is recycled. The logo is set through EaseUserUtils.setAvatar instead of
 * being loaded directly, and the three text fields are copied from the map unchanged.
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

import java.util.List;
import java.util.Map;

/**
 * Rows of the team member search: the shop maps parsed by ParserUtil.parserMainSearch
 * (sel_shoplogo, sel_shopname, sel_shopdesc, distance).
 */
public class MemberSearchAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> list;

	public MemberSearchAdapter(Context context, List<Map<String, String>> list) {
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
			// Inflated without a parent, so the row root's layout attributes from the layout file
			// are not applied.
			view = View.inflate(context, R.layout.item_member_search, null);
			holder = new ViewHolder();
			holder.iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_desc = (TextView) view.findViewById(R.id.tv_desc);
			holder.tv_distance = (TextView) view.findViewById(R.id.tv_distance);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A key missing from the map gives null, and that text view then shows an empty line.
		Map<String, String> map = list.get(position);
		EaseUserUtils.setAvatar(context, holder.iv_logo, map.get("sel_shoplogo"));
		holder.tv_name.setText(map.get("sel_shopname"));
		holder.tv_desc.setText(map.get("sel_shopdesc"));
		holder.tv_distance.setText(map.get("distance"));
		return view;
	}

	/**
	 * Static holder made once per inflated row and read back from the view's tag.
	 */
	static class ViewHolder {
		ImageView iv_logo;
		TextView tv_name, tv_desc, tv_distance;
	}
}
