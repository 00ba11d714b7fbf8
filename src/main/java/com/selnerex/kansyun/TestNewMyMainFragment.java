/*
 * Builds the app's scrollable home screen from two server responses and keeps it in step with
 * scrolling, login changes and pull-to-refresh. onCreateView finds the views, wires the clicks and
 * the scroll listener, then posts the home-data and barrage requests. Their replies arrive in
 * backSuccessHttp, which switches on the same request-type constants; the home payload is walked
 * module by module to fill the menu pager, banners, ad images, classroom, nearby tiles and the tms
 * list. The barrage reply starts one background thread that periodically posts message 999 to the
 * handler, which shows the next text in a rotating tip view. Pull-down refresh and login or logout
 * events from EventBus clear the old lists and request the data again.
 */
package com.selnerex.kansyun;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selnerex.kansyun.adapter.HomeClassAdapter;
import com.selnerex.kansyun.adapter.HomeDarenshuoListViewAdapter;
import com.selnerex.kansyun.adapter.HomeJingPinAdapter;
import com.selnerex.kansyun.adapter.HomeMenuGridViewAdapter;
import com.selnerex.kansyun.adapter.MyViewPagerAdapter;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.HomeBean;
import com.selnerex.kansyun.bean.PopBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.geek.XianLifeActivity;
import com.selnerex.kansyun.gooddetail.GoodDetailActivity;
import com.selnerex.kansyun.home.entrepreneurialclass.MainClassActivity;
import com.selnerex.kansyun.home.nearby.NearByEventBus;
import com.selnerex.kansyun.home.nearby.NearByShowActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.myview.FullyLinearLayoutManager;
import com.selnerex.kansyun.myview.MyMianSlideShowView;
import com.selnerex.kansyun.myview.TipTextView;
import com.selnerex.kansyun.myview.WrapContentHeightViewPager;
import com.selnerex.kansyun.myview.XCircleIndicator;
import com.selnerex.kansyun.personalcenter.buycar.BuyCarActivity;
import com.selnerex.kansyun.utils.ActivityUtil;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.GlideLoadingUtil;
import com.selnerex.kansyun.utils.GlidePauseOnScroll;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.PublicIntentUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.wasabeef.glide.transformations.CropTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import rx.functions.Action1;

/**
 * Acts as the click listener for the avatar, cart and search views of both header bars, and as the
 * refresh listener of the pull-to-refresh scroll view. It also passes itself as the callback of
 * every HTTP request it sends.
 */
public class TestNewMyMainFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * Root of the inflated layout. backSuccessHttp looks up each module's views from it by id
     * every time a response arrives, so it must be set in onCreateView before any request is sent.
     */
    private View view;
    private RelativeLayout layout_shopcar;
    private RelativeLayout mRlHeaderTwo;
    private RelativeLayout mRlSearchTwo;
    private RelativeLayout mRlBuyTwo;
    private RecyclerView rv_jingpin;
    private WrapContentHeightViewPager wrapContentHeightViewPager;
    private XCircleIndicator indicator;
    private TextView tv_search;
    private PullToRefreshScrollView scrollView;
    private MyViewPagerAdapter myViewPagerAdapter;
    private List<View> mViewPagerGridList;
    /**
     * Last parsed home payload. forpopInterface checks it for null to decide whether a wait dialog
     * is still needed, so it stays null until the first successful home response.
     */
    private HomeBean homeBean;
    private HomeBean.DataBean dataBean;
    private List<HomeBean.DataBean.BannerBean> bannerBeanList;
    private List<HomeBean.DataBean.ContentBean> contentBeanList;
    private HomeBean.DataBean.ContentBean.TrailerBean trailerBean;
    /**
     * Menu entries taken from the "column" module. initMenu builds the pager from this list, and
     * onResume calls initMenu again, so the pages are rebuilt from whatever list the latest
     * response left here.
     */
    private List<HomeBean.DataBean.ContentBean.ColumnBean> datasBeanList;
    private List<HomeBean.DataBean.ContentBean.ClassListBean> classListBeenList;
    private List<HomeBean.DataBean.ContentBean.ActivityBean> activityBeanList;
    private List<HomeBean.DataBean.ContentBean.NearbyBean> nearbyBeanList;
    private List<HomeBean.DataBean.ContentBean.Advert2Bean> advert2BeanList;
    private List<HomeBean.DataBean.ContentBean.Advert3Bean> advert3BeanList;

    /**
     * Created eagerly so the scroll listener can hand it to the adapter even before any response.
     * The "tms" case clears and refills this same list object instead of replacing it.
     */
    private List<HomeBean.DataBean.ContentBean.TmsBean> tmsBeanList = new ArrayList<>();

    /***************/
    //大牛说的listview
    private ListView darenshuo_listview;
    private View layout_darenshuo;
    /**
     * Guards the one-time fill of the tms list. The scroll listener sets it after copying
     * tmsBeanList into the adapter, and each "tms" response resets it to false so the next scroll
     * fills the list again.
     */
    private boolean darenshuoInited;
    private HomeDarenshuoListViewAdapter homeDarenshuoListViewAdapter;
    /***************/
    private String is_seller;//1 无雷达 2 有雷达

    /**
     * Horizontal list of the classroom module. It is looked up again on every "classroom"
     * response, and it gets a fresh adapter only when that response carries class entries.
     */
    RecyclerView rv_class;
    HomeClassAdapter homeClassAdapter;
    private HomeJingPinAdapter homeJingPinAdapter;

    private ImageView riv_head, riv_headtwo;
    /**
     * Banner carousel at the top of the page. Its height also serves as the scroll offset at which
     * the listener swaps the first header bar for the second.
     */
    private MyMianSlideShowView lbs_llunbo;
    /**
     * Current user snapshot. It is reloaded in initView, onResume, initMenu and on login or logout
     * events. Click handlers read isLogin from this field when the click happens, not when the
     * handler was attached.
     */
    private UserInfo info;
    /**
     * 动画相关
     */
    private AnimatorSet mSet;
    /**
     * One of three animators loaded in initAnimation. Each one targets a view of the second header
     * bar, and mSet plays all three together.
     */
    private Animator oneSet;
    private Animator twoSet;
    private Animator threeSet;
    private LinearLayout mTopOne, mTopTwo;
    private ScrollView myScrollView;
    private RxPermissions rxPermissions;

    //高度
    private int screenHeight;

    //大Toast的count
    private int i_name = 0;
    /**
     * Written on the main thread in onDestroy and read by the loop in pop. Being volatile makes
     * that write visible to the loop, which then stops after its current sleep.
     */
    private volatile boolean isRunning = true;
    /**
     * Set by the first call to pop so that later barrage responses don't start more threads; those
     * responses only swap popList.
     */
    private boolean popStarted;
    /**
     * Pause before the next barrage message. The pop thread rewrites it before each sleep, so its
     * starting value of 3000 is never used by that loop.
     */
    private long time = 3000;
    /**
     * Texts for the rotating tip. It is replaced by each successful barrage response and read by
     * index in handleMessage.
     */
    private List<String> popList;
    private TextView tv_pop_text;
    /**
     * Tip container shown with showTips each time a message is handled. tv_pop_text inside it
     * receives the text.
     */
    TipTextView layout_pop;

    /**
     * 获取弹幕接口
     */
    private PopBean popBean;

    //定义Handler通知去弹
    private Handler handler = new Handler() {
        // Runs on the looper of the thread that constructs the fragment. The pop thread only sends
        // empty messages, so every view change stays on this handler's thread.
        @Override
        public void handleMessage(Message msg) {
            // 999 is the only code the pop thread sends, and any other message is ignored.
            if (msg.what == 999) {
                // popList is non-empty here, because pop starts only after a response with at
                // least one text. Each new response also resets i_name to 0 before messages are
                // handled again.
                String popText = popList.get(i_name);
                tv_pop_text.setText(popText);
                layout_pop.setVisibility(View.VISIBLE);//Toast出现
                layout_pop.showTips();
                // Cycles through the texts. For example, with 3 texts the indices shown are 0, 1,
                // 2, then i_name returns to 0 and the cycle repeats.
                i_name++;
                if (i_name == popList.size()) i_name = 0;
            }
        }
    };

    /**
     * The order matters. initView fills the view fields and info, addListener needs those views
     * and the inner scroll view, and both requests read the token from info. rxPermissions is only
     * used inside a click handler attached after a home response, so creating it last is enough.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as the fragment framework adds the returned
        // view itself.
        view = inflater.inflate(R.layout.fragment_newmymaintest, container, false);
        initView(view);
        addListener();
        // Home-data request. Its reply fills most of the screen through backSuccessHttp.
        changeInterestInterface();
        // Barrage request. Its reply starts or refreshes the rotating tip texts.
        forpopInterface();
        rxPermissions = new RxPermissions(getActivity());
        return view;
    }

    /**
     * Splits datasBeanList into pages of GridViews for the menu pager and sets the page indicator.
     * It does nothing while datasBeanList is still null.
     */
    private void initMenu() {

        // Null until a "column" module arrives, so the call from onResume before the first
        // response does nothing. An empty list gives zero pages, an empty pager and a hidden
        // indicator.
        if (datasBeanList != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            //页数
            int pageSize = getResources().getInteger(R.integer.HomePageHeaderColumn) * 2;
            // Number of pages, rounded up. For example, if the resource integer is 4, pageSize is
            // 8 and 10 entries give ceil(10 / 8.0) = 2 pages.
            final int pageCount = (int) Math.ceil(datasBeanList.size() * 1.0 / pageSize);

            // A fresh page list is built on each call, so the pages from an earlier response are
            // dropped when the new adapter is set.
            mViewPagerGridList = new ArrayList<>();
            for (int index = 0; index < pageCount; index++) {

                // A single page with at most 4 entries gets height 1, and everything else gets 2.
                // The result depends only on pageCount and the list size, so every loop pass sets
                // the same value.
                if (pageCount == 1 && datasBeanList.size() <= 4) {
                    wrapContentHeightViewPager.setNewHeight(1);
                } else {
                    wrapContentHeightViewPager.setNewHeight(2);
                }

                // Each page is its own GridView, inflated against the pager for its layout params
                // but not attached.
                GridView grid = (GridView) inflater.inflate(
                        R.layout.item_home_viewpager, wrapContentHeightViewPager, false);

                // info is reloaded for every page so the login flag passed to the grid adapter is
                // current. Each page gets the whole list plus its page index.
                info = UserInfo.instance(getActivity());
                Log.i("首页信息:", "darasBeanList:" + datasBeanList + "   index:" + index + "  info:" + info.isLogin());
                grid.setAdapter(new HomeMenuGridViewAdapter(getActivity(), datasBeanList, index, info.isLogin()));
                mViewPagerGridList.add(grid);
            }
            myViewPagerAdapter = new MyViewPagerAdapter(mViewPagerGridList);
            wrapContentHeightViewPager.setAdapter(myViewPagerAdapter);

            // The indicator is shown only with two or more pages. It starts on page 0, matching
            // the first page of the new adapter.
            if (pageCount > 1) {
                indicator.setVisibility(View.VISIBLE);
                indicator.initData(pageCount, 0);
                indicator.setCurrentPage(0);
            } else {
                indicator.setVisibility(View.GONE);
            }

            // A new listener is set on every call and captures this call's pageCount, so the
            // indicator follows the latest page count.
            wrapContentHeightViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int pos) {
                    // Same guard as above. With a single page the indicator is hidden and is never
                    // moved.
                    if (pageCount > 1)
                        indicator.setCurrentPage(pos);
                }

                @Override
                public void onPageScrollStateChanged(int pos) {
                }
            });
        }
    }


    /**
     * Rebuilds the menu and reloads both avatars on each resume, so a login done in another screen
     * changes the login flag of the grid pages and the head images.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloaded before initMenu and the avatar loads, which both read it.
        info = UserInfo.instance(getActivity());
        initMenu();
        // Both header bars show the same avatar. The default drawable is used while loading or
        // when there is no image.
        GlideLoadingUtil.loadCropCircle(getActivity(), riv_head, info.getHeadportraits(), R.drawable.ease_default_avatar);
        GlideLoadingUtil.loadCropCircle(getActivity(), riv_headtwo, info.getHeadportraits(), R.drawable.ease_default_avatar);
    }

    /**
     * Looks up the views, sets up pull-to-refresh and prepares the tms list adapter. Fields set
     * here are needed by addListener and by the first requests.
     */
    private void initView(View view) {
        // Loaded first so the avatar loads below can read the head image.
        info = UserInfo.instance(getActivity());
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.vsc_home);
        //切换顶部文字
        PullToRefreshViewUtils.setText(scrollView, getActivity(), 2);
        // Pull-down calls onPullDownToRefresh. The spinner is stopped again in backSuccessHttp or
        // backFailureHttp.
        scrollView.setOnRefreshListener(this);

        // Inner ScrollView that actually scrolls. The scroll listener reads its getScrollY, and
        // addListener registers on its view tree observer.
        myScrollView = scrollView.getRefreshableView();
        // Container of the tms list. Its Y position decides when the scroll listener fills the
        // list.
        layout_darenshuo = view.findViewById(R.id.layout_darenshuo);
        // The two header bars. The scroll listener shows exactly one of them at a time.
        mTopOne = (LinearLayout) view.findViewById(R.id.ll_top_one);
        mTopTwo = (LinearLayout) view.findViewById(R.id.ll_top_two);
        mRlHeaderTwo = (RelativeLayout) view.findViewById(R.id.rlHeaderTwo);
        mRlSearchTwo = (RelativeLayout) view.findViewById(R.id.rlSearchTwo);
        mRlBuyTwo = (RelativeLayout) view.findViewById(R.id.rlBuyTwo);


        riv_head = (ImageView) view.findViewById(R.id.riv_head);
        riv_headtwo = (ImageView) view.findViewById(R.id.riv_headtwo);
        layout_shopcar = (RelativeLayout) view.findViewById(R.id.layout_shopcar);

        tv_search = (TextView) view.findViewById(R.id.tv_search);

        GlideLoadingUtil.loadCropCircle(getActivity(), riv_head, info.getHeadportraits(), R.drawable.ease_default_avatar);
        GlideLoadingUtil.loadCropCircle(getActivity(), riv_headtwo, info.getHeadportraits(), R.drawable.ease_default_avatar);

        lbs_llunbo = (MyMianSlideShowView) view.findViewById(R.id.lbs_alert_lunbo);
        wrapContentHeightViewPager = (WrapContentHeightViewPager) view.findViewById(R.id.vp);
        indicator = (XCircleIndicator) view.findViewById(R.id.xCircleIndicator);
        tv_pop_text = (TextView) view.findViewById(R.id.tv_pop_text);
        layout_pop = (TipTextView) view.findViewById(R.id.toast_layout_root);

        /*********************/
        //大牛说的listview
        darenshuo_listview = (ListView) view.findViewById(R.id.darenshuo_listview);
        // Starts empty. The "tms" case fills it with null placeholders, and the scroll listener
        // later replaces them with the real items.
        homeDarenshuoListViewAdapter = new HomeDarenshuoListViewAdapter(getActivity());
        darenshuo_listview.setAdapter(homeDarenshuoListViewAdapter);
        // Pauses Glide image loading while the list scrolls. The two true flags are passed as
        // GlidePauseOnScroll defines them.
        darenshuo_listview.setOnScrollListener(new GlidePauseOnScroll(getActivity(), true, true));
        /*********************/
    }

    /**
     * 线程 Toast
     */
    public void pop() {
        // Starts a background loop that asks the handler to show the next barrage message after a
        // random pause. Only the first call starts a thread; later calls keep the running one.
        if (popStarted) return;
        // Set before the thread starts, on the calling thread, so a second call right after
        // returns early.
        popStarted = true;
        new Thread() {
            @Override
            public void run() {
                // Loops until onDestroy clears isRunning. The flag is checked only after each
                // sleep and send, so the thread can send one more message after it is cleared.
                while (isRunning) {
                    // A new Random is created on each pass. Only its single nextInt draw is used.
                    Random random = new Random();
                    // nextInt(18) yields 0 to 17, so the pause is 3000 to 20000 ms. For example, a
                    // draw of 5 gives 5 * 1000 + 3000 = 8000 ms.
                    time = random.nextInt(18) * 1000 + 3000;//初始随机时间
                    SystemClock.sleep(time);
                    // Only a message code is sent. The text lookup and view changes happen in
                    // handleMessage on the handler's thread.
                    handler.sendEmptyMessage(999);
                }
            }
        }.start();
    }

    /**
     * Attaches the header click listeners, prepares the header animation and registers the scroll
     * listener. It relies on the views and myScrollView set by initView.
     */
    @SuppressLint("NewApi")
    private void addListener() {
        // Both avatars, both cart views and both search views share onClick, so the two header
        // bars behave the same.
        riv_head.setOnClickListener(this);
        riv_headtwo.setOnClickListener(this);
        layout_shopcar.setOnClickListener(this);
        mRlBuyTwo.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        mRlSearchTwo.setOnClickListener(this);

        // Must run before the scroll listener is registered, because the listener starts or
        // cancels mSet and reads animatorOver.
        initAnimation();
        // Screen height in pixels. The scroll listener adds it to the scroll offset to test
        // whether the tms list has come into view.
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();//屏幕高度（像素）
        // Registered on the inner ScrollView's tree observer. The listener fires on scroll changes
        // in that view tree.
        myScrollView.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);

    }

    /**
     * On each scroll change it fills the tms list once it nears the viewport, and it switches
     * between the two header bars. Leaving the banner area starts the entrance animation once.
     */
    ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // The banner height in pixels is the switch point. For example, with a 400 px banner,
            // a scroll offset of 401 shows the second bar, and an offset of 400 or less shows the
            // first.
            float scrollY = lbs_llunbo.getHeight();
            // The list's top counts as reached when the scroll offset plus the screen height
            // passes it. For example, with a 1920 px screen and the list at Y = 2500, the fill
            // happens once the offset reaches 580, and darenshuoInited keeps it from repeating.
            if (myScrollView.getScrollY() + screenHeight >= layout_darenshuo.getY() && homeDarenshuoListViewAdapter != null && !darenshuoInited) {
                // Copies the real tms items into the adapter over the placeholders. The true flag
                // is passed as HomeDarenshuoListViewAdapter.addAll defines it.
                homeDarenshuoListViewAdapter.addAll(tmsBeanList,true);
                darenshuoInited = true;
            }
            //getScrollY()是获得你拖动View的Y轴坐标
            if (myScrollView.getScrollY() > scrollY) {
                mTopTwo.setVisibility(View.VISIBLE);
                mTopOne.setVisibility(View.GONE);
                // animatorOver lets the animation start only once per entry into the scrolled
                // state, not on every scroll event past the threshold.
                if (animatorOver) {
                    mSet.start();
                    animatorOver = false;
                }
                // Both branches set the first bar's background to the transparent color resource.
                mTopOne.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
            } else {
                mTopOne.setVisibility(View.VISIBLE);
                mTopTwo.setVisibility(View.GONE);
                // Scrolling back up stops a running animation and re-arms animatorOver, so the
                // next scroll past the banner plays it again.
                mSet.cancel();
                animatorOver = true;
                mTopOne.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
            }
        }
    };

    /**
     * Loads the three header animators and binds each one to a view of the second header bar. The
     * cart view starts at once, search after 50 ms and the avatar after 100 ms, giving a staggered
     * entrance.
     */
    private void initAnimation() {
        oneSet = AnimatorInflater.loadAnimator(getActivity(), R.animator.obja_main_buy_one);
        twoSet = AnimatorInflater.loadAnimator(getActivity(), R.animator.obja_main_buy_two);
        threeSet = AnimatorInflater.loadAnimator(getActivity(), R.animator.obja_main_buy_three);
        oneSet.setTarget(mRlBuyTwo);
        twoSet.setTarget(mRlSearchTwo);
        threeSet.setTarget(mRlHeaderTwo);
        twoSet.setStartDelay(50);
        threeSet.setStartDelay(100);
        mSet = new AnimatorSet();
        mSet.playTogether(oneSet, twoSet, threeSet);
        // Arms the first start. The scroll listener then flips it off and on.
        animatorOver = true;
    }

    /**
     * True when mSet may be started. It is set by initAnimation and toggled by the scroll
     * listener.
     */
    private boolean animatorOver;


    /**
     * Dispatches by view id. Views from both header bars share a case, so either bar does the same
     * thing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //搜索
            case R.id.tv_search:
            case R.id.rlSearchTwo:
                ActivityUtil.switchTo(getActivity(), MainBuySearchActivity.class);
                break;
            case R.id.riv_headtwo:
            case R.id.riv_head: {
                // Assumes the host activity is MainActivity. dlOpen is called on it when an avatar
                // is tapped.
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.dlOpen();
            }
            break;
            //购物车
            case R.id.rlBuyTwo:
            case R.id.layout_shopcar:
                // Login is checked at click time. Logged-out users go to the login screen instead
                // of the cart.
                if (info.isLogin()) {
                    openActivity(BuyCarActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 首页头部接口请求
     */
    private void changeInterestInterface() {
        // Shows the base fragment's wait dialog before the request. Its dismissal is left to the
        // base class handling of the reply.
        showWaitDialog();
        String url = UrlConfig.HOME_GETDATE();
        Map<String, String> map = new HashMap<>();
        // The token is added only when info exists and the token is not the empty string.
        // Otherwise the request goes out without it.
        if (info != null) {
            if (!"".equals(info.getToken())) {
                map.put("token", info.getToken());
            }
        }
        // Logs only whether a token exists, masking its value as asterisks.
        LogUtil.i("token--->", StringUtil.isEmpty(info.getToken()) ? "" : "***");
        // POST request with this fragment as callback. The reply comes back tagged with
        // HTTP_HOME_GETDATA, which backSuccessHttp switches on.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(),
                url, map,
                this, HttpStaticApi.HTTP_HOME_GETDATA);
    }

    /**
     * 弹幕接口的调用
     */
    private void forpopInterface() {
        // A wait dialog is shown only while no home payload has been parsed, so a barrage request
        // after a login event doesn't add a second dialog once home data is present.
        if (homeBean == null) showWaitDialog();
        String url = UrlConfig.HOME_FORPOP();
        Map<String, String> map = new HashMap<>();
        if (info != null) {
            if (!"".equals(info.getToken())) {
                map.put("token", info.getToken());
            }
        }
        // Reply is tagged HTTP_HOME_FORPOP and handled in the barrage branch of backSuccessHttp.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(),
                url, map,
                this, HttpStaticApi.HTTP_HOME_FORPOP);
    }

    /**
     * Stops the pull-to-refresh spinner when a request fails, then leaves the rest of the failure
     * handling to the base fragment.
     */
    @Override
    public void backFailureHttp(String result, int type) {
        if (scrollView.isRefreshing()) {
            scrollView.onRefreshComplete();
        }
        super.backFailureHttp(result, type);
    }

    /**
     * Handles both replies by request type. The home reply is applied module by module to the
     * views looked up from view. The barrage reply stores the texts and starts the tip thread
     * once. The base handler runs last.
     */
    @Override
    public void backSuccessHttp(String result, int type) {
        // Stops the spinner for either reply type, whether or not the reply later turns out to be
        // an error.
        if (scrollView.isRefreshing()) {
            scrollView.onRefreshComplete();
        }
        switch (type) {
            case HttpStaticApi.HTTP_HOME_GETDATA://获取首页信息
                try {
                    // Reads only the status from the raw reply first. The full bean is parsed only
                    // when that status is "0".
                    Bundle map = ParserUtil.parserStateMessage(result);
                    String status = map.getString("status");
                    // "0" is the success status. Any other status is shown as a short toast
                    // further down.
                    if ("0".equals(status)) {

                        homeBean = GsonUtil.json2Bean(result, HomeBean.class);

                        //现在默认关闭
                        view.findViewById(R.id.card_jingpintuijian).setVisibility(View.GONE);

                        dataBean = homeBean.getData();
                        // Kept in a field because the "radar" tile in the nearby module reads it
                        // to decide its visibility.
                        is_seller = dataBean.getIs_seller();//1 无雷达 2 有雷达
                        // Clears the previous banner list before the field is replaced by the new
                        // reply's list.
                        if (bannerBeanList != null && bannerBeanList.size() > 0) {
                            bannerBeanList.clear();
                        }
                        bannerBeanList = homeBean.getData().getBanner();//轮播图
                        // The carousel is updated only when the new reply has banners. Otherwise
                        // it keeps the images it already shows.
                        if (bannerBeanList != null && bannerBeanList.size() > 0) {
                            lbs_llunbo.setUrlData(bannerBeanList);
                        }

                        contentBeanList = dataBean.getContent();
                        //判断contentBeanList为null的情况。

                        if (contentBeanList != null) {
                            // Walks the modules in the order the server sends them. Each one is
                            // matched by module_name in the switch below.
                            for (int i = 0; i < contentBeanList.size(); i++) {
                                String module_name = contentBeanList.get(i).getModule_name();
                                //下面判断是不是活动
                                String is_activity = contentBeanList.get(0).getIs_activity();

                                final ImageView iv_menu_bg = (ImageView) view.findViewById(R.id.iv_menu_bg);
                                // "2" shows the backdrop image with a click target, and "1" or
                                // empty hides it. Any other value leaves its visibility as it was.
                                if (!StringUtil.isEmpty(is_activity) && "2".equals(is_activity)) {
                                    String img = contentBeanList.get(0).getImg();
                                    GlideLoadingUtil.loadCropTransformation(getActivity(), iv_menu_bg, img, new CropTransformation(getActivity()));

                                    //设置图片  判断属性
                                    {
                                        //在这里面去解析数据
                                        final HomeBean.DataBean.ContentBean.ColumnActivityBean bean = contentBeanList.get(0).getColumn_activity();
                                        // The backdrop is made visible even before its image
                                        // finishes loading.
                                        iv_menu_bg.setVisibility(View.VISIBLE);
                                        final String content = bean.getContent();
                                        final String module = bean.getModule();
                                        final String name = bean.getName();
                                        final String url = bean.getUrl();
                                        final String is_share = bean.getIs_share();
                                        final String title = bean.getTitle();
                                        final String infos = bean.getInfo();
                                        final String shareurl = bean.getShareurl();
                                        final String share_content_type = bean.getShare_content_type();
                                        final String indexurl = bean.getIndexurl();
                                        final String actionLogo = bean.getActionLogo();
                                        final String g_id = bean.getG_id();
                                        final String sel_id = bean.getSel_id();
                                        final String sg_id = bean.getSg_id();
                                        final String distance = bean.getDistance();
                                        // The click opens one of three destinations chosen by
                                        // module. Values other than those three do nothing.
                                        iv_menu_bg.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // "activeGoodsIndex" opens the activity page through
                                                // PublicIntentUtil with the share fields captured
                                                // above.
                                                if (module.equals("activeGoodsIndex")) {
                                                    PublicIntentUtil.activityGoToHanshu(getActivity(), url, shareurl, title, actionLogo, infos, is_share, share_content_type);
                                                } else if (module.equals("goodsDetail")) {
                                                    // "goodsDetail" opens the goods screen with the
                                                    // three ids under the keys g_id, sel_id and sg_id.
                                                    Map<String, Object> map = new HashMap<>();
                                                    //商品详情
                                                    map.put("g_id", g_id);//g_id
                                                    map.put("sel_id", sel_id);
                                                    map.put("sg_id", sg_id);
                                                    ActivityUtil.switchTo(getActivity(), GoodDetailActivity.class, map);
                                                } else if ("wealCommunity".equals(module)) {
                                                    // "wealCommunity" needs a login. The link is passed
                                                    // under the key link_url, and logged-out users are
                                                    // sent to the login screen.
                                                    if (info.isLogin()) {
                                                        Map<String, Object> params = new HashMap<>();
                                                        params.put("link_url", url);
                                                        ActivityUtil.switchTo(getActivity(), XianLifeActivity.class, params);
                                                    } else {
                                                        ActivityUtil.switchTo(getActivity(), LoginActivity.class);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                } else if (StringUtil.isEmpty(is_activity) || is_activity.equals("1")) {
                                    //活动广告关闭的逻辑
                                    iv_menu_bg.setVisibility(View.GONE);
                                }
                                // Picks the handler by module name. Names not listed below are
                                // skipped.
                                switch (module_name) {
                                    case "column": {
                                        // Stores the menu entries, then builds the pager only when
                                        // there is at least one entry. An empty or missing list
                                        // leaves the current pages in place.
                                        datasBeanList = contentBeanList.get(i).getColumn();
                                        if (datasBeanList != null && datasBeanList.size() > 0) {
                                            initMenu();
                                        }
                                    }
                                    break;
                                    case "activity": {
                                        // The first activity entry drives the large picture under
                                        // the menu.
                                        final View iv_first_pic_container = view.findViewById(R.id.layout_home_pic_container);
                                        final ImageView iv_first_pic = (ImageView) view.findViewById(R.id.iv_first_pic);
                                        activityBeanList = contentBeanList.get(i).getActivity();
                                        if (activityBeanList != null && activityBeanList.size() > 0) {
                                            String content = activityBeanList.get(0).getContent();
                                            final String moduleType = activityBeanList.get(0).getModule();
                                            // With an empty image URL the picture keeps its
                                            // current visibility. Only a missing or empty activity
                                            // list hides it.
                                            if (!StringUtil.isEmpty(content)) {
                                                iv_first_pic_container.setVisibility(View.VISIBLE);
                                                iv_first_pic.setVisibility(View.VISIBLE);
                                                GlideLoadingUtil.loadCropTransformation(getActivity(), iv_first_pic, content, new CropTransformation(getActivity()));
                                                // The click reads activityBeanList when it fires, so
                                                // a later reply that replaces the field changes what
                                                // this picture opens.
                                                iv_first_pic.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (moduleType.equals("activeGoodsIndex")) {
                                                            String url = activityBeanList.get(0).getUrl();
                                                            String shareurl = activityBeanList.get(0).getShareurl();
                                                            String title = activityBeanList.get(0).getTitle();
                                                            String actionLogo = activityBeanList.get(0).getActionLogo();
                                                            String info = activityBeanList.get(0).getInfo();
                                                            String includeShare = activityBeanList.get(0).getIs_share();
                                                            String indexurl = activityBeanList.get(0).getIndexurl();
                                                            String share_content_type = activityBeanList.get(0).getShare_content_type();
                                                            PublicIntentUtil.activityGoToHanshu(getActivity(), url, shareurl, title, actionLogo, info, includeShare, share_content_type);
                                                        } else if (moduleType.equals("goodsDetail")) {
                                                            Map<String, Object> map = new HashMap<>();
                                                            //商品详情
                                                            String g_id = activityBeanList.get(0).getG_id();
                                                            String sel_id = activityBeanList.get(0).getSel_id();
                                                            String sg_id = activityBeanList.get(0).getSg_id();
                                                            map.put("g_id", g_id);//g_id
                                                            map.put("sel_id", sel_id);
                                                            map.put("sg_id", sg_id);
                                                            ActivityUtil.switchTo(getActivity(), GoodDetailActivity.class, map);
                                                        } else if ("wealCommunity".equals(moduleType)) {
                                                            String url = activityBeanList.get(0).getUrl();
                                                            if (info.isLogin()) {
                                                                Map<String, Object> params = new HashMap<>();
                                                                params.put("link_url", url);
                                                                ActivityUtil.switchTo(getActivity(), XianLifeActivity.class, params);
                                                            } else {
                                                                ActivityUtil.switchTo(getActivity(), LoginActivity.class);
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        } else {
                                            iv_first_pic_container.setVisibility(View.GONE);
                                            iv_first_pic.setVisibility(View.GONE);
                                        }
                                    }
                                    break;
                                    // Boutique entries fill the card hidden at the start of this
                                    // reply.
                                    case "boutique": {
                                        LogUtil.i(module_name);
                                        final List<HomeBean.DataBean.ContentBean.BoutiqueBean> boutique = contentBeanList.get(i).getBoutique();
                                        final CardView card_jingpintuijian = (CardView) view.findViewById(R.id.card_jingpintuijian);
                                        if (boutique != null && boutique.size() > 0) {
                                            card_jingpintuijian.setVisibility(View.VISIBLE);
                                            // The list and its adapter are created on the first
                                            // boutique reply only. Later replies reuse them and
                                            // just add the new entries.
                                            if (rv_jingpin == null) {
                                                rv_jingpin = (RecyclerView) view.findViewById(R.id.rv_jingpin);
                                                rv_jingpin.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
                                                //适配器
                                                homeJingPinAdapter = new HomeJingPinAdapter(getActivity());
                                                rv_jingpin.setAdapter(homeJingPinAdapter);
                                            }
                                            // Hands the entries to the existing adapter. How
                                            // addAll treats old entries is up to
                                            // HomeJingPinAdapter.
                                            homeJingPinAdapter.addAll(boutique);
                                        } else {
                                            card_jingpintuijian.setVisibility(View.GONE);
                                        }
                                    }
                                    break;
                                    // Second ad picture, driven by the first advert2 entry. It is
                                    // hidden when the list is missing or empty, or when the image
                                    // URL is empty.
                                    case "advert2": {
                                        final View iv_second_pic_container = view.findViewById(R.id.layout_home_pic2_container);
                                        final ImageView iv_second_pic = (ImageView) view.findViewById(R.id.iv_second_pic);
                                        advert2BeanList = contentBeanList.get(i).getAdvert2();
                                        if (advert2BeanList != null && advert2BeanList.size() > 0) {
                                            String content = advert2BeanList.get(0).getContent();
                                            GlideLoadingUtil.loadCropTransformation(getActivity(), iv_second_pic, content, new CropTransformation(getActivity()));
                                            if (TextUtils.isEmpty(content)) {
                                                iv_second_pic.setVisibility(View.GONE);
                                                iv_second_pic_container.setVisibility(View.GONE);
                                            } else {
                                                iv_second_pic.setVisibility(View.VISIBLE);
                                                iv_second_pic_container.setVisibility(View.VISIBLE);
                                                GlideLoadingUtil.loadCropTransformation(getActivity(), iv_second_pic, content, new CropTransformation(getActivity()));

                                                iv_second_pic.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Module and fields are read from advert2BeanList
                                                        // when the click fires, not when the listener is
                                                        // set.
                                                        String module = advert2BeanList.get(0).getModule();
                                                        if (module.equals("activeGoodsIndex")) {
                                                            String url = advert2BeanList.get(0).getUrl();
                                                            String shareurl = advert2BeanList.get(0).getShareurl();
                                                            // Here the title comes from introduce and the logo
                                                            // argument from board_id, unlike the activity
                                                            // module.
                                                            String title = advert2BeanList.get(0).getIntroduce();
                                                            String actionLogo = advert2BeanList.get(0).getBoard_id();
                                                            String info = advert2BeanList.get(0).getInfo();
                                                            String includeShare = advert2BeanList.get(0).getIs_share();
                                                            String indexurl = advert2BeanList.get(0).getIndexurl();
                                                            String share_content_type = advert2BeanList.get(0).getShare_content_type();
                                                            PublicIntentUtil.activityGoToHanshu(getActivity(), url, shareurl, title, actionLogo, info, includeShare, share_content_type);
                                                        } else if (module.equals("goodsDetail")) {
                                                            Map<String, Object> map = new HashMap<>();
                                                            //商品详情
                                                            String g_id = advert2BeanList.get(0).getG_id();
                                                            String sel_id = advert2BeanList.get(0).getSel_id();
                                                            String sg_id = advert2BeanList.get(0).getSg_id();
                                                            map.put("g_id", g_id);//g_id
                                                            map.put("sel_id", sel_id);
                                                            map.put("sg_id", sg_id);
                                                            ActivityUtil.switchTo(getActivity(), GoodDetailActivity.class, map);
                                                        } else if ("wealCommunity".equals(module)) {
                                                            String url = advert2BeanList.get(0).getUrl();
                                                            if (info.isLogin()) {
                                                                Map<String, Object> params = new HashMap<>();
                                                                params.put("link_url", url);
                                                                ActivityUtil.switchTo(getActivity(), XianLifeActivity.class, params);
                                                            } else {
                                                                ActivityUtil.switchTo(getActivity(), LoginActivity.class);
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        } else {
                                            iv_second_pic.setVisibility(View.GONE);
                                            iv_second_pic_container.setVisibility(View.GONE);
                                        }
                                    }
                                    break;
                                    // Trailer image plus a horizontal course list. Tapping the
                                    // section container opens the class screen, and tapping the
                                    // image opens the trailer link.
                                    case "classroom": {
                                        final ImageView iv_kecheng = (ImageView) view.findViewById(R.id.iv_kecheng);
                                        final RelativeLayout layout_class = (RelativeLayout) view.findViewById(R.id.layout_class);
                                        // The trailer object is read without a null check, so this
                                        // module's reply is expected to carry one.
                                        trailerBean = contentBeanList.get(i).getTrailer();//预告片
                                        String l_id = trailerBean.getL_id();
                                        final String banner = trailerBean.getBanner();
                                        final String url = trailerBean.getUrl();
                                        GlideLoadingUtil.loadCropTransformation(getActivity(), iv_kecheng, banner, new CropTransformation(getActivity()));
                                        layout_class.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ActivityUtil.switchTo(getActivity(), MainClassActivity.class);
                                            }
                                        });
                                        iv_kecheng.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Only the URL is passed. The share, title, logo and
                                                // info arguments are empty strings.
                                                PublicIntentUtil.activityGoToHanshu(getActivity(), url, "", "", "", "", "", "");
                                            }
                                        });

                                        rv_class = (RecyclerView) view.findViewById(R.id.rv_class);
                                        classListBeenList = contentBeanList.get(i).getClass_list();
                                        // A new adapter and layout manager are set only when there
                                        // are course entries. Otherwise the list keeps its
                                        // previous contents.
                                        if (classListBeenList != null && classListBeenList.size() > 0) {
                                            homeClassAdapter = new HomeClassAdapter(getActivity(), classListBeenList);
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                            // Horizontal scrolling for the course cards.
                                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                            rv_class.setLayoutManager(layoutManager);
                                            rv_class.setAdapter(homeClassAdapter);
                                        }
                                    }
                                    break;
                                    // Third ad picture. It uses the same rules and click routing
                                    // as advert2 but reads advert3BeanList.
                                    case "advert3": {
                                        final View iv_third_pic_container = view.findViewById(R.id.layout_home_pic3_container);
                                        final ImageView iv_third_pic = (ImageView) view.findViewById(R.id.iv_third_pic);
                                        advert3BeanList = contentBeanList.get(i).getAdvert3();
                                        // A missing or empty list hides the picture and its
                                        // container.
                                        if (advert3BeanList != null && advert3BeanList.size() > 0) {
                                            String content = advert3BeanList.get(0).getContent();
                                            if (TextUtils.isEmpty(content)) {
                                                iv_third_pic.setVisibility(View.GONE);
                                                iv_third_pic_container.setVisibility(View.GONE);
                                            } else {
                                                iv_third_pic.setVisibility(View.VISIBLE);
                                                iv_third_pic_container.setVisibility(View.VISIBLE);
                                                GlideLoadingUtil.loadCropTransformation(getActivity(), iv_third_pic, content, new CropTransformation(getActivity()));
                                                iv_third_pic.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Module and fields are read at click time from the
                                                        // current advert3BeanList.
                                                        String module = advert3BeanList.get(0).getModule();
                                                        if (module.equals("activeGoodsIndex")) {
                                                            String url = advert3BeanList.get(0).getUrl();
                                                            String shareurl = advert3BeanList.get(0).getShareurl();
                                                            String title = advert3BeanList.get(0).getIntroduce();
                                                            String actionLogo = advert3BeanList.get(0).getBoard_id();
                                                            String info = advert3BeanList.get(0).getInfo();
                                                            String includeShare = advert3BeanList.get(0).getIs_share();
                                                            String indexurl = advert3BeanList.get(0).getIndexurl();
                                                            String share_content_type = advert3BeanList.get(0).getShare_content_type();
                                                            //跳转完成活动
                                                            PublicIntentUtil.activityGoToHanshu(getActivity(), url, shareurl, title, actionLogo, info, includeShare, share_content_type);
                                                        } else if (module.equals("goodsDetail")) {
                                                            Map<String, Object> map = new HashMap<>();
                                                            //商品详情
                                                            String g_id = advert3BeanList.get(0).getG_id();
                                                            String sel_id = advert3BeanList.get(0).getSel_id();
                                                            String sg_id = advert3BeanList.get(0).getSg_id();
                                                            map.put("g_id", g_id);//g_id
                                                            map.put("sel_id", sel_id);
                                                            map.put("sg_id", sg_id);
                                                            ActivityUtil.switchTo(getActivity(), GoodDetailActivity.class, map);
                                                        } else if ("wealCommunity".equals(module)) {
                                                            String url = advert3BeanList.get(0).getUrl();
                                                            if (info.isLogin()) {
                                                                Map<String, Object> params = new HashMap<>();
                                                                params.put("link_url", url);
                                                                ActivityUtil.switchTo(getActivity(), XianLifeActivity.class, params);
                                                            } else {
                                                                ActivityUtil.switchTo(getActivity(), LoginActivity.class);
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        } else {
                                            iv_third_pic.setVisibility(View.GONE);
                                            iv_third_pic_container.setVisibility(View.GONE);
                                        }
                                    }
                                    break;
                                    // Each nearby entry is matched by its module string to one of
                                    // four tiles: StrollAround, coupon, headLine or radar. Entries
                                    // with other modules are ignored.
                                    case "nearby": {
                                        nearbyBeanList = contentBeanList.get(i).getNearby();
                                        if (nearbyBeanList != null && nearbyBeanList.size() > 0) {
                                            for (int j = 0; j < nearbyBeanList.size(); j++) {
                                                String nearbackground = nearbyBeanList.get(j).getNearbackground();
                                                String module = nearbyBeanList.get(j).getModule();
                                                // The stroll tile is shown only when its background
                                                // URL is non-empty.
                                                if (module.equals("StrollAround")) {
                                                    final ImageView iv_haodian = (ImageView) view.findViewById(R.id.iv_haodian);
                                                    if (StringUtil.isEmpty(nearbackground)) {
                                                        iv_haodian.setVisibility(View.GONE);
                                                    } else {
                                                        iv_haodian.setVisibility(View.VISIBLE);
                                                        GlideLoadingUtil.loadCropTransformation(getActivity(), iv_haodian, nearbackground, new CropTransformation(getActivity()));
                                                        //遛一逛
                                                        iv_haodian.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // Requests fine location on each tap. The callback
                                                                // opens the nearby screen whatever the granted value
                                                                // is.
                                                                rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                                                                        .subscribe(new Action1<Boolean>() {
                                                                            @Override
                                                                            public void call(Boolean aBoolean) {
                                                                                ActivityUtil.switchTo(getActivity(), NearByShowActivity.class);
                                                                            }
                                                                        });
                                                            }
                                                        });
                                                    }
                                                } else if (module.equals("coupon")) {
                                                    // The coupon tile is shown only when its background
                                                    // URL is non-empty. Its link is captured per entry.
                                                    final ImageView iv_eat = (ImageView) view.findViewById(R.id.iv_eat);
                                                    if (StringUtil.isEmpty(nearbackground)) {
                                                        iv_eat.setVisibility(View.GONE);
                                                    } else {
                                                        iv_eat.setVisibility(View.VISIBLE);
                                                        GlideLoadingUtil.loadCropTransformation(getActivity(), iv_eat, nearbackground, new CropTransformation(getActivity()));
                                                        //吃优惠
                                                        final String couponurl = nearbyBeanList.get(j).getCouponurl();
                                                        iv_eat.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // Opens the coupon link only for a logged-in user
                                                                // with a saved home latitude and longitude.
                                                                // Otherwise it shows a toast or goes to login.
                                                                if (info.isLogin()) {
                                                                    if (!StringUtil.isEmpty(info.getHomelat()) && !StringUtil.isEmpty(info.getHomelng())) {
                                                                        PublicIntentUtil.activityGoToHanshu(getActivity(), couponurl, "", "", "", "", "", "");
                                                                    } else {
                                                                        ToastUtils.ShowToast(getActivity(), "未定位到您的位置");
                                                                    }
                                                                } else {
                                                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                                                }
                                                            }
                                                        });
                                                    }

                                                } else if (module.equals("headLine")) {
                                                    // Logs the headline background URL before the tile
                                                    // is set up.
                                                    LogUtil.i("nearbackground--->" + nearbackground);
                                                    final ImageView iv_day = (ImageView) view.findViewById(R.id.iv_day);
                                                    final RelativeLayout layout_day = (RelativeLayout) view.findViewById(R.id.layout_day);

                                                    // An empty background hides the whole headline
                                                    // container, not just the image.
                                                    if (StringUtil.isEmpty(nearbackground)) {
                                                        layout_day.setVisibility(View.GONE);
                                                    } else {
                                                        layout_day.setVisibility(View.VISIBLE);
                                                        GlideLoadingUtil.loadCropTransformation(getActivity(), iv_day, nearbackground, new CropTransformation(getActivity()));
                                                        //日日刊
                                                        final String headlinesurl = nearbyBeanList.get(j).getHeadlinesurl();
                                                        iv_day.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                PublicIntentUtil.activityGoToHanshu(getActivity(), headlinesurl, "", "", "", "", "", "");
                                                            }
                                                        });
                                                    }

                                                } else if (module.equals("radar")) {
                                                    // The radar tile's visibility depends on is_seller
                                                    // from the same reply, not on its background URL.
                                                    final ImageView iv_find = (ImageView) view.findViewById(R.id.iv_find);
                                                    final RelativeLayout layout_find = (RelativeLayout) view.findViewById(R.id.layout_find);
                                                    // Only is_seller equal to "2" shows the radar tile.
                                                    // Null or any other value hides it.
                                                    if (!"2".equals(is_seller)) {
                                                        layout_find.setVisibility(View.GONE);
                                                    } else {
                                                        layout_find.setVisibility(View.VISIBLE);
                                                        GlideLoadingUtil.loadCropTransformation(getActivity(), iv_find, nearbackground, new CropTransformation(getActivity()));

                                                        //我的雷达
                                                        iv_find.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                ActivityUtil.switchTo(getActivity(), RadarSearchActivity.class);
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break;
                                    // The tms module sizes the list and stages its items. The real
                                    // rows reach the adapter only when the scroll listener sees
                                    // the list.
                                    case "tms": {
                                        /*************************/
                                        List<HomeBean.DataBean.ContentBean.TmsBean> tms = contentBeanList.get(i).getTms();
                                        // Resizing and placeholders happen only when the item
                                        // count changes. A reply with the same count keeps the
                                        // current height and rows.
                                        if (tms.size() != tmsBeanList.size()) {
                                            // Fixed height of 252 dp per item. For example, 3
                                            // items give dip2px(756), the pixel height of 756 dp
                                            // on this screen.
                                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpPxUtils.dip2px(getActivity(),tms.size() * 252));
                                            darenshuo_listview.setLayoutParams(layoutParams);
                                            // placeholders keep the list height until the real items are shown on scroll
                                            List<HomeBean.DataBean.ContentBean.TmsBean> tempList = new ArrayList<>();
                                            // One null entry per item, so the adapter shows as
                                            // many rows as the real list will have.
                                            for (int j = 0; j < tms.size(); j++) {
                                                tempList.add(null);
                                            }
                                            homeDarenshuoListViewAdapter.addAll(tempList,true);
                                        }
                                        // Replaces the contents of the shared list in place. The
                                        // scroll listener reads this same object.
                                        tmsBeanList.clear();
                                        tmsBeanList.addAll(tms);
                                        // Re-arms the one-time fill so the next scroll event
                                        // copies the new items into the adapter.
                                        darenshuoInited = false;
                                        /********************/
                                    }
                                    break;
                                }
                            }
                        }

                    } else {
                        // Shows the raw status value from the reply as the toast text.
                        ToastUtils.makeShortText(getActivity(), map.getString("status"));
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed. Views already changed earlier in this reply
                    // stay as they are.
                    e.printStackTrace();
                }
                break;
            case HttpStaticApi.HTTP_HOME_FORPOP: //弹幕
                // The barrage reply is parsed straight into the bean. Its own status field decides
                // success.
                popBean = GsonUtil.json2Bean(result, PopBean.class);
                String popStatus = popBean.getStatus();
                if ("0".equals(popStatus)) {
                    popList = popBean.getData();
                    // Restarts the rotation at the first text of the new list, so handleMessage
                    // never indexes past the end of a shorter list.
                    i_name = 0;
                    //定义线程去弹
                    if (popList != null && popList.size() > 0) {
                        // Only the first call starts the thread. Later replies rely on the swapped
                        // popList and the reset index.
                        pop();
                    }
                } else {
                    // On a non-zero status the server's message is shown as a toast.
                    ToastUtils.makeShortText(getActivity(), popBean.getMsg());
                }
                break;
            default:
                break;
        }
        // The base handler runs after the fragment's own handling, for both reply types.
        super.backSuccessHttp(result, type);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The old lists are cleared only after a response has set bannerBeanList. The request is
        // sent in either case.
        if (bannerBeanList != null) {
            bannerBeanList.clear();
            // Both lists come from the same reply, so they are cleared together before the new
            // request.
            contentBeanList.clear();
        }
        // The reply, or the failure, ends the pull-to-refresh spinner in backSuccessHttp or
        // backFailureHttp.
        changeInterestInterface();
    }

    /**
     * Pull-up has no action here. The method is required by OnRefreshListener2.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }


    /*********************/
    //EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(NearByEventBus event) {
        // Only the "login" and "logout" values trigger a reload. Other event values are ignored.
        String msg = event.getmAppInterest();
        if ("login".equals(msg) || "logout".equals(msg)) {
            // Reloads the user first, so the avatars and both requests below use the new login
            // state and token.
            info = UserInfo.instance(getActivity());
            GlideLoadingUtil.loadCropCircle(getActivity(), riv_head, info.getHeadportraits(), R.drawable.ease_default_avatar);
            GlideLoadingUtil.loadCropCircle(getActivity(), riv_headtwo, info.getHeadportraits(), R.drawable.ease_default_avatar);
            // The old lists are cleared only if a reply has already set them.
            if (bannerBeanList != null) {
                bannerBeanList.clear();
            }
            if (contentBeanList != null) {
                contentBeanList.clear();
            }
            // Both requests are sent again. The barrage reply swaps the texts of the already
            // running thread.
            changeInterestInterface();
            forpopInterface();
        }
    }

    /**
     * Registers with EventBus on create, paired with the unregister in onDestroy, so events reach
     * the fragment only in between.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onShowMessageEvent is delivered on the main thread, as its Subscribe annotation asks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further login or logout events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        isRunning = false; // ends the barrage thread of pop()
    }
    /*********************/
}
