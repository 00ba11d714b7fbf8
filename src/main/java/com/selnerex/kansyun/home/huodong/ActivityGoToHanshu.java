/*
 * Hosts an activity page in a WebView, loaded from an intent URL with the home coordinates added,
 * and turns certain in-page links into native actions. Links to jixiang.php carry a Base64 JSON
 * payload. For an "activeOrderBuy" action, the user is either sent to login or goods_info is
 * posted to the server, and the reply is turned into BuyCarStore and BuyCarProduct lists for
 * ToOrderActivity. The share button opens SharePopupWindow with the intent's title, text, logo and
 * share URL, and ShareSDK callbacks post messages to handleMessage for the toasts. The activity
 * registers itself as the pay-result listener of both pay utilities at creation and releases them
 * on destroy.
 */
package com.selnerex.kansyun.home.huodong;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.PayresultClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.BuyCarProduct;
import com.selnerex.kansyun.bean.BuyCarStore;
import com.selnerex.kansyun.bean.ShareModelBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.personalcenter.buycar.ToOrderActivity;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.share.SharePopupWindow;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.WXPayUtil;
import com.selnerex.kansyun.utils.aliPayUtil;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class ActivityGoToHanshu extends BaseActivity implements
		View.OnClickListener, PlatformActionListener, Handler.Callback, PayresultClicker {
	/**
	 * Request code that onActivityResult matches for file-chooser results.
	 */
	private final static int FILECHOOSER_RESULTCODE = 1;
	private ImageView iv_back, iv_share;
	private TextView tv_total;
	private WebView webView;
	/**
	 * Filled by setData from intent extras; title, infos, actionLogo and shareurl make up the
	 * share content.
	 */
	private String url, shareurl, title, infos, actionLogo;
	private UserInfo info;
	private SharePopupWindow share;
	private LinearLayout ll_nonetwork;
	private String shop_url;
	/**
	 * sel_id starts as the intent extra but getTransList overwrites it with the last shop's id
	 * from the server reply before it is passed to ToOrderActivity; a_id is passed on unchanged.
	 */
	private String sel_id, sel_name, a_id;
	/**
	 * Holds the order_info array of the last element of the reply's data array, and is forwarded
	 * as a string.
	 */
	private JSONArray order_info;
	
	private ValueCallback<Uri> mUploadMessage;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gotohanshu);
		ShareSDK.initSDK(this);
		// Registers this activity in static fields of both pay utilities, which is how
		// onPayresultClicker is reached; onDestroy releases them.
		WXPayUtil.payresultClicker = this;
		aliPayUtil.payresultClicker = this; 
		initView();
		setListener();
	}

	private void initView() {
		info = UserInfo.instance(this);
		sel_id = getIntent().getStringExtra("sel_id");// 结算用

		sel_name = getIntent().getStringExtra("sel_name");
		a_id = getIntent().getStringExtra("a_id");// 活动id
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		tv_total = (TextView) findViewById(R.id.tv_total);
		webView = (WebView) findViewById(R.id.webView);
		ll_nonetwork = (LinearLayout) findViewById(R.id.ll_nonetwork);
		TextView tv_nonetwork_try = (TextView) findViewById(R.id.tv_nonetwork_try);
		// 设置浏览器
		if (StringUtil.isNetworkConnected(this)) {
			webView.setVisibility(View.VISIBLE);
			ll_nonetwork.setVisibility(View.GONE);
			setData();
		} else {
			webView.setVisibility(View.GONE);
			ll_nonetwork.setVisibility(View.VISIBLE);
		}

		tv_nonetwork_try.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (StringUtil.isNetworkConnected(ActivityGoToHanshu.this)) {
					webView.setVisibility(View.VISIBLE);
					ll_nonetwork.setVisibility(View.GONE);
					setData();
				} else {
					webView.setVisibility(View.GONE);
					ll_nonetwork.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		iv_share.setOnClickListener(this);
	}

	private void setData() {
		CookieSyncManager.createInstance(this);
		// Every setData call, including each retry, clears all WebView cookies before loading.
		CookieManager.getInstance().removeAllCookie();// 删除所有cookie

		// The coordinates are joined with "&", so the incoming url is used as if it already
		// carries a query string.
		url = getIntent().getStringExtra("url") + "&lat="
				+ info.getHomelat() + "&lng=" + info.getHomelng();
		shareurl = getIntent().getStringExtra("shareurl");
		title = getIntent().getStringExtra("title");
		infos = getIntent().getStringExtra("info");
		actionLogo = getIntent().getStringExtra("actionLogo");
	
		webView.loadUrl(url);
		webView.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置不使用缓存，总是加载网络数据
		webView.getSettings().setAllowFileAccess(false); // 设置不可访问本地文件
		webView.getSettings().setAppCacheEnabled(true); // 设置开启缓存
		webView.setHorizontalScrollBarEnabled(false);// 取消水平滚动条
		webView.setVerticalScrollBarEnabled(false);// 取消垂直滚动条
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 适应手机屏幕
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only the part before the first "?" is checked for jixiang.php. The part after it
				// is Base64-decoded and parsed as a JSON object with optional action, status and
				// goods_info keys.
				if (url.split("\\?")[0].contains("jixiang.php")) {
					byte[] decode = Base64.decode(url.split("\\?")[1],
							Base64.DEFAULT);
					try {
						String result = new String(decode);
						System.out.println("gotohanshu==result" + result);
						JSONObject jsonObject = new JSONObject(result);
						String action = null;
						String status = null;
						String goods_info = null;
						if (jsonObject.has("action")) {
							action = jsonObject.getString("action");
						}
						if (jsonObject.has("status")) {
							status = jsonObject.getString("status");
						}
						if (jsonObject.has("goods_info")) {
							goods_info = jsonObject.getString("goods_info");
						}
						System.out.println("gotohanshu==action" + action);
						// For activeOrderBuy, a logged-out user goes to LoginActivity, and a
						// logged-in user with goods_info starts the server lookup. Without
						// goods_info, status "1" shows the two-or-more-items toast and anything
						// else does nothing. Any other action is handed to WebOnlistener with the
						// link.
						if ("activeOrderBuy".equals(action)) {
							if (!info.isLogin()) {
								Intent intent = new Intent(
										ActivityGoToHanshu.this,
										LoginActivity.class);
								startActivity(intent);
							} else if (info.isLogin()) {

								if (jsonObject.has("goods_info")) {
									FromActivityInterface(goods_info);
								} else if (!StringUtil.isEmpty(status)
										&& status.equals("1"))
									ToastUtils.makeShortText(
											ActivityGoToHanshu.this, "本活动须购买两个或两个以上商品哦");
							}

						} else
							
							WebOnlistener(webView, ActivityGoToHanshu.this,
									url, UserInfo.instance(ActivityGoToHanshu.this));

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Links that are not jixiang.php stay inside this WebView.
					webView.loadUrl(url);
				}
				// Returning true for every link means the WebView never follows one by itself;
				// each is either loaded explicitly above or handled natively.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// A wait dialog covers each page load and is closed in onPageFinished.
				showWaitDialog();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				dismissDialog();
				super.onPageFinished(view, url);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				// The header text follows the title of the loaded page.
				tv_total.setText(title);
				super.onReceivedTitle(view, title);
			}

			// Replaces the page's JavaScript alert with a native dialog that cannot be cancelled,
			// so the page waits until OK calls confirm.
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ActivityGoToHanshu.this);
				builder.setTitle("");
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok,
						new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						});
				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			}

			// OK answers confirm() and Cancel answers cancel() back to the page; the dialog cannot
			// be dismissed any other way, so exactly one of the two replies.
			public boolean onJsConfirm(WebView view, String url, String message,
					final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ActivityGoToHanshu.this);
				builder.setTitle("");
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok,
						new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						});
				builder.setNegativeButton(android.R.string.cancel,
						new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.cancel();
							}
						});
				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			}

		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(requestCode==FILECHOOSER_RESULTCODE)
		{
			// Returns early when no file-chooser callback is pending. A cancelled or failed pick
			// delivers null, and the callback is cleared so it is answered once.
			if (null == mUploadMessage)
				return;
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;

		}

	}
	@Override
	public void initTopBar() {
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			back();
			break;
		case R.id.iv_share:
			share(shop_url);
			break;
		}
	}
	private void share(String shop_url) {
		share = new SharePopupWindow(this);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity while the popup is open; the dismiss listener restores full opacity.
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		share.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

		share.setPlatformActionListener(this);
		ShareModelBean model = new ShareModelBean();
		model.setTitle(title);
		model.setText(infos);
		model.setImageUrl(actionLogo);
		model.setUrl(shareurl);
		share.initShareParams(model);
		share.showShareWindow();
		// 显示窗口 (设置layout在PopupWindow中显示的位置)
		share.showAtLocation(findViewById(R.id.ll_brandshow),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Reached on the UI thread through UIHandler: what 0 means cancel, 1 means success, and any
	 * other value means error, matching the three ShareSDK callbacks below. The popup is closed in
	 * every case.
	 */
	public boolean handleMessage(Message msg) {
		int what = msg.what;
		if (msg.what == 0) {
			Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
		} else if (msg.what == 1) {
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "分享错误", Toast.LENGTH_SHORT).show();
		}
		if (share != null) {
			share.dismiss();
		}
		return false;
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// The callbacks only post a message; the toasts and dismissal happen in handleMessage.
		Message msg = new Message();
		msg.what = 0;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Message msg = new Message();
		msg.what = 2;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes a share popup left open when the user returns to this screen.
		if (share != null) {
			share.dismiss();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
		WXPayUtil.release(this);
		aliPayUtil.release(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Back steps through the WebView history first and only leaves the activity when there is
		// no history left.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			b = true;
		} else
			b = super.onKeyDown(keyCode, event);
		return b;
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 获取活动商品信息
	 */
	private void FromActivityInterface(String goods_info) {
		// The reply is tagged 10016 and handled in backSuccessHttp.
		showWaitDialog();
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=order&a=return_goods_info";
		Map<String, String> map = new HashMap<String, String>();
		map.put("goods_info", goods_info);

		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this,
				url, map, this, 10016);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		switch (method) {
		case 10016:
			try {
				Bundle bundle = ParserUtil.parserBuyCar(data);
				// On status "0" the parsed data becomes store and product lists, and the raw JSON
				// is parsed again to pull out order_info.
				if (bundle.getString("status").equals("0")) {
					ArrayList<HashMap<String, Object>> activityShopList = (ArrayList<HashMap<String, Object>>) bundle
							.getSerializable("data");

					List<BuyCarStore> toorderlist = getTransList(activityShopList);
					JSONObject jsonObject = new JSONObject(data);
					JSONArray array = jsonObject.getJSONArray("data");

					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						order_info = object.getJSONArray("order_info");
					}
					// 跳转到确认订单页面
					Intent intent = new Intent(ActivityGoToHanshu.this,
							ToOrderActivity.class);
					intent.putExtra("toorderlist",
							(Serializable) toorderlist);
					intent.putExtra("activitygotohanshu", "1234");
					intent.putExtra("sel_id", sel_id);
					intent.putExtra("a_id", a_id);
					intent.putExtra("order_info", order_info.toString());
					startActivity(intent);

				} else {
					ToastUtils.makeShortText(
							this,
							String.valueOf(bundle
									.getString("msg")));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		}
	}
	/**
	 * Builds one BuyCarStore per shop map and one BuyCarProduct per entry in that shop's
	 * order_info, copying the shop id and name onto each product. Values joined with "" turn a
	 * missing key into the text "null"; values read without it stay null.
	 */
	private List<BuyCarStore> getTransList(

	ArrayList<HashMap<String, Object>> activityShopList

	) {

		List<BuyCarStore> toorderlist = new ArrayList<BuyCarStore>();

		for (int i = 0; i < activityShopList.size(); i++) {
			BuyCarStore store = new BuyCarStore();

			List<BuyCarProduct> plist = new ArrayList<BuyCarProduct>();

			ArrayList<Map<String, String>> order_info = (ArrayList<Map<String, String>>) activityShopList


					.get(i).get("order_info");
			// Overwrites the field for each shop, so after the loop it holds the last shop's id.
			sel_id = activityShopList.get(i).get("sel_id") + "";
			for (int j = 0; j < order_info.size(); j++) {

				// Store id and name are set inside the product loop, so a shop with an empty
				// order_info list is added with no products and without its id or name.
				store.setSel_id(activityShopList.get(i).get("sel_id") + "");

				store.setSel_shopName(activityShopList.get(i).get("sel_shopname")
						+ "");

				BuyCarProduct info = new BuyCarProduct();


				info.setCart_id(order_info.get(j).get("cart_id"));

				info.setG_name(order_info.get(j).get("g_name"));
				info.setSg_id(order_info.get(j).get("sg_id"));
				info.setYd_id(order_info.get(j).get("yd_id"));
				info.setYd_name(order_info.get(j).get("yd_name"));
				info.setYd_stock(order_info.get(j).get("yd_stock"));

				info.setCrate(order_info.get(j).get("crate") + "");
				info.setEdition_img1(order_info.get(j).get("edition_img1") + "");

				String yd_mprice=order_info.get(j).get("yd_mprice")+"";
				
				info.setYd_mprice(yd_mprice);

				info.setYd_unit(order_info.get(j).get("yd_unit"));


				info.setSel_id(activityShopList.get(i).get("sel_id") + "");
				info.setSel_shopname(activityShopList.get(i).get("sel_shopname")
						+ "");

				plist.add(info);

			}

			store.setProducts(plist);

			toorderlist.add(store);
		}

		return toorderlist;

	}


	@Override
	public void onPayresultClicker(int resultStatus) {
		// Finishes the activity for the three listed result codes and ignores any other.
		switch (resultStatus) {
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
