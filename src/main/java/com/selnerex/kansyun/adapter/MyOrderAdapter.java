/*
 * Binds a list of sell orders to list rows. Each row shows the order's address, time, number,
 * total, buyer name and phone, an optional activity icon, and one nested row per goods entry in
 * the order's order_info. getView inflates a row layout once and caches its child views in a
 * ViewHolder built by getViewHolder, which it stores as the view's tag. When a row is reused,
 * getView takes the holder back from that tag. The list passed to the constructor is kept as the
 * same reference, not copied.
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

public class MyOrderAdapter extends BaseAdapter {

    /**
     * Order records in row order. getCount and getView read this shared instance's current
     * contents.
     */
    private ArrayList<_SellOrderBean.Data> list;
    private Context context;
    private ItemClicker itemClicker;

    public MyOrderAdapter(ArrayList<_SellOrderBean.Data> list, Context context, ItemClicker itemClicker) {
        this.list = list;
        this.context = context;
        this.itemClicker = itemClicker;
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
        // Ids are just positions, so a row's id changes when items are inserted or removed ahead
        // of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder is attached as the tag for later reuse.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.seller_unpayadapter,null);
            viewHolder = getViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.list_tv_order_address.setText(list.get(position).delivery_address);
        viewHolder.list_tv_ordertime.setText(list.get(position).add_time);
        viewHolder.list_tv_ordernumber.setText(list.get(position).order_number);
        // The total is shown as the ￥ sign followed by total_ecosts as it is, e.g. 12.5 becomes
        // ￥12.5.
        viewHolder.list_tv_total_price.setText("￥" +list.get(position).total_ecosts);
        viewHolder.tv_buyname.setText(list.get(position).name);
        viewHolder.tv_phnum.setText(list.get(position).mobile);
        // Only the exact string "1" shows the icon, and null or any other value hides it. The else
        // branch is needed because a recycled row may still show the icon from its previous order.
        if("1".equals(list.get(position).is_active)){
            viewHolder.iv_activityicon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.iv_activityicon.setVisibility(View.GONE);
        }
        // Recycled rows still hold the goods rows of the order they showed before, so they are
        // cleared before one child is added per order_info entry. An empty order_info leaves the
        // container empty.
        viewHolder.ll_sell_goods.removeAllViews();   //创建一个商品
        for (int i = 0; i < list.get(position).order_info.size(); i++) {
            LinearLayout ll_varadd = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ll_ordergppds_seller, null);
            viewHolder.ll_sell_goods.setTag(i);
            // Each goods row fills the width and gets 10dp top and bottom margins, converted to
            // pixels for the current screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DpPxUtils.dip2px(context, 10);
            params.bottomMargin = DpPxUtils.dip2px(context, 10);
            ImageView img = (ImageView) ll_varadd.findViewById(R.id.iv_myself_unpay);
            TextView tvGoodsName = (TextView) ll_varadd.findViewById(R.id.tv_myself_sell_gooddesc);
            TextView tvNum = (TextView) ll_varadd.findViewById(R.id.tv_myselforder_sell_num);
            TextView tvPrice = (TextView) ll_varadd.findViewById(R.id.tv_myself_sell_goodprice1);
            tvGoodsName.setText(list.get(position).order_info.get(i).g_name);
            tvNum.setText("X" + list.get(position).order_info.get(i).crate);
            tvPrice.setText("￥" + list.get(position).order_info.get(i).yd_mprice);
            // Glide loads the goods image asynchronously into this goods row's ImageView.
            Glide.with(context).load(list.get(position).order_info.get(i).edition_img1)
                    .into(img);
            viewHolder.ll_sell_goods.addView(ll_varadd, params);
        }

        return convertView;
    }

    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Looks up the child views once per inflated row so getView can reuse them without further
     * findViewById calls.
     */
    private ViewHolder getViewHolder(View convertView){
        ViewHolder holder = new ViewHolder();
        holder.list_tv_ordernumber = (TextView)convertView.findViewById(R.id.tv_myself_sell_ordernum);
        holder.list_tv_ordertime = (TextView)convertView.findViewById(R.id.tv_myself_sell_orderdate);
        holder.list_tv_total_price = (TextView)convertView.findViewById(R.id.tv_myorder_sell_bftotalmoney);
        holder.list_tv_order_address = (TextView)convertView.findViewById(R.id.tv_myorder_sell_address);
        holder.ll_sell_goods = (LinearLayout)convertView.findViewById(R.id.ll_goods);
        holder.list_tv_order_state = (TextView)convertView.findViewById(R.id.tv_myself_address);
        holder.orderdDes = (TextView)convertView.findViewById(R.id.tv_des);
        holder.bt = (Button)convertView.findViewById(R.id.bt_myorder_buyagain);
        holder.tv_myselforder_do = (TextView)convertView.findViewById(R.id.btn_myselforder_do);
        holder.tv_myselforder_haspay = (TextView)convertView.findViewById(R.id.tv_haspay);
        holder.tv_buyname = (TextView)convertView.findViewById(R.id.tv_buyname);
        holder.tv_phnum = (TextView)convertView.findViewById(R.id.tv_phnum);
        //活动icon
        holder.iv_activityicon = (ImageView)convertView.findViewById(R.id.iv_activityicon);

        return holder;

    }

    /**
     * Caches the child views of one row layout. It is stored as that row's tag.
     */
    static class ViewHolder {
        TextView list_tv_ordernumber;
        TextView list_tv_ordertime;
        TextView list_tv_total_price;
        TextView list_tv_order_address;
        TextView list_tv_order_state;
        TextView orderdDes;
        TextView list_tv_order_desc;
        TextView list_tv_order_buynum;
        TextView list_tv_order_price;
        TextView list_order_ib_delete;
        LinearLayout ll_sell_goods;
        Button bt;
        TextView tv_myselforder_do;
        TextView tv_myselforder_haspay;
        TextView tv_buyname,tv_phnum;
        //活动icon
        ImageView iv_activityicon;

    }
}
