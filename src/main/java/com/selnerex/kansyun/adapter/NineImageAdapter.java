/*
 * Turns each Img in the list into one grid cell. getView loads the Img's URL into an ImageView
 * through EaseUserUtils.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.bean.Img;

import java.util.List;

/**
 * The pictures of a geek-circle post (up to nine) as cropped cells of the grid.
 */
public class NineImageAdapter extends NineGridAdapter {

    public NineImageAdapter(Context context, List<Img> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView) {
        // A null or non-ImageView convertView gets a fresh ImageView, so the layout may hand over
        // any old view.
        ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        EaseUserUtils.setPicBackgroud(context, iv, ((Img) list.get(position)).getUrl());
        return iv;
    }
}
