package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.bean.GeekCollectionBean;

import java.util.List;

/**
 * 收藏的极客圈文章: author, content and collect time of each post; the cancel button reports
 * myViewPosition(position, 1).
 */
public class GeekCollectionAdapter extends BaseAdapter {
    private Context mContext;
    private List<GeekCollectionBean.Data.Listinfo> mLists;
    private ItemClicker itemClicker;

    public GeekCollectionAdapter(Context context, List<GeekCollectionBean.Data.Listinfo> mLists, ItemClicker itemClicker) {
        this.mContext = context;
        this.mLists = mLists;
        this.itemClicker = itemClicker;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listitem_geekcollection, null);
            holder.head = (ImageView) convertView.findViewById(R.id.iv_collect_head);
            holder.name = (TextView) convertView.findViewById(R.id.tv_collect_name);
            holder.content = (TextView) convertView.findViewById(R.id.tv_collect_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_collect_time);
            holder.cancel = (TextView) convertView.findViewById(R.id.tv_collect_cancel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GeekCollectionBean.Data.Listinfo bean = mLists.get(position);
        EaseUserUtils.setPicBackgroud(mContext, holder.head, bean.getPortrait());
        holder.name.setText(bean.getName());
        // 已下架的文章只剩t_id，显示提示
        holder.content.setText("1".equals(bean.getStatus()) ? "文章已经下架" : bean.getContent());
        holder.time.setText(bean.getCollect_time());
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClicker.myViewPosition(position, 1);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView head;
        TextView name, content, time, cancel;
    }
}
