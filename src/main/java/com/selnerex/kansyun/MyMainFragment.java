/*
 * Shows the home page in a pull-to-refresh WebView and turns the page's link clicks into native
 * screens. The WebView client intercepts every navigation. Links whose path contains jixiang.php
 * carry a Base64 JSON command, and its "action" picks an activity, a login redirect or a server
 * request. onResume fetches the unread-message and cart counts, and that reply also caches the
 * agent and seller-type values that the welfare-community and prime-rate branches test later.
 * Pages load from the connectivity receiver, the retry button and pull-down refresh, all through
 * loadUrl, and server replies come back through backSuccessHttp keyed by request code.
 */
package com.selnerex.kansyun;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.HomeUnReadmsgNum;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._UpStatusBean;
import com.selnerex.kansyun.geek.XianLifeActivity;
import com.selnerex.kansyun.gooddetail.GoodDetailActivity;
import com.selnerex.kansyun.home.CouponViewActivity;
import com.selnerex.kansyun.home.HeadLineActivity;
import com.selnerex.kansyun.home.PrimeRateActivity;
import com.selnerex.kansyun.home.entrepreneurialclass.MainClassActivity;
import com.selnerex.kansyun.home.geekcircle.GeekCircleActivity;
import com.selnerex.kansyun.home.goodunit.GoodUnitActivity;
import com.selnerex.kansyun.home.huodong.ActivityIntroduced;
import com.selnerex.kansyun.home.nearby.NearByShowActivity;
import com.selnerex.kansyun.home.search.SearchMainActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.myview.CustomDialog;
import com.selnerex.kansyun.personalcenter.MyMessageActivity;
import com.selnerex.kansyun.personalcenter.buycar.BuyCarActivity;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.LocationServiceUtils;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the header buttons and its own refresh listener for the
 * WebView wrapper. It also receives HTTP results, because every AnsynHttpRequest call passes this
 * fragment as the callback.
 */
public class MyMainFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<WebView> {
    private RelativeLayout rl_homemessage;
    private ImageView iv_homeshopcart;
    private ImageView iv_homezing;
    public ImageView ib_home_personal;


    /**
     * Shared user record, reread in initView and onResume and written back through UserInfo.save
     * after the seller type or status changes.
     */
    private UserInfo info;
    /**
     * Set only in onResume, so the WebView link handlers see the login state from the last time
     * the fragment resumed.
     */
    private boolean login;
    private View view;
    private WebView webView;
    private LinearLayout ll_nonetwork;
    private TextView tv_nonetwork_try;

    /**
     * Unread-message count as a string from the last unread-count reply; "0" or empty hides the
     * message dot.
     */
    private String num;
    private ImageView iv_homeunread_msg;
    private TextView tv_homeunread_shopcart;
    /**
     * Cart count as a string from the last unread-count reply; an empty value is turned into "0"
     * before it is broadcast or shown.
     */
    private String cartnum;
    private RelativeLayout rl_homeshopcart;
    private RelativeLayout layout_search;
    /**
     * Brand-agent state from the unread-count reply. "0", "1" and "2" each lead to a different
     * branch in the prime-rate and welfare-community handlers, and while it is still null those
     * branches do nothing.
     */
    private String agent;

    private PullToRefreshWebView webview_newhome;
    /**
     * Read on each initView call and appended by loadUrl; a logged-out user yields a "&token="
     * parameter with no value.
     */
    private String token;

    private Handler mHandler = new Handler();

    NetReceiver mReceiver = new NetReceiver();
    IntentFilter mFilter = new IntentFilter();
    /**
     * Keeps repeated initView calls from adding the action to the filter again or registering the
     * receiver a second time.
     */
    private boolean mReceiverRegistered = false;
    private String upsellertype;
    /**
     * -1 until the first pull gesture; pull-down sets 1 and pull-up sets 2. Nothing sets it back,
     * so the waiting dialog in onPageStarted appears only for loads before any pull.
     */
    private int isRefresh = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mymain, container, false);
        // initView must run before addListener, because addListener uses ib_home_personal and
        // layout_search, which initView looks up.
        initView(view);
        addListener();
        return view;
    }


    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initView(View view) {
        // A token that StringUtil reports as empty is normalized to "", which loadUrl then appends
        // after "&token=".
        info = UserInfo.instance(getActivity());
        token = info.getToken();
        if (StringUtil.isEmpty(token)) {
            token = "";
        }

        rl_homemessage = (RelativeLayout) view.findViewById(R.id.rl_homemessage);
        iv_homeshopcart = (ImageView) view.findViewById(R.id.iv_homeshopcart);
        iv_homezing = (ImageView) view.findViewById(R.id.iv_homezing);
        ib_home_personal = (ImageView) view.findViewById(R.id.ib_home_personal);
        ll_nonetwork = (LinearLayout) view.findViewById(R.id.ll_nonetwork);
        tv_nonetwork_try = (TextView) view.findViewById(R.id.tv_nonetwork_try);
        rl_homeshopcart = (RelativeLayout) view.findViewById(R.id.rl_homeshopcart);


        webview_newhome = (PullToRefreshWebView) view.findViewById(R.id.webview_newhome);
        iv_homeunread_msg = (ImageView) view.findViewById(R.id.iv_homeunread_msg);
        tv_homeunread_shopcart = (TextView) view.findViewById(R.id.tv_homeunread_shopcart);/*购物车商品数量*/
        layout_search = (RelativeLayout) view.findViewById(R.id.layout_search);
        // The wrapper hosts a real WebView. Settings and the client go on that inner view, while
        // the refresh state stays on the wrapper.
        webView = webview_newhome.getRefreshableView();
        PullToRefreshViewUtils.setWebViewText(webview_newhome, getActivity(), 2);
        webview_newhome.setOnRefreshListener(this);

        tv_nonetwork_try.setOnClickListener(this);
        rl_homemessage.setOnClickListener(this);
        rl_homeshopcart.setOnClickListener(this);
        iv_homezing.setOnClickListener(this);

        //动态注册网络
        if (!mReceiverRegistered) {
            mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current
            // network state at once and NetReceiver makes the first loadUrl call.
            getActivity().registerReceiver(mReceiver, mFilter);
            mReceiverRegistered = true;
        }

        // initView runs again whenever the fragment becomes visible, so setWeb installs a new
        // WebViewClient each time.
        setWeb();
    }

    /**
     * Turns on JavaScript, DOM storage and databases and skips cached content, then installs the
     * client that routes page links; it loads no page itself.
     */
    public void setWeb() {
        webView.getSettings().setRenderPriority(android.webkit.WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
        webView.getSettings().setJavaScriptEnabled(true); // 启用Javascript
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存内容

        // 使WebView可访问本地文件，前提是该文件可通过某种方法被读取
        webView.getSettings().setAllowFileAccess(true);
        // 启用WebView的缓存
        webView.getSettings().setAppCacheEnabled(true);
        // 隐藏滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webSetting = webView.getSettings();
        // 设置支持DOM存储API
        webSetting.setDomStorageEnabled(true);
        // 设置支持数据库
        webSetting.setDatabaseEnabled(true);
        // 以概览模式加载页面
        webSetting.setLoadWithOverviewMode(true);
        // Handles every navigation itself. shouldOverrideUrlLoading always returns true, so the
        // WebView never follows a link, and URLs whose path lacks jixiang.php are dropped.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("url", url);
                String strUrl = url;
                // The part before the first '?' is matched against jixiang.php, and the part
                // between the first and second '?' is taken as the Base64 payload. The link must
                // therefore carry a query.
                String[] former = strUrl.split("\\?");
                String formerStr = former[0];
                if (formerStr.contains("jixiang.php")) {
                    String s = strUrl.split("\\?")[1];
                    //解码base64
                    byte[] decode = Base64.decode(s, Base64.DEFAULT);
                    // The decoded bytes become text with the platform default charset before JSON
                    // parsing.
                    String result = new String(decode);
                    Log.e("首页得到的json", result);
                    try {
                        // The decoded text must be a JSON object with an "action" string. If it is
                        // not, the JSONException handler prints the trace and nothing opens.
                        JSONObject obj = new JSONObject(result);
                        String action = obj.getString("action");
                        System.out.println("action:" + action);
                        if (action.equals("nearByShopping")) {
                            //附近商城
                            checkGps();

                        } else if (action.equals("wealCommunity")) {
                            //点击福利社 先调取初始化接口判断
                            if (!login) {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            } else if (login) {
                                requestNetUpStatus();
                            }
                        } else if (action.equals("geeks")) {
                            //点击极客圈
                            startActivity(new Intent(getActivity(), GeekCircleActivity.class));
                        } else if (action.equals("couponView")) {//点击优惠券
                            if (!login) {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            } else if (login) {
                                startActivity(new Intent(getActivity(), CouponViewActivity.class));
                            }
                        } else if (action.equals("carveOutClassroom")) {//点击创业课堂
                            classUrl();
                        } else if (action.equals("headLine")) {//点击每日头条
                            startActivity(new Intent(getActivity(), HeadLineActivity.class));
                        } else if (action.equals("goodsDetail")) {//点击商品详情
                            // Each id is copied only if present. Latitude and longitude from the
                            // user record go only with g_id, so a link carrying only sg_id opens
                            // the detail screen without coordinates.
                            Intent intent = new Intent(getActivity(), GoodDetailActivity.class);

                            //判断是否包含某个key
                            if (obj.has("g_id")) {
                                String g_id = obj.getString("g_id");
                                intent.putExtra("g_id", g_id);
                                intent.putExtra("lat", info.getHomelat());// 纬度
                                intent.putExtra("lng", info.getHomelng());// 经度
                            }

                            if (obj.has("sg_id")) {

                                String sg_id = obj.getString("sg_id");
                                intent.putExtra("sg_id", sg_id);
                            }

                            if (obj.has("sel_id")) {
                                String sel_id = obj.getString("sel_id");
                                intent.putExtra("sel_id", sel_id);
                            }

                            if (obj.has("distance")) {
                                String distance = obj.getString("distance");
                                intent.putExtra("distance", distance);
                            }

                            if (obj.has("includeShare")) {
                                String includeShare = obj.getString("includeShare");
                                intent.putExtra("includeShare", includeShare);
                            }

                            startActivity(intent);
                        } else if (action.equals("primeRate")) {//点击黄金神折扣

                            // The url key is required even for logged-out users, because it is
                            // read before the login test. A link without it ends in the
                            // JSONException handler.
                            String primeRateUrl = obj.getString("url");
                            if (!login) {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            } else if (login) {
                                // A user whose type is "1" gets no response. For other users,
                                // agent decides: "2" opens PrimeRateActivity with the link's url,
                                // "0" and "1" show toasts, and null (no unread-count reply yet)
                                // does nothing.
                                if (!"1".equals(info.getType())) {
                                    if ("2".equals(agent)) {
                                        Intent intent = new Intent(getActivity(), PrimeRateActivity.class);
                                        intent.putExtra("primeRateUrl", primeRateUrl);
                                        startActivity(intent);
                                    } else if ("0".equals(agent)) {
                                        ToastUtils.makeLongText(getActivity(), "您还未代理品牌");
                                    } else if ("1".equals(agent)) {
                                        ToastUtils.makeShortText(getActivity(), "您的代理品牌还在审核中");
                                    }
                                }
                            }
                        } else if (action.equals("goodsMarshal")) {//点击商品元帅
                            // g_id is required here. getString throws when it is missing, and the
                            // activity is not started.
                            startActivity(new Intent(getActivity(), GoodUnitActivity.class).
                                    putExtra("g_id", obj.getString("g_id")));
                        } else {
                            // Any other action is handed, with the full URL and the user record,
                            // to WebOnlistener from the base class.
                            WebOnlistener(view, getActivity(), strUrl, info);
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }

                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Only loads before the first pull show the waiting dialog; pull-down loads rely
                // on the wrapper's own refresh indicator.
                if (isRefresh == -1) {
                    showWaitDialog();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Dismisses the dialog whether or not one was shown, and ends the pull animation
                // so the next pull-down can start.
                dismissDialog();
                if (webview_newhome.isRefreshing()) {
                    webview_newhome.onRefreshComplete();
                }
                super.onPageFinished(view, url);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    /**
     * 检查GPS
     */
    private void checkGps() {
        // When location is available, the nearby screen opens directly; otherwise a dialog offers
        // the system location settings screen.
        if (LocationServiceUtils.isHasLocationRequest(getContext())) {
            startActivity(new Intent(getActivity(), NearByShowActivity.class));
        } else {
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setMessage(getActivity().getResources().getString(R.string.gps_toast));
            builder.setTitle("定位服务提示");
            builder.setNegativeButton("取消",
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setPositiveButton("确定",
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            //跳转GPS设置
                            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // FLAG_ACTIVITY_NEW_TASK starts the settings screen as its own task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * fragment可见时重新初始化视图
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // view is null before onCreateView, so an earlier visibility change is ignored. After
        // that, each time the fragment becomes visible, the token is reread and the client is
        // reinstalled.
        if (isVisibleToUser && view != null) {
            initView(view);
        }
    }

    /**
     * 添加监听事件
     */
    private void addListener() {

        ib_home_personal.setOnClickListener(this);
        layout_search.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Routes header clicks by view id. The cart and message buttons test info.isLogin() at
        // click time rather than the cached login field.
        switch (v.getId()) {
            // 重试按钮
            case R.id.tv_nonetwork_try:
                // Retry checks connectivity itself instead of waiting for the receiver, then shows
                // either the WebView or the no-network panel.
                if (StringUtil.isNetworkConnected(getActivity())) {
                    webview_newhome.setVisibility(View.VISIBLE);
                    ll_nonetwork.setVisibility(View.GONE);
                    loadUrl();
                } else {
                    webview_newhome.setVisibility(View.GONE);
                    ll_nonetwork.setVisibility(View.VISIBLE);
                }
                break;
            // 购物车
            case R.id.rl_homeshopcart:
                if (info.isLogin()) {
                    openActivity(BuyCarActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;

            // 个人中心
            case R.id.ib_home_personal:
                // Assumes the host activity is MainActivity, whose dlOpen handles the
                // personal-centre button.
                MainActivity newMainActivity = (MainActivity) getActivity();
                newMainActivity.dlOpen();
                break;
            case R.id.layout_search:
                openActivity(SearchMainActivity.class);
                break;
            case R.id.rl_homemessage:
                if (info.isLogin()) {
                    openActivity(MyMessageActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the user record on every resume so that login changes made in other screens are
        // picked up. A logged-out user has both badges hidden and no request is sent.
        info = UserInfo.instance(getActivity());
        login = info.isLogin();
        if (login) {
            String uid = info.getUid();
            // The reply refreshes both badges and also caches the agent and seller type that later
            // link actions test.
            requestNetShopCartAndMsg(uid);
        } else if (!login) {
            if (iv_homeunread_msg.getVisibility() == View.VISIBLE) {
                iv_homeunread_msg.setVisibility(View.GONE);
            }
            if (tv_homeunread_shopcart.getVisibility() == View.VISIBLE) {
                tv_homeunread_shopcart.setVisibility(View.GONE);
            }
        }
    }

    //创业课堂点击进入
    public void classUrl() {
        // The classroom address comes back in the data field of this request and is opened under
        // request code 40001 in backSuccessHttp.
        String url = UrlConfig.classRoom();
        Map<String, String> map = new HashMap<String, String>();
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url, map, MyMainFragment.this, 40001);
    }

    /**
     * Posts coordinates under HTTP_SENDLOCATION; backSuccessHttp has no case for that code, so the
     * reply falls to default.
     */
    public void sendlocationtoserver(String lat, String lng) {
        String url = UrlConfig.sendlocationUrl();
        Map<String, String> map = new HashMap<String, String>();
        map.put("lat", lat);
        map.put("lng", lng);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url, map, MyMainFragment.this, HttpStaticApi.HTTP_SENDLOCATION);

    }

    //首页未读消息接口请求
    private void requestNetShopCartAndMsg(String uid) {
        String url = UrlConfig.newHomeShopCartandMsg();
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url, map, MyMainFragment.this, HttpStaticApi.HTTP_HOMEUNREADNUM);

    }


    @Override
    public void backSuccessHttp(String result, int method) {
        super.backSuccessHttp(result, method);
        // Each case is chosen by the request code passed when the request was sent.
        switch (method) {
            case HttpStaticApi.HTTP_HOMEUNREADNUM:
                Log.e("首页未读消息个数", result);

                // Counts, agent and seller type are cached before the status test, so they are
                // taken from the reply even when status is not 0.
                HomeUnReadmsgNum bean = GsonUtil.json2Bean(result, HomeUnReadmsgNum.class);
                int status = bean.getStatus();
                num = bean.getData().getNum();
                cartnum = bean.getData().getCartnum();

                // A non-null cart count is broadcast under the action com.cartnum with empty
                // replaced by "0": "" goes out as "0", and "5" goes out as "5".
                if (cartnum != null) {
                    if ("".equals(cartnum)) cartnum = "0";
                    Intent intent = new Intent();
                    intent.setAction("com.cartnum");
                    intent.putExtra("cartnum", cartnum);
                    getActivity().sendBroadcast(intent);
                    Log.e("cartnum", cartnum);
                }
                agent = bean.getData().getAgent();
                upsellertype = bean.getData().getUpsellertype();/*客户类型*/
                info.setUpsellertype(upsellertype);
                UserInfo.save(getActivity());
                // With status 0, a count of "3" shows the unread dot and puts "3" on the cart
                // badge, while "0" or empty hides either one.
                if (status == 0) {
                    if (num.equals("0") || "".equals(num)) {
                        iv_homeunread_msg.setVisibility(View.GONE);
                    } else {
                        iv_homeunread_msg.setVisibility(View.VISIBLE);
                    }
                    if (cartnum == null || cartnum.equals("0") || "".equals(cartnum)) {
                        tv_homeunread_shopcart.setVisibility(View.GONE);
                    } else {
                        tv_homeunread_shopcart.setVisibility(View.VISIBLE);
                        tv_homeunread_shopcart.setText(cartnum);
                    }
                }
                break;
            case HttpStaticApi.HTTP_GETUPSELLERSTATUS:
                Log.e("点击首页福利社", result);
                try {
                    // status is read directly from the JSON so that the bean is parsed only for a
                    // successful reply; any other status shows nothing.
                    int upStatus = new JSONObject(result).getInt("status");
                    if (upStatus == 0) {
                        _UpStatusBean upBean = GsonUtil.json2Bean(result, _UpStatusBean.class);
                        String upstatus = upBean.data.status;
                        // upstatus "1" and "2" block entry with a toast. "3" marks the user as
                        // type "2" and then branches on agent. "4" shows a toast, and "5" offers
                        // the join dialog.
                        if ("1".equals(upstatus)) {
                            //升级中
                            ToastUtils.makeShortText(getActivity(), "您升级卖家的操作正在审核中,无法进入…");
                        } else if ("2".equals(upstatus)) {
                            //升级被拒绝
                            ToastUtils.makeShortText(getActivity(), "您升级卖家的操作已经被拒绝,无法进入…");
                        } else if ("3".equals(upstatus)) {
                            //通过加入
                            info.setType("2");
                            UserInfo.save(getActivity());
                            // agent comes from the last unread-count reply: "2" enters
                            // XianLifeActivity, "0" offers the join dialog, and "1" explains the
                            // pending review.
                            if ("2".equals(agent)) {
                                startActivity(new Intent(getActivity(), XianLifeActivity.class));
                            } else if ("0".equals(agent)) {
                                //弹框
                                dialogToFulishe();
                            } else if ("1".equals(agent)) {
                                //还在审核中
                                ToastUtils.makeShortText(getActivity(), "品牌加盟审核中,无法进入…");

                            }
                        } else if ("4".equals(upstatus)) {
                            //冻结

                            ToastUtils.makeShortText(getActivity(), "冻结");
                        } else if ("5".equals(upstatus)) {//弹出加入福利社的提示框
                            dialogToFulishe();
                        }
                    }


                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
            case 40001:
                try {
                    // data holds the classroom URL, which is passed to MainClassActivity as the
                    // url extra.
                    String url = new JSONObject(result).getString("data");
                    Log.e("创业课堂地址", url);
                    startActivity(new Intent(getActivity(), MainClassActivity.class).putExtra("url", url));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void backFailureHttp(String result, int method) {
        super.backFailureHttp(result, method);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {

        // Marking the refresh before loading keeps onPageStarted from adding the waiting dialog on
        // top of the pull indicator.
        isRefresh = 1;
        LogUtil.i("isRefresh+++", isRefresh + "");
        loadUrl();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
        // Pull-up only records the gesture; no page is loaded.
        isRefresh = 2;
    }

    private void loadUrl() {
        // The token is appended with '&' after the home URL and followed by the version
        // parameters. It is whatever initView last read, so a later login takes effect only after
        // the fragment becomes visible again.
        webView.loadUrl(UrlConfig.newHomeUrl() + "&token=" + token + UrlConfig.ADDVERSION());

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initView; Android throws if a receiver that was never
        // registered is unregistered.
        getActivity().unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Reacts to each connectivity change. When connected it shows the WebView and reloads the
     * page, so every reconnect refreshes the home page; when offline it shows the no-network
     * panel.
     */
    public class NetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isConnected = StringUtil.isNetworkConnected(getActivity());
            if (isConnected) {
                webview_newhome.setVisibility(View.VISIBLE);
                ll_nonetwork.setVisibility(View.GONE);
                loadUrl();
            } else {
                webview_newhome.setVisibility(View.GONE);
                ll_nonetwork.setVisibility(View.VISIBLE);
            }


        }


    }

    /**
     * 去福利社弹框
     */
    private void dialogToFulishe() {
        // Opens the join introduction page, whose address is UrlConfig.MAIN_FULISHE, only if the
        // user confirms; cancel just closes the dialog.
        new CustomDialog.Builder(getActivity()).setMessage("您还差一小步，就可享受5000+超低价跨境商品啦！赶快加入我们吧。")
                .setPositiveButton("去看看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(getActivity(), ActivityIntroduced.class);
                        intent.putExtra("indexurl", UrlConfig.MAIN_FULISHE());
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();

            }
        }).create().show();
    }

    /**
     * 点击福利社 请求网络
     */
    private void requestNetUpStatus() {

        // Sends the token from the user record rather than the cached token field, so a token set
        // after initView is still used.
        String url = UrlConfig.getUpStatus();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", info.getToken());
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url, map, this, HttpStaticApi.HTTP_GETUPSELLERSTATUS);
    }
}
