/*
 * Binds collected posts to rows with avatar, name, collect time, text and an optional picture,
 * reusing child views through a ViewHolder tag. A post whose status is "1" shows a string resource
 * instead of its text; otherwise the content has each span from "<" to the nearest ">" and every
 * newline removed, so "<p>Hi</p>\nthere" becomes "Hithere". The picture is the first image's
 * address for resource type "1" or the first video's capture address for type "2", and the image
 * view is hidden when neither applies. The remove button passes the row index to the ItemClicker.
 */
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
import com.selnerex.kansyun.myview.RoundImageView;

import java.util.List;

/**
 * Collected geek-circle posts: author, time, text and the first picture (or the video frame).
 * Tapping "remove" reports myViewPosition(position, 1), position being the index into the list.
 */
public class GeekCollectionAdapter extends BaseAdapter {
    private Context mContext;
    private List<GeekCollectionBean.Data.Listinfo> mLists;
    private ItemClicker mClicker;

    public GeekCollectionAdapter(Context context, List<GeekCollectionBean.Data.Listinfo> lists, ItemClicker clicker) {
        mContext = context;
        mLists = lists;
        mClicker = clicker;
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
        ViewHolder vh;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_item_geekcollection, null);
            vh = new ViewHolder();
            vh.head = convertView.findViewById(R.id.iv_geekhead);
            vh.name = convertView.findViewById(R.id.tv_geekname);
            vh.time = convertView.findViewById(R.id.tv_collectiontime);
            vh.content = convertView.findViewById(R.id.tv_collectioncontent);
            vh.image = convertView.findViewById(R.id.iv_geekimage);
            vh.cancel = convertView.findViewById(R.id.tv_cancel_collection);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The row is bound from the entry at this index, so it must match the index the remove
        // click reports.
        GeekCollectionBean.Data.Listinfo info = mLists.get(position);
        EaseUserUtils.setAvatar(mContext, vh.head, info.getPortrait());
        vh.name.setText(info.getName());
        vh.time.setText(info.getCollect_time());
        // A post taken down ("1") keeps only its id, so it is shown as such.
        vh.content.setText("1".equals(info.getStatus()) ? mContext.getString(R.string.geek_off_shelf)
                : info.getContent() == null ? "" : info.getContent().replaceAll("\\<.*?>|\\n", ""));
        // Stays null unless the type matches and its list has at least one entry; any other type,
        // or a null or empty list, leaves the row without a picture.
        String picture = null;
        if ("1".equals(info.getRes_type()) && info.getImg() != null && !info.getImg().isEmpty()) {
            picture = info.getImg().get(0).getUrl();
        } else if ("2".equals(info.getRes_type()) && info.getVideo() != null && !info.getVideo().isEmpty()) {
            picture = info.getVideo().get(0).getCapture_url();
        }
        // Visibility is set on every bind so a recycled row that showed a picture is hidden when
        // this post has none.
        vh.image.setVisibility(picture == null ? View.GONE : View.VISIBLE);
        // Loading runs only for a non-null address; a hidden view keeps its earlier drawable until
        // it is shown again.
        if (picture != null) {
            EaseUserUtils.setPicBackgroud(mContext, vh.image, picture);
        }
        // Reset on every bind so it captures this row's position; the second argument is always 1
        // here.
        vh.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClicker.myViewPosition(position, 1);
            }
        });
        return convertView;
    }

    /**
     * Static holder made once per inflated row and read back from the view's tag.
     */
    static class ViewHolder {
        RoundImageView head;
        TextView name;
        TextView time;
        TextView content;
        ImageView image;
        TextView cancel;
    }
}
