/*
 * Keeps one Context and shows a short toast for each message, tied to whichever Context it was
 * given.
 */
package com.selnerex.kansyun.ioc.bean;

import android.content.Context;
import android.widget.Toast;

/** Injected toast helper (Dagger AppModule/ActivityModule provide it). */
public class ToastUtil {
	private final Context context;

	public ToastUtil(Context context) {
		this.context = context;
	}

	public void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
