package com.selnerex.kansyun.utils;

import android.content.Context;
import android.widget.Toast;

/** Plain short/long toasts (show = short). */
public class ToastUtils2 {
	public static void show(Context context, CharSequence text) {
		showShort(context, text);
	}

	public static void showShort(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
