/*
 * Shows the seller info page from the server in a WebView, under the fixed title "About us". All
 * setup happens in initView, called from onCreate, which also wires the back button to back().
 * Links tapped inside the page open in the same WebView instead of an outside browser.
 */
package com.selnerex.kansyun.mypersonal;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.http.UrlConfig;
import com.umeng.analytics.MobclickAgent;

public class AboutJX extends BaseActivity {

	private ImageButton ib_baseact_back;
	private TextView tv_baseact_center;
	private WebView web_aboutjxprotocol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aboutjx_protocol);
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		ib_baseact_back = (ImageButton) findViewById(R.id.ib_baseact_back);
		tv_baseact_center = (TextView) findViewById(R.id.tv_baseact_center);
		web_aboutjxprotocol = (WebView) findViewById(R.id.web_aboutjxprotocol);

		tv_baseact_center.setText("关于我们");
		ib_baseact_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});

		web_aboutjxprotocol
				.loadUrl(UrlConfig.BASE_URL + "index.php?g=api&m=seller&a=info");
		WebSettings webSettings = web_aboutjxprotocol.getSettings();

		// 如果访问的页面中有Javascript，则webview必须设置支持Javascript
		webSettings.setJavaScriptEnabled(true);
		// Loading the URL in the same view and returning true tells the WebView the app has
		// handled the navigation itself.
		web_aboutjxprotocol.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
				view.loadUrl(url);
				return true;
			}
		});
	}

	/**
	 * Left empty because initView already sets the title.
	 */
	@Override
	public void initTopBar() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent is told about each resume and pause so it can measure visits to this page.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
