/*
 * Shows a seller's paid orders, each with a ship control. getView reuses a recycled row when one
 * is offered, otherwise inflates list_item_myselforder_seller_unpay and tags it with a ViewHolder,
 * then fills order, buyer and total fields from the _SellOrderBean.Data at that position. The
 * order's order_info entries are rebuilt as ll_ordergppds_seller rows inside ll_sell_goods on
 * every bind. is_fahuo decides whether the ship control is shown, and tapping it reports the row
 * position to the ItemClicker given to the constructor.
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

/** 卖家已付款订单信息
 *
 */
public class SellerHasPayOrderAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied; getCount and getView read the current contents, and a null
     * list would fail in getCount.
     */
    private ArrayList<_SellOrderBean.Data> list;
    private Context context;
    private ItemClicker itemClicker;
    public SellerHasPayOrderAdapter(ArrayList<_SellOrderBean.Data> list, Context context, ItemClicker itemClicker) {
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
        // The position is returned as the id, so an id names a slot in the list, not a particular
        // order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Without a recycled row, one is inflated and its ViewHolder stored as the tag; a recycled
        // row already carries the holder set here.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_myselforder_seller_unpay, null);
            holder = getViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All shown fields are set on every bind, because a recycled row still holds the previous
        // order's values until overwritten.
        holder.list_tv_order_address.setText(list.get(position).delivery_address);
        holder.list_tv_ordertime.setText(list.get(position).add_time);
        holder.list_tv_ordernumber.setText(list.get(position).order_number);
        // The currency sign is concatenated in front of total_ecosts, e.g. "30" shows as "￥30".
        holder.list_tv_total_price.setText("￥"+list.get(position).total_ecosts);
        holder.tv_buyname.setText(list.get(position).name);
        holder.tv_phnum.setText(list.get(position).mobile);
        String order_type = list.get(position).order_type;
        // A null or any value other than "1" hides the activity icon; GONE removes its space as
        // well.
        if("1".equals(list.get(position).is_active)){
            holder.iv_activityicon.setVisibility(View.VISIBLE);
        }else{
            holder.iv_activityicon.setVisibility(View.GONE);
        }
        // The ship control is shown only when is_fahuo is exactly "1"; otherwise, null included,
        // it is hidden with GONE.
        if("1".equals(list.get(position).is_fahuo)){
            holder.orderSend.setVisibility(View.VISIBLE);
        }else{
            holder.orderSend.setVisibility(View.GONE);
        }


        //避免数据重复
        holder.ll_sell_goods.removeAllViews();
        // order_info must not be null; the container was just cleared, so a recycled row that
        // showed three goods and now shows two ends with two rows, not five.
        for(int i = 0; i < list.get(position).order_info.size(); i++) {
            // Inflated without a parent, so the row gets its sizing only from the params passed to
            // addView below.
            LinearLayout ll_varadd = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ll_ordergppds_seller, null);
            // Each pass replaces the tag, leaving the last goods index once the loop ends, e.g. 1
            // for two goods.
            holder.ll_sell_goods.setTag(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Both vertical margins use DpPxUtils.dip2px(context, 10), so adjacent goods rows are
            // separated by the sum of the two.
            params.topMargin = DpPxUtils.dip2px(context, 10);
            params.bottomMargin = DpPxUtils.dip2px(context, 10);
            ImageView img = (ImageView) ll_varadd.findViewById(R.id.iv_myself_unpay);
            TextView tvGoodsName = (TextView) ll_varadd.findViewById(R.id.tv_myself_sell_gooddesc);
            TextView tvNum = (TextView) ll_varadd.findViewById(R.id.tv_myselforder_sell_num);
            TextView tvPrice = (TextView) ll_varadd.findViewById(R.id.tv_myself_sell_goodprice1);
            tvGoodsName.setText(list.get(position).order_info.get(i).g_name);
            // The quantity reads as X plus crate, e.g. "X2".
            tvNum.setText("X" + list.get(position).order_info.get(i).crate);
            tvPrice.setText("￥" + list.get(position).order_info.get(i).yd_mprice);
            // Glide fills the goods image asynchronously from edition_img1, using the adapter's
            // context.
            Glide.with(context).load(list.get(position).order_info.get(i).edition_img1 ).into(img);
            holder.ll_sell_goods.addView(ll_varadd, params);
        }
        // A new listener is set on each bind so the captured position always matches the order
        // this recycled row now shows; 0 is the action code passed along with it.
        holder.orderSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                itemClicker.myViewPosition(position,0);
            }
        });

        return convertView;
    }
    /**
     * A non-static inner class, so each holder also keeps a reference to its adapter.
     */
    class  ViewHolder{
        //订单号
        TextView list_tv_ordernumber;
        //时间
        TextView list_tv_ordertime;
        //总价
        TextView list_tv_total_price;
        //地址
        TextView list_tv_order_address;
        //物品列表
        LinearLayout ll_sell_goods;

        TextView list_tv_order_state;

        TextView orderdDes;
        Button bt;
        TextView tv_myselforder_do;
        TextView tv_myselforder_haspay;
        //发货
        TextView orderSend;
        TextView tv_buyname;
        TextView tv_phnum;
        ImageView iv_activityicon;
    }

    /**
     * Runs once per inflated row; the ship control is looked up under tv_order_send together with
     * the other views of this layout.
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
        holder.orderSend= (TextView) convertView.findViewById(R.id.tv_order_send);
        holder.tv_buyname= (TextView) convertView.findViewById(R.id.tv_buyname);
        holder.tv_phnum= (TextView) convertView.findViewById(R.id.tv_phnum);
        holder.iv_activityicon= (ImageView) convertView.findViewById(R.id.iv_activityicon);
        return holder;
    }

}
