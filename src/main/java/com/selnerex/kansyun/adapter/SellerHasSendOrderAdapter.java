/*
 * Shows a seller's orders awaiting receipt as list rows. getView inflates seller_hassendadapter
 * only when the list view offers no recycled row, keeps the looked-up child views in a ViewHolder
 * stored as the row tag, and fills order number, time, address, total, buyer name and phone from
 * the order at that position. For each entry in the order's order_info, one ll_ordergppds_seller
 * row with image, name, quantity and price is added to ll_sell_goods after that container is
 * emptied.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.bean._SellOrderBean;
import com.selnerex.kansyun.utils.DpPxUtils;

import java.util.ArrayList;

/** 卖家待收货订单信息
 *
 */
public class SellerHasSendOrderAdapter extends BaseAdapter {
    /**
     * The caller's list itself, read on every getCount and getView; it must be non-null.
     */
    private ArrayList<_SellOrderBean.Data> list;
    private Context context;
    private ItemClicker itemClicker;
    public SellerHasSendOrderAdapter(ArrayList<_SellOrderBean.Data> list, Context context, ItemClicker itemClicker) {
        this.list = list;
        this.context=context;
        this.itemClicker=itemClicker;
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
        // Ids equal positions, so they are not stable: inserting an order at the front shifts
        // every later order's id by one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and view lookup happen only for new rows; recycled rows bring their holder
        // back through getTag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.seller_hassendadapter, null);
            holder = getViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each bind overwrites every displayed field, as a recycled row keeps whatever the last
        // order put there.
        holder.list_tv_order_address.setText(list.get(position).delivery_address);
        holder.list_tv_ordertime.setText(list.get(position).add_time);
        holder.list_tv_ordernumber.setText(list.get(position).order_number);
        // Shown as the currency sign followed by total_ecosts, e.g. "8.00" becomes "￥8.00".
        holder.list_tv_total_price.setText("￥"+list.get(position).total_ecosts);
        holder.tv_buyname.setText(list.get(position).name);
        holder.tv_phnum.setText(list.get(position).mobile);
        // Only the exact string "1" shows the icon; null or any other value hides it with GONE,
        // taking no space.
        if("1".equals(list.get(position).is_active)){
            holder.iv_activityicon.setVisibility(View.VISIBLE);
        }else{
            holder.iv_activityicon.setVisibility(View.GONE);
        }

        // Recycled rows keep the goods rows added for their previous order, so the container is
        // emptied before refilling; without it, rows from old orders would pile up.
        holder.ll_sell_goods.removeAllViews();
        // A null order_info is not allowed here; an empty one leaves the goods area blank.
        for(int i = 0; i < list.get(position).order_info.size(); i++) {
            // No parent is given to inflate, so the sizing comes from the params passed to
            // addView.
            LinearLayout ll_varadd = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ll_ordergppds_seller, null);
            // Replaced on every pass, so the tag finally holds the last goods index, e.g. 0 for a
            // single item.
            holder.ll_sell_goods.setTag(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // DpPxUtils.dip2px(context, 10) is used for both margins, giving equal spacing above
            // and below each goods row.
            params.topMargin = DpPxUtils.dip2px(context, 10);
            params.bottomMargin = DpPxUtils.dip2px(context, 10);
            ImageView img = (ImageView) ll_varadd.findViewById(R.id.iv_myself_unpay);
            TextView tvGoodsName = (TextView) ll_varadd.findViewById(R.id.tv_myself_sell_gooddesc);
            TextView tvNum = (TextView) ll_varadd.findViewById(R.id.tv_myselforder_sell_num);
            TextView tvPrice = (TextView) ll_varadd.findViewById(R.id.tv_myself_sell_goodprice1);
            tvGoodsName.setText(list.get(position).order_info.get(i).g_name);
            // Quantity text is "X" plus crate, e.g. crate 5 shows "X5".
            tvNum.setText("X" + list.get(position).order_info.get(i).crate);
            tvPrice.setText("￥" + list.get(position).order_info.get(i).yd_mprice);
            // Glide loads edition_img1 into the goods image asynchronously, bound to the adapter's
            // context.
            Glide.with(context).load(list.get(position).order_info.get(i).edition_img1 ).into(img);
            holder.ll_sell_goods.addView(ll_varadd, params);
        }
        return convertView;
    }
    /**
     * Caches a row's child views; only the fields getViewHolder assigns are read in getView.
     */
    static  class  ViewHolder{
        TextView list_tv_ordernumber;
        TextView list_tv_ordertime;
        TextView list_tv_total_price;
        TextView list_tv_order_address;
        LinearLayout ll_sell_goods;
        TextView list_tv_order_state;
        TextView list_tv_order_desc;
        TextView list_tv_order_price;//单价
        TextView list_tv_order_buynum;//购买的数量
        TextView orderdDes;
        Button bt;
        TextView list_order_ib_delete;
        TextView tv_myselforder_do;
        TextView tv_myselforder_haspay;
        TextView tv_buyname;
        TextView tv_phnum;
        ImageView iv_activityicon;
    }
    /**
     * Called only for new rows; all lookups search within the given row, so a holder never refers
     * to views of another row.
     */
    private ViewHolder getViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.list_tv_ordernumber = (TextView) convertView.findViewById(R.id.tv_myself_sell_ordernum);
        holder.list_tv_ordertime = (TextView) convertView.findViewById(R.id.tv_myself_sell_orderdate);
        holder.list_tv_total_price= (TextView) convertView.findViewById(R.id.tv_myorder_sell_bftotalmoney);
        holder.list_tv_order_address= (TextView) convertView.findViewById(R.id.tv_myorder_sell_address);
        holder.ll_sell_goods= (LinearLayout) convertView.findViewById(R.id.ll_goods);
        holder.list_tv_order_state= (TextView) convertView.findViewById(R.id.tv_myself_address);
        holder.orderdDes= (TextView) convertView.findViewById(R.id.tv_des);
        holder.bt= (Button) convertView.findViewById(R.id.bt_myorder_buyagain);
        holder.tv_myselforder_do= (TextView) convertView.findViewById(R.id.btn_myselforder_do);
        holder.tv_myselforder_haspay= (TextView) convertView.findViewById(R.id.tv_haspay);
        holder.tv_buyname= (TextView) convertView.findViewById(R.id.tv_buyname);
        holder.tv_phnum= (TextView) convertView.findViewById(R.id.tv_phnum);
        holder.iv_activityicon= (ImageView) convertView.findViewById(R.id.iv_activityicon);
        return holder;
    }

    private View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

}
