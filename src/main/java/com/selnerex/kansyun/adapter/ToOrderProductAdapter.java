/*
 * Lists the products of one store on the order screen, as a child of a ToOrderAdapter that holds
 * one selection flag per store. Each product has a matching selection flag in this adapter, and
 * each row has a display mode and an edit mode for its crate quantity, switched by the edit and
 * done buttons. Quantity changes write the new text to the product and ask ToOrderActivity to
 * recompute the amount. Ticking a product sets this store's flag in the parent, tells the activity
 * whether every store is selected, recomputes the amount and refreshes the parent.
 */
package com.selnerex.kansyun.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.BuyCarProduct;
import com.selnerex.kansyun.personalcenter.buycar.ToOrderActivity;
import com.selnerex.kansyun.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ToOrderProductAdapter extends BaseAdapter {
    /**
     * One flag per product at the same index; it is sized only in the constructor, so indexes line
     * up only while the list keeps that size.
     */
    private final List<Boolean> selected= new ArrayList<>();
    private LayoutInflater inflater;
    private List<BuyCarProduct> list;
    /**
     * The parent adapter; its getSelect list holds one flag per store.
     */
    ToOrderAdapter adapter;
    /**
     * Index of this store in the parent's flag list.
     */
    int storePosition;
    ToOrderActivity context;
    public ToOrderProductAdapter(ToOrderActivity context,List<BuyCarProduct> list, ToOrderAdapter adapter, int i) {
        this.inflater=LayoutInflater.from(context);
        this.list=list;
        this.adapter=adapter;
        this.storePosition=i;
        this.context=context;
        // Every product starts unselected, and the fill also makes selected.get(i) in getView
        // valid for each row.
        for (int j=0;j<list.size();j++){
            this.getSelect().add(false);
        }
    }

    /**
     * Returns the field itself, so callers that change it change this adapter's selection.
     */
    public List<Boolean> getSelect() {
        return selected;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int i) {
        return list.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.item_toorder_product,null);
            viewHolder=new ViewHolder();
            viewHolder.cb_select=(CheckBox) convertView.findViewById(R.id.cb_select);
            viewHolder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.ll_quantity= (LinearLayout) convertView.findViewById(R.id.ll_quantity);
            viewHolder.tv_quantity= (TextView) convertView.findViewById(R.id.tv_quantity);

            viewHolder.btn_edit=(Button) convertView.findViewById(R.id.btn_edit);
            viewHolder.ll_edit_quantity= (LinearLayout) convertView.findViewById(R.id.ll_edit_quantity);
            viewHolder.tv_decrease=(TextView) convertView.findViewById(R.id.tv_decrease);
            viewHolder.tv_increase=(TextView) convertView.findViewById(R.id.tv_increase);
            viewHolder.tv_quantitys=(TextView) convertView.findViewById(R.id.tv_quantitys);
            viewHolder.btn_done=(Button) convertView.findViewById(R.id.btn_done);
            viewHolder.goodCrate = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.tv_box = (TextView) convertView.findViewById(R.id.tv_box);
            viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.layou_view = convertView.findViewById(R.id.layou_view);
            convertView.setTag(viewHolder);

        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // Listeners are set again on every bind and capture these finals, so a recycled row always
        // acts on its current product and views.
        final TextView tv_quantitys=viewHolder.tv_quantitys;
        final TextView tv_quantity=viewHolder.tv_quantity;
        final LinearLayout l_quantity=viewHolder.ll_quantity;
        final LinearLayout le_quantity=viewHolder.ll_edit_quantity;
        final BuyCarProduct product = list.get(i);
        String edition_img1 = product.getEdition_img1();
        // With no image the drawable is cleared so a recycled row does not keep the last product's
        // picture.
        if (!StringUtil.isEmpty(edition_img1)){
            EaseUserUtils.setPicBackgroud(context,viewHolder.iv_pic,edition_img1);

        }else {
            viewHolder.iv_pic.setImageDrawable(null);
        }
        // The separator is hidden on the last row; INVISIBLE keeps its space in the layout.
        if(i==list.size()-1){
            viewHolder.layou_view.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.layou_view.setVisibility(View.VISIBLE);
        }
        viewHolder.tv_content.setText(product.getG_name());
        String yd_unit = product.getYd_name();
        viewHolder.tv_box.setText(yd_unit);
        viewHolder.tv_price.setText("￥" + product.getYd_mprice());
        viewHolder.goodCrate.setText("x"+product.getCrate());
        // Edit shows the quantity editor and done goes back, saving the editor text as the crate
        // and into the display.
        viewHolder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View ignored) {
               l_quantity.setVisibility(View.GONE);
               le_quantity.setVisibility(View.VISIBLE);
            }
        });
        viewHolder.btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View ignored) {
                l_quantity.setVisibility(View.VISIBLE);
                le_quantity.setVisibility(View.GONE);
                product.setCrate(tv_quantitys.getText().toString());
                tv_quantity.setText(tv_quantitys.getText().toString());
                context.updateAmount();
            }
        });
        // The display and the editor both start from the product's crate value, turned to text by
        // the string concat.
        viewHolder.tv_quantitys.setText(""+list.get(i).getCrate());
        viewHolder.tv_quantity.setText(""+list.get(i).getCrate());
        // The check state comes from selected, not from whatever the recycled CheckBox held.
        viewHolder.cb_select.setChecked(selected.get(i));
        viewHolder.cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View ignored) {
                System.out.println("selected set position:"+i);
                    // Toggles flag i; the store flag becomes true only when no product flag is
                    // false, e.g. flags [true, false] give false, and checkAll(true) follows only
                    // when every store flag is true.
                    selected.set(i, !ToOrderProductAdapter.this.selected.get(i));
                    if (selected.contains(false)) {
                        adapter.getSelect().set(storePosition, false);
                    } else {
                        adapter.getSelect().set(storePosition, true);
                    }
                    if (adapter.getSelect().contains(false)) {
                        context.checkAll(false);
                    } else {
                        context.checkAll(true);
                    }
                    context.updateAmount();
                // Refreshes the parent so its store checkbox shows the new flag.
                adapter.notifyDataSetChanged();
            }
        });
        viewHolder.tv_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View ignored) {
               // Decreasing stops at "1" and leaves empty text as is; the text is written to the
               // product either way.
               if(!TextUtils.isEmpty(tv_quantitys.getText().toString())) {
                   if (!"1".equals(tv_quantitys.getText().toString())) {
                      tv_quantitys.setText("" + ((Integer.parseInt(tv_quantitys.getText().toString())) - 1));
                 }
                }
                product.setCrate(tv_quantitys.getText().toString());
                tv_quantity.setText(tv_quantitys.getText().toString());
                context.updateAmount();
            }
        });
        viewHolder.tv_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View ignored) {
                // Empty text becomes "1", otherwise the number goes up by one, e.g. "3" becomes
                // "4".
                if (TextUtils.isEmpty(tv_quantitys.getText().toString())) {
                    tv_quantitys.setText("1");
                } else {
                    tv_quantitys.setText("" + ((Integer.parseInt(tv_quantitys.getText().toString())) + 1));
                }
                product.setCrate(tv_quantitys.getText().toString());
                tv_quantity.setText(tv_quantitys.getText().toString());
                context.updateAmount();
            }
        });
        return convertView;
    }
    /**
     * Child views of one product row, cached in the tag by getView.
     */
    public class ViewHolder{
        CheckBox cb_select;
        TextView tv_content,tv_price,tv_quantity,tv_quantitys;
        LinearLayout ll_quantity,ll_edit_quantity;
        Button btn_edit,btn_done;
        TextView tv_increase,tv_decrease,goodCrate,tv_box;
        ImageView iv_pic;
        View layou_view;

    }
}
