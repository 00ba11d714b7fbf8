/*
 * Shows server images in ImageViews through xUtils and turns relative paths into full server URLs.
 * The two methods differ only in placeholder: request_default for general images, iv_seller_header
 * for headers.
 */
package com.selnerex.kansyun.utils;

import com.selnerex.kansyun.http.UrlConfig;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selnerex.kansyun.R;
import com.lidroid.xutils.BitmapUtils;

/**
 * 
 * 
 * @ClassName: BitmapUtil
 * @Description: (加载图片的类)
 */

public class BitmapUtil {
	public static void display(Context context, ImageView imageView, String uri) {
		BitmapUtils bitMap = new BitmapUtils(context);
		bitMap.configDefaultLoadingImage(R.drawable.request_default);
		bitMap.configDefaultLoadFailedImage(R.drawable.request_default);
		// RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory but dropping
		// transparency.
		bitMap.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// A null or empty uri shows the placeholder at once and starts no load.
		if (TextUtils.isEmpty(uri)) {
			imageView.setImageResource(R.drawable.request_default);
		} else {
			// 相对路径补全为服务器地址
			if (!uri.startsWith("http://" + UrlConfig.NET) && !uri.startsWith("http://") && !uri.startsWith("https://")) {
				uri = UrlConfig.SCHEME + UrlConfig.NET + uri;
			}
			bitMap.display(imageView, uri);
		}
	}

	public static void displayHeader(Context context, ImageView imageView,
			String uri) {
		BitmapUtils bitMap = new BitmapUtils(context);
		bitMap.configDefaultLoadingImage(R.drawable.iv_seller_header);
		bitMap.configDefaultLoadFailedImage(R.drawable.iv_seller_header);
		bitMap.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// Same empty-uri and path rules as display, with the header placeholder.
		if (TextUtils.isEmpty(uri)) {
			imageView.setImageResource(R.drawable.iv_seller_header);
		} else {
			if (!uri.startsWith("http://" + UrlConfig.NET) && !uri.startsWith("http://") && !uri.startsWith("https://")) {
				uri = UrlConfig.SCHEME + UrlConfig.NET + uri;
			}
			bitMap.display(imageView, uri);
		}
	}
}
