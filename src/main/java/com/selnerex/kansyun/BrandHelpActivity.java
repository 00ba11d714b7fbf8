/*
 * Shows the app's help page from the server in a WebView, with a no-network panel and a retry
 * button when offline. onCreate initialises ShareSDK and registers this activity as the static
 * result callback of both payment utilities, which onDestroy releases. setWebView clears cookies
 * and loads the help URL built from UrlConfig.BASE_URL. It keeps navigation inside the WebView,
 * shows a wait dialog while pages load, puts the page title in the header and replaces JS alert
 * and confirm with native dialogs. The back key steps through the WebView history before it leaves
 * the screen.
 */
package com.selnerex.kansyun;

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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.selnerex.kansyun.adapter.help.PayresultClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.WXPayUtil;
import com.selnerex.kansyun.utils.aliPayUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Implements PayresultClicker so that payment results delivered through WXPayUtil or aliPayUtil
 * can close this screen.
 */
public class BrandHelpActivity extends BaseActivity implements View.OnClickListener, PayresultClicker {
	
	private ImageView iv_brandhelp_back;
	private WebView web_brandhelp;
	private TextView tv_brand_help;
	private LinearLayout ll_nonetwork;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_brandhelp);
		
		//初始化sharesdk组件
		ShareSDK.initSDK(this);  
		// These are static callback slots: the activity that set them last receives results until
		// onDestroy calls release.
		WXPayUtil.payresultClicker=this;
		aliPayUtil.payresultClicker=this;
		initView();
	}
	
	private void initView() {
		iv_brandhelp_back = (ImageView) findViewById(R.id.iv_brandhelp_back);
		web_brandhelp = (WebView) findViewById(R.id.web_brandhelp);
		tv_brand_help = (TextView) findViewById(R.id.tv_brand_help);
		ll_nonetwork = (LinearLayout) findViewById(R.id.ll_nonetwork);
		TextView tv_nonetwork_try=(TextView) findViewById(R.id.tv_nonetwork_try);
		
		// The network is checked once at startup; the page loads only when connected, and
		// otherwise the retry panel is shown.
		if (StringUtil.isNetworkConnected(BrandHelpActivity.this)) {
			web_brandhelp.setVisibility(View.VISIBLE);
			ll_nonetwork.setVisibility(View.GONE);
			setWebView();
		} else {
			web_brandhelp.setVisibility(View.GONE);
			ll_nonetwork.setVisibility(View.VISIBLE);
		}
		
		iv_brandhelp_back.setOnClickListener(this);
		tv_nonetwork_try.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Retry repeats the same check; on success it calls setWebView again, which
				// reloads the page and installs fresh clients.
				if (StringUtil.isNetworkConnected(BrandHelpActivity.this)) {
					web_brandhelp.setVisibility(View.VISIBLE);
					ll_nonetwork.setVisibility(View.GONE);
					setWebView();
				}else {
					web_brandhelp.setVisibility(View.GONE);
					ll_nonetwork.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_brandhelp_back:
			finish();
			break;
		}
	}

	/**
	 * 拿到web浏览显示器并进行相关设置的方法
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void setWebView() {
	    CookieSyncManager.createInstance(this);
	    // Clears stored cookies before loading, so the help page starts without cookies from an
	    // earlier session.
	    CookieManager.getInstance().removeAllCookie();
	    
	    String url= UrlConfig.BASE_URL + "index.php?m=apphelps&a=index";
	    web_brandhelp.loadUrl(url);
	    
		//优先级
		web_brandhelp.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		//支持JS
		web_brandhelp.getSettings().setJavaScriptEnabled(true);
		//缓存模式：不使用缓存，只从网络获取数据
		web_brandhelp.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		//允许访问文件
		web_brandhelp.getSettings().setAllowFileAccess(true);
		//设置是否支持应用程序缓存
		web_brandhelp.getSettings().setAppCacheEnabled(true);
		// 去掉 WebView 横向滚动条
		web_brandhelp.setHorizontalScrollBarEnabled(false);
		// 去掉 WebView 纵向滚动条
		web_brandhelp.setVerticalScrollBarEnabled(false);
		//启用应用程序的Html5的Dom的存储服务  true:启用(默认为false)，启用即可允许Local Storage JS API （存储数据） 
		web_brandhelp.getSettings().setDomStorageEnabled(true);
		//启用应用程序的JS数据库服务  true: 启用,默认为false
		web_brandhelp.getSettings().setDatabaseEnabled(true);
		//不使用宽视口
		web_brandhelp.getSettings().setUseWideViewPort(false);
		//单列布局
		web_brandhelp.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		WebOnlistener(web_brandhelp,BrandHelpActivity.this,url, UserInfo.instance(this));
		
		/**
		 * 重写 WebViewClient 父类中，确保需要重定向的连接，还是停留在 WebView 中
		 */
		web_brandhelp.setWebViewClient(new WebViewClient(){
			// Every URL is loaded into this same WebView, and returning true marks it as handled,
			// so navigation stays inside the app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				web_brandhelp.loadUrl(url);
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each page start shows the wait dialog and each page finish dismisses it.
				showWaitDialog();
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				dismissDialog();
				super.onPageFinished(view, url);
			}
		});
		
		/**
		 * 重写 WebChromeClient，显示页面标题，并用自定义的 AlertDialog 处理 JS 弹出框
		 */
		web_brandhelp.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The header follows the title of whichever page is currently loaded.
				tv_brand_help.setText(""+title);
			}
			
			/**
			 * 用自定义的 AlertDialog 显示 JS alert，标题为空
			 */
			@Override
			public boolean onJsAlert(WebView view, String url, String message,final JsResult  result) {
				AlertDialog.Builder builder=new AlertDialog.Builder(BrandHelpActivity.this);
				builder.setTitle("");
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Confirming releases the waiting JS alert; because the dialog cannot be
						// cancelled, OK is the only way to close it.
						result.confirm();
					}
				});
				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			}

			/**
			 * 用自定义的 AlertDialog 显示 JS confirm，标题为空，只有确定按钮
			 */
			@Override
			public boolean onJsConfirm(WebView view, String url, String message,final JsResult result) {
				// There is only an OK button that calls confirm and no cancel path, so a JS
				// confirm() always returns true to the page.
				AlertDialog.Builder builder=new AlertDialog.Builder(BrandHelpActivity.this);
				builder.setTitle("");
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						result.confirm();
					}
				});
				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			}
		});
	}
	
	/**
	 * 重写 onKeyDown 方法，使得点击 返回到键走的是 WebView 内部加载页面的返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first; only when there is none left does default
		// handling close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web_brandhelp.canGoBack()) {
			web_brandhelp.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with onPause below.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the static payment callbacks registered in onCreate.
		WXPayUtil.release(this);
		aliPayUtil.release(this);
		// The WebView is destroyed last to free its resources.
		if (web_brandhelp != null)
			web_brandhelp.destroy();
	}


	@Override
	public void onPayresultClicker(int resultStatus) {
		  // Result codes 9000, 6001 and 8001 each close the screen; any other code is ignored and
		  // the page stays open.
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
          }
		
	}

}
