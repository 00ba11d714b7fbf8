/*
 * Shows a seller's shop page in a WebView after fetching the shop's URLs from the server. onCreate
 * registers this screen with both payment helpers. initView then clears cookies and reads sel_id
 * from the intent. If the network is up it calls requestGetInfo; otherwise it shows a retry panel
 * that repeats the same check. The reply reaches backSuccessHttp, which stores bra_url and
 * shop_url and calls getdata to configure the WebView and load the page. Links to jixiang.php
 * carry a Base64 JSON action and are handled in the app; other links load in place, and three
 * payment result codes close the screen.
 */
package com.selnerex.kansyun.geek;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.PayresultClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.PerSelIdInfoBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.share.SharePopupWindow;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.WXPayUtil;
import com.selnerex.kansyun.utils.WebViewUtil;
import com.selnerex.kansyun.utils.aliPayUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌店铺展示
 */
public class BrandShowActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, PayresultClicker {
    /**
     * Request code shared by all three openFileChooser variants and checked in onActivityResult.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    private WebView webView;
    private String bra_id;
    private String sel_id;
    private ImageButton ib_top_back;
    private ImageView ib_top_share, ib_top_focus;
    UserInfo info;
    private TextView tv_top;
    private SharePopupWindow share;
    private PerSelIdInfoBean bean;
    /**
     * Set only after a successful info reply. Until then, onClick ignores share taps because it
     * checks this field for null.
     */
    private PerSelIdInfoBean.Data data2;
    /**
     * Both come from the info reply. shop_url is loaded into the WebView, and bra_url is passed to
     * BrandFromMapActivity when the page sends a mybrand action.
     */
    private String shop_url;
    private String bra_url;
    /**
     * Holds the callback for a pending page file chooser until onActivityResult answers it with a
     * Uri or null; the field is then cleared.
     */
    private ValueCallback<Uri> mUploadMessage;
    @Bind(R.id.ll_nonetwork)
    LinearLayout ll_nonetwork;
    @Bind(R.id.tv_nonetwork_try)
    TextView tv_nonetwork_try;
    /**
     * Set to an empty string when the user has no token, so the concatenation in getdata writes
     * token= with nothing after it rather than token=null.
     */
    private String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView, because requesting a window feature after
        // content has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_brandshow);
        ButterKnife.bind(this);
        // Both payment helpers hold this instance statically to call onPayresultClicker; onDestroy
        // hands it back through their release methods.
        WXPayUtil.payresultClicker = this;
        aliPayUtil.payresultClicker = this;
        initView();
    }

    private void initView() {
        info = UserInfo.instance(this);
        ib_top_back = (ImageButton) findViewById(R.id.ib_top_back);
        ib_top_focus = (ImageView) findViewById(R.id.ib_top_focus);
        ib_top_share = (ImageView) findViewById(R.id.ib_top_share);
        webView = (WebView) findViewById(R.id.wb_webView);
        tv_top = (TextView) findViewById(R.id.tv_top);
        WebViewUtil.clearHistory(this, webView);

        //清空cookies
        CookieSyncManager.createInstance(this);
        // Removes every stored cookie before the first load, so the shop page starts without
        // earlier web sessions.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        sel_id = getIntent().getStringExtra("sel_id");
        bra_id = getIntent().getStringExtra("bra_id");
        token = info.getToken();
        if (StringUtil.isEmpty(token)) {
            token = "";
        }
        // Connectivity is checked once here. The retry listener below repeats the same check and
        // the same request each time it is tapped.
        if (StringUtil.isNetworkConnected(this)) {
            webView.setVisibility(View.VISIBLE);
            ll_nonetwork.setVisibility(View.GONE);
            requestGetInfo();
        } else {
            webView.setVisibility(View.GONE);
            ll_nonetwork.setVisibility(View.VISIBLE);
        }
        tv_nonetwork_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNetworkConnected(BrandShowActivity.this)) {
                    webView.setVisibility(View.VISIBLE);
                    ll_nonetwork.setVisibility(View.GONE);
                    requestGetInfo();
                } else {
                    webView.setVisibility(View.GONE);
                    ll_nonetwork.setVisibility(View.VISIBLE);
                }
            }
        });
        ib_top_back.setOnClickListener(this);
        ib_top_focus.setOnClickListener(this);
        ib_top_share.setOnClickListener(this);
    }

    @Override
    public void initTopBar() {

    }

    /**
     * 设置参数
     *
     * @param shop_url
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void getdata(String shop_url) {
        // The parameters are joined with &, so shop_url is expected to already contain a query.
        // Example: for S?id=5 with sel_id 12 and an empty token, the loaded URL is
        // S?id=5&sel_id=12&yulan=1&token= followed by whatever ADDVERSION returns.
        String url = shop_url + "&sel_id=" + sel_id + "&yulan=" + 1 + "&token=" + token + UrlConfig.ADDVERSION();
        LogUtil.e("url", shop_url);
        webView.loadUrl(url);
        //启用支持javascript
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);        //支持js
        // LOAD_NO_CACHE sends every load to the network, while app cache, DOM storage and
        // databases stay available to the page's scripts.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        // This client always returns true, so the WebView never follows a link on its own; each
        // navigation is either handled as an action or loaded here explicitly.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 页面通过 jixiang.php?<Base64 JSON> 传递动作
                if (url.split("\\?")[0].contains("jixiang.php")) {
                    // Only the text between the first and second '?' is taken as the encoded
                    // payload.
                    String s = url.split("\\?")[1];
                    byte[] decode = Base64.decode(s, Base64.DEFAULT);
                    // The decoded bytes are read in the platform default charset, which is UTF-8
                    // on Android.
                    String info_json = new String(decode);
                    Log.e("\u5e97\u94fa\u9875\u62ff\u5230\u7684json", info_json);

                    try {
                        JSONObject jsonObject = new JSONObject(info_json);
                        // optString returns an empty string when action is absent, so such JSON
                        // falls through to the else branch.
                        String action = jsonObject.optString("action");
                        // A mybrand action opens the brand page with bra_url from the last info
                        // reply instead of navigating the WebView.
                        if (action.equals("mybrand")) {
                            Intent mintent = new Intent(BrandShowActivity.this, BrandFromMapActivity.class);
                            mintent.putExtra("bra_url", bra_url);
                            startActivity(mintent);
                        } else {
                            // Every other action passes the full URL, still encoded, to
                            // WebOnlistener. That method is not defined in this class, so it comes
                            // from a superclass.
                            WebOnlistener(webView, BrandShowActivity.this, url, UserInfo.instance(BrandShowActivity.this));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Links that are not actions load in the same WebView. Returning true
                    // afterwards stops the default handling from loading them a second time.
                    webView.loadUrl(url);
                }
                return true;
            }

            // Paired with onPageFinished: the wait dialog shown when each page starts is closed
            // when loading finishes.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //显示加载框
                showWaitDialog();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //关闭加载框
                dismissDialog();
                super.onPageFinished(view, url);

            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            // All three openFileChooser overloads store the page's callback and open an image
            // chooser with the same request code. A new call overwrites mUploadMessage, so only
            // one pick can be pending at a time.
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(i, "\u9009\u62e9\u56fe\u7247"),
                        FILECHOOSER_RESULTCODE);
            }

            //动态改变title
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A blank title falls back to a fixed default label. onProgressChanged repeats the
                // same logic so the bar also updates during loading.
                if (!StringUtil.isEmpty(title)) {
                    tv_top.setText(title);
                } else {
                    tv_top.setText("\u5e97\u94fa\u5c55\u793a");
                }
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (!StringUtil.isEmpty(view.getTitle())) {
                    tv_top.setText(view.getTitle());
                } else {
                    tv_top.setText("\u5e97\u94fa\u5c55\u793a");
                }
                super.onProgressChanged(view, newProgress);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "\u9009\u62e9\u56fe\u7247"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "\u9009\u62e9\u56fe\u7247"), FILECHOOSER_RESULTCODE);
            }

            //处理javascript中的alert
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                //构建一个Builder来显示网页中的对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(BrandShowActivity.this);
                builder.setTitle("");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });

                // The dialog cannot be cancelled, so the only way to close it is the OK button,
                // which calls result.confirm. Until then, the page's alert call stays blocked.
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }

            //处理javascript中的confirm
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BrandShowActivity.this);
                builder.setTitle("");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                // Cancel calls result.cancel, so the page's confirm returns false; OK makes it
                // return true.
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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


    /**
     * Shows the wait dialog and posts the shop id, token, preview flag, stored home coordinates
     * and a fixed version to the shop-info endpoint. HTTP_SELLER_BIND is not involved here;
     * HTTP_GETSELIDINFO routes the reply to backSuccessHttp.
     */
    private void requestGetInfo() {
        /*
        sel_id  店铺id
        token   用户token
        yulan   此处是1 展示页
        lng     经度
        lat     纬度
        */
        //添加请求网络的dialog
        showWaitDialog();
        String url = UrlConfig.getselIdInfo();
        Map<String, String> map = new HashMap<String, String>();
        LogUtil.e("sel_id--->", sel_id);
        map.put("sel_id", sel_id);
        map.put("token", token);
        map.put("yulan ", 1 + "");
        map.put("lng", info.getHomelng());
        LogUtil.e("lng--->", info.getHomelng());
        map.put("lat", info.getHomelat());
        map.put("version", "3.0");

        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_GETSELIDINFO);
    }

    /**
     * 监听拿到的数据
     *
     * @param data   String
     * @param method int
     */
    @Override
    public void backSuccessHttp(String data, int method) {
        // Unlike backFailureHttp below, this override does not call the BaseActivity version
        // first.
        switch (method) {
            case HttpStaticApi.HTTP_GETSELIDINFO:
                Log.e("\u5356\u5bb6\u54c1\u724c\u5c55\u793a", data);
                bean = GsonUtil.json2Bean(data, PerSelIdInfoBean.class);
                int status = bean.getStatus();
                // Status 0 is the success case. Any other status shows the server's msg as a long
                // toast and leaves the WebView without a page.
                if (status == 0) {
                    data2 = bean.getData();
                    bra_url = data2.getBra_url();
                    shop_url = data2.getShop_url();
                    // Every successful reply, including one triggered by the retry button,
                    // reconfigures the WebView and loads shop_url again.
                    getdata(shop_url);
                } else {
                    ToastUtils.makeLongText(this, bean.getMsg());
                }
                break;
            default:
                break;
        }
    }

    //当网络请求失败时需要执行的方法
    @Override
    public void backFailureHttp(String data, int method) {
        // Failure handling is left entirely to BaseActivity.
        super.backFailureHttp(data, method);
    }


    /**
     * 把网页选择的图片传回去
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the chooser's request code is handled, and other codes are not passed to super. A
        // cancelled pick or a missing intent still answers the page with null. Clearing the field
        // afterwards means one callback is never answered twice.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_top_back:
                back();
                break;
            case R.id.ib_top_share:
                // A tap before the info reply has arrived does nothing.
                if (data2 == null) {
                    break;
                }
                // publicShare comes from a superclass. It receives the shop description, the name,
                // the share logo and URL, the anchor view and the share_shop type key.
                publicShare(data2.getSel_shopDesc(), data2.getSel_name(), data2.getShare_shop_logo(), data2.getShare_shop_url(), ib_top_share, "share_shop");
                break;
            // Only shows a toast and switches to the filled icon. No request is sent, and a second
            // tap does not change the state back.
            case R.id.ib_top_focus:
                ToastUtils.makeLongText(this, "\u6536\u85cf");
                ib_top_focus.setImageResource(R.drawable.preshopfocusfill);
                break;
            default:
                break;
        }
    }

    /**
     * 处理back
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history. For example, after following two links, two
        // presses return to the first page and a third falls through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (share != null) {
            share.dismiss();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Hands this instance to each payment helper's release method, paired with the assignments
        // in onCreate.
        WXPayUtil.release(this);
        aliPayUtil.release(this);
        super.onDestroy();
    }

    @Override
    public void onPayresultClicker(int resultStatus) {
        // Result codes 9000, 8001 and 6001 all close the screen; any other code leaves it open.
        switch (resultStatus) {
            case 9000:
                BrandShowActivity.this.finish();
                break;
            case 8001:
                BrandShowActivity.this.finish();
                break;
            case 6001:
                BrandShowActivity.this.finish();
                break;
            default:
                break;
        }
    }
}
