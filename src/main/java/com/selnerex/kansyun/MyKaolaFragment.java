/*
 * Shows a web page in a WebView, at a URL built from a configured base, the user's token, home
 * coordinates and a version suffix. A connectivity receiver reloads the page when a network is
 * present and otherwise swaps the WebView for a no-network panel, and the retry button does the
 * same. Link taps whose path contains "jixiang.php" are passed to WebOnlistener, and other links
 * load in the same WebView. The page title fills the header, with a fixed fallback. Each hide or
 * show rebuilds the URL from fresh user data and reloads it.
 */
package com.selnerex.kansyun;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.WebViewUtil;

public class MyKaolaFragment extends BaseFragment implements View.OnClickListener {

	private WebView webView;
	private TextView tv_total, tv_nonetwork_try;
	private LinearLayout ll_nonetwork;

	private UserInfo info;
	private String token;
	private String url;

	/**
	 * Registered on the host activity in initView and unregistered in onDestroy, so each view
	 * creation registers once for each destroy.
	 */
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contactsLayout = inflater.inflate(R.layout.fragment_mykaola, container, false);
		initView(contactsLayout);
		return contactsLayout;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView(View contactsLayout) {
		info = UserInfo.instance(getActivity());
		token = info.getToken();
		ll_nonetwork = (LinearLayout) contactsLayout.findViewById(R.id.ll_nonetwork);
		webView = (WebView) contactsLayout.findViewById(R.id.webView);
		tv_total = (TextView) contactsLayout.findViewById(R.id.tv_total);
		tv_nonetwork_try = (TextView) contactsLayout.findViewById(R.id.tv_nonetwork_try);

		// Token and coordinates are read at this moment; onHiddenChanged rebuilds the URL so later
		// changes are picked up.
		url = UrlConfig.MAIN_BECOMEUNGER() + "&token=" + info.getToken() + "&lng=" + info.getHomelng() + "&lat="
				+ info.getHomelat() + UrlConfig.ADDVERSION();

		WebViewUtil.clearHistory(getActivity(), webView);
		WebViewUtil.loadingUrlSetting(getActivity(), webView, url);
		WebViewUtil.toBrowser(webView, false);

		// The receiver fires on connectivity changes and decides from the current state, not from
		// the intent contents.
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		getActivity().registerReceiver(mReceiver, mFilter);

		tv_nonetwork_try.setOnClickListener(this);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
				String strUrl = urlString;
				String strUrlArr[] = strUrl.split("\\?");
				if (strUrlArr[0].contains("jixiang.php")) {
					WebOnlistener(webView, getActivity(), urlString, UserInfo.instance(getActivity()));
				} else {// 否则直接加载URL
					webView.loadUrl(urlString);
				}
				// Returning true stops the WebView from loading the link itself, which is why the
				// else branch calls loadUrl.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// A wait dialog covers each page load and is dismissed when that page finishes.
				showWaitDialog();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				dismissDialog();
				super.onPageFinished(view, url);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (StringUtil.isEmpty(title)) {
					tv_total.setText("成为代理");
				} else {
					tv_total.setText(title);
				}
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress updates also refresh the header, so it follows the title while a page
				// is still loading.
				if (StringUtil.isEmpty(view.getTitle())) {
					tv_total.setText("成为代理");
				} else {
					tv_total.setText(view.getTitle());
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in initView.
		getActivity().unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Retry checks connectivity first and loads the current url only if a network is
			// present.
			case R.id.tv_nonetwork_try:// 重新加载
				if (StringUtil.isNetworkConnected(getActivity())) {
					webView.setVisibility(View.VISIBLE);
					ll_nonetwork.setVisibility(View.GONE);
					webView.loadUrl(url);
				} else {
					webView.setVisibility(View.GONE);
					ll_nonetwork.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Runs on both hide and show, so the page reloads each time with the current token and
		// coordinates.
		info = UserInfo.instance(getActivity());
		url = UrlConfig.MAIN_BECOMEUNGER() + "&token=" + info.getToken() + "&lng=" + info.getHomelng() + "&lat="
				+ info.getHomelat() + UrlConfig.ADDVERSION();
		webView.loadUrl(url);
	}

	public class NetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Same logic as the retry button, driven by system connectivity broadcasts.
			if (StringUtil.isNetworkConnected(getActivity())) {
				webView.setVisibility(View.VISIBLE);
				ll_nonetwork.setVisibility(View.GONE);
				webView.loadUrl(url);
			} else {
				webView.setVisibility(View.GONE);
				ll_nonetwork.setVisibility(View.VISIBLE);
			}
		}
	}

}
