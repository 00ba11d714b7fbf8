/*
 * Keeps the selected flags and the ToOrderProductAdapters parallel to the store list, each product
 * adapter holding this adapter and its store index. getView binds a store row to both lists. A tap
 * on a store box updates that store's flags, then calls back into ToOrderActivity.
 */
package com.selnerex.kansyun.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.BuyCarStore;
import com.selnerex.kansyun.personalcenter.buycar.ToOrderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单的店铺列表: one row per store, holding the store's check box and its product list. One
 * flag and one product adapter per store are made here, in store order.
 */
public class ToOrderAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<BuyCarStore> list;
	private final List<ToOrderProductAdapter> pAdapterList = new ArrayList<>();
	private final List<Boolean> selected = new ArrayList<>();
	private ToOrderActivity context;

	public ToOrderAdapter(ToOrderActivity context, List<BuyCarStore> list) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
		// The two parallel lists are built only here, so stores added to list later have neither a
		// flag nor a product adapter; getView checks the index for that case.
		for (int i = 0; i < list.size(); i++) {
			selected.add(false);
			pAdapterList.add(new ToOrderProductAdapter(context, list.get(i).getProducts(), this, i));
		}
	}

	/**
	 * Returns the live list: whatever a caller changes here is what getView shows and what the
	 * store click reads.
	 */
	public List<Boolean> getSelect() {
		return selected;
	}

	public ToOrderProductAdapter getPAdapter(int position) {
		return pAdapterList.get(position);
	}

	public List<ToOrderProductAdapter> getPAdapterList() {
		return pAdapterList;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the root layout params in item_toorder_store are
			// not applied.
			convertView = inflater.inflate(R.layout.item_toorder_store, null);
			holder = new ViewHolder();
			holder.cb_store = (CheckBox) convertView.findViewById(R.id.cb_store);
			holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
			holder.lv_product = (ListView) convertView.findViewById(R.id.lv_product);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_store_name.setText(list.get(position).getSel_shopName());
		holder.cb_store.setChecked(position < selected.size() && selected.get(position));
		if (position < pAdapterList.size()) {
			// On a recycled row this replaces the product ListView's adapter with the one for this
			// store.
			holder.lv_product.setAdapter(pAdapterList.get(position));
		}
		holder.cb_store.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 店铺选中状态带动本店全部商品，再同步全选框
				boolean flag = !selected.get(position);
				selected.set(position, flag);
				List<Boolean> products = pAdapterList.get(position).getSelect();
				for (int j = 0; j < products.size(); j++) {
					products.set(j, flag);
				}
				// checkAll gets true only when no store flag is false: flags [true, true] give
				// true, [true, false] give false.
				context.checkAll(!selected.contains(false));
				context.updateAmount();
				// Rebinding runs getView again, which resets each store's product adapter, so the
				// product rows are redrawn with the changed flags.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder {
		CheckBox cb_store;
		TextView tv_store_name;
		ListView lv_product;
	}
}
