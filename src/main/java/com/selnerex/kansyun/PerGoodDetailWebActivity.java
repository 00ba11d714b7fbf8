/*
 * Shows one product's detail page and its bottom action bar. When the device is online, it posts a
 * detail request: a g_id plus coordinates when no "distance" extra is present, or sel_id/sg_id
 * otherwise. backSuccessHttp stores the response fields, loads the returned page URL into the
 * WebView with the token appended, and turns on the share, favourite, add-to-cart and buy buttons
 * according to stock. Links whose path contains "jixiang.php" carry Base64 JSON and are handled
 * natively. Share callbacks reach handleMessage through UIHandler. The cart badge is refreshed on
 * every resume, and payment results close the page.
 */
package com.selnerex.kansyun;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.selnerex.kansyun.adapter.help.PayresultClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.HomeUnReadmsgNum;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._PerGoodDetailBean;
import com.selnerex.kansyun.home.nearby.BrandShowFromMapActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.personalcenter.buycar.BuyCarActivity;
import com.selnerex.kansyun.popanddialog.BuyNowPopUpWindow;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ShareUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.WXPayUtil;
import com.selnerex.kansyun.utils.aliPayUtil;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View.OnClickListener serves the top and bottom bars, PlatformActionListener receives share
 * results, Handler.Callback lets UIHandler deliver those results to handleMessage, and
 * PayresultClicker is registered with both payment utilities in onCreate.
 */
public class PerGoodDetailWebActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback,  PayresultClicker {


    private WebView web_pergooddetail;
    private String url;
    private Intent intent;
    private ImageView ib_pergood_back, iv_pergoodweb_share, iv_pergoodweb_shopcart;
    private LinearLayout ll_pergoodweb_focus, ll_pergoodsweb_addcar, ll_pergoodweb_buynow;


    /**
     * Static, so every instance of this activity shares it; it is reassigned in onCreate and again
     * in each onResume.
     */
    private static UserInfo info;
    /**
     * Detail response, handed to BuyNowPopUpWindow. The add-to-cart and buy buttons that use it
     * stay unclickable until a status 0 response has set it.
     */
    private _PerGoodDetailBean bean;
    /**
     * Never null after onCreate or onResume, because a missing token becomes "". It is sent with
     * every request here and appended to the page URL.
     */
    private String token;
    /**
     * Read from the intent only on the home path.
     */
    private String g_id;
    /**
     * Overwritten by each successful detail response, so the favourite request uses the server's
     * values rather than the intent's.
     */
    private String sel_id;
    private String sg_id;
    private double lat;
    private double lng;
    private ImageView iv_pergoodweb_addtofocus;

    /**
     * "1" means not favourited (hollow heart, a click adds it) and "2" means favourited (filled
     * heart, a click cancels it). It is set from the detail response and changed by the add and
     * cancel callbacks.
     */
    private String collecd;
    private String edition_img;
    private String g_name;
    private String description;
    private String share_url;
    private String distance;
    private String share_content_type;

    private LinearLayout ll_nonetwork;
    private TextView tv_pergood_center;
    /**
     * Static cart count, written only by CartnumReceiver and shown on the badge when the
     * add-to-cart popup closes; it starts at 0.
     */
    public static int mcartnum = 0;
    static TextView tv_homeunread_shopcart;
    private String num;
    private String yd_stock;
    private String sel_name;
    private View view_nostockshow;

    private BuyNowPopUpWindow buywindow;
    private View.OnClickListener onclick = new View.OnClickListener() {
        public void onClick(View v) {

        }

    };
    /**
     * Favourite record id that the cancel request needs. It comes from the detail response and is
     * replaced by the "data" value of a successful add.
     */
    private String collecd_id;
    private String coll_id;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pergoodsdetailweb);
        ButterKnife.bind(this);
        ShareSDK.initSDK(this);
        // Both payment utilities report back through onPayresultClicker; onDestroy releases them
        // again.
        WXPayUtil.payresultClicker = this;
        aliPayUtil.payresultClicker=this;
        info = UserInfo.instance(this);
        // The token is normalized before initView, because initView may send the detail request
        // immediately.
        token = info.getToken();
        if (StringUtil.isEmpty(token)) {
            token = "";
        }
        initTopBar();
        initView();
    }

    private void initView() {
        intent = getIntent();
        ib_pergood_back = (ImageView) findViewById(R.id.ib_pergood_back);
        iv_pergoodweb_share = (ImageView) findViewById(R.id.iv_pergoodweb_share);
        iv_pergoodweb_shopcart = (ImageView) findViewById(R.id.iv_pergoodweb_shopcart);
        ll_pergoodweb_focus = (LinearLayout) findViewById(R.id.ll_pergoodweb_focus);

        ll_pergoodsweb_addcar = (LinearLayout) findViewById(R.id.ll_pergoodsweb_addcar);
        ll_pergoodweb_buynow = (LinearLayout) findViewById(R.id.ll_pergoodweb_buynow);
        web_pergooddetail = (WebView) findViewById(R.id.web_pergooddetail);
        iv_pergoodweb_addtofocus = (ImageView) findViewById(R.id.iv_pergoodweb_addtofocus);
        ll_nonetwork = (LinearLayout) findViewById(R.id.ll_nonetwork);

        TextView tv_nonetwork_try = (TextView) findViewById(R.id.tv_nonetwork_try);

        tv_pergood_center = (TextView) findViewById(R.id.tv_pergood_center);

        //判断页面从主页还是地图页搜索过来
        if (StringUtil.isNetworkConnected(this)) {
            web_pergooddetail.setVisibility(View.VISIBLE);
            ll_nonetwork.setVisibility(View.GONE);
            // The distance extra selects the entry path in isFrom; an empty or missing value means
            // the home path.
            distance = intent.getStringExtra("distance");
            isFrom();
        } else {
            web_pergooddetail.setVisibility(View.GONE);
            ll_nonetwork.setVisibility(View.VISIBLE);
        }
        // The retry link repeats the connectivity check and, when online, runs the same path
        // selection as the first attempt.
        tv_nonetwork_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.isNetworkConnected(PerGoodDetailWebActivity.this)) {
                    web_pergooddetail.setVisibility(View.VISIBLE);
                    ll_nonetwork.setVisibility(View.GONE);
                    isFrom();
                } else {
                    web_pergooddetail.setVisibility(View.GONE);
                    ll_nonetwork.setVisibility(View.VISIBLE);
                }
            }
        });
        view_nostockshow = findViewById(R.id.view_nostockshow);
        tv_homeunread_shopcart = (TextView) findViewById(R.id.tv_homeunread_shopcart);

        ib_pergood_back.setOnClickListener(this);
        iv_pergoodweb_share.setOnClickListener(this);
        iv_pergoodweb_shopcart.setOnClickListener(this);
        ll_pergoodweb_focus.setOnClickListener(this);
        ll_pergoodsweb_addcar.setOnClickListener(this);
        ll_pergoodweb_buynow.setOnClickListener(this);

        // setOnClickListener makes a view clickable, so these calls must come after it. They keep
        // share and the bottom bar inert until backSuccessHttp enables them for a status 0
        // response.
        iv_pergoodweb_share.setClickable(false);
        ll_pergoodweb_focus.setClickable(false);
        ll_pergoodsweb_addcar.setClickable(false);
        ll_pergoodweb_buynow.setClickable(false);
    }

    /**
     * An empty distance uses g_id and coordinates from the intent; otherwise the sel_id and sg_id
     * extras are passed to the map request. Both paths end in the same HTTP_PERGOODDETAILWEB
     * callback.
     */
    private void isFrom() {
        if (StringUtil.isEmpty(distance)) {//从商城首页搜索过来的
            g_id = intent.getStringExtra("g_id");
            // Missing coordinate extras default to 0.
            lat = intent.getDoubleExtra("lat", 0);
            lng = intent.getDoubleExtra("lng", 0);
            requestNetWorkHome();
        } else {//从地图页搜索过来
            sel_id = intent.getStringExtra("sel_id");
            // This local value goes straight into the request; the sg_id field is filled later
            // from the response.
            String sg_id = intent.getStringExtra("sg_id");
            requestNetWorkMap(sel_id,sg_id);
        }

    }

    /**
     * Runs on every successful detail response, so the settings and both clients are applied again
     * each time a product is loaded.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView(String url) {
        web_pergooddetail.getSettings().setJavaScriptEnabled(true);
        //设置缓存
        web_pergooddetail.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置可以访问文件
        web_pergooddetail.getSettings().setAllowFileAccess(true);
        //设置应用缓存
        web_pergooddetail.getSettings().setAppCacheEnabled(true);
        //设置DOM存储
        web_pergooddetail.getSettings().setDomStorageEnabled(true);
        //设置数据库
        web_pergooddetail.getSettings().setDatabaseEnabled(true);
        //设置自适应屏幕
        web_pergooddetail.getSettings().setLoadWithOverviewMode(true);
        web_pergooddetail.loadUrl(url);
        web_pergooddetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("url",url);
                //XXXXXX.php?key=value
                //XXXXXX.php的地址类似自定义协议，这里拦截的时候就可以看自己的需要拦
                String strUrl = url;
                // The text before the first "?" is checked for jixiang.php. The segment after it
                // is Base64-decoded into a JSON object whose "action" field selects the native
                // handling.
                if (strUrl.split("\\?")[0].contains("jixiang.php")) {
                    byte[] decode = Base64.decode(strUrl.split("\\?")[1], Base64.DEFAULT);
                    String result = new String(decode);
                    Log.e("商品详情页底部热卖得到的json", result);
                    try {
                        JSONObject obj = new JSONObject(result);
                        String action = obj.getString("action");
                        // goodsDetail reloads this same activity for another product: the new
                        // response replaces the fields, the buttons and the page.
                        if (action.equals("goodsDetail")) {
                            String sg_id=obj.getString("sg_id");
                            String sel_id=obj.getString("sel_id");
                            String distance=obj.getString("distance");
                            requestNetWorkMap(sel_id, sg_id);

                        } else if (action.equals("goodsDetailToShop")) {
                            String sel_id = obj.getString("sel_id");
                            Intent intent = new Intent(PerGoodDetailWebActivity.this, BrandShowFromMapActivity.class);
                            intent.putExtra("sel_id", sel_id);
                            intent.putExtra("distance", distance);
                            startActivity(intent);
                        } else {
                            // Any other action passes the full, undecoded URL to the inherited
                            // WebOnlistener together with the shared UserInfo.
                            WebOnlistener(web_pergooddetail,PerGoodDetailWebActivity.this, strUrl,info);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Other URLs load in this same WebView. Returning true for both branches stops
                    // the WebView from handling the navigation itself.
                    web_pergooddetail.loadUrl(url);
                }
                return true;
            }
        });

        // JavaScript alert and confirm become native dialogs that cannot be cancelled. The page's
        // script resumes only once the user presses OK.
        web_pergooddetail.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                //java中的处理web中的alert
                AlertDialog.Builder builder = new AlertDialog.Builder(PerGoodDetailWebActivity.this);
                builder.setTitle("");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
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


            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                //java中的处理web中的confirm
                AlertDialog.Builder builder = new AlertDialog.Builder(PerGoodDetailWebActivity.this);
                builder.setTitle("");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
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


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (StringUtil.isEmpty(title)) {
                    tv_pergood_center.setText("商品详情");
                } else {
                    tv_pergood_center.setText("" + title);
                }
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (StringUtil.isEmpty(view.getTitle())) {
                    tv_pergood_center.setText("商品详情");
                } else {
                    tv_pergood_center.setText(view.getTitle());
                }
                super.onProgressChanged(view, newProgress);
            }

        });
    }

    /**
     * 从主页进入后的网络请求
     */
    private void requestNetWorkHome() {
        showWaitDialog();
        String url = UrlConfig.pergoodWebRequestUrl();
        Map<String, String> map = new HashMap<>();
        map.put("lat", String.valueOf(lat));
        map.put("lng", String.valueOf(lng));
        map.put("g_id", g_id);
        map.put("token", token);

        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_PERGOODDETAILWEB);
    }

    /**
     * 从地图进入后的网络请求
     */
    private void requestNetWorkMap(String sel_id, String sg_id) {
        showWaitDialog();
        String url = UrlConfig.pergoodWebRequestUrl();
        Map<String, String> map = new HashMap<>();
        map.put("sel_id", sel_id);
        map.put("lat", String.valueOf(info.getHomelat()));
        map.put("lng", String.valueOf(info.getHomelng()));
        map.put("sg_id", sg_id);
        map.put("token", token);

        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_PERGOODDETAILWEB);
    }

    /**
     * 获得购物车的数量
     */
    private void requestNetShopCartAndMsg() {
        String url = UrlConfig.newHomeShopCartandMsg();
        Map<String, String> map = new HashMap<>();
        map.put("uid", info.getUid());
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 2024);
    }


    /**
     * 添加到收藏
     */
    private void addToFocusInterface() {
        showWaitDialog();
        String url = UrlConfig.addToFocus();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("sel_id", sel_id);
        map.put("sg_id", sg_id);
        Log.e("添加收藏参数", "sel_id=" + sel_id + "\r\n" + "sg_id=" + sg_id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_ADDTOFOCUS);
    }

    /**
     * 成功接口
     *
     * @param data
     * @param method
     */
    @Override
    public void backSuccessHttp(String data, int method) {
        switch (method) {
            case HttpStaticApi.HTTP_PERGOODDETAILWEB:
                Log.e("h5商品详情前请求网络", data);
                bean = GsonUtil.json2Bean(data, _PerGoodDetailBean.class);
                // Status 0 fills the fields and enables the buttons. Any other status only shows
                // msg and leaves the buttons in their current state.
                int status = bean.getStatus();
                String msg = bean.getMsg();
                if (status == 0) {
                    iv_pergoodweb_share.setClickable(true);
                    iv_pergoodweb_share.setImageResource(R.drawable.pergooddetail_share);
                    url = bean.getData().url;
                    distance = bean.getData().distance;
                    share_url = bean.getData().share_url;
                    description = bean.getData().intro;
                    share_content_type = bean.getData().getShare_content_type();
                    g_name = bean.getData().g_name;
                    edition_img = bean.getData().edition_img;
                    yd_stock = bean.getData().yd_stock;
                    sel_name = bean.getData().sel_name;
                    sel_id=bean.getData().sel_id;
                    sg_id=bean.getData().sg_id;
                    collecd_id=bean.getData().collecd_id;

                    collecd = bean.getData().collecd;
                    // The server URL is expected to carry a query already, because "&token=" is
                    // appended directly, followed by the UrlConfig version suffix. For example,
                    // "…?id=5" with token "ab" becomes "…?id=5&token=ab" plus that suffix.
                    setWebView(url+"&token="+token+ UrlConfig.ADDVERSION());
                    // Values other than "1" and "2" leave the heart icon unchanged.
                    if (collecd.equals("1")) {
                        iv_pergoodweb_addtofocus.setImageResource(R.drawable.heart_unfocus);
                    } else if (collecd.equals("2")) {
                        iv_pergoodweb_addtofocus.setImageResource(R.drawable.heart_focus);
                    }


                    // Only an empty string or "0" counts as out of stock. Then favourite stays
                    // usable, cart and buy are greyed and disabled, and the no-stock overlay is
                    // shown; any other string enables everything.
                    if ("".equals(yd_stock) || "0".equals(yd_stock)) {
                        ll_pergoodweb_focus.setClickable(true);
                        ll_pergoodsweb_addcar.setClickable(false);
                        ll_pergoodweb_buynow.setClickable(false);
                        ll_pergoodsweb_addcar.setBackgroundColor(Color.parseColor("#999999"));
                        ll_pergoodweb_buynow.setBackgroundColor(Color.parseColor("#999999"));
                        view_nostockshow.setVisibility(View.VISIBLE);

                    } else {
                        ll_pergoodweb_focus.setClickable(true);
                        ll_pergoodsweb_addcar.setClickable(true);
                        ll_pergoodweb_buynow.setClickable(true);
                        ll_pergoodsweb_addcar.setBackgroundColor(Color.parseColor("#FFAE00"));
                        ll_pergoodweb_buynow.setBackgroundColor(Color.parseColor("#e81941"));
                        view_nostockshow.setVisibility(View.GONE);
                    }

                } else {
                    ToastUtils.makeShortText(this, msg);
                }
                break;
            case 2024:
                Log.e("购物车数量", data);
                HomeUnReadmsgNum jsonbean = GsonUtil.json2Bean(data, HomeUnReadmsgNum.class);
                // The badge is hidden for an empty string; any other value, "0" included, is shown
                // as text.
                num = jsonbean.getData().getCartnum();

                if (info.isLogin()) {
                    if (!"".equals(num)) {
                        tv_homeunread_shopcart.setVisibility(View.VISIBLE);
                        tv_homeunread_shopcart.setText(num);
                    } else {
                        tv_homeunread_shopcart.setVisibility(View.GONE);
                    }
                } else if (!info.isLogin()) {
                    tv_homeunread_shopcart.setVisibility(View.GONE);
                }

                break;

            // On status 0 the returned id becomes collecd_id and collecd switches to "2". Status 1
            // only fills the heart and changes neither field, so the next click still sends an add
            // request. Other statuses show the message.
            case HttpStaticApi.HTTP_ADDTOFOCUS:


                try {
                    JSONObject jsonObj=new JSONObject(data);
                    int focusstatus=jsonObj.getInt("status");
                    String focusmsg=jsonObj.getString("msg");

                    if(focusstatus==0){
                        String collid=jsonObj.getString("data");
                        iv_pergoodweb_addtofocus.setImageResource(R.drawable.heart_focus);
                        collecd="2";
                        collecd_id=collid;
                    }else if(focusstatus==1){
                        iv_pergoodweb_addtofocus.setImageResource(R.drawable.heart_focus);
                    }else{
                        ToastUtils.ShowToast(this, focusmsg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;


                // On status 0 the state returns to "1" with a hollow heart. Any other status keeps
                // the filled heart and leaves collecd unchanged.
                case HttpStaticApi.HTTP_CANCLECOLLECTION://取消收藏
                Log.e("取消收藏", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int status1 = jsonObject.getInt("status");
                    if (status1 == 0) {
                        collecd="1";
                        iv_pergoodweb_addtofocus.setImageResource(R.drawable.heart_unfocus);
                    } else {
                        iv_pergoodweb_addtofocus.setImageResource(R.drawable.heart_focus);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    public void backFailureHttp(String data, int method) {
        super.backFailureHttp(data, method);
    }

    /**
     * 添加到购物车
     */
    private void joinShopCart() {
        info.setBuyorshopcart("shopcart");
        buywindow = new BuyNowPopUpWindow(this, this, bean, onclick);
        buywindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置popupwindow显示的时候背景色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        //添加popupwindow关闭事件
        buywindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景色恢复
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                // The badge takes the static mcartnum, and the same value is broadcast under
                // "com.cartnum". The badge becomes visible when the count is above 0 but is never
                // hidden here.
                tv_homeunread_shopcart.setText("" + mcartnum);
                //广播更新购物车数量
                Intent intent = new Intent();
                intent.setAction("com.cartnum");
                intent.putExtra("cartnum", "" + mcartnum);

                if (mcartnum > 0)
                    tv_homeunread_shopcart.setVisibility(View.VISIBLE);

                sendBroadcast(intent);
            }
        });

        buywindow.showAtLocation((View) findViewById(R.id.rl_shopdetail), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 立即购买
     */
    private void buyNow() {
        info.setBuyorshopcart("buy");
        buywindow = new BuyNowPopUpWindow(this, this, bean, onclick);
        buywindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        //添加popupwindow关闭事件
        buywindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                //设置背景色恢复
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        buywindow.showAtLocation((View) findViewById(R.id.rl_shopdetail), Gravity.BOTTOM, 0, 0);

    }

    /**
     * Re-reads UserInfo and the token, so a login finished in LoginActivity applies on return. The
     * cart request uses the uid, so sending it before the token refresh does not matter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        info = UserInfo.instance(this);
        requestNetShopCartAndMsg();

        token = info.getToken();
        if (StringUtil.isEmpty(token)) {
            token = "";
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Copies the "cartnum" extra of a "com.cartnum" broadcast into the static mcartnum; a null or
     * empty extra leaves it unchanged.
     */
    public static class CartnumReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.cartnum")) {
                String cartnum = intent.getStringExtra("cartnum");
                if (cartnum != null && cartnum.length() > 0) {
                    mcartnum = Integer.valueOf(cartnum);
                    Log.e("cartnum", "" + mcartnum);
                }
            }

        }
    }

    /**
     * 跳到登陆
     */
    private void toLogin() {
        openActivity(LoginActivity.class);
    }

    /**
     * The what codes 0, 1 and 2 are set by onCancel, onComplete and onError below. Returning false
     * reports the message as unhandled to the sender.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
            }
            break;
            case 1: {
                android.widget.Toast.makeText(this, "分享成功", android.widget.Toast.LENGTH_SHORT).show();
                //根据share_content_type判断时间是分享商城还是商品，然后请求网络，返回积分
                if (!StringUtil.isEmpty(share_content_type)) {
                    shareGetIntegralInterfect(share_content_type, g_id);
                }
            }
            break;
            case 2: {
                Object obj = msg.obj;
                // The error is classified by comparing the throwable's simple class name as a
                // string; any other class gets the generic share-error toast.
                String string = obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(string)) {
                    ToastUtils.makeShortText(this, "您还未安装微信");
                } else if ("QQClientNotExistException".equals(string)) {
                    ToastUtils.makeShortText(this, "您还未安装QQ");
                } else {
                    ToastUtils.makeShortText(this, "分享错误");
                }
            }
            break;
        }
        return false;
    }


    /**
     * The three share callbacks only package their result into a Message; all toasts are shown in
     * handleMessage, reached through UIHandler.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform plat, int action, final HashMap<String, Object> res) {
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
     * Cart, favourite, add-to-cart and buy all check the login first and send logged-out users to
     * LoginActivity. Back and share need no login.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_pergood_back:
                back();
                break;
            case R.id.iv_pergoodweb_share:
                //分享
                ShareUtil.commonShare(this, this, description, g_name, edition_img, share_url, R.id.rl_shopdetail, 1);
                break;
            case R.id.iv_pergoodweb_shopcart:
                if (info.isLogin()) {
                    startActivity(new Intent(this, BuyCarActivity.class));
                } else if (!info.isLogin()) {
                    toLogin();
                }
                break;
            case R.id.ll_pergoodweb_focus:
                if (info.isLogin()) {
                    // The current collecd chooses between adding and cancelling; the matching
                    // callback then flips it.
                    if (collecd.equals("1")) {
                        //未收藏的情况下，调用收藏接口，添加到收藏
                        addToFocusInterface();
                    } else if (collecd.equals("2")) {
                        cancleFocusInterface();
                    }

                } else if (!info.isLogin()) {
                    toLogin();
                }
                break;
            case R.id.ll_pergoodsweb_addcar:
                if (info.isLogin()) {
                    joinShopCart();
                } else if (!info.isLogin()) {
                    toLogin();
                }
                break;
            case R.id.ll_pergoodweb_buynow:
                if (info.isLogin()) {
                    buyNow();
                } else if (!info.isLogin()) {
                    toLogin();
                }


                break;
        }

    }
    /**
     * 取消收藏的请求
     */
    protected void cancleFocusInterface() {

        String url = UrlConfig.delFocusGoods();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("collecd_id", collecd_id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_CANCLECOLLECTION);

    }

    @Override
    public void onDestroy() {
        // The payment listeners are released before the base teardown runs.
        WXPayUtil.release(this);
        aliPayUtil.release(this);
        super.onDestroy();
    }

    @Override
    public void onPayresultClicker(int resultStatus) {
        switch (resultStatus) {
            case 6001://支付取消
                finish();

                break;
            case 8001://支付结果确认中
                finish();
                break;
            case 9000://支付成功
                finish();
                break;

        }
    }
}
