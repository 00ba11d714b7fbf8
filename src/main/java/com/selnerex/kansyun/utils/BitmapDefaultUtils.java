/*
 * Loads a URL's image into an ImageView through xUtils, showing the request_default drawable if
 * loading fails.
 */
package com.selnerex.kansyun.utils;

import android.content.Context;
import android.widget.ImageView;

import com.selnerex.kansyun.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * 
 * 
 * @ClassName: BitmapDefaultUtils
 * @Description: (图片加载默认图)
 */

public class BitmapDefaultUtils {
	public static void setDefaultImage(Context context, ImageView iv, String url) {
		// A new BitmapUtils is built per call, so the failure image set on it affects only this
		// display.
		BitmapUtils bitmaputils = new BitmapUtils(context);
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setLoadFailedDrawable(context.getResources().getDrawable(
				R.drawable.request_default));
		bitmaputils.configDefaultLoadFailedImage(R.drawable.request_default);
		bitmaputils.display(iv, url);
	}

}
