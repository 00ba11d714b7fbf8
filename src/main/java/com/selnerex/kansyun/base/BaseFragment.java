/*
 * Base Android support-library Fragment that screens extend to get a shared loading dialog, HTTP
 * reply routing, and handling of navigation requests raised inside a WebView. Replies arrive
 * through back(), are posted to the application's main handler, and reach the overridable
 * backSuccessHttp, backSuccessHttpNoDialog and backFailureHttp hooks only while the fragment is
 * still added. WebOnlistener decodes a Base64 JSON payload from certain URLs and then opens an
 * activity, the share popup or the payment chooser, storing parsed values in fields that the share
 * and payment code read later. A completed share posts a points request whose reply comes back
 * through back(). The payment objects are created in onCreate, so payment must not start before
 * it.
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
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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

/**
 * app页面的基类，所有fragment继承此
 *
 *
 */
public class BaseFragment extends Fragment implements ObserverCallBack, PlatformActionListener {
    /**
     * Host activity captured in onAttach; used as the context for the goods-detail intents and
     * passed to both payment helpers, so it is set before any of those paths can run.
     */
    public Activity ctx;
    /**
     * Current loading dialog; showWaitDialog replaces it and dismissDialog clears it, so at most
     * one instance is tracked at a time.
     */
    private LoadingDialog loading_dialog;
    /**
     * Dialog
     */
    protected ProgressDialog waitDialog;
    public MyApplication application;
    /**
     * This group of fields holds the latest values parsed from web payloads by WebOnlistener; each
     * parse overwrites only the keys present, so a key missing from a later payload leaves the
     * previous value in place.
     */
    private String sg_id;
    private String sel_id;
    private String g_id;
    private String distance;
    /**
     * Points type of the share in progress, written by publicShare or publicShareImage and read
     * when the share platform reports success, which happens later on the UI handler.
     */
    private String type;
    private String order_type;
    private String orderids;
    private String share_title;
    private String image_url;
    private String share_url;
    /**
     * Share popup currently or last shown; the platform callbacks dismiss it after reporting the
     * result.
     */
    private SharePopupWindow share;
    private String shareType;
    private String share_content;//单独分享内容
    private String orderid;//订单id
    private String order_number;//订单号
    private String money;//钱
    /**
     * JSON text built in the Alipay click handler from the order type and ids, then handed to the
     * Alipay helper.
     */
    private  String  strBaseurl;//base64存入的数据
    private String share_content_type;//分享内容类型
    private UserInfo userInfo;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ctx = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }
    /**
     * sbs, msgApi and req are created once in onCreate and handed together to WXPayUtil.Pay on
     * every WeChat payment, so they are shared across all payments made from this fragment.
     */
    private StringBuffer sbs;// 随机数
    private IWXAPI msgApi;//支付
    private PayReq req;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast holds because this app's application context is a MyApplication; the same class
        // supplies the main-thread handler used in back().
        application = (MyApplication) getActivity().getApplicationContext();

        //分享
        ShareSDK.initSDK(getActivity());
        //支付
        msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
        req = new PayReq();
        // 将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        sbs = new StringBuffer();
        userInfo=UserInfo.instance(getActivity());
    }

    @Override
    public void onDestroy() {
        // Dismissing before super keeps a showing dialog from outliving the fragment;
        // dismissDialog does nothing when no dialog is showing, so also calling it from
        // onDestroyView is harmless.
        dismissDialog();
        super.onDestroy();
    }

    /**
     * 显示菊花圈
     */
    public void showWaitDialog() {
        // Any previous dialog is dismissed and dropped before a new one is made, so repeated calls
        // show a single spinner rather than stacking them; a failure while creating or showing it
        // is only logged.
        try {
            if (loading_dialog != null) {
                if(loading_dialog.isShowing()){
                    loading_dialog.dismiss();
                }
                loading_dialog=null;
            }

            loading_dialog=new LoadingDialog(getActivity());
            loading_dialog.setCanceledOnTouchOutside(false);
            loading_dialog.startGif();
            loading_dialog.show();
        }catch (Exception e){
            LogUtil.e( e.toString());
        }
    }

    /**
     * Acts only on a dialog that is showing: it stops the animation and drops the reference. A
     * dialog that exists but is not showing is kept as is.
     */
    public void dismissDialog() {
        if(loading_dialog!=null&&loading_dialog.isShowing()){
            loading_dialog.dismiss();
            loading_dialog.stopGif();
            loading_dialog=null;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissDialog();
    }
    /**
     * web请求回调
     *
     * @param data          返回的数据
     * @param webServiceCode 返回码
     * @param requestCode   请求码
     */
    @Override
    public void back(final String data, final int webServiceCode, final int requestCode) {
        // Called by AnsynHttpRequest with the reply; posting to MyApplication.handler moves the
        // hook calls onto the main thread so overrides can touch views. Codes other than success
        // and failure are ignored.
        switch (webServiceCode) {
            case HttpStaticApi.SUCCESS_HTTP:
                MyApplication.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // getActivity() can be null once detached, and the hooks use it through
                        // dialogs and toasts, so a reply arriving after the fragment was removed
                        // is dropped here.
                        if (!isAdded()) return; // the screen was left before the reply came
                        // Both success hooks run in order for every successful reply: the first
                        // dismisses the dialog, the second is the empty hook subclasses override
                        // when they want the data without touching the dialog.
                        backSuccessHttp(data, requestCode);
                        backSuccessHttpNoDialog(data, requestCode);
                    }
                });

                break;

            case HttpStaticApi.FAILURE_HTTP:
                MyApplication.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        backFailureHttp(data, requestCode);
                    }
                });

                break;
            default:
                break;
        }

    }

    /**
     * http成功返回，隐藏对话框
     *
     * @param data 携带返回数据
     * @param delete 请求码
     */
    public void backSuccessHttp(String data, int delete) {
        // Subclasses that override this should call super to keep the dialog dismissed; the second
        // parameter is the request code, e.g. HttpStaticApi.SHARE_GETINTEGRAL for the points
        // request sent after a share.
        dismissDialog();
        LogUtil.d("分享得积分", "分享得积分");
    }
    /**
     * http成功返回
     *
     * @param data 携带返回数据
     * @param delete 请求码
     */
    public void backSuccessHttpNoDialog(String data, int delete) {

    }

    /**
     * http失败返回
     *
     * @param data 携带返回数据
     * @param delete 请求码*/
    public void backFailureHttp(String data, int delete) {
        // The failure path only closes the dialog; subclasses override it to show errors.
        dismissDialog();
    }

    /**
     * 打开Activity
     *
     * @param cls
     */
    public void openActivity(Class<?> cls) {
        // Convenience overloads chain down to the three-argument form, passing null for the
        // missing bundle and uri.
        openActivity(cls, null);
    }


    /**
     * 打开Activity（带参数）
     *
     * @param cls
     * @param bundle
     */
    public void openActivity(Class<?> cls, Bundle bundle) {
        openActivity(cls, bundle, null);
    }

    /**
     * A null bundle or uri is skipped, so the started intent carries only what was given; the
     * intent is built from getActivity(), so this must be called while attached.
     */
    public void openActivity(Class<?> cls, Bundle bundle, Uri uri) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (uri != null) {
            intent.setData(uri);
        }
        startActivity(intent);
    }


    /*WebView监听H5跳转调用地址*/
    public void WebOnlistener(final WebView view, final Context mContext, final String url, final UserInfo ui) {
        //判断是否有别的调用地址
        String formerStr = url.split("\\?")[0];
        // Only URLs whose part before the first "?" contains jixiang.php are handled; anything
        // else returns without action so the WebView carries on. For a matching URL the text after
        // the "?" is read as Base64, decoded to bytes and parsed as a JSON object whose action key
        // picks the branch below, e.g. a payload that decodes to {"action":"login"} opens
        // LoginActivity.
        if (formerStr.contains("jixiang.php")) {
            String encoded = url.split("\\?")[1];
            //解密
            byte[] baseData = Base64.decode(encoded, Base64.DEFAULT);
            // Bytes become text with the platform default charset.
            String result = new String(baseData);
            Log.e("baseActivitywebview===", result);
            try {
                JSONObject obj = new JSONObject(result);
                // A missing action key leaves action empty, so such a payload skips every action
                // branch and falls through to the actionOne check or, failing that, to reloading
                // the URL in the WebView.
                String action = "";
                if (obj.has("action")) {
                    action = obj.getString("action");
                }
                // Opens the brand page, passing bra_url along when the payload has it.
                if (action.equals("mybrand")) {
                    //mybrand  跳转地图详细
                    Intent intent;
                    intent = new Intent(getActivity(), BrandFromMapActivity.class);
                    if (obj.has("bra_url")) {
                        String shopUrl = obj.getString("bra_url");//品牌h5的内容
                        intent.putExtra("bra_url", shopUrl);
                    }
                    startActivity(intent);
                } else if (action.equals("activeOrderBuy")) {
                    //活动商品订单下单
                    if (!ui.isLogin()) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else if (ui.isLogin()) {
                        // A logged-in user with goods_info hands that string to MainActivity to
                        // place the order; without goods_info, a status of "1" shows a notice that
                        // at least two items must be bought, and any other status does nothing.
                        // Users who are not logged in are sent to LoginActivity instead.
                        if (obj.has("goods_info")) {
                            String goods_info = obj.getString("goods_info");
                            //下单
                            MainActivity.instance.FromActivityInterface(goods_info);
                        }else {
                            String status=null ;
                            if (obj.has("status")) {
                              status= obj.getString("status");
                            }
                            if (!StringUtil.isEmpty(status)&&status.equals("1")){
                                ToastUtils.makeShortText(getActivity(), "本活动须购买两个或两个以上商品哦");
                            }

                        }
                    }


                } else if (action.equals("jxservice")) {
//     {"action":"jxservice"}   极享客服  跳转联系客服
                    if (ui.isLogin()) {
                        // Logged-in users get a chat with the fixed service account; others go to
                        // login.
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        intent.putExtra("userId", "kefu");// 添加扩展信息
                        intent.putExtra("toNickName", "极享客服");
                        intent.putExtra("toHeadImageUrl", "kefulogo");
                        intent.putExtra("chatType", 1);
                        startActivity(intent);
                    } else {
                        Intent login = new Intent(mContext, LoginActivity.class);
                        startActivity(login);
                    }


                } else if (action.equals("loopMsg")) {
//    跳转H5客服
                    if (ui.isLogin()) {
                        // mobile is read with getString before any has() check, so a loopMsg
                        // payload without mobile throws JSONException here and the catch below
                        // ends handling with no screen opened. A mobile equal to the user's own
                        // shows a toast instead of opening chat.
                        if (ui.getMobile().equals(obj.getString("mobile"))) {
                            ToastUtils.makeShortText(mContext, "亲，您不能和自己聊天哦");
                        } else if (ui.isLogin()) {
                            Intent intent = new Intent(mContext, ChatActivity.class);
                            if (obj.has("mobile")) {
                                intent.putExtra("userId", obj.getString("mobile"));// 添加扩展信息
                            }
                            if (obj.has("sel_name")) {
                                intent.putExtra("toNickName", obj.getString("sel_name"));
                            }
                            if (obj.has("sel_logo")) {
                                intent.putExtra("toHeadImageUrl", obj.getString("sel_logo"));
                            }
                            if (obj.has("chatMsg")) {
                                intent.putExtra("chatMsg", obj.getString("chatMsg"));
                            }
                            // chatType 1 is passed the same way in both chat branches.
                            intent.putExtra("chatType", 1);
                            startActivity(intent);
                        } else {
                            Intent login = new Intent(mContext, LoginActivity.class);
                            startActivity(login);
                        }
                    } else {
                        Intent login = new Intent(mContext, LoginActivity.class);
                        startActivity(login);
                    }

                } else if (action.equals("login")) {
//     {"action":"login"}极享登陆
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else if (action.equals("goodsDetail")) {
//商品详细

                    Intent intent1 = new Intent(ctx, GoodDetailActivity.class);
                    if (obj.has("g_id")) {
                        g_id = obj.getString("g_id");
                        //商品id
                        intent1.putExtra("g_id", g_id);
                    }
                    if (obj.has("sg_id")) {
                        sg_id = obj.getString("sg_id");
                        //商品SKUid
                        intent1.putExtra("sg_id", sg_id);
                    }
                    if (obj.has("sel_id")) {
                        sel_id = obj.getString("sel_id");
                        //商家id
                        intent1.putExtra("sel_id", sel_id);
                    }
                    if (obj.has("distance")) {
                        distance = obj.getString("distance");
                        //距离
                        intent1.putExtra("distance", distance);
                    }
                    intent1.putExtra("lat", ui.getHomelat());
                    intent1.putExtra("lng", ui.getHomelng());
                    startActivity(intent1);

                } else if (action.equals("goodsDetailToShop")) {
//商品详情去商家详情
                    Intent intent2 = new Intent(ctx, BrandShowFromMapActivity.class);
                    if (obj.has("sel_id")) {
                        String sel_id = obj.getString("sel_id");
                        //商家id
                        intent2.putExtra("sel_id", sel_id);
                    }
                    if (obj.has("distance")) {
                        String distance = obj.getString("distance");
                        //距离
                        intent2.putExtra("distance", distance);
                    }
                    startActivity(intent2);
                } else if (action.equals("share")) {
// 分享
                    if (obj.has("shareType")) {
                        // shareType chooses the popup: "general" shares text, title, image and
                        // link, and "image" shares only the image; any other value stores the
                        // fields but opens nothing. Because the fields persist, a payload lacking
                        // shareType reuses the previous one.
                        shareType = obj.getString("shareType");//general  单独内容（分享内容）   image  图片
                    }
                    if (obj.has("share_url")) {
                        share_url = obj.getString("share_url");
                    }//图片或者按钮的连接
                    if (obj.has("image_url")) {
                        image_url = obj.getString("image_url");//图片地址
                    }
                    if (obj.has("share_title")) {
                        share_title = obj.getString("share_title");//分享标题
                    }
                    if (obj.has("share_content")) {
                        share_content = obj.getString("share_content");//分享内容单独内容
                    }
                    if (obj.has("share_content_type")) {
                        share_content_type = obj.getString("share_content_type");//分享得积分类型单独内容
                    }
                    if ("general".equals(shareType)) {
                        publicShare(share_content, share_title, image_url, share_url, view,share_content_type);
                    } else if ("image".equals(shareType)) {
                        publicShareImage(image_url, view,share_content_type);
                    }


                } else if (action.equals("pay")) {
//支付
                    if (obj.has("orderid")) {
                        orderid = obj.getString("orderid");//订单id
                    }
                    if (obj.has("order_number")) {
                        order_number = obj.getString("order_number");//订单号
                    }

                    // body is itself a JSON string nested in the payload; its type and orderids
                    // fill order_type and orderids, which payPopup uses to build the Alipay
                    // parameters.
                    if (obj.has("body")) {
                     String   body = obj.getString("body");
                        JSONObject order_body = new JSONObject(body);
                        {  if (order_body.has("type")) {
                            order_type = order_body.getString("type");//订单类型
                        }

                            if (order_body.has("orderids")) {
                                orderids = order_body.getString("orderids");//订单id
                            }

                        }

                    }
                    if (obj.has("money")) {
                        money = obj.getString("money");//金额
                    }

                    // payPopup builds datePop, so it must run before the popup is shown at the
                    // centre of the WebView.
                    payPopup(order_type, orderids, money, order_number);//选择支付方式
                    datePop.showAtLocation(view, Gravity.CENTER, 0, 0);
                } else if (obj.has("actionOne")) {
                    String actionOne = obj.getString("actionOne");
                    // The active and activeInfo branches copy the same optional keys into their
                    // intents; active also forwards share_content_type.
                    if (actionOne.equals("active")) {
// 吃喝玩乐活动列表
                        Intent intent1 = new Intent(getActivity(), ActivityGoToHanshu.class);
                        if (obj.has("includeShare")) {
                            String includeShare = obj.getString("includeShare");
                            intent1.putExtra("includeShare", includeShare);
                        }
                        if (obj.has("share_content_type")) {
                            String share_content_type = obj.getString("share_content_type");
                            intent1.putExtra("share_content_type", share_content_type);
                        }
                        if (obj.has("url")) {
                            String surl = obj.getString("url");
                            intent1.putExtra("url", surl);
                        }
                        if (obj.has("title")) {
                            String title = obj.getString("title");
                            intent1.putExtra("title", title);
                        }
                        if (obj.has("info")) {
                            String info = obj.getString("info");
                            intent1.putExtra("info", info);
                        }
                        if (obj.has("shareurl")) {
                            String shareurl = obj.getString("shareurl");
                            intent1.putExtra("shareurl", shareurl);
                        }
                        if (obj.has("indexurl")) {
                            String indexurl = obj.getString("indexurl");
                            intent1.putExtra("indexurl", indexurl);
                        }
                        if (obj.has("actionLogo")) {
                            String actionLogo = obj.getString("actionLogo");
                            intent1.putExtra("actionLogo", actionLogo);
                        }
                        startActivity(intent1);
                    } else if (actionOne.equals("activeInfo")) {
// 偶遇推介活动详情
                        //{"actionOne":"activeInfo","dynamicId":"1","url":"","title":"","info":"","shareurl":"","indexurl":"","actionLogo":"上个pager传过来的字"}
                        Intent intent1 = new Intent(getActivity(), ActivityIntroduced.class);
                        if (obj.has("includeShare")) {
                            String includeShare = obj.getString("includeShare");
                            intent1.putExtra("includeShare", includeShare);
                            intent1.putExtra("includeShare", includeShare);
                        }
                        if (obj.has("url")) {
                            String surl = obj.getString("url");
                            intent1.putExtra("url", surl);
                        }
                        if (obj.has("title")) {
                            String title = obj.getString("title");
                            intent1.putExtra("title", title);
                        }
                        if (obj.has("info")) {
                            String info = obj.getString("info");
                            intent1.putExtra("info", info);
                        }
                        if (obj.has("shareurl")) {
                            String shareurl = obj.getString("shareurl");
                            intent1.putExtra("shareurl", shareurl);
                        }
                        if (obj.has("indexurl")) {
                            String indexurl = obj.getString("indexurl");
                            intent1.putExtra("indexurl", indexurl);
                        }
                        if (obj.has("actionLogo")) {
                            String actionLogo = obj.getString("actionLogo");
                            intent1.putExtra("actionLogo", actionLogo);
                        }
                        startActivity(intent1);
                    }
                } else if (action.equals("checkSelPass")) {
                    //判断支付宝登录密码与设置的支付密码是否统一
                    Intent intent1 = new Intent(mContext, SetAlipayPwd.class);
                    intent1.putExtra("h5","h5");
                    startActivity(intent1);

                }else if (action.equals("kefucall")) {
                   // phone_number is read without a has() check, so a payload lacking it ends in
                   // the JSONException catch without dialling.
                   String phone_number = obj.getString("phone_number");
                    dialPhoneNumber(phone_number);
                } else {
                    // Any other action, including an empty one, loads the original, still-encoded
                    // URL in the WebView.
                    view.loadUrl(url);
                }


            } catch (JSONException e1) {
                // Malformed JSON, or a key read with getString that is missing, stops handling
                // here with only a stack trace; no screen is opened.
                e1.printStackTrace();
            }
        }
    }


    //   分享 mtype为分享得积分类型
    public void publicShare(String description, String g_name, String edition_img, String share_url, View view,String mtype) {
        //分享
        type =mtype;
        // Stores the points type so the success callback can report it; the window is dimmed to
        // half opacity while the popup is open and restored to full on dismiss, which relies on
        // getActivity() still returning the host at that point.
        LogUtil.e("type", type);
        share = new SharePopupWindow(getActivity(), 1);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        share.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        // Maps the arguments into the share model: description becomes the text, g_name the title,
        // edition_img the image URL and share_url the link.
        ShareModelBean model = new ShareModelBean();
        //商家名字
        model.setText(description);
        //商品名字
        model.setTitle(g_name);
        //图片Url
        model.setImageUrl(edition_img);
        //商品url
        model.setUrl(share_url);
        share.initShareParams(model);
        // Registering this fragment routes the platform's result to onComplete, onError or
        // onCancel below.
        share.setPlatformActionListener(BaseFragment.this);
        share.showShareWindow();
        share.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 显示窗口

    }

    // 图片分享
    public void publicShareImage(String edition_img, View view,String type) {
        // Same dimming and registration as publicShare, but the model carries only the image URL
        // and is set up through initShareParamsImage.
        this.type = type;
        share = new SharePopupWindow(getActivity(), 1);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        share.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        ShareModelBean model = new ShareModelBean();
        //图片Url
        model.setImageUrl(edition_img);
        share.initShareParamsImage(model);
        share.setPlatformActionListener(BaseFragment.this);
        share.showShareWindow();
        share.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 显示窗口

    }

    /**
     * The share SDK may call back off the main thread, so each callback wraps its result in a
     * Message and lets UIHandler run the handler where toasts can be shown. Here what is 0, so the
     * handler takes the cancel case; every case ends by dismissing the share popup. The same
     * switch is repeated in onComplete and onError, each of which sets a different what.
     */
    @Override
    public void onCancel(Platform arg0, int arg1) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = arg0;
        msg.arg1 = arg1;
        UIHandler.sendMessage(msg, new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        ToastUtils.makeShortText(getActivity(), "取消分享");
                        break;
                    case 1:
                        ToastUtils.makeShortText(getActivity(), "分享  成功");
                        LogUtil.e("分享type", type);
                        shareGetIntegralInterfect(type);
                        break;
                    case 2:
                        Object obj = msg.obj;
                        // Only reached for what 2, which onCancel never sets; the error kind is
                        // told apart by the simple class name of the Throwable carried in obj.
                        String wechatClientNotExistException = obj.getClass().getSimpleName();
                        if ("WechatClientNotExistException".equals(wechatClientNotExistException)) {
                            ToastUtils.makeShortText(getActivity(), "您还未安装微信");
                        } else if ("QQClientNotExistException".equals(wechatClientNotExistException)) {
                            ToastUtils.makeShortText(getActivity(), "您还未安装QQ");
                        } else {
                            ToastUtils.makeShortText(getActivity(), "分享错误");
                        }

                        break;
                }
                if (share != null) {
                    share.dismiss();
                }
                return false;
            }
        });

    }


    /**
     * Sets what to 1, so the handler shows the success toast and then requests share points with
     * the type stored when the popup was opened.
     */
    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.what = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        ToastUtils.makeShortText(getActivity(), "取消分享");
                        break;
                    case 1:
                        ToastUtils.makeShortText(getActivity(), "分享成功");
                        LogUtil.e("分享type", type);
                        shareGetIntegralInterfect(type);
                        break;
                    case 2:
                        Object obj = msg.obj;
                        String wechatClientNotExistException = obj.getClass().getSimpleName();
                        if ("WechatClientNotExistException".equals(wechatClientNotExistException)) {
                            ToastUtils.makeShortText(getActivity(), "您还未安装微信");
                        } else if ("QQClientNotExistException".equals(wechatClientNotExistException)) {
                            ToastUtils.makeShortText(getActivity(), "您还未安装QQ");
                        } else {
                            ToastUtils.makeShortText(getActivity(), "分享错误");
                        }
                        break;
                }
                if (share != null) {
                    share.dismiss();
                }
                return false;
            }
        });
    }


    /**
     * 各种分享（分享得积分）
     *
     * @param type 分享得积分类型
     */
    public void shareGetIntegralInterfect(String type) {
        // Posts the user's token and the given type to the points endpoint; the reply comes back
        // through back() with request code SHARE_GETINTEGRAL. The user info is fetched again here
        // so the current token is used.
        String url = UrlConfig.SHARE_GETINTEGRAL();
        userInfo = UserInfo.instance(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("token", userInfo.getToken());
        map.put("type", type);
        LogUtil.e("分享", type);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url, map, BaseFragment.this, HttpStaticApi.SHARE_GETINTEGRAL);
    }


    /**
     * Sets what to 2 and puts the Throwable in obj; the handler then compares its simple class
     * name: WechatClientNotExistException or QQClientNotExistException gives a "not installed"
     * toast, and any other error a generic one. The points request is not sent on this path.
     */
    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = arg2;
        UIHandler.sendMessage(msg, new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        ToastUtils.makeShortText(getActivity(), "取消分享");
                        break;
                    case 1:
                        ToastUtils.makeShortText(getActivity(), "分享成功");
                        break;
                    case 2:
                        Object obj = msg.obj;
                        String wechatClientNotExistException = obj.getClass().getSimpleName();
                        if ("WechatClientNotExistException".equals(wechatClientNotExistException)) {
                            ToastUtils.makeShortText(getActivity(), "您还未安装微信");
                        } else if ("QQClientNotExistException".equals(wechatClientNotExistException)) {
                            ToastUtils.makeShortText(getActivity(), "您还未安装QQ");
                        } else {
                            ToastUtils.makeShortText(getActivity(), "分享错误");
                        }
                        break;
                }
                if (share != null) {
                    share.dismiss();
                }
                return false;
            }
        });
    }
    private RelativeLayout layout_weixin;
    private RelativeLayout layout_zhifubao;
    /**
     * Builds a full-screen, focusable popup from the pay-type layout with one row per payment
     * method; the popup is stored in datePop and shown by the caller. Each row's listener acts
     * only while the popup is showing, and closes it before paying.
     */
    private void payPopup(final String orderTypes, final String orderids, final String moneys, final String order_numbers) {


        View datePickerView = getActivity().getLayoutInflater().inflate(R.layout.activity_selectpaytype, null);
        datePop = new PopupWindow(datePickerView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        datePop.setAnimationStyle(R.style.PopupAnimation);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup.
        datePop.setBackgroundDrawable(new BitmapDrawable());
        datePop.setOutsideTouchable(true);
        datePop.setFocusable(true);
        layout_weixin = (RelativeLayout) datePickerView.findViewById(R.id.layout_weixin);
        layout_zhifubao = (RelativeLayout) datePickerView.findViewById(R.id.layout_zhifubao);
        layout_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePop != null && datePop.isShowing()) {
                    datePop.dismiss();
                    //传给服务器的值的判断
                    Map<String, String> map = new HashMap<>();
                    // Alipay parameters depend on the order type: "1" sends only type, "2" sends
                    // type and orderids, and any other type sends an empty map. For example, type
                    // "2" with orderids "5" produces {"type":"2","orderids":"5"}.
                    if ("1".equals(orderTypes)) {//置顶商家
                        map.put("type", orderTypes);
                    } else if ("2".equals(orderTypes)) {//开通会员
                        map.put("type", orderTypes);
                        map.put("orderids", orderids);
                    }
                    Gson gson = new Gson();
                    // The Alipay call uses the money and order_number fields, which WebOnlistener
                    // set from the same payload as the arguments passed in.
                    strBaseurl = gson.toJson(map).toString();
                    //支付宝支付
                    aliPayUtil.pay(ctx, ctx, strBaseurl, money, order_number);
                }

            }
        });
        layout_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePop != null && datePop.isShowing()) {
                    datePop.dismiss();
                    // WeChat payment reuses the shared sbs, msgApi and req made in onCreate; the
                    // last argument is passed as false.
                    WXPayUtil.Pay(ctx,orderTypes, orderids, moneys, order_numbers,sbs,msgApi,req,false);
                }

            }
        });


    }

    /**
     * Recreated on each payPopup call; only the most recent popup is referenced.
     */
    private PopupWindow datePop;


    /*
         * 启动到拨号界面
         * phone 电话号码
         */
    public  void dialPhoneNumber(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        // With no app able to handle the dial intent, startActivity would throw, so the intent is
        // started only when one resolves; otherwise nothing happens.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

}
