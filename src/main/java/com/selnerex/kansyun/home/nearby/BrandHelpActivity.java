/*
 * Shows a help page in a WebView, or a no-network panel with a retry button when there is no
 * connection. The page URL comes from UrlConfig, with the user's token and a version suffix
 * appended. Links whose path contains jixiang.php are passed to WebOnlistener, and all other links
 * load in the same WebView. JavaScript alert and confirm calls appear as native dialogs, and the
 * title bar follows the page title. The activity registers itself with both payment utilities in
 * onCreate, releases them in onDestroy, and closes on three result codes.
 */
package com.selnerex.kansyun.home.nearby;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.PayresultClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.WXPayUtil;
import com.selnerex.kansyun.utils.WebViewUtil;
import com.selnerex.kansyun.utils.aliPayUtil;
import com.umeng.analytics.MobclickAgent;

public class BrandHelpActivity extends BaseActivity implements View.OnClickListener, PayresultClicker{
	private LinearLayout ll_nonetwork;
	// webview
	private WebView web_brandhelp;
	private TextView tv_brand_help;
	private String token;
	private UserInfo userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_brandhelp);
		// 分享初始化
		ShareSDK.initSDK(BrandHelpActivity.this);
		// 支付相关的 注册微信和支付宝的回调
		WXPayUtil.payresultClicker = this;
		// The payment utilities hold this activity in static fields, and onDestroy releases them.
		aliPayUtil.payresultClicker = this;
		// 初始化
		initView();
	}
	
	private void initView() {
		userInfo = UserInfo.instance(this);
		token = userInfo.getToken();
		// When StringUtil.isEmpty reports the token empty, it is replaced by an empty string, so
		// the URL still carries "&token=" with no value.
		if (StringUtil.isEmpty(token)) {
			token = "";
		}
		web_brandhelp = (WebView) findViewById(R.id.web_brandhelp);
		tv_brand_help = (TextView) findViewById(R.id.tv_brand_help);
		ll_nonetwork = (LinearLayout) findViewById(R.id.ll_nonetwork);
		TextView tv_nonetwork_try = (TextView) findViewById(R.id.tv_nonetwork_try);
		// 判断是否有网络连接
		if (StringUtil.isNetworkConnected(BrandHelpActivity.this)) {
			web_brandhelp.setVisibility(View.VISIBLE);
			ll_nonetwork.setVisibility(View.GONE);
			// 设置webview
			setWebView();
		} else {
			web_brandhelp.setVisibility(View.GONE);
			ll_nonetwork.setVisibility(View.VISIBLE);
		}
		tv_nonetwork_try.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The retry button repeats the connectivity check and, once online, calls
				// setWebView again, which clears cookies and history and reloads from scratch.
				if (StringUtil.isNetworkConnected(BrandHelpActivity.this)) {
					web_brandhelp.setVisibility(View.VISIBLE);
					ll_nonetwork.setVisibility(View.GONE);
					// 设置webview
					setWebView();
				} else {
					web_brandhelp.setVisibility(View.GONE);
					ll_nonetwork.setVisibility(View.VISIBLE);
				}
			}
		});
		ImageView iv_brandhelp_back = (ImageView) findViewById(R.id.iv_brandhelp_back);
		// 回退
		iv_brandhelp_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_brandhelp_back:
			// 回退
			finish();
			break;

		default:
			break;
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() {

		// Every cookie is removed before each load, so the session relies only on the token in the
		// query string.
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
		final String url = UrlConfig.brandhelpUrl() + "&token=" + token
				+ UrlConfig.ADDVERSION();
		// 清除历史记录
		WebViewUtil.clearHistory(this, web_brandhelp);
		WebViewUtil.toBrowser(web_brandhelp, false);
		// WebView加载web资源
		WebViewUtil.loadingUrlSetting(this, web_brandhelp, url);
		// 设置不用系统浏览器打开,直接显示在当前Webview
		web_brandhelp.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only the part before the first '?' is tested, so "a/jixiang.php?x=1" is checked
				// as "a/jixiang.php" and a query parameter naming that file is not matched.
				// Returning true in both branches stops the WebView from loading the URL on its
				// own.
				if (url.split("\\?")[0].contains("jixiang.php")) {
					WebOnlistener(web_brandhelp, BrandHelpActivity.this, url,
							UserInfo.instance(BrandHelpActivity.this));
				} else {
					web_brandhelp.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The wait dialog is shown at each page start and closed at each page finish.
				showWaitDialog();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				dismissDialog();
				super.onPageFinished(view, url);
			}
		});

		// 设置WebChromeClient类
		web_brandhelp.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// An empty title falls back to "帮助". Any other title is formatted through the
				// single_text_title string resource.
				if (StringUtil.isEmpty(title)) 
					tv_brand_help.setText("帮助");
				else tv_brand_help.setText(getString(
						R.string.single_text_title, title));
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The title is updated on progress changes as well, so the bar can change before
				// onReceivedTitle fires.
				if (StringUtil.isEmpty(view.getTitle())) 
					tv_brand_help.setText("帮助");
				else tv_brand_help.setText(getString(
						R.string.single_text_title, view.getTitle()));
				super.onProgressChanged(view, newProgress);
			}

			// 处理javascript中的alert
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// The dialog cannot be cancelled, so its OK button is the only way out, and that
				// button confirms the JsResult. The script stays blocked until the result is
				// confirmed.
				AlertDialog.Builder b = new AlertDialog.Builder(
						BrandHelpActivity.this);
				b.setTitle("");
				b.setMessage(message);
				b.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						});
				b.setCancelable(false);
				b.create();
				b.show();
				return true;
			}

			// 处理javascript中的confirm
			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					final JsResult result) {
				// OK accepts the JavaScript confirm and Cancel declines it.
				AlertDialog.Builder b = new AlertDialog.Builder(
						BrandHelpActivity.this);
				b.setTitle("");
				b.setMessage(message);
				b.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								result.cancel();
							}
						});
				b.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						});
				// Without a cancel path through back or an outside touch, the JsResult always ends
				// through one of the two buttons.
				b.setCancelable(false);
				b.create();
				b.show();
				return true;
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back button and if there's history
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web_brandhelp.canGoBack()) {
			web_brandhelp.goBack();
			return true;
		}
		// If it wasn't the Back key or there's no web page history, bubble up
		// to the default system behavior
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	public void onResume() {
		super.onResume();

		// 获取userInfo的对象方法
		userInfo = UserInfo.instance(this);

		// 友盟 Activity页面统计代码
		MobclickAgent.onResume(this);
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟 Activity页面统计代码
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops this activity from the payment utilities' static callbacks before the WebView is
		// destroyed.
		WXPayUtil.release(this);
		aliPayUtil.release(this);
		if (web_brandhelp != null) {
			web_brandhelp.destroy();
		}
	}

	@Override
	public void onPayresultClicker(int status) {
		// Only the codes 9000, 8001 and 6001 close the screen. Every other status leaves it open.
		switch (status) {
		case 9000:
			finish();
			break;
		case 8001:
			finish();		
			break;
		case 6001:
			finish();		
			break;

		default:
			break;
		}
	}
}
