/*
 * Binds each notice in the list to an inflated row. onCreateViewHolder inflates
 * recycler_item_open_class_notify, and MyViewHolder looks up the avatar and three text views once
 * per row. onBindViewHolder fills them from the notice at the bound position and attaches a click
 * listener.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.bean.OpenClassNotifyBean;
import com.selnerex.kansyun.myview.RoundImageView;

import java.util.List;

/**
 * Open-class notices: lecturer, lesson title and time. A tap on a row goes to the ItemClicker as
 * myViewPosition(position, 0). The list is kept by reference, so the caller changes it and notifies.
 */
public class OpenClassNotifyAdapter extends RecyclerView.Adapter<OpenClassNotifyAdapter.MyViewHolder> {
    private Context context;
    private List<OpenClassNotifyBean.DataBean.NoticeListBean> mLists;
    private ItemClicker mItemClicker;

    public OpenClassNotifyAdapter(Context context, List<OpenClassNotifyBean.DataBean.NoticeListBean> lists, ItemClicker itemClicker) {
        this.context = context;
        this.mLists = lists;
        this.mItemClicker = itemClicker;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row takes its layout params from the RecyclerView while
        // the RecyclerView does the attaching itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_item_open_class_notify, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // mLists.get(position) throws if the caller shrank the list without notifying, since the
        // RecyclerView still asks for the old count.
        OpenClassNotifyBean.DataBean.NoticeListBean notice = mLists.get(position);
        EaseUserUtils.setAvatar(context, holder.header, notice.getPortrait());
        holder.name.setText(notice.getName());
        holder.content.setText(notice.getShare_title());
        holder.time.setText(notice.getPublish_time());
        // A new listener is set on each bind and replaces the one left from the holder's previous
        // row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed at bind time, so after an insert or removal the caller
                // must notify for rows to be rebound with current indices.
                mItemClicker.myViewPosition(position, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size is read from the shared list on every call, so a null list throws here.
        return mLists.size();
    }

    /**
     * Holds the row's views, so findViewById runs once per inflated row rather than on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView header;
        private TextView name, content, time;

        public MyViewHolder(View itemView) {
            super(itemView);
            header = (RoundImageView) itemView.findViewById(R.id.header);
            name = (TextView) itemView.findViewById(R.id.name);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
