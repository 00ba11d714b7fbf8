package com.selnerex.kansyun.utils;

import java.util.regex.Pattern;

/** Format checks for e-mail, mainland mobile numbers and 18-digit resident ID numbers. */
public class CheckEmailPhoneID {
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern ID = Pattern.compile("^\\d{17}[\\dXx]$");
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK = "10X98765432";

	public static boolean isEmail(String s) {
		return StringUtil.isEmail(s);
	}

	public static boolean isMobileNO(String s) {
		return s != null && MOBILE.matcher(s.trim()).matches();
	}

	/** 18-digit ID with a valid check character (GB 11643). */
	public static boolean isID(String s) {
		if (s == null || !ID.matcher(s.trim()).matches()) {
			return false;
		}
		String id = s.trim().toUpperCase();
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECK.charAt(sum % 11) == id.charAt(17);
	}
}
