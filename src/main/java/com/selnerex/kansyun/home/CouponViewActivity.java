/*
 * Shows the coupon web page in a WebView, with the user's token and a version suffix in its URL,
 * and falls back to a no-network panel when offline. initView reads login state and token,
 * registers the activity as the pay-result listener on both static pay utilities and, if
 * connected, calls setWebView. setWebView loads the page and installs the link and dialog
 * handlers. Links to jixiang.php carry Base64 JSON: the goLogin action opens LoginActivity, and
 * other actions go to WebOnlistener. Because onResume calls initView again, the token is read
 * again and the page reloads on every return.
 */
package com.selnerex.kansyun.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.PayresultClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.WXPayUtil;
import com.selnerex.kansyun.utils.aliPayUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponViewActivity extends BaseActivity implements OnClickListener,PayresultClicker{

	
	private WebView web_couponview;
	private ImageView ib_couponview_back;
	private LinearLayout ll_nonetwork;
	private boolean flag;
	private UserInfo info;
	private String token;
	private TextView tv_baseact_center;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_couponview);
		// The UserInfo is fetched again in onResume before each later initView call.
		info = UserInfo.instance(CouponViewActivity.this);
		initView();
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		
		flag = info.isLogin();
		// An empty token becomes an empty string, so the URL always contains &token= even for a
		// guest.
		token = info.getToken();
		if (StringUtil.isEmpty(token)) {
			token = "";
		}
		WXPayUtil.payresultClicker=this;
		aliPayUtil.payresultClicker=this;
	
		ib_couponview_back = (ImageView) findViewById(R.id.ib_couponview_back);
		web_couponview = (WebView) findViewById(R.id.web_couponview);
		ll_nonetwork = (LinearLayout) findViewById(R.id.ll_nonetwork);
		TextView tv_nonetwork_try = (TextView) findViewById(R.id.tv_nonetwork_try);
		tv_baseact_center = (TextView) findViewById(R.id.tv_baseact_center);
		
		// Connectivity is decided on each initView call; the retry button repeats the same check.
		if (StringUtil.isNetworkConnected(CouponViewActivity.this)) {
			web_couponview.setVisibility(View.VISIBLE);
			ll_nonetwork.setVisibility(View.GONE);
			setWebView();
		}else{
			web_couponview.setVisibility(View.GONE);
			ll_nonetwork.setVisibility(View.VISIBLE);
		}

		tv_nonetwork_try.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (StringUtil.isNetworkConnected(CouponViewActivity.this)) {
					web_couponview.setVisibility(View.VISIBLE);
					ll_nonetwork.setVisibility(View.GONE);
					setWebView();
				}else{
					web_couponview.setVisibility(View.GONE);
					ll_nonetwork.setVisibility(View.VISIBLE);
				}
			}
		});

		ib_couponview_back.setOnClickListener(this);
		
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() {
		// The URL is coupon(), then &token= and the token, then the version suffix.
		String url = UrlConfig.coupon()+"&token="+token+UrlConfig.ADDVERSION();
		web_couponview.loadUrl(url);
		
		// Caching is off, so each reload triggered by onResume fetches the page again.
		web_couponview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web_couponview.getSettings().setJavaScriptEnabled(true);
		web_couponview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("url", url);
				String strUrl = url;
				// Expects a '?' in the link: the text after the first '?' is Base64 that decodes
				// to a JSON command.
				if (strUrl.split("\\?")[0].contains("jixiang.php")) {
					String s = strUrl.split("\\?")[1];
					byte[] code = Base64.decode(s,Base64.DEFAULT);
					String result = new String(code);
					Log.e("首页优惠券", result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// getString throws JSONException when action is absent, which skips both
						// branches below; the catch only logs.
						String action = jsonObject.getString("action");
						// goLogin opens the login screen; coming back runs onResume, which calls
						// initView and reloads the page with the token read again.
						if (action.equals("goLogin")) {
							Intent intent = new Intent(CouponViewActivity.this,LoginActivity.class);
							startActivity(intent);
						}else{
							WebOnlistener(web_couponview,CouponViewActivity.this,url,UserInfo.instance(CouponViewActivity.this));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					// Other links load in this WebView; returning true keeps the WebView from
					// navigating on its own.
					web_couponview.loadUrl(url);
				}
				return true;
			}
		});

		web_couponview.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// A non-cancelable alert; the page script waits until OK calls confirm.
				AlertDialog.Builder b = new AlertDialog.Builder(CouponViewActivity.this);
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
				// OK confirms and Cancel cancels, giving the page its true or false answer.
				AlertDialog.Builder b = new AlertDialog.Builder(CouponViewActivity.this);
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
				// Falls back to the fixed coupon title when the page has none.
				if (StringUtil.isEmpty(title)) {
					tv_baseact_center.setText("优惠券");
				}else{
					tv_baseact_center.setText(title+"");
				}
			}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Also checked on each progress step, so the bar shows the page title as soon as
				// the page sets one.
				if (StringUtil.isEmpty(view.getTitle())) {
					tv_baseact_center.setText("优惠券");
				}else{
					tv_baseact_center.setText(view.getTitle()+"");
				}
				super.onProgressChanged(view, newProgress);
			}
		});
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
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first launch initView, and the page load
		// with it, runs twice.
		info = UserInfo.instance(CouponViewActivity.this);
		initView();
	}
	
	@Override
	protected void onDestroy() {
		// Pairs the static listener registration made in initView.
		WXPayUtil.release(this);
		aliPayUtil.release(this);
		super.onDestroy();
	}
	
	@Override
	public void onPayresultClicker(int resultStatus) {
		// Statuses 9000, 6001 and 8001 close the screen; other statuses are ignored.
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
