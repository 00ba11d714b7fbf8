/*
 * Stateless text and device checks: blank text, e-mail shape, an active connection, rounding
 * through a DecimalFormat pattern, and today's date. The e-mail pattern is compiled once and
 * shared.
 */
package com.selnerex.kansyun.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtil {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** True for null, "" and whitespace-only text. */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s.trim()).matches();
	}

	public static boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing ConnectivityManager or no active network both count as offline.
		return info != null && info.isConnected();
	}

	/** Rounds (half up) to the decimals of a DecimalFormat pattern such as "#.00". */
	public static double getDouble(double value, String pattern) {
		// US symbols force '.' as the decimal separator, so BigDecimal can parse the text whatever
		// the device locale.
		DecimalFormat df = new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US));
		df.setRoundingMode(java.math.RoundingMode.HALF_UP);
		// Example: 1.25 with "#.0" formats half-up to "1.3", which is parsed back to 1.3.
		return new BigDecimal(df.format(value)).doubleValue();
	}

	/** Today as yyyy-MM-dd. */
	public static String getTodayDateStr() {
		// Uses the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}
}
