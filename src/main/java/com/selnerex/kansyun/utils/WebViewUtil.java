package com.selnerex.kansyun.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewUtil {
	/** Drops the back/forward list, the page cache and form data. Cookies are kept. */
	public static void clearHistory(Context context, WebView webView) {
		webView.clearHistory();
		webView.clearCache(true);
		webView.clearFormData();
	}

	/** JavaScript + DOM storage on; cache used only when offline; then loads url. */
	public static void loadingUrlSetting(Context context, WebView webView, String url) {
		WebSettings s = webView.getSettings();
		s.setJavaScriptEnabled(true);
		s.setDomStorageEnabled(true);
		s.setUseWideViewPort(true);
		s.setLoadWithOverviewMode(true);
		s.setCacheMode(StringUtil.isNetworkConnected(context)
				? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.loadUrl(url);
	}

	/** openInBrowser=false keeps link taps inside the WebView. */
	public static void toBrowser(WebView webView, boolean openInBrowser) {
		webView.setWebViewClient(openInBrowser ? null : new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
}
