/*
 * Base for list adapters over a list of beans and one row layout: it supplies count, item lookup
 * and row recycling, and calls the subclass's convert on every bind with the row's holder and the
 * item at that position. The holder caches each child view by id the first time it is requested,
 * so repeated binds of a recycled row skip findViewById. Its setters return the holder so a
 * subclass can chain several calls on one row.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * ListView adapter over a list of beans and one row layout; subclasses fill a row in convert().
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> mDatas;
	private final int layoutId;

	public CommonAdapter(Context context, List<T> datas, int layoutId) {
		this.context = context;
		this.mDatas = datas;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before data arrives; getItem
		// still needs a non-null list.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with false applies the row layout's own layout attributes without
			// attaching the view, which the ListView adds itself.
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// convert runs on every bind, so it must set every view it uses or a recycled row keeps
		// the previous item's values.
		convert(holder, getItem(position));
		return convertView;
	}

	public abstract void convert(ViewHolder holder, T bean);

	/** Row views looked up once by id. */
	public static class ViewHolder {
		private final SparseArray<View> views = new SparseArray<>();
		private final View convertView;

		ViewHolder(View convertView) {
			this.convertView = convertView;
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V getView(int id) {
			View v = views.get(id);
			if (v == null) {
				v = convertView.findViewById(id);
				views.put(id, v);
			}
			// The cast is unchecked: asking for the wrong view type throws ClassCastException
			// where the caller assigns the result.
			return (V) v;
		}

		public ViewHolder setText(int id, CharSequence text) {
			TextView tv = getView(id);
			tv.setText(text);
			return this;
		}

		public ViewHolder setImageResource(int id, int resId) {
			ImageView iv = getView(id);
			iv.setImageResource(resId);
			return this;
		}
	}
}
