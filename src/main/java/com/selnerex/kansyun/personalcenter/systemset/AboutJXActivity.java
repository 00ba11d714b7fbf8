/*
 * Shows a fixed web page in a WebView. initView sets the title, wires the back control to back(),
 * and loads the address made from UrlConfig.aboutJX() followed by the suffix from
 * UrlConfig.ADDVERSION().
 */
package com.selnerex.kansyun.personalcenter.systemset;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.http.UrlConfig;
import com.umeng.analytics.MobclickAgent;

public class AboutJXActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutjx_protocol);
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {

		TextView mIbBack = (TextView) findViewById(R.id.ib_baseact_back);
		TextView mTvCenter = (TextView) findViewById(R.id.tv_baseact_center);
		WebView mWebProtocal = (WebView) findViewById(R.id.web_aboutjxprotocol);
		mTvCenter.setText("关于极享");
		mIbBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				back();

			}
		});

		mWebProtocal.loadUrl(UrlConfig.aboutJX() + UrlConfig.ADDVERSION());
		mWebProtocal.getSettings().setJavaScriptEnabled(true);

		mWebProtocal.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this same view and returning true keeps navigation inside
				// the WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});

	}

	/**
	 * Left empty because initView sets the title text directly.
	 */
	@Override
	public void initTopBar() {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
