/*
 * Shows the classroom web page in a WebView, with the user's token and a version suffix added to
 * its URL, and switches to a no-network panel when offline or when loading fails. initView
 * registers the activity as the pay-result listener on the two static pay utilities, finds the
 * views, loads the page if connected and then installs classroomClient. That client sends
 * jixiang.php links either to an external viewer for audio downloads or to WebOnlistener.
 * setWebView installs its own simpler client, so whichever client was set last handles links. Pay
 * statuses 9000, 6001 and 8001 close the screen, and onDestroy releases both pay utilities.
 */
package com.selnerex.kansyun.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.WXPayUtil;
import com.selnerex.kansyun.utils.aliPayUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CarveOutClassRoomActivity extends BaseActivity implements OnClickListener,PayresultClicker{

	
	private WebView web_classroom;
	private ImageView ib_couponview_back;
	private LinearLayout ll_nonetwork;
	private UserInfo info;
	private String token;
	private TextView tv_baseact_center;
	/**
	 * Kept as a field so the retry handler can reinstall it after setWebView has replaced it with
	 * its own client.
	 */
	private WebViewClient classroomClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_carveoutclassroom);
		// The UserInfo must be fetched before initView, which reads the token from it.
		info = UserInfo.instance(CarveOutClassRoomActivity.this);
		initView();
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {

		// The token is turned into an empty string if empty, before setWebView appends it to the
		// page URL.
		token = info.getToken();
		if (StringUtil.isEmpty(token)) {
			token = "";
		}
		// Stores this screen in static fields of both pay utilities so a payment started from the
		// page reports back to onPayresultClicker; onDestroy passes this to release.
		WXPayUtil.payresultClicker=this;
		aliPayUtil.payresultClicker=this;
		
		ib_couponview_back = (ImageView) findViewById(R.id.ib_couponview_back);
		web_classroom = (WebView) findViewById(R.id.web_classroom);
		ll_nonetwork = (LinearLayout) findViewById(R.id.ll_nonetwork);
		TextView tv_nonetwork_try = (TextView) findViewById(R.id.tv_nonetwork_try);
		tv_baseact_center = (TextView) findViewById(R.id.tv_baseact_center);
		
		
		// Connectivity is checked only here and in the retry handler; after that, a load error in
		// classroomClient switches back to the panel.
		if (StringUtil.isNetworkConnected(CarveOutClassRoomActivity.this)) {
			web_classroom.setVisibility(View.VISIBLE);
			ll_nonetwork.setVisibility(View.GONE);
			setWebView();
		}else{
			web_classroom.setVisibility(View.GONE);
			ll_nonetwork.setVisibility(View.VISIBLE);
		}

		tv_nonetwork_try.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (StringUtil.isNetworkConnected(CarveOutClassRoomActivity.this)) {
					web_classroom.setVisibility(View.VISIBLE);
					ll_nonetwork.setVisibility(View.GONE);
					setWebView();
					// setWebView has just installed its own client, so this restores
					// classroomClient; without it, every jixiang.php link would go to
					// WebOnlistener and downloadAudio would never open the viewer.
					web_classroom.setWebViewClient(classroomClient);
				}else{
					web_classroom.setVisibility(View.GONE);
					ll_nonetwork.setVisibility(View.VISIBLE);
				}
			}
		});

		ib_couponview_back.setOnClickListener(this);
		
		classroomClient = new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returns true for every URL, so the WebView never navigates by itself; links that
				// are not commands are loaded into web_classroom explicitly.
				Log.e("url", url);
				String strUrl = url;
				// A link whose part before the first '?' contains jixiang.php is a command: the
				// text after that '?' is Base64 that decodes to a JSON object. The split needs a
				// '?' in the link for index 1 to exist.
				if (strUrl.split("\\?")[0].contains("jixiang.php")) {
					byte [] code = Base64.decode(strUrl.split("\\?")[1],Base64.DEFAULT);
					String result = new String(code);
					Log.e("授权", result);
					try {
						JSONObject obj = new JSONObject(result);
						// optString gives an empty string for a missing action, so such commands
						// fall through to WebOnlistener; downloadAudio instead hands its path to
						// any app that can view that URI.
						if (obj.optString("action").equals("downloadAudio")) {//课堂下载
							String path = obj.optString("path");
							Log.e("path", path);
							Uri uri = Uri.parse(path);
							Intent mintent = new Intent(Intent.ACTION_VIEW,uri);
							startActivity(mintent);
						}else{
							WebOnlistener(web_classroom, CarveOutClassRoomActivity.this, url, UserInfo.instance(CarveOutClassRoomActivity.this));
						}
					} catch (JSONException e) {
						// Malformed JSON is only logged, and the link is still consumed because
						// true is returned.
						e.printStackTrace();
					}
				}else{
					web_classroom.loadUrl(url);
				}
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				// Any load error replaces the page with the no-network panel, whose retry button
				// rebuilds the page through setWebView.
				web_classroom.setVisibility(View.GONE);
				ll_nonetwork.setVisibility(View.VISIBLE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		};
		// On first start this runs after setWebView in the connected branch, so this client
		// replaces the one setWebView installed.
		web_classroom.setWebViewClient(classroomClient);

	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() {
		// The URL is classRoomUrl, then &token= and the token, then the version suffix; with an
		// empty token, &token= is followed directly by the suffix.
		String url = UrlConfig.classRoomUrl()+"&token="+token+UrlConfig.ADDVERSION();
		web_classroom.getSettings().setAllowFileAccess(true);
		web_classroom.getSettings().setJavaScriptEnabled(true);
		// Caching is off, so each load fetches the page from the network.
		web_classroom.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web_classroom.getSettings().setAllowFileAccess(true);
		web_classroom.getSettings().setAppCacheEnabled(true);
		web_classroom.getSettings().setDomStorageEnabled(true);
		web_classroom.getSettings().setDatabaseEnabled(true);
		web_classroom.setHorizontalScrollBarEnabled(false);// 水平不显示
		web_classroom.setVerticalScrollBarEnabled(false); // 垂直不显示
		web_classroom.loadUrl(url);
		// This client sends every jixiang.php link to WebOnlistener and loads the rest in place;
		// it stays active only until a later setWebViewClient call replaces it.
		web_classroom.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.split("\\?")[0].contains("jixiang.php")) {
					WebOnlistener(web_classroom, CarveOutClassRoomActivity.this, url, UserInfo.instance(CarveOutClassRoomActivity.this));
				}else{
					web_classroom.loadUrl(url);
				}
				return true;
			}
		});
		web_classroom.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// Shows the page's alert as a non-cancelable dialog, so the script stays paused
				// until OK calls confirm; returning true stops the WebView from showing its own
				// dialog.
				AlertDialog.Builder b = new AlertDialog.Builder(CarveOutClassRoomActivity.this);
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
				// OK confirms and Cancel cancels, giving the page a true or false answer; because
				// the dialog cannot be dismissed any other way, one of the two buttons always
				// answers.
				AlertDialog.Builder b = new AlertDialog.Builder(CarveOutClassRoomActivity.this);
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
				// An empty page title falls back to the fixed screen name.
				if (StringUtil.isEmpty(title)) {
					tv_baseact_center.setText("创业课堂");
				}else{
					tv_baseact_center.setText(title+"");
				}
			}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The title is also refreshed on each progress step during a load, with the same
				// fallback, so the top bar does not wait for onReceivedTitle.
				if (StringUtil.isEmpty(view.getTitle())) {
					tv_baseact_center.setText("创业课堂");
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
	protected void onDestroy() {
		// Pairs the registration in initView by handing this screen to both pay utilities'
		// release.
		WXPayUtil.release(this);
		aliPayUtil.release(this);
		super.onDestroy();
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
	public void onPayresultClicker(int resultStatus) {
		// Statuses 9000, 6001 and 8001 close the screen; any other status leaves it open.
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
