/*
 * Shows a seller's completed orders as list rows. getView inflates seller_hasdoneadapter only when
 * no recycled row is offered, keeps its child views in a ViewHolder stored as the row's tag, and
 * fills order number, time, address, total, buyer name and phone from the matching
 * _SellOrderBean.Data. Each entry of that order's order_info becomes its own inflated
 * ll_ordergppds_seller row, appended to the ll_sell_goods container. The list is read in place, so
 * changes made by its owner appear only when the list view next asks for rows.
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

/** 卖家已完成交易订单信息
 *
 */
public class SellerHasDoneOrderAdapter extends BaseAdapter {
    /**
     * Stored by reference in the constructor; getCount and getView read it live, and it must not
     * be null because getCount calls size() on it.
     */
    private ArrayList<_SellOrderBean.Data> list;
    private Context context;
    private ItemClicker itemClicker;
    public SellerHasDoneOrderAdapter(ArrayList<_SellOrderBean.Data> list, Context context, ItemClicker itemClicker) {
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
        // The row index doubles as the id, so ids follow position rather than the order: after
        // removing row 0, the order formerly at row 1 reports id 0.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is offered, so a new one is built and its
        // holder attached as the tag; otherwise the tag attached earlier is reused and the
        // findViewById lookups are skipped.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.seller_hasdoneadapter, null);
            holder = getViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is rewritten on each bind because a recycled row still shows the text of the
        // order it displayed before.
        holder.list_tv_order_address.setText(list.get(position).delivery_address);
        holder.list_tv_ordertime.setText(list.get(position).add_time);
        holder.list_tv_ordernumber.setText(list.get(position).order_number);
        // The total is joined to the currency sign as a string, e.g. total_ecosts "12.50" shows
        // "￥12.50".
        holder.list_tv_total_price.setText("￥"+list.get(position).total_ecosts);
        holder.tv_buyname.setText(list.get(position).name);
        holder.tv_phnum.setText(list.get(position).mobile);
        // Comparing from the literal side accepts a null is_active; anything other than exactly
        // "1", null included, hides the icon with GONE so it takes no space.
        if("1".equals(list.get(position).is_active)){
            holder.iv_activityicon.setVisibility(View.VISIBLE);
        }else{
            holder.iv_activityicon.setVisibility(View.GONE);
        }

        holder.ll_sell_goods.removeAllViews();
        // order_info must be non-null; an empty list leaves the container with no goods rows.
        for(int i = 0; i < list.get(position).order_info.size(); i++) {
            // Inflated with no parent, so the layout root's own size settings are not applied; the
            // params built below are handed to addView instead.
            LinearLayout ll_varadd = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ll_ordergppds_seller, null);
            // Overwritten on each pass, so after the loop the tag holds the last goods index, e.g.
            // 2 for three items, and it keeps its old value when order_info is empty.
            holder.ll_sell_goods.setTag(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Top and bottom margins both come from DpPxUtils.dip2px(context, 10), giving every
            // goods row the same spacing above and below.
            params.topMargin = DpPxUtils.dip2px(context, 10);
            params.bottomMargin = DpPxUtils.dip2px(context, 10);
           ImageView img = (ImageView) ll_varadd.findViewById(R.id.iv_myself_unpay);
            TextView tvGoodsName = (TextView) ll_varadd.findViewById(R.id.tv_myself_sell_gooddesc);
            TextView tvNum = (TextView) ll_varadd.findViewById(R.id.tv_myselforder_sell_num);
           TextView tvPrice = (TextView) ll_varadd.findViewById(R.id.tv_myself_sell_goodprice1);
            tvGoodsName.setText(list.get(position).order_info.get(i).g_name);
            // Quantity is shown with an X prefix, e.g. crate 3 becomes "X3".
            tvNum.setText("X" + list.get(position).order_info.get(i).crate);
            tvPrice.setText("￥" + list.get(position).order_info.get(i).yd_mprice);
           // Glide loads edition_img1 into this goods row's ImageView asynchronously, tied to the
           // adapter's context.
           Glide.with(context).load(list.get(position).order_info.get(i).edition_img1 ).into(img);
            holder.ll_sell_goods.addView(ll_varadd, params);
        }
        return convertView;
    }
    /**
     * Holds the child views found once per inflated row; getView reads only the fields that
     * getViewHolder assigns.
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
     * Called only for a freshly inflated row; every lookup searches inside the row view passed in,
     * so each holder belongs to exactly one row.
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
