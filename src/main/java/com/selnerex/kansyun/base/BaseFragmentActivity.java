/*
 * Base activity that the app's screens extend. It shows and hides a loading dialog around HTTP
 * requests, hands request results to subclass hooks on the main thread, turns links opened in a
 * WebView into native screens, and runs the share and payment popups. HTTP replies arrive in
 * back(data, encoding, method), which posts them through MyApplication.handler to backSuccessHttp,
 * backSuccessHttpNoDialog or backFailureHttp. WebOnlistener decodes a Base64 JSON query from
 * jixiang.php links and picks a branch by its action key, storing share and order values in fields
 * that publicShare, payPopup and handleMessage read later. ShareSDK results return through
 * onComplete, onError and onCancel, which pass a Message to handleMessage; a successful share then
 * calls shareGetIntegralInterfect. onCreate must run first, since it creates the WeChat API
 * object, the pay request, the user info and the app component the other methods use.
 */
package com.selnerex.kansyun.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.selnerex.kansyun.MainActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.application.MyApplication;
import com.selnerex.kansyun.bean.AppInfo;
import com.selnerex.kansyun.bean.ShareModelBean;
import com.selnerex.kansyun.bean.UserBeanInfo;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.chat.ChatActivity;
import com.selnerex.kansyun.geek.BrandFromMapActivity;
import com.selnerex.kansyun.geek.SetAlipayPwd;
import com.selnerex.kansyun.gooddetail.GoodDetailActivity;
import com.selnerex.kansyun.home.huodong.ActivityGoToHanshu;
import com.selnerex.kansyun.home.huodong.ActivityIntroduced;
import com.selnerex.kansyun.home.nearby.BrandShowFromMapActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.ObserverCallBack;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.ioc.component.AppComponent;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.myview.LoadingDialog;
import com.selnerex.kansyun.share.SharePopupWindow;
import com.selnerex.kansyun.utils.SpUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.WXPayUtil;
import com.selnerex.kansyun.utils.aliPayUtil;
import com.mob.tools.utils.UIHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * activity基类
 */
public class BaseFragmentActivity extends FragmentActivity implements
		ObserverCallBack, PlatformActionListener, Handler.Callback {

	/**
	 * Taken from the application object in onCreate; appInfo and userBeanInfo below are read from
	 * it there.
	 */
	protected AppComponent appComponent;
	protected AppInfo appInfo;
	protected UserBeanInfo userBeanInfo;
	/**
	 * At most one loading dialog is referenced at a time; showWaitDialog replaces any earlier one.
	 */
	private LoadingDialog loading_dialog;
	protected ProgressDialog waitDialog;
	private SharePopupWindow share;

	/**
	 * Filled from a "share" payload in WebOnlistener and passed on to publicShare or
	 * publicShareImage.
	 */
	private String share_title, share_content, image_url, share_url,
			sg_id, shareType;
	/**
	 * Set by the goodsDetail branch or by subclasses, and sent as g_id when a successful share is
	 * reported.
	 */
	protected String g_id;
	private String sel_id;
	private String distance;
	/**
	 * Context handed to the goods and shop intents and to the Alipay and WeChat pay helpers.
	 */
	public BaseFragmentActivity ctx;
	/**
	 * Payment-method popup, rebuilt by payPopup on each pay action.
	 */
	private PopupWindow datePop;
	/**
	 * Created in onCreate together with req and sbs, and all three are passed unchanged to
	 * WXPayUtil.Pay.
	 */
	private IWXAPI msgApi;
	private PayReq req;
	private StringBuffer sbs;
	private UserInfo userInfo;
	/**
	 * Decides what handleMessage does after a successful share: "daypup" also records today's
	 * date, and any non-empty value reports the share to the server.
	 */
	private String share_content_type;
	private RelativeLayout layout_weixin;
	private RelativeLayout layout_zhifubao;
	/**
	 * The order fields keep their values between pay actions, so a key missing from a later pay
	 * payload leaves the earlier value in place.
	 */
	private String order_type;
	private String orderids;
	private String orderid;
	private String strBaseurl;
	private String money;
	private String order_number;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// ShareSDK is initialised here, before any SharePopupWindow is built by the share methods.
		ShareSDK.initSDK(this);
		msgApi = WXAPIFactory.createWXAPI(this, null);
		req = new PayReq();
		// Registers the app id with the WeChat client so WXPayUtil can send pay requests through
		// msgApi.
		msgApi.registerApp("YOUR_WX_APP_ID");
		sbs = new StringBuffer();
		userInfo = UserInfo.instance(this);
		appComponent = ((MyApplication) getApplication()).getAppComponent();
		appInfo = appComponent.getAppInfo(); // 获取本地用户信息
		userBeanInfo = appComponent.getUserBeanInfo();// 获取服务器用户信息
	}

	/**
	 * 
	 * 分享成功接口
	 * 
	 * */
	public void shareGetIntegralInterfect(String type, String g_id) {
		String url = UrlConfig.SHARE_GETINTEGRAL();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", userInfo.getToken());
		map.put("type", type);
		// g_id is added only when non-empty, so a share with no goods id sends just token and
		// type.
		if (!TextUtils.isEmpty(g_id)) {
			map.put("g_id", g_id);
		}
		// The reply returns to this activity's back(data, encoding, method), tagged with
		// SHARE_GETINTEGRAL.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map,
				this, HttpStaticApi.SHARE_GETINTEGRAL);
	}

	/**
	 * 显示等待界面 Activity
	 */
	public void showWaitDialog() {
		// Dismisses and drops any earlier dialog first, so two loading dialogs never stack.
		if (loading_dialog != null) {
			if (loading_dialog.isShowing())
				loading_dialog.dismiss();
			loading_dialog = null;
		}
		loading_dialog = new LoadingDialog(this);

		// Touches outside the dialog do not close it; only dismissDialog does.
		loading_dialog.setCanceledOnTouchOutside(false);
		loading_dialog.startGif();
		loading_dialog.show();
	}

	/**
	 * 去掉等待框
	 */
	public void dismissDialog() {
		if (loading_dialog != null) {
			if (loading_dialog.isShowing()) {
				// The GIF animation is stopped before the dialog is dismissed.
				loading_dialog.stopGif();
				loading_dialog.dismiss();
				loading_dialog = null;
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Closes any loading dialog still showing after the superclass teardown, so it is not left
	 * over a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 去掉等待提示
		dismissDialog();

	}

	/**
	 * 按键响应
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * 初始化TopBar
	 */
	public void initTopBar() {

	}

	/**
	 * 请求后台回调
	 * 
	 * @param data
	 *            返回的数据
	 * @param encoding
	 *            请求的状态
	 * @param method
	 *            请求标识
	 */
	@Override
	public void back(final String data, final int encoding, final int method) {

		// 隐藏出示窗口
		dismissDialog();

		// encoding picks the path; any code other than success or failure is ignored once the
		// dialog is gone.
		switch (encoding) {

		case HttpStaticApi.SUCCESS_HTTP:
			// Both success hooks run in order inside one posted task, so a subclass may override
			// either or both.
			MyApplication.handler.post(new Runnable() {

				@Override
				public void run() { // 必须在主线程操作
					backSuccessHttp(data, method);
					backSuccessHttpNoDialog(data, method);
				}

			});
			break;

		case HttpStaticApi.FAILURE_HTTP:

			MyApplication.handler.post(new Runnable() {

				@Override
				public void run() { // 必须在主线程操作
					backFailureHttp(data, method);
				}

			});

			break;

		default:
			break;
		}

	}

	/**
	 * 请求成功回调
	 * 
	 * @param data
	 *            返回的数据
	 * @param method
	 *            请求标识
	 */
	public void backSuccessHttp(String data, int method) {
		// Subclasses that override this and call super keep the dialog dismissal.
		dismissDialog();
	}

	/**
	 * 请求成功回调
	 * 
	 * @param data
	 *            返回的数据
	 * @param method
	 *            请求标识
	 */
	public void backSuccessHttpNoDialog(String data, int method) {

	}

	/**
	 * 请求失败回调
	 * 
	 * @param data
	 *            返回的数据
	 * @param method
	 *            请求标识
	 */
	public void backFailureHttp(String data, int method) {
		dismissDialog();
	}

	/**
	 * 默认方法关闭当前Activity
	 * 
	 * @param view
	 */
	public void back(View view) {
		// Its public void (View) signature is the one a layout's android:onClick attribute needs.
		finish();
	}

	/**
	 * 打开Activity
	 * 
	 * @param class1
	 *            跳转到的类名
	 */
	public void openActivity(Class<?> class1) {
		// Delegates to the three-argument form with null bundle and uri.
		openActivity(class1, null);
	}

	/**
	 * 打开Activity
	 * 
	 * @param class1
	 *            跳转到的类名
	 * @param bundle
	 *            传输数据
	 */
	public void openActivity(Class<?> class1, Bundle bundle) {
		openActivity(class1, bundle, null);
	}

	/**
	 * 打开Activity
	 * 
	 * @param class1
	 *            跳转到的类名
	 * @param bundle
	 *            传输数据
	 */
	public void openActivity(Class<?> class1, Bundle bundle, Uri uri) {
		// Builds an explicit intent; extras and data are attached only when they are non-null.
		Intent intent = new Intent(this, class1);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (uri != null) {
			intent.setData(uri);
		}
		startActivity(intent);
	}

	/**
	 * h5跳转
	 * 
	 * @param webView
	 * 
	 * */
	public void WebOnlistener(WebView webView, Context context, String url,
			UserInfo userInfo) {
		// Part before the first '?'; for "host/jixiang.php?abc" this is "host/jixiang.php".
		String formerStr = url.split("\\?")[0];
		if (formerStr.contains("jixiang.php")) {
			String action = "";
			if (formerStr.contains("jixiang.php")) {// 判断是否是项目请求
				// The text after the '?' is taken as the Base64-encoded JSON payload.
				String jixiang = url.split("\\?")[1];// 获取数据

				byte[] decode = Base64.decode(jixiang, Base64.DEFAULT);// 解码成二进制
				// Decoded bytes become the JSON text that the action branches read.
				String result = new String(decode);
				Log.e("baseActivitywebview===", result + "");
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					// action stays "" when the key is absent, so the payload falls through to the
					// actionOne check and then to loading the url.
					if (obj.has("action")) {
						action = obj.getString("action");
					}

					if (action.equals("mybrand")) {

						Intent intent = new Intent(this,
								BrandFromMapActivity.class);

						if (obj.has("bra_url")) {
							String bra_url = obj.getString("bra_url");
							intent.putExtra("bra_url", bra_url);
						}
						startActivity(intent);
					} else if (action.equals("activeOrderBuy")) {

						// Both this branch and the ones below use the userInfo parameter, not the
						// field of the same name.
						if (!userInfo.isLogin()) {
							Intent intent = new Intent(this,
									LoginActivity.class);
							startActivity(intent);
						} else {
							if (userInfo.isLogin()) {
								// With goods_info the order is handed to MainActivity.instance;
								// without it, status "1" shows the two-item notice and any other
								// status does nothing.
								if (obj.has("goods_info")) {
									String goods_info = obj
											.getString("goods_info");

									MainActivity.instance
											.FromActivityInterface(goods_info);
								} else {
									String status = null;
									if (obj.has("status")) {
										status = obj.getString("status");
									}

									if (!StringUtil.isEmpty(status)
											&& status.equals("1")) {
										ToastUtils.makeShortText(
												this,
												"本活动须购买两个或两个以上商品哦");
									}

								}

							}

						}

					} else if (action.equals("jxservice")) {

						// Opens a one-to-one chat with fixed customer-service values, or the login
						// screen for a guest.
						if (userInfo.isLogin()) {
							Intent intent = new Intent(context,
									ChatActivity.class);
							
							// 单聊类型检测-----相对于我的身份来说的，发送者的id
							intent.putExtra("userId", "kefu");
							intent.putExtra("toNickName", "极享客服");
							intent.putExtra("toHeadImageUrl", "kefulogo");
							intent.putExtra("chatType", 1);// 1表示单聊
							startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									LoginActivity.class);
							startActivity(intent);
						}

					} else if (action.equals("loopMsg")) {
						if (userInfo.isLogin()) {
							// getString throws JSONException when "mobile" is absent; the catch
							// below only prints it, so nothing opens.
							if (userInfo.getMobile().equals(
									obj.getString("mobile")))
								ToastUtils.makeShortText(context, "亲，您不能和自己聊天哦");
							else if (userInfo.isLogin()) {
								Intent intent = new Intent(context,
										ChatActivity.class);
								
								if (obj.has("mobile")) {
									String mobile = obj.getString("mobile");
									intent.putExtra("userId", mobile);// 接收者id，相对于我的身份来说的
								}
								if (obj.has("sel_name")) {
									String sel_name = obj
											.getString("sel_name");
									intent.putExtra("toNickName", sel_name);
								}
								if (obj.has("sel_logo")) {
									String sel_logo = obj
											.getString("sel_logo");
									intent.putExtra("toHeadImageUrl", sel_logo);
								}
								if (obj.has("chatMsg")) {
									String chatMsg = obj.getString("chatMsg");
									intent.putExtra("chatMsg", chatMsg);
								}

								intent.putExtra("chatType", 1);// 1表示单聊
								startActivity(intent);

							} else {
								Intent intent = new Intent(context,
										LoginActivity.class);
								startActivity(intent);
							}

						} else {
							Intent intent = new Intent(context,
									LoginActivity.class);
							startActivity(intent);
						}

					} else if (action.equals("login")) {
						Intent intent = new Intent(this, LoginActivity.class);
						startActivity(intent);
					} else if (action.equals("goodsDetail")) {
						// The ids are stored in fields as well as extras, so a later successful
						// share reports this g_id; home coordinates are always added.
						Intent intent = new Intent(ctx,
								GoodDetailActivity.class);

						if (obj.has("g_id")) {
							g_id = obj.getString("g_id");
							intent.putExtra("g_id", g_id);
						}

						if (obj.has("sg_id")) {
							sg_id = obj.getString("sg_id");
							intent.putExtra("sg_id", sg_id);
						}

						if (obj.has("sel_id")) {
							sel_id = obj.getString("sel_id");
							intent.putExtra("sel_id", sel_id);
						}

						if (obj.has("distance")) {
							distance = obj.getString("distance");
							intent.putExtra("distance", distance);
						}

						intent.putExtra("lat", userInfo.getHomelat());
						intent.putExtra("lng", userInfo.getHomelng());
						startActivity(intent);
					} else if (action.equals("goodsDetailToShop")) {
						// The locals here hide the fields, so sel_id and distance fields stay
						// unchanged.
						Intent intent = new Intent(ctx,
								BrandShowFromMapActivity.class);

						if (obj.has("sel_id")) {
							String sel_id = obj.getString("sel_id");
							intent.putExtra("sel_id", sel_id);
						}
						if (obj.has("distance")) {
							String distance = obj.getString("distance");
							intent.putExtra("distance", distance);
						}
						startActivity(intent);
					} else if (action.equals("share")) {// 标准分享

						// Fields keep earlier values for missing keys; a shareType other than
						// "general" or "image" shows nothing.
						if (obj.has("shareType")) {
							shareType = obj.getString("shareType");
						}
						if (obj.has("share_url")) {
							share_url = obj.getString("share_url");
						}
						if (obj.has("image_url")) {
							image_url = obj.getString("image_url");
						}
						if (obj.has("share_title")) {
							share_title = obj.getString("share_title");
						}
						if (obj.has("share_content")) {
							share_content = obj.getString("share_content");
						}
						if (obj.has("share_content_type")) {
							share_content_type = obj
									.getString("share_content_type");
						}

						if ("general".equals(shareType)) {
							// 普通分享
							publicShare(share_content, share_title, image_url,
									share_url, webView, share_content_type);
						} else if ("image".equals(shareType)) {
							// 图片分享

							publicShareImage(image_url, webView,
									share_content_type);
						}

					} else if (action.equals("pay")) {// 调用支付
						if (obj.has("orderid")) {
							orderid = obj.getString("orderid");
						}
						if (obj.has("order_number")) {
							order_number = obj.getString("order_number");
						}

						if (obj.has("body")) {
							String body = obj.getString("body");
							// body holds a nested JSON string, so it is parsed on its own to read
							// type and orderids.
							JSONObject bodyObj = new JSONObject(body);
							if (bodyObj.has("type")) {
								order_type = bodyObj.getString("type");
							}

							if (bodyObj.has("orderids")) {
								orderids = bodyObj.getString("orderids");

							}

						}
						if (obj.has("money")) {
							money = obj.getString("money");
						}

						// payPopup builds datePop, which must exist before the next line shows it
						// centred over the WebView.
						payPopup(order_type, orderids, money, order_number);
						datePop.showAtLocation(webView, Gravity.CENTER, 0, 0);
					} else if (obj.has("actionOne")) {
						String one = obj.getString("actionOne");

						if (one.equals("active")) {
							// Copies each optional field from the payload into the intent; missing
							// keys leave that extra unset.
							Intent intent = new Intent(this,
									ActivityGoToHanshu.class);
							if (obj.has("includeShare")) {
								String includeShare = obj
										.getString("includeShare");// 是否有分享状态
								intent.putExtra("includeShare", includeShare);
							}

							if (obj.has("share_content_type")) {
								String share_content_type = obj
										.getString("share_content_type");
								intent.putExtra("share_content_type",
										share_content_type);
							}

							if (obj.has("url")) {

								String surl = obj.getString("url");
								intent.putExtra("url", surl);
							}
							if (obj.has("title")) {

								String title = obj.getString("title");
								intent.putExtra("title", title);
							}
							if (obj.has("info")) {

								String info = obj.getString("info");
								intent.putExtra("info", info);
							}

							if (obj.has("shareurl")) {

								String shareurl = obj.getString("shareurl");
								intent.putExtra("shareurl", shareurl);
							}
							if (obj.has("indexurl")) {

								String indexurl = obj.getString("indexurl");
								intent.putExtra("indexurl", indexurl);
							}

							if (obj.has("actionLogo")) {

								String actionLogo = obj.getString("actionLogo");
								intent.putExtra("actionLogo", actionLogo);
							}

							startActivity(intent);
						} else if (one.equals("activeInfo")) {
							// Same copying as "active", minus share_content_type, targeting the
							// introduction screen.
							Intent intent = new Intent(this,
									ActivityIntroduced.class);
							if (obj.has("includeShare")) {
								String includeShare = obj
										.getString("includeShare");// 是否有分享状态
								intent.putExtra("includeShare", includeShare);
								intent.putExtra("includeShare", includeShare);
								
							}
							if (obj.has("url")) {
								String surl = obj.getString("url");
								intent.putExtra("url", surl);
							}
							if (obj.has("title")) {
								String title = obj.getString("title");
								intent.putExtra("title", title);
							}
							if (obj.has("info")) {
								String info = obj.getString("info");
								intent.putExtra("info", info);
							}
							if (obj.has("shareurl")) {
								String shareurl = obj.getString("shareurl");
								intent.putExtra("shareurl", shareurl);
							}
							if (obj.has("indexurl")) {
								String indexurl = obj.getString("indexurl");
								intent.putExtra("indexurl", indexurl);
							}

							if (obj.has("actionLogo")) {
								String actionLogo = obj.getString("actionLogo");
								intent.putExtra("actionLogo", actionLogo);
							}
							startActivity(intent);
						}
					} else if(action.equals("checkSelPass")){// h5跳转无支付密码
						
						// The "h5" extra tells SetAlipayPwd it was opened from a web page.
						Intent intent= new Intent(context,SetAlipayPwd.class);
						intent.putExtra("h5", "h5");
						startActivity(intent);
						
					}else if(action.equals("kefucall")){// 电话联系客服
						
						// A missing phone_number throws JSONException and no dialer opens.
						String phone_number = obj.getString("phone_number");
						
						dialPhoneNumber(phone_number);
						
					} else {
						// Any unmatched action reloads the original url in the WebView.
						webView.loadUrl(url);
					}

				} catch (JSONException e1) {
					// Malformed JSON is only printed; no screen opens and the WebView is not
					// reloaded.
					e1.printStackTrace();
				}
			}
		}
		return;

	}

	/*
	 * 公共分享
	 */
	public void publicShare(String description, String g_name,
			String edition_img, final String share_url, View conterView,
			String shareType) {

		// Stored so handleMessage knows, after the share completes, what to record and report.
		this.share_content_type = shareType;
		share = new SharePopupWindow(this, 1);
		// 分享窗口显示时，半透明图层覆盖整个屏幕
		WindowManager.LayoutParams lp = BaseFragmentActivity.this.getWindow()
				.getAttributes();
		// Dims the whole window to half opacity while the share popup shows; the dismiss listener
		// restores it to 1.
		lp.alpha = 0.5f;
		BaseFragmentActivity.this.getWindow().setAttributes(lp);
		share.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = BaseFragmentActivity.this
						.getWindow().getAttributes();
				lp.alpha = 1f;
				BaseFragmentActivity.this.getWindow().setAttributes(lp);
			}
		});
		ShareModelBean model = new ShareModelBean();

		model.setText(description);
		model.setTitle(g_name);
		model.setImageUrl(edition_img);
		model.setUrl(share_url);

		// Share parameters and the result listener are set before the window is shown, so results
		// reach onComplete, onError or onCancel.
		share.initShareParams(model);
		share.setPlatformActionListener(this);// 设置分享事件回调
		share.showShareWindow();
		// 显示窗口 (设置层叠在主窗口上)
		share.showAtLocation(conterView,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/*
	 * 自定义分享(某一种类型)
	 */
	public void publicCusShare(String description, String g_name,
			String edition_img, final String share_url, int position,
			String shareType) {

		this.share_content_type = shareType;
		// Unlike publicShare, no popup is displayed and the window is not dimmed; the share goes
		// straight to the platform at position.
		share = new SharePopupWindow(this, 1);
		ShareModelBean model = new ShareModelBean();

		model.setText(description);
		model.setTitle(g_name);
		model.setImageUrl(edition_img);
		model.setUrl(share_url);

		share.initShareParams(model);
		share.setPlatformActionListener(this);// 设置分享事件回调
		share.cusSharePlatform(position);

	}

	/*
	 * 公共分享纯图片
	 */
	public void publicShareImage(String edition_img, View conterView,
			String shareType) {

		this.share_content_type = shareType;

		share = new SharePopupWindow(this, 1);
		// 分享窗口显示时，半透明图层覆盖整个屏幕
		WindowManager.LayoutParams lp = BaseFragmentActivity.this.getWindow()
				.getAttributes();
		lp.alpha = 0.5f;
		BaseFragmentActivity.this.getWindow().setAttributes(lp);
		share.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = BaseFragmentActivity.this
						.getWindow().getAttributes();
				lp.alpha = 1f;
				BaseFragmentActivity.this.getWindow().setAttributes(lp);
			}
		});
		ShareModelBean model = new ShareModelBean();

		// Only the image URL is set, and initShareParamsImage takes the image-only path.
		model.setImageUrl(edition_img);

		share.initShareParamsImage(model);
		share.setPlatformActionListener(this);// 设置分享事件回调
		share.showShareWindow();
		// 显示窗口 (设置层叠在主窗口上)
		share.showAtLocation(conterView,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	@Override
	public boolean handleMessage(Message msg) {

		// what comes from the callbacks below: 0 from onCancel, 1 from onComplete, 2 from onError.
		switch (msg.what) {
		case 1: {
			// 成功
			ToastUtils.makeShortText(this, "分享成功");
			if (!TextUtils.isEmpty(share_content_type)) {

				if ("daypup".equals(share_content_type)) {

					// Saves today's date under the key "home_paper" followed by the user's mobile
					// number.
					SpUtil sharedPreferenceUtil = SpUtil.init(this,
							"home_paper",
							Context.MODE_APPEND);

					sharedPreferenceUtil.put("home_paper"
							+ userInfo.getMobile(), StringUtil.getTodayDateStr());
				}

				// Reports the share with share_content_type as the type, plus g_id when it is set.
				shareGetIntegralInterfect(share_content_type, g_id);
			}
		}
			break;
		case 2: {
			// 失败
			String expName = msg.obj.getClass().getSimpleName();
			if ("WechatClientNotExistException".equals(expName)) {
				ToastUtils.makeShortText(this, "您还未安装微信");
			} else if ("QQClientNotExistException".equals(expName)) {
				ToastUtils.makeShortText(this, "您还未安装QQ");
			} else {
				ToastUtils.makeShortText(this, "分享错误");
			}

		}
			break;
		case 0: {
			// 取消
			ToastUtils.makeShortText(this, "取消分享");
		}
			break;
		}
		// The share window is dismissed after every outcome.
		if (share != null) {
			share.dismiss();
		}
		// Returning false marks the message as not fully consumed by this callback.
		return false;
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {

		// The SDK callbacks only build a Message; UIHandler delivers it to handleMessage, where
		// toasts and dismissal happen.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = arg0;
		msg.arg1 = arg1;
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {

		Message msg = new Message();
		msg.what = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {

		Message msg = new Message();
		msg.what = 2;
		// The Throwable goes in obj so handleMessage can read its class name.
		msg.obj = arg2;
		UIHandler.sendMessage(msg, this);

	}

	private void payPopup(final String orderTypes, final String orderids,
			final String moneys, final String order_numbers) {
		View view = getLayoutInflater().inflate(R.layout.activity_selectpaytype, null);
		// Full-screen and focusable, so the popup takes input until it is dismissed.
		datePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		datePop.setAnimationStyle(R.style.PopupAnimation);
		// A background drawable is set so outside touches and the back key can close the popup.
		datePop.setBackgroundDrawable(new BitmapDrawable());

		datePop.setOutsideTouchable(true);
		datePop.setFocusable(true);

		layout_weixin = (RelativeLayout) view.findViewById(R.id.layout_weixin);
		layout_zhifubao = (RelativeLayout) view
				.findViewById(R.id.layout_zhifubao);

		layout_zhifubao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Acts only while the popup is showing, so a second tap after dismissal starts no
				// payment.
				if (null != datePop && datePop.isShowing()) {

					datePop.dismiss();

					Map<String, String> map = new HashMap<>();
					// Type "1" sends only the type; type "2" also sends orderids; any other type
					// sends an empty object.
					if ("1".equals(orderTypes)) {
						map.put("type", orderTypes);


					} else if ("2".equals(orderTypes)) {
						map.put("type", orderTypes);
						map.put("orderids",orderids);
						
					}
					Gson gson = new Gson();
					strBaseurl = gson.toJson(map).toString();
					// Alipay reads the money and order_number fields, which WebOnlistener set just
					// before payPopup was called.
					aliPayUtil.pay(ctx,ctx, strBaseurl, money, order_number);
				}
			}
		});

		layout_weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (null != datePop && datePop.isShowing()) {

					datePop.dismiss();
					// WeChat Pay uses the values captured when the popup was built, plus the API
					// objects made in onCreate.
					WXPayUtil.Pay(ctx, orderTypes, orderids, moneys,
							order_numbers, sbs, msgApi, req, false);

				}

			}
		});

	}

	/**
	 * 拨打电话（跳转到拨号界面，用户手动点击拨打） 针对拨打电话
	 * 
	 * @param phoneNumber
	 *            电话号码
	 */
	public void dialPhoneNumber(String phoneNumber) {
		// ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phoneNumber));
		// Starts only when some app can handle the intent, so a device without a dialer does
		// nothing.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
	}

}
