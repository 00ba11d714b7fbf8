package com.selnerex.kansyun.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader2 {
	public static void loadImage(Context context, ImageView imageView, String url) {
		Glide.with(context).load(url).into(imageView);
	}
}
