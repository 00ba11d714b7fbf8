/*
 * Base Android Activity that the app's screens extend for shared plumbing: a loading dialog, async
 * HTTP result dispatch, activity launching, ShareSDK sharing with a reward request, a
 * payment-method popup, and a router for encoded links coming from web pages. HTTP results enter
 * through back(data, encoding, method), are posted to MyApplication.handler, and fan out to the
 * overridable backSuccessHttp, backSuccessHttpNoDialog and backFailureHttp hooks. WebOnlistener
 * decodes a link and starts another activity, opens a share popup or opens the payment popup. The
 * share path stores the content type in a field that handleMessage reads when a share succeeds,
 * and the pay path stores order fields that the payment popup's click handlers read. onCreate must
 * run first because it sets ctx, the WeChat API, the pay request and the injected AppInfo and
 * UserBeanInfo that the other methods rely on.
 */
package com.selnerex.kansyun.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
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
import com.selnerex.kansyun.home.entrepreneurialclass.MyCenterActivity;
import com.selnerex.kansyun.home.entrepreneurialclass.OtherCenterActivity;
import com.selnerex.kansyun.home.entrepreneurialclass.PlayClassActivity;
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
import com.selnerex.kansyun.utils.LogUtil;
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

public class BaseActivity extends Activity implements ObserverCallBack, PlatformActionListener, Handler.Callback {

    /**
     * Self reference set in onCreate; anonymous listeners and intents use it where a bare this
     * would name the inner class.
     */
    public BaseActivity ctx;
    /**
     * Holds at most one dialog: showWaitDialog replaces any previous one and dismissDialog clears
     * the field after closing it.
     */
    private LoadingDialog loading_dialog;
    /**
     * The share fields below are filled by the "share" link action and keep their old values when
     * a later link omits a key.
     */
    public String share_url;
    private String share_content_type;
    private String share_title;
    private String image_url;
    private String share_content;
    private SharePopupWindow share;
    private String shareType;
    /**
     * Content type of the last share popup opened; handleMessage sends it with the reward request
     * after a successful share.
     */
    private String type;
    protected ProgressDialog waitDialog;
    /**
     * Set by the "goodsDetail" link action; g_id is also the default goods id for
     * shareGetIntegralInterfect(type).
     */
    private String g_id;
    private String sg_id;
    private String sel_id;
    private String distance;
    protected UserBeanInfo userBeanInfo;
    protected AppInfo appInfo;
    protected AppComponent appComponent;
    /**
     * Payment-method popup, rebuilt by payPopup for every "pay" link.
     */
    private PopupWindow datePop;
    private RelativeLayout layout_weixin;
    private RelativeLayout layout_zhifubao;
    /**
     * The WeChat API, the reusable PayReq and the StringBuffer are created once in onCreate and
     * handed to WXPayUtil.Pay on each WeChat payment.
     */
    private IWXAPI msgApi;
    private PayReq req;
    private StringBuffer sbs;
    private UserInfo userInfo;

    /**
     * Order fields filled by the "pay" link action; they are never reset, so a later pay link
     * missing a key reuses the previous value.
     */
    private String orderid;
    private String order_number;
    private String money;
    private String orderids;
    private String order_type;
    private String strBaseurl;

    /****
     * **************************************************生命周期*********************************
     ************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first; ctx is assigned before anything that might read it.
        super.onCreate(savedInstanceState);
        this.ctx = this;
        ShareSDK.initSDK(this);
        msgApi = WXAPIFactory.createWXAPI(this, null);
        req = new PayReq();
        // The WeChat API must be registered with the app id before payment requests can be sent
        // through it.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        sbs = new StringBuffer();
        userInfo = UserInfo.instance(this);
        // The cast assumes the application class is MyApplication; its component supplies the
        // shared AppInfo and UserBeanInfo.
        appComponent = ((MyApplication) getApplication()).getAppComponent();
        appInfo = appComponent.getAppInfo();
        userBeanInfo = appComponent.getUserBeanInfo();
    }

    /**
     * Empty hook that subclasses may override to set up their title bar.
     */
    public void initTopBar() {

    }


    /**
     * Closes and drops any existing dialog first, so repeated calls never stack two dialogs on
     * screen.
     */
    public void showWaitDialog() {
        if (loading_dialog != null) {
            if (loading_dialog.isShowing()) {
                loading_dialog.dismiss();
            }
            loading_dialog = null;
        }
        loading_dialog = new LoadingDialog(BaseActivity.this);
        // Touches outside the dialog do not cancel it; only dismissDialog closes it.
        loading_dialog.setCanceledOnTouchOutside(false);
        loading_dialog.startGif();
        loading_dialog.show();
    }

    /**
     * Does nothing when no dialog is showing; a dialog that exists but is hidden stays in the
     * field until showWaitDialog replaces it.
     */
    public void dismissDialog() {
        if (loading_dialog != null && loading_dialog.isShowing()) {
            loading_dialog.stopGif();
            loading_dialog.dismiss();
            loading_dialog = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a still-visible loading dialog so it does not outlive the activity's window.
        dismissDialog();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the loading dialog before finishing the activity.
     */
    public void back() {
        dismissDialog();
        this.finish();
    }

    /****
     * **************************************************http
     * 请求*********************************
     ************************************/

    @Override
    public void back(final String data, final int encoding, final int method) {
        // HTTP callback from AnsynHttpRequest: the encoding code picks the success or failure
        // path, any other value is ignored, and both paths are posted to MyApplication.handler
        // rather than run on the calling thread.
        switch (encoding) {
            case HttpStaticApi.SUCCESS_HTTP:
                MyApplication.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Order matters: backSuccessHttp closes the dialog, then
                        // backSuccessHttpNoDialog lets subclasses handle the response by method
                        // code.
                        backSuccessHttp(data, method);
                        backSuccessHttpNoDialog(data, method);
                    }
                });
                break;
            case HttpStaticApi.FAILURE_HTTP:
                MyApplication.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        backFailureHttp(data, method);
                    }
                });
                break;
        }
    }

    /**
     * Subclasses overriding this to parse responses must call super or the loading dialog stays
     * up.
     */
    public void backSuccessHttp(String data, int method) {
        dismissDialog();
    }

    /**
     * Base handling only covers the share reward response, which is logged; other method codes are
     * left to subclasses.
     */
    public void backSuccessHttpNoDialog(String data, int method) {
        switch (method) {
            case HttpStaticApi.SHARE_GETINTEGRAL:
                LogUtil.e("分享得积分", "分享得积分");
                break;
        }
    }

    /**
     * Failure hook: only closes the dialog; subclasses add their own error handling.
     */
    public void backFailureHttp(String data, int method) {
        dismissDialog();
    }

    /****
     * **************************************************openActivity****
     *********************************/
    public void openActivity(Class<?> c) {
        // Overloads funnel into the three-argument form, passing null for the parts not given.
        openActivity(c, null);
    }

    public void openActivity(Class<?> c, Bundle b) {
        openActivity(c, b, null);
    }

    /**
     * A null bundle or uri is simply skipped, so the target activity gets a bare intent.
     */
    public void openActivity(Class<?> c, Bundle b, Uri uri) {
        Intent intent = new Intent(this, c);
        if (b != null)
            intent.putExtras(b);
        if (uri != null)
            intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Uses the g_id field, which holds the id from the last "goodsDetail" link or null if there
     * was none.
     */
    public void shareGetIntegralInterfect(String type) {
        shareGetIntegralInterfect(type, g_id);
    }

    /**
     * 分享后获得积分
     *
     * @param type
     */
    public void shareGetIntegralInterfect(String type, String g_id) {
        // Sends nothing unless the user is logged in and type is non-empty.
        if (UserInfo.instance(this).isLogin() && !TextUtils.isEmpty(type)) {
            userInfo = UserInfo.instance(this);
            String url = UrlConfig.SHARE();
            Map<String, String> map = new HashMap<>();
            map.put("token", userInfo.getToken());
            if (!TextUtils.isEmpty(type)) {
                map.put("type", type);
            }
            // g_id is optional; when empty the request carries only token and type.
            if (!TextUtils.isEmpty(g_id)) {
                map.put("g_id", g_id);
            }
            // POST with this as the callback, so the reply comes back through back(...) with
            // method SHARE_GETINTEGRAL.
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.SHARE_GETINTEGRAL);
        }
    }

    /****
     * **************************************************其他操作****
     *********************************/

    /**
     * Handles a jixiang.php link from a web page: the query is Base64-encoded JSON whose "action" selects what to do.
     */
    public void WebOnlistener(final WebView webView, final Context context, String data, UserInfo userInfo) {
        // action defaults to empty so a payload without it matches no action branch and can only
        // reach the actionOne branch.
        String action = "";
        LogUtil.i("baseActivity-->" + data);
        // Only the part before the first '?' is tested for jixiang.php; the text between the first
        // and second '?' is the payload, e.g. "page/jixiang.php?Q" gives formerStr
        // "page/jixiang.php" and payload "Q", and any text after a second '?' is dropped.
        String[] vec = data.split("\\?");
        String formerStr = vec[0];
        if (formerStr.contains("jixiang.php")) {
            String encoded = data.split("\\?")[1];
            // The payload is Base64 with DEFAULT flags and is turned into a String with the
            // platform default charset before being parsed as JSON.
            byte[] decode = Base64.decode(encoded, Base64.DEFAULT);
            String result = new String(decode);
            Log.e("baseActivitywebview===", result);
            JSONObject obj = null;
            // getString throws on a missing key; the catch below then ends handling silently and
            // any intent being built is never started.
            try {
                obj = new JSONObject(result);

                if (obj.has("action")) {
                    action = obj.getString("action");
                }
                // Opens the brand page, forwarding bra_url when present.
                if (action.equals("mybrand")) {
                    Intent intent = new Intent(this, BrandFromMapActivity.class);
                    if (obj.has("bra_url")) {
                        String bra_url = obj.getString("bra_url");
                        intent.putExtra("bra_url", bra_url);
                    }
                    startActivity(intent);
                }else if (action.equals("activeOrderBuy")) {
                    // Logged-out users are sent to login; logged-in users either hand goods_info
                    // to MainActivity.instance or get a toast.
                    if (!userInfo.isLogin()) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                    } else if (userInfo.isLogin()) {
                        if (obj.has("goods_info")) {
                            String goods_info = obj.getString("goods_info");
                            MainActivity.instance.FromActivityInterface(goods_info);
                        }else {
                            String status =null;
                            if (obj.has("status")) {
                                 status = obj.getString("status");
                            }
                            // The toast appears only for status "1"; a missing or other status
                            // does nothing.
                            if (!StringUtil.isEmpty(status) && status.equals("1")) {
                                ToastUtils.makeShortText(this, "本活动须购买两个或两个以上商品哦");
                            }
                        }
                    }
                }  else if (action.equals("jxservice")) {
                    // Opens the chat screen with fixed extras and chatType 1 for logged-in users;
                    // others go to login.
                    if (userInfo.isLogin()) {
                        Intent intent = new Intent(context,
                                ChatActivity.class);
                        intent.putExtra("userId", "kefu");
                        intent.putExtra("toNickName", "极享客服");
                        intent.putExtra("toHeadImageUrl", "kefutouxiang");
                        intent.putExtra("chatType", 1);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context,
                                LoginActivity.class);
                        startActivity(intent);
                    }
                } else if (action.equals("loopMsg")) {
                    if (userInfo.isLogin()) {
                        // getString("mobile") throws if the key is missing, which is caught and
                        // ends handling; matching the user's own mobile only shows a toast.
                        if (userInfo.getMobile().equals(obj.getString("mobile"))) {
                            ToastUtils.makeShortText(context,
                                    "亲，您不能和自己聊天哦");
                        } else if (userInfo.isLogin()) {
                            Intent intent = new Intent(context,
                                    ChatActivity.class);
                            if (obj.has("mobile")) {
                                intent.putExtra("userId",
                                        obj.getString("mobile"));
                            }
                            if (obj.has("sel_name")) {
                                intent.putExtra("toNickName",
                                        obj.getString("sel_name"));
                            }
                            if (obj.has("sel_logo")) {
                                String head = obj.getString("sel_logo");
                                if (!head.contains("http://") && !head.contains("https://")) {
                                    head = "http://" + head;
                                }
                                intent.putExtra("toHeadImageUrl", head);
                            }
                            if (obj.has("chatMsg")) {
                                intent.putExtra("chatMsg",
                                        obj.getString("chatMsg"));
                            }
                            intent.putExtra("chatType", 1);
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
                } else if (action.equals("goodsDetailToShop")) {
                    // sel_id and distance here are locals that shadow the fields, so unlike
                    // "goodsDetail" this branch leaves the fields unchanged.
                    Intent intent = new Intent(ctx, BrandShowFromMapActivity.class);
                    if (obj.has("sel_id")) {
                        String sel_id = obj.getString("sel_id");
                        intent.putExtra("sel_id", sel_id);
                    }
                    if (obj.has("distance")) {
                        String distance = obj.getString("distance");
                        intent.putExtra("distance", distance);
                    }
                    startActivity(intent);
                } else if (action.equals("login")) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                else if (action.equals("goodsDetail")) {
                    // Unlike "goodsDetailToShop", this branch stores g_id, sg_id, sel_id and
                    // distance in the fields, which later share reward calls reuse.
                    Intent intent = new Intent(ctx, GoodDetailActivity.class);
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
                    // lat and lng come from the stored home position, not from the link.
                    intent.putExtra("lat", userInfo.getHomelat());
                    intent.putExtra("lng", userInfo.getHomelng());
                    startActivity(intent);
                } else if (action.equals("share")) {
                    // shareType "general" opens the full share popup, "image" the image-only one;
                    // any other value opens nothing.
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
                        share_content_type = obj.getString("share_content_type");
                    }
                    if ("general".equals(shareType)) {
                        publicShare(share_content, share_title, image_url, share_url, webView, share_content_type);
                    } else if ("image".equals(shareType)) {
                        publicShareImage(share_content_type, image_url, webView);
                    }
                } else if (action.equals("pay")) {
                    // The body key holds a JSON string that is parsed again to pull out type and
                    // orderids.
                    if (obj.has("orderid")) {
                        orderid = obj.getString("orderid");
                    }
                    if (obj.has("order_number")) {
                        order_number = obj.getString("order_number");
                    }
                    if (obj.has("body")) {
                        String body = obj.getString("body");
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
                    // payPopup builds datePop anew, so the showAtLocation call right after always
                    // targets the fresh popup, centred over the web view.
                    payPopup(order_type, orderids, money, order_number);
                    datePop.showAtLocation(webView, Gravity.CENTER, 0, 0);
                } else if (obj.has("actionOne")) {
                    String actionOne = obj.getString("actionOne");
                    if (actionOne.equals("active")) {
                        Intent intent = new Intent(this, ActivityGoToHanshu.class);
                        if (obj.has("includeShare")) {
                            String includeShare = obj.getString("includeShare");
                            intent.putExtra("includeShare", includeShare);
                        }
                        if (obj.has("share_content_type")) {
                            String share_content_type = obj.getString("share_content_type");
                            intent.putExtra("share_content_type", share_content_type);
                        }
                        if (obj.has("url")) {
                            String url = obj.getString("url");
                            intent.putExtra("url", url);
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
                    } else if (actionOne.equals("activeInfo")) {
                        // Same extras as "active" except share_content_type, which is not
                        // forwarded here.
                        Intent intent = new Intent(this, ActivityIntroduced.class);
                        if (obj.has("includeShare")) {
                            String includeShare = obj.getString("includeShare");
                            intent.putExtra("includeShare", includeShare);
                        }
                        if (obj.has("url")) {
                            String url = obj.getString("url");
                            intent.putExtra("url", url);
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
                } else if (action.equals("checkSelPass")) {
                    // The extra "h5" is passed so the target screen can tell it was opened from a
                    // web page.
                    Intent intent = new Intent(context, SetAlipayPwd.class);
                    intent.putExtra("h5", "h5");
                    startActivity(intent);
                } else if (action.equals("kefucall")) {
                    // phone_number is required; without it the JSONException ends handling before
                    // dialing.
                    String phone_number = obj.getString("phone_number");
                    dialPhoneNumber(phone_number);
                }
                //点击头像进入到其他用户主页
                else if (action.equals("othercenter")) {
                    // l_id is read only for logged-in users, so a missing l_id matters only then.
                    if (userInfo.isLogin()){
                        String l_id = obj.getString("l_id");
                        Intent intent = new Intent(this, OtherCenterActivity.class);
                        intent.putExtra("l_id",l_id);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
                //进入到个人中心
                else if (action.equals("mycenter")) {
                    if (userInfo.isLogin()){
                        Intent intent = new Intent(this, MyCenterActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
                else if (action.equals("playback")) {
                    // All nine getString keys are required; if any is missing nothing starts,
                    // while share_content_type alone is optional.
                    Intent mintent = new Intent(this, PlayClassActivity.class);
                    mintent.putExtra("url", obj.getString("url"));
                    mintent.putExtra("share_url", obj.getString("share_url"));
                    mintent.putExtra("share_title", obj.getString("share_title"));
                    mintent.putExtra("share_content", obj.getString("share_content"));
                    mintent.putExtra("image_url", obj.getString("image_url"));
                    mintent.putExtra("l_id", obj.getString("l_id"));
                    mintent.putExtra("cl_id", obj.getString("cl_id"));
                    mintent.putExtra("name", obj.getString("name"));
                    mintent.putExtra("portrait", obj.getString("portrait"));
                    if (obj.has("share_content_type")){
                        mintent.putExtra("share_content_type", obj.getString("share_content_type"));
                    }
                    startActivity(mintent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 弹出分享
     *
     * @param g_name
     * @param edition_img
     * @param share_url
     */
    public void publicShare(String description, String g_name, String edition_img, String share_url, View webView, String type) {
        // Dims the window to alpha 0.5 while the popup is up, and the dismiss listener restores
        // 1.0; type is kept for the reward request in handleMessage, and this receives the
        // platform callbacks.
        this.type = type;
        share = new SharePopupWindow(this, 1);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        share.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        ShareModelBean model = new ShareModelBean();
        model.setText(description);//内容
        model.setTitle(g_name); // 标题
        model.setImageUrl(edition_img); // 图片
        model.setUrl(share_url); // 路径
        share.initShareParams(model);
        share.setPlatformActionListener(this);
        share.showShareWindow();
        share.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Same flow as publicShare but the model carries only the image URL and uses
     * initShareParamsImage.
     */
    public void publicShareImage(String type, String edition_img, View webView) {
        this.type = type;
        share = new SharePopupWindow(this, 1);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        share.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        ShareModelBean model = new ShareModelBean();
        model.setImageUrl(edition_img); // 图片
        share.initShareParamsImage(model);
        share.setPlatformActionListener(this);
        share.showShareWindow();
        share.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // what 0 means cancelled, 1 success and 2 error; success also sends the reward request
        // with the stored type, and the share popup is dismissed in every case, including unknown
        // codes.
        int msgWhat = msg.what;
        switch (msgWhat) {
            case 0: {
                ToastUtils.makeShortText(this, "取消分享");
            }
            break;
            case 1: {
                ToastUtils.makeShortText(this, "分享成功");
                if (UserInfo.instance(this).isLogin()) {
                    shareGetIntegralInterfect(type);
                }
            }
            break;
            case 2: {
                // For errors msg.obj is the Throwable from onError, and its simple class name
                // tells a missing WeChat or QQ client apart from other failures.
                String simpleName = msg.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(simpleName)) {
                    ToastUtils.makeShortText(this, "您还未安装微信");
                } else if ("QQClientNotExistException".equals(simpleName)) {
                    ToastUtils.makeShortText(this, "您还未安装QQ");
                } else {
                    ToastUtils.makeShortText(this, "分享错误");
                }
            }
            break;
        }
        if (share != null) {
            share.dismiss();
        }
        // Returning false lets the handler's own handleMessage run after this callback.
        return false;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Each platform callback wraps its outcome in a Message and sends it through UIHandler
        // with this as the callback, so all three outcomes end in handleMessage; arg1 and arg2 are
        // set but not read there.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = platform;
        msg.arg1 = action;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.what = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Builds a full-screen, focusable popup; the background drawable is what lets outside touches
     * and the back key dismiss it.
     */
    private void payPopup(final String orderTypes, final String orderids, final String moneys, final String order_numbers) {
        View view = getLayoutInflater().inflate(R.layout.activity_selectpaytype, null);
        datePop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        datePop.setAnimationStyle(R.style.PopupAnimation);
        datePop.setBackgroundDrawable(new BitmapDrawable());
        datePop.setOutsideTouchable(true);
        datePop.setFocusable(true);
        layout_weixin = (RelativeLayout) view.findViewById(R.id.layout_weixin);
        layout_zhifubao = (RelativeLayout) view.findViewById(R.id.layout_zhifubao);

        layout_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler acts only while the popup is showing, so a second tap after dismiss
                // does nothing.
                if (datePop != null && datePop.isShowing()) {
                    datePop.dismiss();
                    Map<String, String> map = new HashMap<>();
                    // Type "1" sends only type, "2" adds orderids, and any other type leaves the
                    // map empty, so Gson yields "{}"; e.g. type "2" with orderids "15,16" gives an
                    // object with both keys.
                    if ("1".equals(orderTypes)) {
                        map.put("type", orderTypes);
                    } else if ("2".equals(orderTypes)) {
                        map.put("type", orderTypes);
                        map.put("orderids", orderids);
                    }
                    Gson gson = new Gson();
                    strBaseurl = gson.toJson(map).toString();
                    // The amount and order number are read from the money and order_number fields
                    // set by the last pay link.
                    aliPayUtil.pay(ctx, ctx, strBaseurl, money, order_number);

                }
            }
        });
        layout_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datePop != null && datePop.isShowing()) {
                    datePop.dismiss();
                    // The WeChat path passes the popup's arguments along with the shared buffer,
                    // API and request objects created in onCreate.
                    WXPayUtil.Pay(ctx, orderTypes, orderids, moneys, order_numbers, sbs, msgApi, req, false);
                }
            }
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call; when no app
     * can handle the intent, resolveActivity returns null and nothing is started.
     */
    public void dialPhoneNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
