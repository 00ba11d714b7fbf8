/*
 * Lists nearby shops, one row each, with logo, shop name, shop notice and distance. Views are
 * reused through a ViewHolder stored in the row's tag. Tapping a row's chat text passes that row's
 * position to the ItemClicker supplied at construction, which decides what to do.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.bean.NearByDataBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.myview.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class SellListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty list here is replaced by whatever list the constructor receives.
     */
    private List<NearByDataBean.Data> mrealData = new ArrayList<>();
    private UserInfo info;
    private  ItemClicker itemClicker;
    public SellListAdapter(Context context, List<NearByDataBean.Data> realData,
                           UserInfo info, ItemClicker itemClicker){
        this.context= context;
        this.mrealData = realData;
        this.info =info;
        this.itemClicker = itemClicker;
    }
    @Override
    public int getCount() {
        return mrealData.size();
    }

    @Override
    public NearByDataBean.Data getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // Inflation and lookups run only when no recycled row is passed in.
        if(view == null){
            view = View.inflate(context, R.layout.list_item_sellerchatlist,null);
            vh = new ViewHolder();
            vh.ll_selldetail = view.findViewById(R.id.ll_selldetail);
            vh.ivselllogo = view.findViewById(R.id.iv_sell_logo);
            vh.shopname = view.findViewById(R.id.tv_list_shopname);
            vh.shopannouce = view.findViewById(R.id.tv_shopannouce);
            vh.dis = view.findViewById(R.id.tv_list_dis);
            vh.tvchat = view.findViewById(R.id.tv_list_chat);
            view.setTag(vh);
        }else{
            vh = (ViewHolder) view.getTag();
        }
        // Declared final so the click listener below can capture it.
        final NearByDataBean.Data realdata = mrealData.get(position);
        EaseUserUtils.setAvatar(context,vh.ivselllogo,realdata.sel_shopLogo);
        vh.shopname.setText(realdata.sel_shopname);
        // Prefixes the notice with a fixed label, e.g. "店铺公告:" followed by sel_shopDesc.
        vh.shopannouce.setText("店铺公告:"+realdata.sel_shopDesc);
        // Distance label, e.g. a distance of 2.5 gives "2.5km".
        vh.dis.setText(realdata.getDistance()+"km");
        // A new listener is set on every bind, so a recycled row reports its current position
        // rather than the one it had when first created.
        vh.tvchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The second argument is always 0 here; the receiver gets the position and
                    // this constant.
                    itemClicker.myViewPosition(position,  0);
            }
        });
        return view;
    }
    class ViewHolder{
        LinearLayout ll_selldetail;
        RoundImageView ivselllogo ;
        TextView shopname;
        TextView shopannouce;
        TextView dis;
        TextView tvchat;
    }

}
