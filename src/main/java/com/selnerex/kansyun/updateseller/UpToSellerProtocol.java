/*
 * Shows the seller-upgrade user agreement as a web page. onCreate hides the title bar, inflates
 * the layout, binds the views, sets the header text and then loads the agreement URL into the
 * WebView. Links tapped inside the page load in that same WebView. The back button goes through
 * onClick to the base class back(), and resume and pause are reported to Umeng analytics.
 */
package com.selnerex.kansyun.updateseller;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.http.UrlConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * 升级卖家协议页
 */
public class UpToSellerProtocol extends BaseActivity implements View.OnClickListener{

	private ImageButton ib_baseact_back;
	private TextView tv_baseact_center;
	private WebView web_uptosellerprotocol;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws an AndroidRuntimeException when the
		// window feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uptoseller_protocol);
		// Must run first: initTopBar and initWebView use the fields that initView fills, and would
		// hit null otherwise.
		initView();//初始化按钮
		initTopBar();//初始化顶部布局
		initWebView();//初始化webView
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=seller&a=upagreement";
		web_uptosellerprotocol.loadUrl(url);
		web_uptosellerprotocol.getSettings().setJavaScriptEnabled(true);
		// Returning true after loading the URL itself keeps every navigation inside this WebView
		// instead of handing it to an external browser.
		web_uptosellerprotocol.setWebViewClient(new WebViewClient(){  
		    @Override  
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
		        view.loadUrl(url);  
		        return true;  
		    }  
		});
	}

	//初始化按钮
	private void initView() {
		ib_baseact_back = (ImageButton) findViewById(R.id.ib_baseact_back);
		tv_baseact_center = (TextView) findViewById(R.id.tv_baseact_center);
		web_uptosellerprotocol = (WebView) findViewById(R.id.web_uptosellerprotocol);
		ib_baseact_back.setOnClickListener(this);
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("用户协议");
	}

	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so any other id is ignored.
		switch(v.getId()){
		case R.id.ib_baseact_back:
			back();
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each onResume is paired with onPause below so the analytics library can time the page
		// session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
