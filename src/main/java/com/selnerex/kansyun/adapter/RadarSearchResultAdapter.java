/*
 * Binds search results to a RecyclerView. Each row shows an avatar, a nickname, a mobile number
 * with its middle digits masked, and a talk control. onCreateViewHolder inflates
 * item_radar_search_result against the parent without attaching it, and MyViewHolder caches the
 * child views once per holder. onBindViewHolder fills a holder from the bean at that position and
 * reports clicks to the ItemClicker as (position, 0) for the whole row, (position, 1) for the
 * avatar and (position, 2) for the talk text.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.bean.RadarSearchResultBean;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.utils.GlideLoadingUtil;

import java.util.List;

public class RadarSearchResultAdapter extends RecyclerView.Adapter<RadarSearchResultAdapter.MyViewHolder> {


    private Context mContext;
    /**
     * Results held by reference. getItemCount returns its size, so the list must be non-null.
     */
    List<RadarSearchResultBean.DataBean> mList;
    private ItemClicker mItemClicker;

    public RadarSearchResultAdapter(Context ctx,List<RadarSearchResultBean.DataBean> list,ItemClicker clicker) {
        mContext = ctx;
        mList = list;
        mItemClicker = clicker;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take layout params from the
        // RecyclerView while leaving the adding to RecyclerView itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_radar_search_result,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final RadarSearchResultBean.DataBean bean = mList.get(position);
        String phone = bean.getMobile();
        // Mask the middle four digits of an 11-digit mobile number
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < phone.length(); i++) {
                char c = phone.charAt(i);
                // Indices 3 to 6 are replaced, e.g. 12345678901 becomes 123****8901.
                if (i >= 3 && i <= 6) {
                    sb.append('*');
                } else {
                    sb.append(c);
                }
            }
            // Masked text is set only for 11-character numbers. Otherwise the view is cleared so
            // no recycled row's text remains.
            holder.phone.setText(sb);
        } else {
            holder.phone.setText("");
        }
        // The same headportraits value feeds both images: EaseUserUtils sets the round avatar, and
        // GlideLoadingUtil.loadCropCircle loads mHeader1 with the ease_default_avatar drawable as
        // its last argument.
        EaseUserUtils.setAvatar(mContext,holder.mHeader, bean.getHeadportraits());
        GlideLoadingUtil.loadCropCircle(mContext,holder.mHeader1,bean.getHeadportraits(),
                R.drawable.ease_default_avatar);
        holder.name.setText(bean.getNickrname());
        // Each bind replaces the listeners on a recycled holder, so a click reports the position
        // captured at that holder's latest bind.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClicker.myViewPosition(position,0);
            }
        });
        holder.mHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClicker.myViewPosition(position,1);
            }
        });
        holder.talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClicker.myViewPosition(position,2);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the six child views once per created holder, and RecyclerView reuses the holder
     * across binds.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private RoundImageView mHeader;
        private ImageView mHeader1;
        private TextView name,phone,talk;
        private LinearLayout item;

        public MyViewHolder(View itemView) {
            super(itemView);
            mHeader = (RoundImageView) itemView.findViewById(R.id.header);
            mHeader1 = (ImageView) itemView.findViewById(R.id.header1);
            name = (TextView) itemView.findViewById(R.id.name);
            phone = (TextView) itemView.findViewById(R.id.phone);
            talk = (TextView) itemView.findViewById(R.id.talk);
            item = (LinearLayout) itemView.findViewById(R.id.item);
        }
    }
}
