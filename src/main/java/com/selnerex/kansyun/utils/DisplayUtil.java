package com.selnerex.kansyun.utils;

import android.content.Context;

public class DisplayUtil {
	public static int dip2px(Context context, float dp) {
		return DpPxUtils.dip2px(context, dp);
	}
}
