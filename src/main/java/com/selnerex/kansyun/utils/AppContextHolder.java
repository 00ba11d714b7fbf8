package com.selnerex.kansyun.utils;

import android.content.Context;

public class AppContextHolder {
	public static Context getContext() {
		return UIUtils.getContext();
	}
}
