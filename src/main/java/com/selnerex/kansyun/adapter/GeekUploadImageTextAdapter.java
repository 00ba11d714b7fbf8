/*
 * Adapter for a grid of chosen local photos plus a trailing add cell. getCount adds one cell while
 * fewer than MAX photos exist: 3 photos give 4 cells, 9 give 9 with no add cell. Every cell is a
 * plain ImageView 100 dp tall; photos load from their file path through Glide, the add cell shows
 * a camera drawable, and getItem returns null for it.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.utils.DpPxUtils;

import java.io.File;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Grid of the photos chosen for a new geek-circle post. While fewer than nine are chosen, the cell
 * after the last photo (position == photo count) is the add cell.
 */
public class GeekUploadImageTextAdapter extends BaseAdapter {
    /**
     * At this count the add cell disappears.
     */
    private static final int MAX = 9;
    private Context mContext;
    private List<PhotoInfo> mPhotoList;

    public GeekUploadImageTextAdapter(Context context, List<PhotoInfo> photoList) {
        mContext = context;
        mPhotoList = photoList;
    }

    @Override
    public int getCount() {
        return mPhotoList.size() < MAX ? mPhotoList.size() + 1 : mPhotoList.size();
    }

    @Override
    public Object getItem(int position) {
        return position < mPhotoList.size() ? mPhotoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are bare ImageViews, so a recycled view is reused directly with no holder.
        ImageView iv = (ImageView) convertView;
        if (iv == null) {
            iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpPxUtils.dip2px(mContext, 100)));
        }
        if (position < mPhotoList.size()) {
            Glide.with(mContext).load(new File(mPhotoList.get(position).getPhotoPath())).centerCrop().into(iv);
        } else {
            // Clearing any pending Glide request on a recycled cell stops a late photo load from
            // replacing the camera icon.
            Glide.clear(iv);
            iv.setImageResource(R.drawable.mypublished_camera);
        }
        return iv;
    }
}
