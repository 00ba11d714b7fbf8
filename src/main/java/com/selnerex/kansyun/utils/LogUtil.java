/*
 * Wraps android.util.Log so that every call is dropped unless the shared static debug flag is on.
 * Overloads without a tag or class use this class's simple name as the tag, and json simply logs
 * its text at debug level.
 */
package com.selnerex.kansyun.utils;

import android.util.Log;

public class LogUtil {
	/**
	 * Shared by all callers and starts true, so logging stays on until setDebugMode(false) is
	 * called.
	 */
	private static boolean isDebug = true;

	public static void setDebugMode(boolean b) {
		isDebug = b;
	}

	public static void i(String info) {
		if (isDebug) {
			i(LogUtil.class, info);
		}
	}

	public static void e(String error) {
		if (isDebug) {
			e(LogUtil.class, error);
		}
	}

	public static void i(Class<?> cls, String info) {
		if (isDebug) {
			Log.i(cls.getSimpleName(), info);
		}
	}

	public static void e(Class<?> cls, String error) {
		if (isDebug) {
			Log.e(cls.getSimpleName(), error);
		}
	}

	public static void i(String tag, String info) {
		if (isDebug) {
			Log.i(tag, info);
		}
	}

	public static void e(String tag, String error) {
		if (isDebug) {
			Log.e(tag, error);
		}
	}

	public static void e(String tag, Throwable t) {
		if (isDebug) {
			// Logs the throwable's toString as the message and passes the throwable itself so its
			// stack trace is printed.
			Log.e(tag, String.valueOf(t), t);
		}
	}

	public static void e(Throwable t) {
		e(LogUtil.class.getSimpleName(), t);
	}

	public static void d(String info) {
		d(LogUtil.class.getSimpleName(), info);
	}

	public static void d(String tag, String info) {
		if (isDebug) {
			Log.d(tag, info);
		}
	}

	public static void w(String warning) {
		if (isDebug) {
			Log.w(LogUtil.class.getSimpleName(), warning);
		}
	}

	public static void json(String tag, String json) {
		d(tag, json);
	}

}
