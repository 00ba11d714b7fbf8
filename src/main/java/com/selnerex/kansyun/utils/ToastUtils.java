/*
 * Every public method goes through show. show reuses one static Toast built on the application
 * context, so a new message replaces the text and duration of the current one instead of queuing
 * behind it. Toasts need a Looper thread, normally the main thread.
 */
package com.selnerex.kansyun.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts used by every screen. One Toast is reused so quick messages replace each other.
 */
public class ToastUtils {
	private static Toast toast;

	private static void show(Context context, CharSequence text, int duration) {
		if (context == null || text == null) {
			return;
		}
		if (toast == null) {
			// The application context keeps the static field from holding on to an activity.
			toast = Toast.makeText(context.getApplicationContext(), text, duration);
		} else {
			toast.setText(text);
			toast.setDuration(duration);
		}
		toast.show();
	}

	public static void ShowToast(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void makeShortText(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void makeShortText(Context context, int resId) {
		// The resource is resolved before show's null check, so a null context throws here.
		show(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void makeLongText(Context context, String text) {
		show(context, text, Toast.LENGTH_LONG);
	}
}
