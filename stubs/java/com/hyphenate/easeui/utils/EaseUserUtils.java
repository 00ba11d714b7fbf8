/* Stand-in for the EaseUI library (an unpublished source module): loads pictures into image views with
   Glide. */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class EaseUserUtils {
    private static final int PLACEHOLDER = 0xFFDDDDDD;

    private EaseUserUtils() {
    }

    /** A user's or shop's avatar, cropped to the view. */
    public static void setAvatar(Context context, ImageView view, String url) {
        Glide.with(context).load(url).placeholder(new ColorDrawable(PLACEHOLDER)).error(new ColorDrawable(PLACEHOLDER))
                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().into(view);
    }

    /** A picture (goods, posts, brands), fitted to the view. */
    public static void setPicBackgroud(Context context, ImageView view, String url) {
        Glide.with(context).load(url).placeholder(new ColorDrawable(PLACEHOLDER)).error(new ColorDrawable(PLACEHOLDER))
                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(view);
    }
}
