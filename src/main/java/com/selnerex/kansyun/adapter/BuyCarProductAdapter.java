/*
 * Binds one store's cart products into list rows and keeps a checked flag for each product, stored
 * at the same index as the product. A checkbox click flips that flag and updates the store's flag
 * in the owning store adapter at storePosition. It then sets the activity's check-all state,
 * recomputes the amount and redraws the store list. Increase, decrease and delete taps are not
 * applied here: each is passed to the item clicker with the store index, the product index and a
 * type code. Rows with no stock are shaded and their quantity buttons do nothing.
 */
package com.selnerex.kansyun.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.BuyCarItemClicker;
import com.selnerex.kansyun.bean.BuyCarProduct;
import com.selnerex.kansyun.personalcenter.buycar.BuyCarActivity;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BuyCarProductAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<BuyCarProduct> list;
	/**
	 * One flag per product, at the same index as list; the constructor adds one false for each
	 * product present at construction.
	 */
	private final List<Boolean> selected = new ArrayList<>();
	/**
	 * Owning store adapter, whose select list holds this store's flag at index storePosition.
	 */
	BuyCarStoreAdapter adapter;
	int storePosition;
	BuyCarActivity context;
	BuyCarItemClicker itemClicker;

	// Tag
	protected static final int TYPE_INCREASE = 0;
	/**
	 * These codes, with TYPE_INCREASE = 0 above, are the third argument to
	 * itemClicker.myViewPosition and tell the receiver which button was tapped.
	 */
	protected static final int TYPE_DECREASE = 1;
	protected static final int TYPE_DELETE = 2;

	/**
	 * Every product starts unchecked, so the selected list ends up the same length as list.
	 */
	public BuyCarProductAdapter(BuyCarActivity context, List<BuyCarProduct> list, BuyCarStoreAdapter adapter, int storePosition, BuyCarItemClicker itemClicker) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.adapter = adapter;
		this.storePosition = storePosition;
		this.context = context;
		this.itemClicker = itemClicker;
		for (int j = 0; j < list.size(); j++) {
			getSelect().add(false);
		}

	}

	/**
	 * Returns the live list, so the store adapter and activity can read or change the flags
	 * directly.
	 */
	public List<Boolean> getSelect() {
		return selected;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		final TextView tv_quantitys;
		// A recycled row keeps its holder in the tag, so views are looked up only when a row is
		// first inflated.
		if (convertView == null){
			convertView = inflater.inflate(R.layout.item_buycar_product, null);
			holder = new ViewHolder();
			holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
			holder.layou_view = convertView.findViewById(R.id.layou_view);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_decrease = (TextView) convertView.findViewById(R.id.tv_decrease);
			holder.tv_increase = (TextView) convertView.findViewById(R.id.tv_increase);
			holder.tv_quantitys = (TextView) convertView.findViewById(R.id.tv_quantitys);
			holder.tv_box = (TextView) convertView.findViewById(R.id.tv_box);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			holder.layout_shadow = (RelativeLayout) convertView.findViewById(R.id.layout_shadow);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

        final BuyCarProduct product = list.get(position);

        // The last row hides this view and every other row shows it; the else branch is needed
        // because a recycled row may still carry the hidden state.
        if (position == list.size()-1){
            holder.layou_view.setVisibility(View.INVISIBLE);
        }else {
            holder.layou_view.setVisibility(View.VISIBLE);
        }
		EaseUserUtils.setPicBackgroud(context, holder.iv_pic, product.getEdition_img1());
        holder.tv_content.setText(product.getG_name());
        holder.tv_price.setText("￥"+product.getYd_mprice());
        holder.tv_box.setText(product.getYd_name());
        holder.tv_quantitys.setText(product.getCrate());
        // The stock string is parsed on every bind; a non-numeric value makes Integer.valueOf
        // throw NumberFormatException.
        int yd_stock = Integer.valueOf(product.getYd_stock());
	    // Copied into a final local so the decrease listener reads this row's quantity text at the
	    // moment of the click.
	    tv_quantitys = holder.tv_quantitys;
        // Reset from the flag on every bind, because a recycled checkbox keeps the state of
        // whatever product it showed last.
        holder.cb_select.setChecked(selected.get(position));
        holder.cb_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 切换本商品选中状态，并同步店铺和全选状态
				selected.set(position, !selected.get(position));
				// The store is checked only when none of its products is unchecked; for example,
				// flags [true, true, false] set the store flag to false.
				if (selected.contains(false)){
					adapter.getSelect().set(storePosition, false);
				}else {
					adapter.getSelect().set(storePosition, true);
				}
				// Check-all follows the store flags the same way, so a single unchecked store
				// clears it.
				if (adapter.getSelect().contains(false)){
					context.checkAll(false);
				}else {
					context.checkAll(true);
				}
				// The total is recomputed before the store list redraws, so the new store checkbox
				// and the amount both reflect this click.
				context.updateAmount();
				adapter.notifyDataSetChanged();
			}
		});
		// Out-of-stock rows also lose their listeners, since a recycled row could still hold
		// listeners from an in-stock product.
		if (yd_stock <= 0){
		    holder.layout_shadow.setVisibility(View.VISIBLE);
		    holder.tv_decrease.setOnClickListener(null);
		    holder.tv_increase.setOnClickListener(null);
        }else {
            holder.layout_shadow.setVisibility(View.GONE);
		    holder.tv_decrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty quantity or "1" blocks the decrease with a toast; any other text,
                    // such as "2", is forwarded as TYPE_DECREASE.
                    if (TextUtils.isEmpty(tv_quantitys.getText().toString())||"1".equals(tv_quantitys.getText().toString())){
                        ToastUtils.makeShortText(context, "数量不能小于1");
                    }else {
                        itemClicker.myViewPosition(storePosition, position, TYPE_DECREASE);
                    }
                }
            });
		    holder.tv_increase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Increase is forwarded with no check against stock in this adapter.
                    itemClicker.myViewPosition(storePosition,position,TYPE_INCREASE);
                }
            });
        }


        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete is wired for every row, whether or not it has stock.
                itemClicker.myViewPosition(storePosition,position,TYPE_DELETE);
            }
        });
        return convertView;
	}

	public class ViewHolder {
		CheckBox cb_select;
		View layou_view;
		TextView tv_content,tv_price,tv_decrease,tv_increase,tv_quantitys,tv_box;
		ImageView iv_pic,iv_delete;
		RelativeLayout layout_shadow;
	}


}
