/*
 * Feeds a list of message records to a list view, filling each row's title, date, subject text and
 * picture. getView reuses a recycled row when it carries a ViewHolder tag; otherwise it inflates
 * item_mymessage_havepic and stores a new holder as that tag. initializeViews then writes the
 * record at that position into the holder's views. setMessageList only replaces the list reference
 * and does not notify the list view.
 */
package com.selnerex.kansyun.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.activity.test.MyMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的消息的Adapter适配器
 */

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    // 存放消息的元素
    private List<MyMessage.Data> messageList;

    public List<MyMessage.Data> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MyMessage.Data> messageList) {
        this.messageList = messageList;
    }

    public MessageAdapter(Context context, ArrayList<MyMessage.Data> messageList) {
        super();
        this.context = context;
        this.messageList = messageList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return messageList != null ? messageList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so a record's id changes when records before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row without a tag is inflated afresh, because the holder is read back from
        // the tag below.
        if(convertView == null || convertView.getTag() == null ){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mymessage_havepic, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        initializeViews(messageList.get(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    /**
     * Each bind sets a new click listener on the message text, replacing the one from the row's
     * earlier use. Tapping the text shows the current local date and time as a short toast.
     */
    private void initializeViews(MyMessage.Data mymessage, final ViewHolder holder) {
        holder.mTvTitle.setText(mymessage.getTitle());
        holder.mTvDate.setText(mymessage.getAddtime());
        holder.mTvMessage.setText(mymessage.getSubject());
        EaseUserUtils.setPicBackgroud(context, holder.mIvPic, mymessage.getPic());
        holder.mTvMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, new Date().toLocaleString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds one row's views; ButterKnife.bind in the constructor fills the fields through the
     * matching ViewBinder.
     */
    static class ViewHolder {
        @Bind(R.id.tv_date)
        TextView mTvDate;
        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Bind(R.id.layout_view)
        View mLayoutView;
        @Bind(R.id.iv_pic)
        ImageView mIvPic;
        @Bind(R.id.layout_pic)
        RelativeLayout mLayoutPic;
        @Bind(R.id.tv_message)
        TextView mTvMessage;
        @Bind(R.id.layout_long)
        RelativeLayout mLayoutLong;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Receives clicks from tv_title and layout_long through the binder's debouncing listener
         * and branches on the clicked view's id.
         */
        @OnClick({R.id.tv_title, R.id.layout_long})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_title:
                    break;
                case R.id.layout_long:
                    break;
            }
        }
    }


    public final class ViewHolder3 {
        TextView tv_date, tv_title, tv_message;
        ImageView iv_pic;
        RelativeLayout layout_long;
    }
}
