/*
 * Keeps the Context it is built with and exposes passMessage to page JavaScript through
 * @JavascriptInterface.
 */
package com.selnerex.kansyun;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class WebAppInterfaceSecond {

	Context mContext;

	WebAppInterfaceSecond(Context c) {
		mContext = c;
	}

	@JavascriptInterface
	public void passMessage(String msg) {

	}
}
