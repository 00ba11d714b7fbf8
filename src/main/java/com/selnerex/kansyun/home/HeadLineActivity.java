/*
 * Shows the headline web page in a WebView, loaded once in initView with the user's token and the
 * version suffix added. Links to jixiang.php go to WebOnlistener, other links load in place, and
 * page alerts and confirms become native dialogs. The back key first steps back through the
 * WebView's history. The activity registers itself on both static pay utilities in initView,
 * closes itself on pay statuses 9000, 6001 or 8001, and releases the utilities in onDestroy.
 */
package com.selnerex.kansyun.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.PayresultClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.WXPayUtil;
import com.selnerex.kansyun.utils.aliPayUtil;

public class HeadLineActivity extends BaseActivity implements OnClickListener,PayresultClicker{

	
	private WebView web_headline;
	private ImageView ib_couponview_back;
	private TextView tv_baseact_center;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_headline);
		initView();
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		
		UserInfo info = UserInfo.instance(HeadLineActivity.this);
		// The token is turned into an empty string before it goes into the URL.
		String token = info.getToken();
		if (StringUtil.isEmpty(token)) {
			token = "";
		}
		// Makes this screen the receiver of pay results from both utilities until onDestroy
		// releases it.
		WXPayUtil.payresultClicker=this;
		aliPayUtil.payresultClicker=this;
		
		ib_couponview_back = (ImageView) findViewById(R.id.ib_couponview_back);
		web_headline = (WebView) findViewById(R.id.web_headline);
		tv_baseact_center = (TextView) findViewById(R.id.tv_baseact_center);

		// The page loads without a connectivity check, and this screen has no no-network panel.
		String url = UrlConfig.headLineUrl()+"&token="+token+UrlConfig.ADDVERSION();
		web_headline.loadUrl(url);
		web_headline.getSettings().setJavaScriptEnabled(true);
		web_headline.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only the part before the first '?' is tested; the whole URL, query included,
				// goes to WebOnlistener.
				if (url.split("\\?")[0].contains("jixiang.php")) {
					WebOnlistener(web_headline, HeadLineActivity.this, url, UserInfo.instance(HeadLineActivity.this));
				}else{
					// Other links load in place; returning true stops the WebView's own
					// navigation.
					web_headline.loadUrl(url);
				}
				return true;
			}
		});

		web_headline.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// A non-cancelable alert, so the page script waits until OK calls confirm.
				AlertDialog.Builder b = new AlertDialog.Builder(HeadLineActivity.this);
				b.setTitle("");
				b.setMessage(message);
				b.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				});
				b.setCancelable(false);
				b.create();
				b.show();
				return true;
			}
			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				// OK confirms and Cancel cancels; the dialog cannot be dismissed without one of
				// them.
				AlertDialog.Builder b = new AlertDialog.Builder(HeadLineActivity.this);
				b.setTitle("");
				b.setMessage(message);
				b.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				});
				b.setNegativeButton(android.R.string.cancel,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				});
				b.setCancelable(false);
				b.create();
				b.show();
				return true;
			};
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// An empty page title falls back to the fixed headline name.
				if (StringUtil.isEmpty(title)) {
					tv_baseact_center.setText("微头条");
				}else{
					tv_baseact_center.setText(title+"");
				}
			}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Also updated on each progress step, so the title follows the page while it
				// loads.
				if (StringUtil.isEmpty(view.getTitle())) {
					tv_baseact_center.setText("微头条");
				}else{
					tv_baseact_center.setText(view.getTitle()+"");
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		ib_couponview_back.setOnClickListener(this);
		
	}
	
	
	@Override
	public void initTopBar() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_couponview_back:
			back();
			break;

		default:
			break;
		}
	}
	/** 设置回退 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps one entry back in the WebView's history while there is one; only with no
		// history does the key reach the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web_headline.canGoBack()) {
			web_headline.goBack(); //goBack()表示返回WebView的上一页面
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		// Pairs the registration made in initView.
		WXPayUtil.release(this);
		aliPayUtil.release(this);
		super.onDestroy();
	}
	@Override
	public void onPayresultClicker(int resultStatus) {
		// Statuses 9000, 6001 and 8001 close the screen; others are ignored.
		switch (resultStatus) {
		case 9000:
			finish();
			break;
		case 6001:
			finish();
			break;
		case 8001:
			finish();
			break;

		default:
			break;
		}
	}
}
