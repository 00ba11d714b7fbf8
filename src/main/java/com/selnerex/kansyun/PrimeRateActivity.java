/*
 * Shows a server page in a WebView, with the whole screen given to the page because the title bar
 * is removed. The address is built from UrlConfig's scheme and host, the fixed path "/index.php?",
 * a query string passed in the launching intent under "primeRateUrl", and the signed-in user's
 * token. Links the page follows load in the same view. The back button calls back() from
 * BaseActivity, and resume and pause are reported to MobclickAgent.
 */
package com.selnerex.kansyun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.UrlConfig;
import com.umeng.analytics.MobclickAgent;

public class PrimeRateActivity extends BaseActivity implements OnClickListener {
	private ImageButton ib_baseact_back;
	private WebView webview_primerate;
	private String primeRateUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires this call before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_primerate);
		initView();
	}
	@Override
	public void initTopBar() {
		
	}
	private void initView() {
		UserInfo userInfo = UserInfo.instance(this);
		Intent intent = getIntent();
		primeRateUrl = intent.getStringExtra("primeRateUrl");
		ib_baseact_back = (ImageButton) findViewById(R.id.ib_baseact_back);
		webview_primerate = (WebView) findViewById(R.id.webview_primerate);
		
		String headhttp = UrlConfig.SCHEME;
		String SERVER_HOST = UrlConfig.NET;
		String StoreGoodsDetail = "/index.php?";
		String token = userInfo.getToken();
		// The extra is pasted in unchanged after the "?". For example, "a=b" gives SCHEME + NET +
		// "/index.php?a=b&token=" + token. A missing extra is concatenated as the text "null".
		webview_primerate.loadUrl(headhttp+SERVER_HOST+StoreGoodsDetail+primeRateUrl+"&token="+token);
		// keep every followed link inside this WebView
		webview_primerate.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webview_primerate.loadUrl(url);
				// Returning true tells the WebView that the app has already handled the URL
				// through the loadUrl call above.
				return true;
			}
		});
		ib_baseact_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_baseact_back:
			back();
			break;

		default:
			break;
		}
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
