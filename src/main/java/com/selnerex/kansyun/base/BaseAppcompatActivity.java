/*
 * Base activity that screens extend to share loading-dialog handling, HTTP result dispatch,
 * web-link routing, sharing and payment. An HTTP result arrives through back(String,int,int),
 * which closes the dialog and then posts the overridable success or failure hooks to
 * MyApplication.handler. WebOnlistener reads the Base64 JSON query of a jixiang.php link and, by
 * its action, opens a native screen, a share popup, the payment popup or the dialer. Share and
 * order values are kept in fields so that handleMessage and the payment click handlers can read
 * them later. onCreate must run first, because it creates the WeChat API, the PayReq and the
 * StringBuffer that every WeChat payment reuses, and it loads userInfo.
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
import android.support.v7.app.AppCompatActivity;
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
import com.selnerex.kansyun.bean.ShareModelBean;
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
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.myview.LoadingDialog;
import com.selnerex.kansyun.share.SharePopupWindow;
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
 * <p>Function:基础的Activity </p>
 */

public class BaseAppcompatActivity extends AppCompatActivity implements ObserverCallBack, PlatformActionListener, Handler.Callback{

    protected ProgressDialog waitDialog;

    /**
     * This class only reads it. The goods-detail and shop intents and both payment utilities use
     * it as their Context or Activity.
     */
    public BaseAppcompatActivity ctx;
    /**
     * Loaded in onCreate and used here only for the token in shareGetIntegralInterfect. Inside
     * WebOnlistener the userInfo parameter hides this field, so the login checks and the lat/lng
     * values there come from the caller's object.
     */
    private UserInfo userInfo;
    /**
     * At most one loading dialog is kept. showWaitDialog replaces it, and dismissDialog sets it
     * back to null once it is closed.
     */
    private LoadingDialog loading_dialog;
    /**
     * Set only by the goodsDetail branch of WebOnlistener. A key missing from a later link leaves
     * the previous value in place.
     */
    private String g_id,sg_id,sel_id,distance;
    private String strBaseurl;
    /**
     * Filled by the share branch of WebOnlistener and only overwritten when the key is present.
     * share_content_type is also reassigned by both share methods, and handleMessage reads it
     * after a successful share.
     */
    private String shareType,share_url,image_url,share_title,share_content,share_content_type;
    //分享
    private SharePopupWindow share;
    //第一步创建一个IWXAPI类型的对象：
    private IWXAPI msgApi;
    //创建一个PayReq类型的对象
    private PayReq req;
    // 生成签名
    private StringBuffer sbs;
    //选择支付方式的弹窗
    private PopupWindow datePop;
    /**
     * The WeChat and Alipay rows of the payment popup. payPopup rebinds them each time it inflates
     * a new layout.
     */
    private RelativeLayout layout_weixin,layout_zhifubao;
    /**
     * Set by the pay branch of WebOnlistener. The Alipay click handler reads money and
     * order_number straight from these fields, not from its parameters.
     */
    private String order_type,orderids,money,order_number,orderid;//支付用的信息
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: payment and share code later uses msgApi, req, sbs and userInfo, so
        // they must exist before any link is handled.
        ShareSDK.initSDK(this);
        //初始化微信支付
        msgApi = WXAPIFactory.createWXAPI(this, null);
        req = new PayReq();//创建一个PayReq类型的对象
        msgApi.registerApp("WECHAT_APP_ID");
        //生成签名
        sbs = new StringBuffer();
        userInfo = UserInfo.instance(this);
    }

    /**
     * 以转圈的方式显示
     *
     */
    public void showWaitDialog() {
        // Closes and drops any existing dialog first, so repeated calls never leave more than one
        // dialog on screen.
        if (loading_dialog != null) {
            // 如果已经显示了dialog则移除之
            if (loading_dialog.isShowing()) {
                loading_dialog.dismiss();
            }
            loading_dialog = null;
        }

        // Each call builds a fresh dialog that outside touches can't cancel, and starts its
        // animation before showing it.
        loading_dialog = new LoadingDialog(this);

        loading_dialog.setCanceledOnTouchOutside(false);
        loading_dialog.startGif();
        loading_dialog.show();
    }

    /**
     * 隐藏dialog(关闭dialog)
     */
    public void dismissDialog() {
        // Does nothing when no dialog is showing. A dialog that exists but is hidden keeps its
        // reference, because the reference is only cleared inside this check.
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

    /**
     * Closes a dialog that is still showing, so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化上面的状态栏
     */
    public void initTopBar() {

    }


    /**
     * ObserverCallBack entry point for every request started with this activity as its callback.
     * The dialog is closed at once, before any hook runs. On success the two hooks run one after
     * the other inside a single Runnable posted to MyApplication.handler. On failure only
     * backFailureHttp is posted. Any other encoding only closes the dialog.
     */
    @Override
    public void back(final String data, final int encoding, final int method) {
        this.dismissDialog();

        switch (encoding) {
            case HttpStaticApi.SUCCESS_HTTP:
                MyApplication.handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // backSuccessHttp always runs before backSuccessHttpNoDialog for the same
                        // response.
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
            default:
                break;
        }
    }
    /**
     * 请求成功的回调
     *
     * @param data   回调数据
     * @param method 方法标识
     */
    public void backSuccessHttp(String data, int method) {
        this.dismissDialog();
    }

    /**
     * Second success hook, called right after backSuccessHttp for every successful response. It
     * does nothing here.
     */
    public void backSuccessHttpNoDialog(String data, int method) {
    }

    /**
     * 请求失败的回调
     *
     * @param data   回调数据
     * @param method 方法标识
     */
    public void backFailureHttp(String data, int method) {
        this.dismissDialog();
    }
    /**
     * 返回
     *
     * @param view
     */
    public void back(View view) {
        finish();
    }
    /**
     * 页面跳转，不带Bundle参数
     *
     * @param clzz Activity字节码对象
     */
    public void openActivity(Class<?> clzz) {
        // Each shorter overload passes null for what it lacks, and the three-argument form skips
        // null extras.
        openActivity(clzz, null);
    }

    /**
     * 页面跳转，带Bundle参数
     *
     * @param clzz Activity的字节码对象
     */
    public void openActivity(Class<?> clzz, Bundle bundle) {
        openActivity(clzz, bundle, null);
    }

    /**
     * 页面跳转，带数据的意图
     *
     * @param clzz Activity的字节码对象
     */
    public void openActivity(Class<?> clzz, Bundle bundle, Uri uri) {
        // A null bundle or uri is left off the intent, so openActivity(X.class) starts X with an
        // empty intent.
        Intent intent = new Intent(this, clzz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (uri != null) {
            intent.setData(uri);
        }
        startActivity(intent);
    }
    /**
     * 网页跳转到个人中心和其他界面的层层链接
     * 每次创建新的页面的时候，调用这个进行链接的重定向
     * @param context
     */
    public void WebOnlistener(WebView webView,final Context context,String urlStr,UserInfo userInfo){
        // Only links whose part before the first '?' contains "jixiang.php" are handled; any other
        // URL makes this method return without loading anything. For a link like
        // host/jixiang.php?QUERY, formerStr is host/jixiang.php and QUERY is read as the payload.
        String[] divformer = urlStr.split("\\?");
        String formerStr = divformer[0];
        if(formerStr.contains("jixiang.php")){
            String[] divlatter = urlStr.split("\\?");
            // Index 1 is the text between the first and second '?'; anything after a second '?' is
            // dropped.
            String latterStr = divlatter[1];// Base64 编码的 JSONObject
            // The query must be Base64 of a JSON object. The bytes become a String in the platform
            // default charset before JSON parsing.
            byte[] byteSend = Base64.decode(latterStr, Base64.DEFAULT);
            String jiexiResult =  new String(byteSend);
            Log.e("baseActivitywebview===",jiexiResult);
            JSONObject objSendString = null;
            try {
                objSendString = new JSONObject(jiexiResult);
                // A missing action leaves the empty string. That matches no named action, so the
                // actionOne check, checkSelPass, kefucall and finally loadUrl are tried in that
                // order.
                String acctionname="";
                if (objSendString.has("action")) {
                    acctionname = objSendString.getString("action");
                }
                if (acctionname.equals("mybrand")) {// 品牌详情
                    Intent intent = new Intent(this, BrandFromMapActivity.class);
                    if (objSendString.has("bra_url")) {
                        String bra_url = objSendString.getString("bra_url");
                        intent.putExtra("bra_url",bra_url);
                    }
                    startActivity(intent);
                } else if (acctionname.equals("activeOrderBuy")) {// 活动下单
                    // Not logged in opens login. If goods_info is present it goes to
                    // MainActivity.instance.FromActivityInterface. Otherwise a status of "1" shows
                    // a toast, and any other status does nothing.
                    if(!userInfo.isLogin()){
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                    }else{
                        if(userInfo.isLogin()){
                            if (objSendString.has("goods_info")){
                                String goods_info=objSendString.getString("goods_info");
                                MainActivity.instance.FromActivityInterface(goods_info);
                            }else{
                                String status=null;
                                if(objSendString.has("status")){
                                    status=objSendString.getString("status");
                                }
                                if(!StringUtil.isEmpty(status) && status.equals("1")){
                                    ToastUtils.makeShortText(this,"本活动须购买两个或两个以上商品哦");
                                    return;
                                }
                            }
                        }
                    }
                } else if (acctionname.equals("jxservice")) {//和客服聊天
                    // Opens a chat with the fixed id "kefu" and chat type 1, or the login screen
                    // if the user is not logged in.
                    if(userInfo.isLogin()) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("userId", "kefu");
                        intent.putExtra("toNickName", "极享客服");
                        intent.putExtra("toHeadImageUrl", "kefulogo");//这里从服务器获取的信息是kefulogo 就设置给它 客服的logo
                        intent.putExtra("chatType", 1);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                } else if (acctionname.equals("loopMsg")) {//和卖家聊天
                    if (userInfo.isLogin()) {
                        // getString throws JSONException when mobile is absent. The catch below
                        // then ends the handling, so no chat opens.
                        String mobile = objSendString.getString("mobile");
                        // Compares against the logged-in user's own mobile, so a user can't open a
                        // chat with themselves.
                        if(userInfo.getMobile().equals(mobile)){
                            ToastUtils.makeShortText(context,"亲，您不能和自己聊天哦");
                            return;
                        }
                        if (userInfo.isLogin()) {
                            Intent intent = new Intent(context, ChatActivity.class);
                            if (objSendString.has("mobile")) {
                                intent.putExtra("userId", objSendString.getString("mobile"));
                            }
                            if (objSendString.has("sel_name")) {
                                intent.putExtra("toNickName", objSendString.getString("sel_name"));//从链接那个获取的卖家数据
                            }
                            if (objSendString.has("sel_logo")) {
                                intent.putExtra("toHeadImageUrl", objSendString.getString("sel_logo"));//从链接那个获取的卖家数据
                            }
                            if (objSendString.has("chatMsg")){
                                intent.putExtra("chatMsg",objSendString.getString("chatMsg"));
                            }
                            intent.putExtra("chatType", 1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        }
                    }else{
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                } else if (acctionname.equals("login")) {//进登录页面
                    Intent intent=new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else if (acctionname.equals("goodsDetail")) {
                    // Each id present in the payload is copied into both the field and the intent.
                    // The lat/lng extras come from the caller's userInfo.
                    Intent intent=new Intent(ctx, GoodDetailActivity.class);
                    if (objSendString.has("g_id")){
                        g_id = objSendString.getString("g_id");
                        intent.putExtra("g_id", g_id);
                    }
                    if (objSendString.has("sg_id")){
                        sg_id=objSendString.getString("sg_id");
                        intent.putExtra("sg_id", sg_id);
                    }
                    if (objSendString.has("sel_id")){
                        sel_id=objSendString.getString("sel_id");
                        intent.putExtra("sel_id", sel_id);
                    }
                    if (objSendString.has("distance")){
                        distance=objSendString.getString("distance");
                        intent.putExtra("distance", distance);
                    }
                    intent.putExtra("lat",userInfo.getHomelat());
                    intent.putExtra("lng",userInfo.getHomelng());
                    startActivity(intent);
                } else if (acctionname.equals("goodsDetailToShop")) {
                    // Uses local variables, unlike goodsDetail, so the sel_id and distance fields
                    // keep their old values.
                    Intent intent=new Intent(ctx, BrandShowFromMapActivity.class);
                    if (objSendString.has("sel_id")){
                        String sel_id = objSendString.getString("sel_id");
                        intent.putExtra("sel_id",sel_id);
                    }
                    if (objSendString.has("distance")){
                        String distance = objSendString.getString("distance");
                        intent.putExtra("distance",distance);
                    }
                    startActivity(intent);
                } else if (acctionname.equals("share")) {//只是分享的界面
                    //shareType        general.分享的是链接形式  image.分享的只是图片形式
                    if (objSendString.has("shareType")){
                        shareType = objSendString.getString("shareType");
                    }
                    if (objSendString.has("share_url")){
                        share_url = objSendString.getString("share_url");
                    }
                    if (objSendString.has("image_url")){
                        image_url = objSendString.getString("image_url");
                    }
                    if (objSendString.has("share_title")){
                        share_title = objSendString.getString("share_title");
                    }
                    if (objSendString.has("share_content")){
                        share_content = objSendString.getString("share_content");
                    }
                    //分享的类型
                    if (objSendString.has("share_content_type")){
                        share_content_type = objSendString.getString("share_content_type");
                    }
                    
                    // A shareType of "general" shares a link with text, title, image and URL.
                    // "image" shares only the picture. Any other value, or none, opens nothing.
                    if ("general".equals(shareType)){
                        publicShare(share_content,share_title,image_url,share_url,webView,share_content_type);
                    }else if("image".equals(shareType)){
                        publicShareImage(image_url,webView,share_content_type);
                    }
                } else if (acctionname.equals("pay")) {//支付功能
                    if (objSendString.has("orderid")){
                        orderid = objSendString.getString("orderid");
                    }
                    if (objSendString.has("order_number")){
                        order_number = objSendString.getString("order_number");
                    }
                    // body is itself a JSON string and is parsed a second time. For example, body
                    // {"type":"2","orderids":"5,6"} gives order_type "2" and orderids "5,6".
                    if (objSendString.has("body")){
                        String body = objSendString.getString("body");
                        JSONObject obj = new JSONObject(body);
                        if (obj.has("type")){
                            order_type = obj.getString("type");
                        }
                        if (obj.has("orderids")){
                            orderids = obj.getString("orderids");
                        }
                    }
                    if (objSendString.has("money")){
                        money = objSendString.getString("money");
                    }
                    // Builds a new popup holding these values, then shows it centred over the
                    // WebView. payPopup must run first because it creates datePop.
                    payPopup(order_type,orderids,money,order_number);
                    datePop.showAtLocation(webView, Gravity.CENTER, 0, 0);
                } else if(objSendString.has("actionOne")){
                    String actionOne = objSendString.getString("actionOne");
                    if (actionOne.equals("active")) {//进活动主页
                        Intent intent=new Intent(this, ActivityGoToHanshu.class);
                        if (objSendString.has("includeShare")){
                            String includeShare = objSendString.getString("includeShare");
                            intent.putExtra("includeShare",includeShare);
                        }
                        if (objSendString.has("share_content_type")){
                            String share_content_type = objSendString.getString("share_content_type");
                            intent.putExtra("share_content_type",share_content_type);
                        }
                        if (objSendString.has("url")){
                            String url = objSendString.getString("url");
                            intent.putExtra("url",url);
                        }
                        if (objSendString.has("title")){
                            String title = objSendString.getString("title");
                            intent.putExtra("title",title);
                        }
                        if (objSendString.has("info")){
                            String info = objSendString.getString("info");
                            intent.putExtra("info",info);
                        }
                        if (objSendString.has("shareurl")){
                            String shareurl = objSendString.getString("shareurl");
                            intent.putExtra("shareurl",shareurl);
                        }
                        if (objSendString.has("indexurl")){
                            String indexurl = objSendString.getString("indexurl");
                            intent.putExtra("indexurl",indexurl);
                        }
                        if (objSendString.has("actionLogo")){
                            String actionLogo = objSendString.getString("actionLogo");
                            intent.putExtra("actionLogo",actionLogo);
                        }
                        startActivity(intent);
                    }else if (actionOne.equals("activeInfo")){
                        // Same extras as the "active" branch, except share_content_type, which is
                        // not passed here.
                        Intent intent=new Intent(this, ActivityIntroduced.class);
                        if (objSendString.has("includeShare")){
                            String includeShare = objSendString.getString("includeShare");
                            intent.putExtra("includeShare",includeShare);
                            intent.putExtra("includeShare",includeShare);
                        }
                        if (objSendString.has("url")){
                            String url = objSendString.getString("url");
                            intent.putExtra("url",url);
                        }
                        if (objSendString.has("title")){
                            String title = objSendString.getString("title");
                            intent.putExtra("title",title);
                        }
                        if (objSendString.has("info")){
                            String info = objSendString.getString("info");
                            intent.putExtra("info",info);
                        }
                        if (objSendString.has("shareurl")){
                            String shareurl = objSendString.getString("shareurl");
                            intent.putExtra("shareurl",shareurl);
                        }
                        if (objSendString.has("indexurl")){
                            String indexurl = objSendString.getString("indexurl");
                            intent.putExtra("indexurl",indexurl);
                        }
                        if (objSendString.has("actionLogo")){
                            String actionLogo = objSendString.getString("actionLogo");
                            intent.putExtra("actionLogo",actionLogo);
                        }
                        startActivity(intent);
                    }
                } else if (acctionname.equals("checkSelPass")){//进设置密码页面
                    // The "h5" extra tells SetAlipayPwd that a web link started it.
                    Intent intent = new Intent(context, SetAlipayPwd.class);
                    intent.putExtra("h5","h5");
                    startActivity(intent);
                } else if (acctionname.equals("kefucall")){//打客服电话

                    // A missing phone_number throws JSONException, and nothing is dialled.
                    String phone_number = objSendString.getString("phone_number");
                   dialPhoneNumber(phone_number);
                } else{//其他动作直接加载链接
                    // Any action not handled above loads the original, undecoded URL into the
                    // WebView.
                    webView.loadUrl(urlStr);
                }
            } catch (JSONException e1) {
                // A JSON parse failure or missing required key only prints the stack trace; any
                // step already taken in that branch stays done.
                e1.printStackTrace();
            }
        }
    }
    /**
     * 公共的分享的方法
     * @param description   分享内容
     * @param g_name        分享标题
     * @param edition_img   分享图片
     * @param share_url     分享跳转链接
     * @param type          分享类型
     */
    public void publicShare(String description,String g_name, String edition_img, String share_url,View view,String type){
        // The type is stored so that handleMessage can report it after a successful share. Every
        // call replaces the share popup with a new one.
        share_content_type = type;
        share = new SharePopupWindow(this,1);
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to half opacity while the popup is up. The dismiss listener
        // sets it back to 1, so every way of closing the popup restores it.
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
        ShareModelBean model = new ShareModelBean();
        model.setText(description);
        model.setTitle(g_name);
        model.setImageUrl(edition_img);
        model.setUrl(share_url);
        share.initShareParams(model);
        // Registers this activity as the listener, so results reach onComplete, onError or
        // onCancel and then handleMessage.
        share.setPlatformActionListener(this);
        share.showShareWindow();
        share.showAtLocation(view,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /** 2.分享的是图片
     *
     * @param edition_img   图片URL
     * @param type
     */
    public void publicShareImage(String edition_img,View view,String type){
        // Same steps as publicShare, but the model carries only the image URL and is passed to
        // initShareParamsImage.
        share_content_type = type;
        share = new SharePopupWindow(this,1);
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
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
        ShareModelBean model = new ShareModelBean();
        model.setImageUrl(edition_img);
        share.initShareParamsImage(model);
        share.setPlatformActionListener(this);
        share.showShareWindow();
        share.showAtLocation(view,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /**
     * 普通分享成功，行者币数据接口
     *
     * @param type
     */
    public void shareGetIntegralInterfect(String type){
        // POSTs the user's token and the shared content type. The reply comes back through
        // back(String,int,int) with method HttpStaticApi.SHARE_GETINTEGRAL, so subclasses handle
        // it in backSuccessHttp.
        String url = UrlConfig.SHARE_GETINTEGRAL();
        Map<String, String> map = new HashMap<>();
        map.put("token", userInfo.getToken());
        map.put("type",type);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.SHARE_GETINTEGRAL);
    }
    @Override
    public boolean handleMessage(Message msg) {
        // The what codes come from the listener methods below: 1 means success, 2 an error, 0 a
        // cancel. The share popup is dismissed in every case, and false is returned.
        int what = msg.what;
        switch (what) {
            case 1:
                ToastUtils.makeShortText(this, "分享成功");
                // The points request is made only when the last share set a non-empty content
                // type; otherwise only the toast appears.
                if(!TextUtils.isEmpty(share_content_type)){
                    shareGetIntegralInterfect(share_content_type);
                }
                break;
            case 2:
                Object obj = msg.obj;
                // The error kind is known only from the simple class name of the Throwable that
                // onError put in msg.obj. Unknown names get the general error toast.
                String class_name = obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(class_name)) {
                    ToastUtils.makeShortText(this, "您还未安装微信");
                } else if ("QQClientNotExistException".equals(class_name)) {
                    ToastUtils.makeShortText(this, "您还未安装QQ");
                } else {
                    ToastUtils.makeShortText(this, "分享错误");
                }
                break;
            case 0:
                ToastUtils.makeShortText(this, "取消分享");
                break;
            default:
                break;
        }
        if (share != null) {
            share.dismiss();
        }
        return false;
    }
    @Override
    public void onCancel(Platform platform, int action) {
        // Each of the three listener methods puts its result in a Message and sends it through
        // UIHandler to this activity's handleMessage. No UI work is done here.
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
    public void onError(Platform platform, int i, Throwable throwable) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Builds a full-screen, focusable popup from the layout. It also sets a background and allows
     * outside touches, so tapping outside can close it. Each call makes a new popup and new click
     * handlers bound to the values passed in.
     */
    private void payPopup(final String orderTypes, final String orderids, final String moneys, final String order_numbers){
        View view = getLayoutInflater().inflate(R.layout.activity_selectpaytype, null);
        datePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        datePop.setAnimationStyle(R.style.PopupAnimation);
        datePop.setBackgroundDrawable(new BitmapDrawable());
        datePop.setOutsideTouchable(true);
        datePop.setFocusable(true);
        layout_weixin = (RelativeLayout) view.findViewById(R.id.layout_weixin);
        layout_zhifubao = (RelativeLayout) view.findViewById(R.id.layout_zhifubao);
        layout_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while the popup is showing, and dismisses it before paying, so a
                // second tap can't start another payment.
                if (datePop != null && datePop.isShowing()) {
                    datePop.dismiss();
                    Map<String, String> map = new HashMap<>();
                    // Type "1" serializes to {"type":"1"}, and type "2" adds orderids. Any other
                    // type gives an empty JSON object.
                    if ("1".equals(orderTypes)){
                        map.put("type",orderTypes);
                    }else if ("2".equals(orderTypes)){
                        map.put("type",orderTypes);
                        map.put("orderids",orderids);
                    }
                    Gson gson=new Gson();
                    strBaseurl = gson.toJson(map).toString();
                    aliPayUtil.pay(ctx, ctx, strBaseurl, money, order_number);
                }
            }
        });
        layout_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datePop != null && datePop.isShowing()) {
                    datePop.dismiss();
                    // Reuses the msgApi, req and sbs created in onCreate; the last argument is
                    // false.
                    WXPayUtil.Pay(ctx,orderTypes,orderids,moneys,order_numbers,sbs,msgApi,req,false);
                }
            }
        });
    }
    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. The
     * resolveActivity check skips startActivity when no app can handle it, which avoids
     * ActivityNotFoundException.
     */
    public void dialPhoneNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
