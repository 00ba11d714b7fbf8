/*
 * Shows one product's detail screen. It reads the seller, goods and yd_id values from the
 * launching Intent, saves the seller id and shop name in the "sell_id" preferences, and posts the
 * ids to the goods getinfo endpoint. The reply reaches backSuccessHttp, which feeds the slideshow
 * and then setData, which fills the text views, greys out purchase controls on zero stock and
 * loads the description page into the WebView. The three purchase handlers run the same login and
 * token checks before opening BuyNowPopUpWindow over a dimmed window; they differ only in the mode
 * they store on UserInfo. The focus button posts a collect request whose reply can switch the
 * focus icon.
 */
package com.selnerex.kansyun;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnerex.kansyun.popanddialog.BuyNowPopUpWindow;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._PerGoodDetailBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.MyScrollView;
import com.selnerex.kansyun.myview.SlideShowView;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情界面
 *
 */

public class PerGoodDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Holds one indicator dot per pager image; onPageSelected enables the current page's dot and
     * disables the one recorded in previousSelectedPosition.
     */
    private LinearLayout ll_point_group;// 描述所有点的容器
    /**
     * Images shown by MyPagerAdapter; its size is the modulus that maps the adapter's very large
     * positions back to real indexes.
     */
    private List<ImageView> mListData; //图片集合datas
    /**
     * Index of the dot enabled last, already reduced modulo the image count, so it starts at 0
     * with the first dot.
     */
    private int previousSelectedPosition; //上一次选中位置
    private TextView tv_pergood_vipprice;
    private MyScrollView sco;
    private LinearLayout ll;
    private BuyNowPopUpWindow buywindow;
    /**
     * Seller id from the Intent, sent with both the detail and the collect requests and saved to
     * preferences in initData.
     */
    private String sel_id;
    private String sg_id;
    private SlideShowView lunbo;
    /**
     * Snapshot of UserInfo's login flag, refreshed in onResume; the purchase and focus handlers
     * check it before anything else.
     */
    private boolean isLogin;
    private UserInfo info;
    private LinearLayout ll_pergood_buynow;
    @ViewInject(R.id.tv_joinshopcar)
    TextView tv_joinshopcar;
    @ViewInject(R.id.tv_pergood_buyrightnow)
    TextView tv_pergood_buyrightnow;
    private TextView tv_pergood_buynow;
    @ViewInject(R.id.iv_pergood_addtofocus)
    ImageView iv_pergood_addtofocus;
    /**
     * Set only when a getinfo reply parses; setData and every BuyNowPopUpWindow read it, so it
     * stays null until that reply arrives.
     */
    private _PerGoodDetailBean perGoodBean;
    Button intypecolor;
    @ViewInject(R.id.ib_baseact_back)
    ImageButton ib_baseact_back;
    @ViewInject(R.id.tv_baseact_center)
    TextView tv_baseact_center;
    @ViewInject(R.id.tv_pergood_name)
    TextView tv_pergood_name;
    @ViewInject(R.id.tv_pergood_stock)
    TextView tv_pergood_stock;
    @ViewInject(R.id.tv_pergood_note)
    TextView tv_pergood_note;
    @ViewInject(R.id.webview)
    WebView webview;

    /**
     * The order matters: views must be injected before initTopBar writes to the injected title,
     * and initView must find its views before the request started by initData can answer into
     * setData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pergoodsdetail);
        ViewUtils.inject(this);
        // 初始化View
        initTopBar();
        initView();
        initData();
    }

    /**
     * Finds the views that are not injected by annotation and routes clicks on the share and cart
     * icons to this activity's onClick.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        info = UserInfo.instance(this);
        isLogin = info.isLogin();
        lunbo = (SlideShowView) findViewById(R.id.slideshowview_lunbo);
        tv_pergood_buynow = (TextView) findViewById(R.id.tv_pergood_buynow);
        ll_pergood_buynow = (LinearLayout) findViewById(R.id.ll_pergood_buynow);
        ll_point_group = (LinearLayout) findViewById(R.id.ll_point_group);
        tv_pergood_vipprice = (TextView) findViewById(R.id.tv_pergood_vipprice);
        iv_pergooddetail_share = (ImageView) findViewById(R.id.iv_pergooddetail_share);
        iv_pergooddetail_shopcart = (ImageView) findViewById(R.id.iv_pergooddetail_shopcart);
        sco = (MyScrollView) findViewById(R.id.sco);
        ll = (LinearLayout) findViewById(R.id.ll);

        iv_pergooddetail_share.setOnClickListener(this);
        iv_pergooddetail_shopcart.setOnClickListener(this);

    }

    /**
     * An extra "fromfocus" equal to "fromfocus" marks entry from the focus list, so the focused
     * icon is shown before any request is made.
     */
    private void initData() {
        Intent intent = getIntent();
        sel_id = intent.getStringExtra("sel_id");
        Log.e("商品详情获取到的", sel_id);
        sg_id = intent.getStringExtra("sg_id");
        yd_id = intent.getStringExtra("yd_id");
        String fromfocus = intent.getStringExtra("fromfocus");
        String sel_shopName = intent.getStringExtra("sel_shopName");
        if ("fromfocus".equals(fromfocus)) {
            iv_pergood_addtofocus.setImageResource(R.drawable.pergooddetailfocus);
        }
        //保存点击商品所属的商店ID
        SharedPreferences seller_id = getSharedPreferences("sell_id", MODE_PRIVATE);
        // commit writes synchronously, so the shop id and name are stored before the detail
        // request starts.
        seller_id.edit().putString("sel_id", sel_id).putString("sel_shopName", sel_shopName).commit();
        //获取商品详情信息
        perGoodDetailInterface();
    }

    /**
     * Shows the wait dialog and posts the three ids; the reply comes back tagged
     * HTTP_PERGOODDETAIL to backSuccessHttp, or to backFailureHttp, which also closes the dialog.
     */
    private void perGoodDetailInterface() {
        showWaitDialog();
        String url = UrlConfig.BASE_URL + "index.php?g=api&m=goods&a=getinfo";
        Map<String, String> map = new HashMap<>();
        map.put("sel_id", sel_id);
        map.put("sg_id", sg_id);
        map.put("yd_id", yd_id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_PERGOODDETAIL);

    }

    /**
     * Dispatches on the request tag; each branch closes the wait dialog first, and the parent's
     * handler runs after the switch unless the detail branch returns early.
     */
    @Override
    public void backSuccessHttp(String data, int method) {
        switch (method) {
            case HttpStaticApi.HTTP_PERGOODDETAIL:
                dismissDialog();

                try {
                    JSONObject jsonObj = new JSONObject(data);
                    int status = jsonObj.getInt("status");
                    // Status 1 carries a failure message, which is toasted, and the method returns
                    // before the parent handler. Any other status is treated as success and the
                    // whole body is parsed into the bean.
                    if (status == 1) {
                        ToastUtils.ShowToast(this, jsonObj.getString("msg"));
                        return;
                    } else {
                        perGoodBean = GsonUtil.json2Bean(data, _PerGoodDetailBean.class);
                        List<_PerGoodDetailBean.Data.Images> images = perGoodBean.data.images;
                        // Images go to the slideshow before setData so the carousel is filled as
                        // the rest of the page becomes visible.
                        lunbo.setUrlData(images);
                        setData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case HttpStaticApi.HTTP_ADDTOFOCUS:// 收藏
                dismissDialog();
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    int status = jsonObj.getInt("status");
                    String msg = jsonObj.getString("msg");
                    ToastUtils.ShowToast(this, msg);
                    // Status 0 means the collect succeeded. Status 1 together with the
                    // already-collected message also means the item is in the list, so both show
                    // the focused icon; any other reply only shows its toast.
                    if (status == 0) {
                        iv_pergood_addtofocus.setImageResource(R.drawable.pergooddetailfocus);
                    } else if (status == 1 && "你已收藏该商品".equals(msg)) {
                        iv_pergood_addtofocus.setImageResource(R.drawable.pergooddetailfocus);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

        super.backSuccessHttp(data, method);
    }

    @Override
    public void backFailureHttp(String data, int method) {
        dismissDialog();
        super.backFailureHttp(data, method);
    }

    /**
     * Fills name, price with a yuan sign, stock as "库存N件" and the intro indented by leading
     * spaces, all straight from the parsed bean.
     */
    private void setData() {
        tv_pergood_name.setText(perGoodBean.data.g_name);
        tv_pergood_vipprice.setText("￥" + perGoodBean.data.yd_mprice);
        tv_pergood_stock.setText("库存" + perGoodBean.data.yd_stock + "件");
        tv_pergood_note.setText("     " + perGoodBean.data.intro);
        // Stock is compared as the string "0". On a match, the buy, buy-now and add-to-cart views
        // and the buy-now container stop taking clicks and are greyed; a value like "5" leaves
        // them active.
        if ("0".equals(perGoodBean.data.yd_stock)) {
            tv_pergood_buyrightnow.setClickable(false);
            ll_pergood_buynow.setClickable(false);
            tv_joinshopcar.setClickable(false);
            tv_pergood_buynow.setClickable(false);
            tv_pergood_buyrightnow.setBackgroundResource(R.drawable.shape_pergooddetail_unbuy);
            tv_pergood_buyrightnow.setTextColor(Color.parseColor("#d0d0d0"));
            tv_pergood_buynow.setTextColor(Color.parseColor("#d0d0d0"));
            ll_pergood_buynow.setBackgroundColor(Color.parseColor("#999999"));
        }

        String imagesurl = perGoodBean.data.imagesurl;
        webview.loadUrl(imagesurl);
        // Without this client, links tapped inside the description page could open outside the
        // app; returning true after loadUrl keeps each link in this WebView.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                view.loadUrl(url);
                return true;
            }
        });
        // The scroll view and bottom bar become visible only here, so the empty layout stays
        // hidden while loading.
        sco.setVisibility(View.VISIBLE);
        ll.setVisibility(View.VISIBLE);
    }

    /**
     * Reports Integer.MAX_VALUE pages and picks each page's image by remainder, so swiping keeps
     * cycling: with 3 images, position 7 shows image 1. isViewFromObject compares by identity
     * because instantiateItem returns the view itself.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE; // 返回一个比较大的值, 目的是实现无限轮播
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            if (arg0 == arg1) {
                return true;
            }
            return false;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            position = position % mListData.size(); // 取余数, 解决复用性的问题
            ImageView imageView = mListData.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Reduces the position the same way as the adapter, e.g. 4 dots and position 9 give dot 1,
     * then moves the enabled state from the previously recorded dot to this one.
     */
    @Override
    public void onPageSelected(int position) {
        position = position % mListData.size();

        // 把上一个点给变灰
        ll_point_group.getChildAt(previousSelectedPosition).setEnabled(false);
        // 当前的点变亮
        ll_point_group.getChildAt(position).setEnabled(true);
        // 记录最新上一次的点
        previousSelectedPosition = position;
    }

    /**
     * 立即购买
     */
    @OnClick(R.id.tv_pergood_buyrightnow)
    void tv_pergood_buyrightnow(View view) {
        // The mode is stored before the login checks, so it is already set if the user is sent to
        // LoginActivity first.
        info.setBuyorshopcart("buy");
        // Two gates: the UserInfo login flag, then a non-empty token in the "user_info"
        // preferences. If either fails, LoginActivity opens and no popup is shown.
        if (!isLogin) {// 首先检查登录状态
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        SharedPreferences userinfo = getSharedPreferences("user_info", MODE_PRIVATE);
        String token = userinfo.getString("token", "");/* 再检查有没有token */
        if ("".equals(token)) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        buywindow = new BuyNowPopUpWindow(this, this, perGoodBean, onclick);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the window to 0.4 alpha while the popup is up; the dismiss listener puts alpha back
        // to 1 so the screen does not stay dim.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        buywindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // 设置Popupwindow显示位置（从底部弹出）
        buywindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Passed to every BuyNowPopUpWindow; its body is empty, so clicks the popup delivers to it do
     * nothing here.
     */
    private View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {


        }
    };
    /**
     * Read from the Intent and sent only with the getinfo request.
     */
    private String yd_id;
    private ImageView iv_pergooddetail_share;
    private ImageView iv_pergooddetail_shopcart;

    /**
     * 添加到购物车
     */
    @OnClick(R.id.tv_joinshopcar)
    void tv_joinshopcar(View view) {
        // Same flow as buying, but stores the "shopcart" mode so the shared popup can tell the two
        // apart.
        info.setBuyorshopcart("shopcart");
        if (!isLogin) {// 首先检查登录状态
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        SharedPreferences userinfo = getSharedPreferences("user_info", MODE_PRIVATE);
        String token = userinfo.getString("token", "");/* 再检查有没有token */
        if ("".equals(token)) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        buywindow = new BuyNowPopUpWindow(this, this, perGoodBean, onclick);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        buywindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // 设置Popupwindow显示位置（从底部弹出）
        buywindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    @OnClick(R.id.tv_pergood_buynow)
    void tv_pergood_buynow(View view) {
        // Identical to the buy-right-now handler, including the "buy" mode, for the second buy
        // view in the bottom bar.
        info.setBuyorshopcart("buy");
        if (!isLogin) {// 首先检查登录状态
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        SharedPreferences userinfo = getSharedPreferences("user_info", MODE_PRIVATE);
        String token = userinfo.getString("token", "");/* 再检查有没有token */
        if ("".equals(token)) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        buywindow = new BuyNowPopUpWindow(this, this, perGoodBean, onclick);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        buywindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // 设置Popupwindow显示位置（从底部弹出）
        buywindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Only the share and cart icons are wired here; each just shows a long toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pergooddetail_share:
                ToastUtils.makeLongText(this, "分享");
                break;
            case R.id.iv_pergooddetail_shopcart:
                ToastUtils.makeLongText(this, "购物车");
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void initTopBar() {
        // The title bar is left blank on this screen.
        tv_baseact_center.setText("");

    }

    /**
     * 点击返回键结束当前界面
     */
    @OnClick(R.id.ib_baseact_back)
    void ib_baseact_back(View view) {
        finish();
    }

    /**
     * 点击添加到关注
     */
    @OnClick(R.id.tv_pergood_addtofocus)
    void tv_pergood_addtofocus(View view) {
        // Same two login gates as the purchase handlers, with no mode stored first.
        if (!isLogin) {// 首先检查登录状态
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        SharedPreferences userinfo = getSharedPreferences("user_info", MODE_PRIVATE);
        String token = userinfo.getString("token", "");/* 再检查有没有token */
        if ("".equals(token)) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // 已登录，请求添加关注
        addToFocusInterface();

    }

    /**
     * 收藏
     */
    private void addToFocusInterface() {
        // The token sent is read from UserInfo, while the gate above checked the "user_info"
        // preferences; yd_id is not part of this request. The reply is tagged HTTP_ADDTOFOCUS.
        showWaitDialog();
        String url = UrlConfig.BASE_URL + "index.php?g=api&m=collecd&a=setlist";
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        map.put("sel_id", sel_id);
        map.put("sg_id", sg_id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_ADDTOFOCUS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // UserInfo and the login flag are reread on every resume, so the gates see the state left
        // by LoginActivity.
        info = UserInfo.instance(this);
        isLogin = info.isLogin();
        // Opens the analytics session, which onPause closes.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
