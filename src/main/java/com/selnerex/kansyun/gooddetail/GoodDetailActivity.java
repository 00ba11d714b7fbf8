/*
 * Shows the detail screen for one product. On creation it posts a detail request, and the
 * asynchronous reply comes back to backSuccessHttpNoDialog under request code 2021. That reply is
 * parsed into bean, which drives a two-page pager (native detail and web detail), the collection
 * heart and the sold-out state. Collect, add-to-cart and buy-now all need a non-empty token and
 * otherwise open LoginActivity; add and buy go through a BuyGoodsPop that reports the chosen spec
 * index and quantity back through myViewPosition. Every network reply is routed by request code
 * through the same success callback, which updates the shared collecd/collecd_id state and the
 * cart badge; onResume re-enables the bottom buttons and refreshes the cart count.
 */
package com.selnerex.kansyun.gooddetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.kansyun.PerGoodDetailWebActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.FragmentAdapter;
import com.selnerex.kansyun.adapter.help.BuyCarItemClicker;
import com.selnerex.kansyun.base.BaseFragmentActivity;
import com.selnerex.kansyun.bean.BuyCarProduct;
import com.selnerex.kansyun.bean.BuyCarStore;
import com.selnerex.kansyun.bean.HomeUnReadmsgNum;
import com.selnerex.kansyun.bean.NewGoodDetailBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.home.nearby.NearByEventBus;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.myview.NoScrollViewPager;
import com.selnerex.kansyun.personalcenter.buycar.BuyCarActivity;
import com.selnerex.kansyun.personalcenter.buycar.ToOrderActivity;
import com.selnerex.kansyun.popanddialog.BuyGoodsPop;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName:GoodDetailActivity
 * @PackageName:com.selnerex.kansyun.gooddetail
 * @Description: 商品详情页面
 */
public class GoodDetailActivity extends BaseFragmentActivity implements View.OnClickListener, BuyCarItemClicker {
    private ImageView mBack;//返回上一页面
    private ImageView mLineGood;//商品下面的竖线
    private ImageView mLineGoodDetail;//详情下面的竖线
    private ImageView mTopShopCar;//上面的购物车
    private ImageView mShare;//分享
    private ImageView mJoinShopCar;//加入购物车
    private ImageView mIvAddCollection;//添加收藏
    private RelativeLayout mRlGood;//商品布局
    private RelativeLayout mRlDetail;//详情布局
    private LinearLayout mLLCollection;//收藏布局
    private LinearLayout mLLAddShopCar;//加入购物车布局
    private LinearLayout mLLBuyNow;//立即购买布局
    private FrameLayout mShopCarLayout;//右上角的购物车布局
    /**
     * Container shown or hidden by onShowvent, always in the opposite state to mSecond.
     */
    private LinearLayout mLLTwo;
    private TextView mTvGood;//商品文字
    private TextView mTvGoodDetail;//商品详情文字
    private TextView mSecond;
    private TextView add_shop_car;//加入购物车文字
    private TextView shopping_cart_num;//购物车数量
    private List<Fragment> mFragmentLists = new ArrayList<>();//页面集合
    private NoScrollViewPager mViewPager;//不可滑动的viewpager
    /**
     * Id of this product's collection record; it comes from the detail response or from a
     * successful add-to-collection reply, and it is the only key sent when cancelling.
     */
    private String collecd_id;
    /**
     * Collection flag from the server: "1" shows the empty heart and "2" the filled heart; onClick
     * reads it to choose between cancelling and adding.
     */
    private String collecd;
    /**
     * Set to an empty string rather than the stored value when the user has no token, and read
     * again on every onResume.
     */
    private String token;//token
    private UserInfo mInfo;//用户信息
    /**
     * Filled only when a g_id extra is present; each one falls back to "0" when the stored home
     * coordinate is empty.
     */
    private String lat, lng;
    /**
     * The "g_id" intent extra; whether it is empty decides which keys the detail request sends.
     */
    private String mGId;


    /**
     * Parsed detail response, assigned only when the 2021 reply has status 0; the share, buy
     * popup, order and collection calls all read their ids from it.
     */
    private NewGoodDetailBean bean;
    private LinearLayout mBottom;//底部的布局
    /**
     * Cart count from the latest 2024 reply.
     */
    private String num;
    /**
     * Kept as a field so that myViewPosition and the add-to-cart reply can dismiss it; showBuyPop
     * replaces it with a new popup on every call.
     */
    private BuyGoodsPop mBuyGoodsPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_good_detail);
        // Paired with the unregister in onDestroy, so onShowvent only receives events while this
        // activity exists.
        EventBus.getDefault().register(this);//注册
        // initView must run first: it finds the views that initListener attaches to, and it also
        // starts the detail request.
        initView();
        initListener();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        mInfo = UserInfo.instance(this);
        mBack = (ImageView) findViewById(R.id.back);

        mLineGood = (ImageView) findViewById(R.id.line_good);
        mLineGoodDetail = (ImageView) findViewById(R.id.line_detail);
        mTopShopCar = (ImageView) findViewById(R.id.good_detail_car);
        mShare = (ImageView) findViewById(R.id.good_detail_share);
        mJoinShopCar = (ImageView) findViewById(R.id.join_shop_car);
        mIvAddCollection = (ImageView) findViewById(R.id.add_to_collection);
        mRlGood = (RelativeLayout) findViewById(R.id.rl_good);
        mRlDetail = (RelativeLayout) findViewById(R.id.rl_detail);

        mLLCollection = (LinearLayout) findViewById(R.id.good_detail_collection);
        mLLAddShopCar = (LinearLayout) findViewById(R.id.ll_add_shop_car);
        add_shop_car = (TextView) findViewById(R.id.shop_car);
        shopping_cart_num = (TextView) findViewById(R.id.shopping_cart_num);
        mLLBuyNow = (LinearLayout) findViewById(R.id.ll_buy_now);
        mShopCarLayout = (FrameLayout) findViewById(R.id.good_detail_car_wraper);
        mLLTwo = (LinearLayout) findViewById(R.id.ll_two);
        mBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mTvGood = (TextView) findViewById(R.id.tv_good);
        mTvGoodDetail = (TextView) findViewById(R.id.tv_good_detail);
        mSecond = (TextView) findViewById(R.id.tv_another_detail);
        mViewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        // With swiping turned off, the page changes only through the two tab clicks in onClick.
        mViewPager.setNoScroll(true);
        if (!StringUtil.isEmpty(mInfo.getToken())) {
            token = mInfo.getToken();
        } else {
            token = "";
        }
        // Read before getDataFromServer, which uses it to pick the request keys.
        mGId = getIntent().getStringExtra("g_id");

        getDataFromServer();

    }

    private void getDataFromServer() {
        showWaitDialog();
        String url = UrlConfig.newGoodDetail();
        //token/lat/lng/g_id
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // With a g_id, the request sends token, lat, lng and g_id; if the stored home latitude is
        // empty, "0" is sent in its place. Without a g_id, it sends token, sel_id and sg_id taken
        // from the intent instead.
        if (!StringUtil.isEmpty(mGId)) {
            if (StringUtil.isEmpty(mInfo.getHomelat())) {
                lat = "0";
            } else {
                lat = mInfo.getHomelat();
            }
            if (StringUtil.isEmpty(mInfo.getHomelng())) {
                lng = "0";
            } else {
                lng = mInfo.getHomelng();
            }
            map.put("lat", lat);
            map.put("lng", lng);
            map.put("g_id", getIntent().getStringExtra("g_id"));
            System.out.println("lat = " + lat + "   lng = " + lng + " g_id = " + getIntent().getStringExtra("g_id"));
        } else {
            map.put("sel_id", getIntent().getStringExtra("sel_id"));
            map.put("sg_id", getIntent().getStringExtra("sg_id"));
        }
        // 2021 is the request code that routes the reply to the product-detail case in
        // backSuccessHttpNoDialog and backFailureHttp.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 2021);
    }

    /**
     * 设置监听
     */
    private void initListener() {
        mBack.setOnClickListener(this);
        mRlGood.setOnClickListener(this);
        mRlDetail.setOnClickListener(this);

        mTopShopCar.setOnClickListener(this);
        mShopCarLayout.setOnClickListener(this);
        mShare.setOnClickListener(this);

        mLLCollection.setOnClickListener(this);
        mLLAddShopCar.setOnClickListener(this);
        mLLBuyNow.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://点击返回键
                finish();
                break;
            // Each tab click first updates the tab highlight and then moves the pager; index 0 and
            // index 1 match the order in which parseData adds the fragments.
            case R.id.rl_good:
                selectGood();
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rl_detail:
                selectDetail();
                mViewPager.setCurrentItem(1);
                break;
            // The cart icon and its surrounding wrapper both open the cart screen, after the same
            // login check.
            case R.id.good_detail_car://购物车
                if (StringUtil.isEmpty(mInfo.getToken())) {
                    openActivity(LoginActivity.class);
                    return;
                }
                startActivity(new Intent(this, BuyCarActivity.class));
                break;
            case R.id.good_detail_share://分享
                // Every share field comes from bean. When share_content_type is empty,
                // "goodsDetail" is passed as the type. The g_id assigned here is not declared in
                // this class, and it is set just before publicShare runs.
                String type = bean.getData().getShare_content_type();
                g_id = mGId;
                publicShare(bean.getData().getShare_name(), bean.getData().getShare_intro(), bean.getData().getShare_image(), bean.getData().getShare_url(), mShare, TextUtils.isEmpty(type) ? "goodsDetail" : type);
                break;
            case R.id.good_detail_car_wraper://跳转购物车
                if (StringUtil.isEmpty(mInfo.getToken())) {
                    openActivity(LoginActivity.class);
                    return;
                }
                startActivity(new Intent(this, BuyCarActivity.class));
                break;
            case R.id.good_detail_collection://收藏
                if (StringUtil.isEmpty(mInfo.getToken())) {
                    openActivity(LoginActivity.class);
                    return;
                }
                // "2" means the product is already collected (the filled heart in parseData), so
                // the click cancels; any other value adds the product.
                if (collecd.equals("2")) {
                    cancelFocusInterface();
                } else {
                    addToFocusInterface();
                }

                break;
            case R.id.ll_add_shop_car://加入购物车
                if (StringUtil.isEmpty(mInfo.getToken())) {
                    openActivity(LoginActivity.class);
                    return;
                }

                // The argument 0 means add to cart and 1 means buy now; BuyGoodsPop hands this
                // value back as buyOrAdd in myViewPosition.
                showBuyPop(0);
                break;
            case R.id.ll_buy_now://立即购买
                if (StringUtil.isEmpty(mInfo.getToken())) {
                    openActivity(LoginActivity.class);
                    return;
                }
                showBuyPop(1);
                break;
        }
    }

    /**
     * Dims the whole window to alpha 0.4 while the purchase popup is open; the dismiss listener
     * restores alpha 1.0. The popup is anchored to the bottom of rl_good_detail.
     */
    private void showBuyPop(int i) {
        mBuyGoodsPop = new BuyGoodsPop(this, bean, i, this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f; //设置亮度
        getWindow().setAttributes(lp);
        //监听pop被关闭，恢复亮度
        mBuyGoodsPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f; //恢复亮度
                getWindow().setAttributes(lp);
            }
        });
        mBuyGoodsPop.showAtLocation((View) findViewById(R.id.rl_good_detail), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 选中详情
     */
    private void selectDetail() {
        // The detail tab takes the theme colour and its underline, and the product tab turns
        // black. INVISIBLE rather than GONE keeps the underline's space, so the tab row does not
        // shift.
        mTvGood.setTextColor(ContextCompat.getColor(this, R.color.black));
        mTvGoodDetail.setTextColor(ContextCompat.getColor(this, R.color.themecolor));
        mLineGood.setVisibility(View.INVISIBLE);
        mLineGoodDetail.setVisibility(View.VISIBLE);
    }

    /**
     * 选中商品
     */
    private void selectGood() {
        // Mirror of selectDetail: it highlights the product tab and is also called by parseData
        // after the pager is built.
        mTvGood.setTextColor(ContextCompat.getColor(this, R.color.themecolor));
        mTvGoodDetail.setTextColor(ContextCompat.getColor(this, R.color.black));
        mLineGood.setVisibility(View.VISIBLE);
        mLineGoodDetail.setVisibility(View.INVISIBLE);
    }


    /**
     * Delivered on the main thread, so the handler can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowvent(NearByEventBus event) {
        String nAppInterest = event.getmAppInterest();
        // Only "hide" shows mSecond in place of mLLTwo; every other value, including the finishing
        // one below, shows mLLTwo.
        if (nAppInterest.equals("hide")) {
            mLLTwo.setVisibility(View.GONE);
            mSecond.setVisibility(View.VISIBLE);

        } else {
            mLLTwo.setVisibility(View.VISIBLE);
            mSecond.setVisibility(View.GONE);
        }

        // When this value arrives, the visibility change above runs first and then the screen
        // closes.
        if ("gotoShopWithNoGoodsInCar".equals(nAppInterest)) {
            finish();
        }
    }


    /**
     * 解析数据
     *
     * @param data
     */
    private void parseData(String data) {
        //封装数据

        GoodDetailFragment goodDetailFragment = new GoodDetailFragment();
        // The native fragment gets the raw response string under "data" and parses it itself; the
        // web fragment only gets detail_url under "webUrl".
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        goodDetailFragment.setArguments(bundle);

        GoodDetailWebFragment goodDetailWebFragment = new GoodDetailWebFragment();
        Bundle bundleWeb = new Bundle();
        bundleWeb.putString("webUrl", bean.getData().getDetail_url());
        goodDetailWebFragment.setArguments(bundleWeb);

        // The order is significant: index 0 is the product page and index 1 the web detail, which
        // the tab clicks in onClick rely on.
        mFragmentLists.add(goodDetailFragment);
        mFragmentLists.add(goodDetailWebFragment);

        FragmentAdapter mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentLists);
        mViewPager.setAdapter(mFragmentAdapter);
        // Resets the pager and the tab highlight to the product page once the data is in place.
        mViewPager.setCurrentItem(0);
        selectGood();

        //收藏图标
        collecd_id = bean.getData().getCollecd_id();
        // Only "1" and "2" change the heart icon; any other value leaves the icon from the layout.
        collecd = bean.getData().getCollecd();
        if (collecd.equals("1")) {
            mIvAddCollection.setImageResource(R.drawable.heart_unfocus);
        } else if (collecd.equals("2")) {
            mIvAddCollection.setImageResource(R.drawable.heart_focus);

        }


    }

    /**
     * Callback from BuyGoodsPop. goodFormat indexes the Ydition spec list; for example, goodFormat
     * 2 with buyNumber 3 adds the third spec's yd_id with crate "3". When adding, the popup stays
     * open until the add-to-cart reply succeeds; buying now dismisses it first.
     */
    @Override
    public void myViewPosition(int buyOrAdd, int goodFormat, int buyNumber) {
        switch (buyOrAdd) {
            case 0://加入购物车
                addToShopCar(mInfo.getToken(), bean.getData().getSel_id(), bean.getData().getSg_id(), bean.getData().getYdition().get(goodFormat).getYd_id(), buyNumber);
                break;
            case 1://立即购买
                if (mBuyGoodsPop.isShowing()) {
                    mBuyGoodsPop.dismiss();
                }
                redirectToOrder(goodFormat, buyNumber);
                break;
            default:
                break;

        }
    }

    /**
     * 跳转至购买页面
     *
     * @param position
     * @param number
     */
    private void redirectToOrder(int position, int number) {
        // Builds a one-store, one-product list shaped like cart data and sends it to
        // ToOrderActivity. The list goes as a Serializable extra under "toorderlist", with
        // "temptoorder" set to "1".
        Intent intent = new Intent(this, ToOrderActivity.class);
        List<BuyCarStore> orderList = new ArrayList<>();
        List<BuyCarProduct> plist = new ArrayList<>();
        BuyCarStore store = new BuyCarStore();
        NewGoodDetailBean.DataBean data = bean.getData();
        //商家id商家名字
        store.setSel_id(data.getSel_id());
        store.setSel_shopName(data.getSel_shopname());
        //商品信息
        BuyCarProduct info = new BuyCarProduct();
        // cart_id is left empty because the item is built on this page rather than read from a
        // cart row.
        info.setCart_id("");
        info.setG_name(bean.getData().getG_name());
        info.setSg_id(bean.getData().getSg_id());
        // The quantity is sent as a string, so 3 becomes "3".
        info.setCrate(number + "");
        info.setYd_unit(data.getYd_unit());
        //商品规格信息
        info.setEdition_img1(bean.getData().getYdition().get(position).getEdition_img());
        info.setYd_mprice(bean.getData().getYdition().get(position).getYd_mprice());
        info.setYd_id(bean.getData().getYdition().get(position).getYd_id());
        info.setYd_name(bean.getData().getYdition().get(position).getYd_name());
        plist.add(info);
        store.setProducts(plist);
        orderList.add(store);
        intent.putExtra("temptoorder", "1");
        startActivity(intent.putExtra("toorderlist", (Serializable) orderList));

    }

    /**
     * 添加收藏接口
     */
    private void addToFocusInterface() {
        // Uses mInfo's token directly, not the token field; the reply is handled under
        // HTTP_ADDTOFOCUS.
        showWaitDialog();
        String url = UrlConfig.addToFocus();
        //token/sel_id/sg_id
        Map<String, String> map = new HashMap<>();
        map.put("token", mInfo.getToken());
        map.put("sel_id", bean.getData().getSel_id());
        map.put("sg_id", bean.getData().getSg_id());
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_ADDTOFOCUS);
    }

    /**
     * 添加到购物车
     */
    private void addToShopCar(String token, String sel_id, String sg_id, String yd_id, int buyNumber) {
        showWaitDialog();
        String url = UrlConfig.addToShopCar();
        //token/sel_id/sg_id/yd_id/crate

        Map<String, String> map = new HashMap<>();
        // crate carries the chosen quantity as a string; the reply is handled under
        // HTTP_GOOD_DETAIL_ADD, which also updates the cart badge.
        map.put("token", token);
        map.put("sel_id", sel_id);
        map.put("sg_id", sg_id);
        map.put("yd_id", yd_id);
        map.put("crate", buyNumber + "");
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_GOOD_DETAIL_ADD);
    }


    /**
     * 取消收藏接口
     */
    protected void cancelFocusInterface() {
        // Identifies the record only by collecd_id together with the token. Unlike the add
        // request, it shows no wait dialog.
        String url = UrlConfig.delFocusGoods();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("collecd_id", collecd_id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_CANCLECOLLECTION);
    }


    @Override
    public void backSuccessHttpNoDialog(String data, int method) {
        // Every reply comes through here, keyed by the request code passed to requestGetOrPost. A
        // JSONException is only printed, which leaves the collection state and the views
        // unchanged.
        switch (method) {
            case HttpStaticApi.HTTP_ADDTOFOCUS://添加收藏
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    int focusStatus = jsonObj.getInt("status");
                    String focusMsg = jsonObj.getString("msg");
                    // Status 0 returns the new collection id in "data", and it is stored so that a
                    // later cancel can send it. Status 1 only fills the heart and leaves collecd
                    // unchanged. Any other status shows msg in a toast.
                    if (focusStatus == 0) {
                        String collid = jsonObj.getString("data");
                        mIvAddCollection.setImageResource(R.drawable.heart_focus);
                        collecd = "2";
                        collecd_id = collid;
                    } else if (focusStatus == 1) {
                        mIvAddCollection.setImageResource(R.drawable.heart_focus);
                    } else {
                        ToastUtils.ShowToast(this, focusMsg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;
            case 2021://商品详情

                Log.e("商品详情", data);
                try {
                    JSONObject result = new JSONObject(data);
                    int status = result.getInt("status");
                    String msg = result.getString("msg");

                    if (0 == status) {
                        // bean must be assigned before parseData, because parseData and the
                        // sold-out check both read it.
                        bean = GsonUtil.json2Bean(data, NewGoodDetailBean.class);
                        //商品售完
                        if ("0".equals(bean.getData().getYd_stock())) {
                            mLLBuyNow.setEnabled(false);
                            mLLBuyNow.setSelected(false);
                            mLLAddShopCar.setEnabled(false);
                            mLLAddShopCar.setSelected(false);
                            mLLAddShopCar.setBackgroundColor(Color.parseColor("#B7B7B7"));
                            add_shop_car.setTextColor(Color.parseColor("#ffffff"));
                        }

                        parseData(data);
                    } else {
                        ToastUtils.makeShortText(this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case HttpStaticApi.HTTP_CANCLECOLLECTION://取消收藏
                Log.e("取消收藏", data);
                try {
                    JSONObject focusRsObj = new JSONObject(data);
                    int focusRsStatus = focusRsObj.getInt("status");
                    // Status 0 marks the product as not collected; on any other status the heart
                    // stays filled and collecd stays "2".
                    if (focusRsStatus == 0) {
                        collecd = "1";
                        mIvAddCollection.setImageResource(R.drawable.heart_unfocus);
                    } else {
                        mIvAddCollection.setImageResource(R.drawable.heart_focus);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case HttpStaticApi.HTTP_GOOD_DETAIL_ADD://加入购物车
                LogUtil.e("添加购物车", data);
                try {
                    JSONObject result = new JSONObject(data);
                    int statusShopCar = result.getInt("status");
                    // The server's msg is shown as a toast whatever the status.
                    ToastUtils.makeShortText(this, result.getString("msg"));
                    if (statusShopCar == 0) {
                        if (mBuyGoodsPop.isShowing()) {
                            mBuyGoodsPop.dismiss();
                        }
                        // The badge is hidden when cartnum is "0" and otherwise shows the number,
                        // for example "5". The same value is also stored in
                        // PerGoodDetailWebActivity.mcartnum as an int.
                        String cartnum = (String) result.getJSONObject("data").get("cartnum");
                        if (("0").equals(cartnum) || cartnum == null) {
                            shopping_cart_num.setVisibility(View.INVISIBLE);
                        } else {
                            shopping_cart_num.setVisibility(View.VISIBLE);
                            shopping_cart_num.setText(cartnum);
                        }
                        PerGoodDetailWebActivity.mcartnum = Integer.valueOf(cartnum);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case 2024://购物车数量

                Log.e("购物车数量", data);
                // Parsed with Gson rather than JSONObject, and it uses the same badge rule as the
                // add-to-cart reply.
                HomeUnReadmsgNum jsonbean = GsonUtil.json2Bean(data, HomeUnReadmsgNum.class);
                num = jsonbean.getData().getCartnum();
                if (("0").equals(num) || num == null) {
                    shopping_cart_num.setVisibility(View.INVISIBLE);
                } else {
                    shopping_cart_num.setVisibility(View.VISIBLE);
                    shopping_cart_num.setText(num);
                }


                break;

        }

    }


    @Override
    public void backFailureHttp(String data, int method) {
        // Only a failed detail request is handled: the bottom bar is hidden (still taking its
        // space) and share stops responding to clicks. Failures for other codes are ignored.
        switch (method) {
            case 2021:
                mBottom.setVisibility(View.INVISIBLE);
                mShare.setClickable(false);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user is reloaded on every resume, so a token obtained while another screen was in
        // front is used from here on.
        mInfo = UserInfo.instance(this);

        // Puts both buttons back into the enabled style on every resume; the sold-out state is
        // applied only when a detail reply arrives.
        mLLBuyNow.setEnabled(true);
        mLLBuyNow.setSelected(true);
        mLLAddShopCar.setEnabled(true);
        mLLAddShopCar.setSelected(true);
        mLLAddShopCar.setBackgroundColor(Color.parseColor("#ffffff"));
        add_shop_car.setTextColor(Color.parseColor("#5D5F6A"));
        if (!StringUtil.isEmpty(mInfo.getToken())) {
            token = mInfo.getToken();
        } else {
            token = "";
        }
        requestNetShopCartAndMsg();//刷新购物车数量
    }

    //获取消息未读数量和购物车数量
    //uid:用户ID
    private void requestNetShopCartAndMsg() {
        String url = UrlConfig.newHomeShopCartandMsg();
        Map<String, String> map = new HashMap<>();
        // The cart-count request is keyed by uid rather than token; its reply arrives under code
        // 2024.
        map.put("uid", mInfo.getUid());
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 2024);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
