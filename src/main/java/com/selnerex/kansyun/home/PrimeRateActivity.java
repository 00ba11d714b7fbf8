/*
 * Opens a server page in a WebView, built from a query that the caller passes as the primeRateUrl
 * extra plus the user's token and the version suffix, and keeps every link inside the WebView.
 * onResume and onPause report the screen's visible periods to the Umeng analytics agent.
 */
package com.selnerex.kansyun.home;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

public class PrimeRateActivity extends BaseActivity implements OnClickListener{

	private WebView webview_primerate;
	private String primeRateUrl;
	private TextView ib_baseact_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_primerate);
		initView();
	}
	private void initView() {
		UserInfo info = UserInfo.instance(PrimeRateActivity.this);
		// Comes from the launching Intent and is placed directly after index.php? in the URL
		// below.
		primeRateUrl = getIntent().getStringExtra("primeRateUrl");
		
		ib_baseact_back = (TextView) findViewById(R.id.ib_baseact_back);
		
		webview_primerate = (WebView) findViewById(R.id.webview_primerate);
		String headhttp = UrlConfig.SCHEME;
		String net = UrlConfig.NET;
		String index ="/index.php?";
		String token = info.getToken();
		if (StringUtil.isEmpty(token)) {
			token = "";
		}
		// Example: the extra a=1 gives SCHEME+NET+"/index.php?a=1&token=" plus the token and the
		// suffix; a missing extra is concatenated as the text null.
		String webUrl =headhttp+net+index+primeRateUrl+"&token="+token+UrlConfig.ADDVERSION();
		webview_primerate.loadUrl(webUrl);
		webview_primerate.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link reloads in this WebView; JavaScript is left at the WebView default.
				webview_primerate.loadUrl(url);
				return true;
			}
		});
		ib_baseact_back.setOnClickListener(this);
	}
	
	
	@Override
	public void initTopBar() {
		
	}

	@Override
	public void onClick(View v){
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
		// Paired with MobclickAgent.onPause so the agent can measure the time this screen is
		// shown.
		MobclickAgent.onResume(this); 
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
