/*
 * Seller order management screen with two tabs. "My orders" shows MyOrderFragment in
 * order_content, and "other orders" shows a WebView page in order_other. Both tab labels carry
 * counts from the orderNum endpoint, requested with code 10004 on every resume, tab click and
 * refresh tap. backSuccessHttp writes the counts into the labels. The WebView keeps its own link
 * history, which the back key walks before leaving the screen.
 */
package com.selnerex.kansyun.geek;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseFragmentActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._OrderNumBean;
import com.selnerex.kansyun.geek.seller.MyOrderFragment;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class OrderManagerSellerActivity extends BaseFragmentActivity {

	/**
	 * The fields are package-visible because the generated binder assigns them directly. They are
	 * filled by ButterKnife.bind in onCreate.
	 */
	@Bind(R.id.ib_baseact_back)
	TextView ib_baseact_back;
	@Bind(R.id.tv_baseact_center)
	TextView tv_baseact_center;
	/**
	 * These plain fields are filled by findViewById in initView.
	 */
	TextView tv_otherorder;
	TextView tv_myorder;
	FrameLayout order_content;
	FrameLayout order_other;
	WebView webView;
	TextView tv_refresh;
	UserInfo info ;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ordermanagerseller);
		// Binding must happen before initTopBar, which writes to tv_baseact_center.
		ButterKnife.bind(this);
		initTopBar();
		initView();
		setDefaultFragment();
	}
	
	private void initView() {
		info = UserInfo.instance(this);
		webView = (WebView) findViewById(R.id.webView_other);
		order_content = (FrameLayout) findViewById(R.id.order_content);
		order_other = (FrameLayout) findViewById(R.id.order_other);
		tv_otherorder = (TextView) findViewById(R.id.tv_otherorder);
		tv_myorder = (TextView) findViewById(R.id.tv_myorder);
		tv_refresh = (TextView) findViewById(R.id.tv_refresh);
		tv_otherorder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A tab click refreshes the counts, swaps which container is visible, and colours
				// the selected label #e81941 and the other #333333.
				hasDoneListInterface();
				tv_myorder.setTextColor(Color.parseColor("#333333"));
				order_other.setVisibility(View.VISIBLE);
				order_content.setVisibility(View.GONE);
				tv_otherorder.setTextColor(Color.parseColor("#e81941"));
			}
		});
		tv_refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The wait dialog is shown before the count request goes out.
				showWaitDialog();
				hasDoneListInterface();
			}
		});
		tv_myorder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hasDoneListInterface();
				tv_myorder.setTextColor(Color.parseColor("#e81941"));
				order_other.setVisibility(View.GONE);
				order_content.setVisibility(View.VISIBLE);
				tv_otherorder.setTextColor(Color.parseColor("#333333"));
			}
		});
		// The page URL carries the user token as a query parameter plus the ADDVERSION suffix.
		webView.loadUrl(UrlConfig.otherOrder()+"&token="+info.getToken()+UrlConfig.ADDVERSION());
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); 
		webView.getSettings().setAllowFileAccess(true); 
		webView.getSettings().setAppCacheEnabled(true); 
		webView.getSettings().setDomStorageEnabled(true); 
		webView.getSettings().setDatabaseEnabled(true); 
		webView.setHorizontalScrollBarEnabled(false);//水平不显示
		webView.setVerticalScrollBarEnabled(false); //垂直不显示
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, String url) {
				// Every link opens inside this WebView and returns true, so pages build up the
				// history that onKeyDown walks back through.
				view.loadUrl(url); 
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// A wait dialog covers each page load until onPageFinished dismisses it.
				showWaitDialog();
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				dismissDialog();
				super.onPageFinished(view, url);
			}	
		});
	}
	
	@Override
	public void initTopBar() {
		tv_baseact_center.setText("订单管理");
	}

	@OnClick(R.id.ib_baseact_back)
	void ib_baseact_back(View view) {
		finish();
	}

	private void setDefaultFragment() {
		MyOrderFragment defaultFragment =new MyOrderFragment();
		FragmentManager fm = getSupportFragmentManager();  
        FragmentTransaction beginTransaction = fm.beginTransaction();  
        // The fragment is added to order_content, which starts visible, so "my orders" is the
        // default tab.
        beginTransaction.add(R.id.order_content, defaultFragment);  
        beginTransaction.commit();
	}
	
	@Override
	public void onResume() {
		// Runs on every resume, including the first one right after onCreate's load. It reloads
		// the page with the token but without the ADDVERSION suffix and refreshes the counts.
		webView.loadUrl(UrlConfig.otherOrder()+"&token="+info.getToken());
		hasDoneListInterface();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 订单管理订单数量
	 */
	public void hasDoneListInterface(){
		// UserInfo is read again so the request carries the current token.
		info = UserInfo.instance(this);
		String url = UrlConfig.orderNum();
		Map<String,String> map = new HashMap<String,String>();
		map.put("token",info.getToken());
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, OrderManagerSellerActivity.this,
				url, map, OrderManagerSellerActivity.this,
				10004);
	}
	
	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		switch (method) {
		case 10004:
			Log.e("订单数量", data);
			try {
				Bundle bundle = ParserUtil.parserStateMessage(data);
				String status = bundle.getString("status");
				String msg = bundle.getString("msg");
				// The status is compared as the string "0". On success the whole reply is parsed
				// into _OrderNumBean. For example, daili_order_num 3 and shop_order_num 5 give the
				// labels "代理/补货订单(3)" and "招募/零售订单(5)". Any other status shows msg, and a
				// JSONException is only printed.
				if (status.equals("0")) {
					_OrderNumBean bean = GsonUtil.json2Bean(data, _OrderNumBean.class);
					tv_otherorder.setText("代理/补货订单("+bean.data.daili_order_num+")");
					tv_myorder.setText("招募/零售订单("+bean.data.shop_order_num+")");
				}else {
					ToastUtils.makeShortText(OrderManagerSellerActivity.this, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void backFailureHttp(String data, int method) {
		super.backFailureHttp(data, method);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView history, even while the "my orders" tab is showing.
		// With no history left, the default handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); //goBack()表示返回webView的上一页面 
			return true; 
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
