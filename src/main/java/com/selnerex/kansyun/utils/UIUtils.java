/*
 * Gets the application context from MyApplication's static instance, for code that has no Context
 * of its own.
 */
package com.selnerex.kansyun.utils;

import android.content.Context;

import com.selnerex.kansyun.application.MyApplication;

public class UIUtils {
	/** The application context. */
	public static Context getContext() {
		return MyApplication.getInstance().getApplicationContext();
	}
}
