/*
 * Builds the home screen's self-purchase tab. It posts a request for the tab's content and shows
 * either the content or a tap-to-retry error view. On success it fills a recycler view, with a
 * banner header, and rotates the first content block's today items three at a time every 8
 * seconds. Scrolling past 280dp swaps the top bar for a second, animated one. Tapping a today item
 * checks the user's seller and agent status before opening its link. That status is fetched from
 * the server once per resume and then read from the cached UserInfo. The shared state in
 * mBeanList, mTList, page and mPosition links the HTTP callbacks, the rotation runnable and the
 * click handlers.
 */
package com.selnerex.kansyun;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.kansyun.adapter.MainBottomBuyAdapter;
import com.selnerex.kansyun.adapter.help.BuyCarItemClicker;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.MainBuyBean;
import com.selnerex.kansyun.bean.UserAgentBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.geek.XianLifeActivity;
import com.selnerex.kansyun.gooddetail.GoodDetailActivity;
import com.selnerex.kansyun.home.huodong.ActivityGoToHanshu;
import com.selnerex.kansyun.home.huodong.ActivityIntroduced;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.myview.CustomDialog;
import com.selnerex.kansyun.myview.GoodDetailBannerView;
import com.selnerex.kansyun.myview.refresh.CommonRecyclerView;
import com.selnerex.kansyun.myview.refresh.LoadMoreFooterView;
import com.selnerex.kansyun.myview.refresh.OnRefreshListener;
import com.selnerex.kansyun.personalcenter.buycar.BuyCarActivity;
import com.selnerex.kansyun.utils.ActivityUtil;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.GlideLoadingUtil;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页-自购
 */

public class MainBottomBuyFragment extends BaseFragment implements ItemClicker, OnRefreshListener,
                                                            View.OnClickListener, BuyCarItemClicker {

    /**
     * Log tag used when printing the raw main-buy response.
     */
    private String TAG = MainBottomBuyFragment.class.getSimpleName();

    //内容
    private RelativeLayout mContent;

    //错误
    private RelativeLayout mError;

    //头部
    private View mHeader;
    //mHeader里轮播图
    private GoodDetailBannerView mBanner;

    //布局
    private LinearLayout mTopOne;
    /**
     * Second top bar, shown instead of mTopOne once the list has scrolled past the 280dp threshold
     * in onScrolled.
     */
    private LinearLayout mTopTwo;
    //头像
    private ImageView mIvHeader;
    /**
     * Avatar in the second top bar; it is loaded alongside mIvHeader in initView and again in
     * onResume.
     */
    private ImageView mIvHeaderTwo;

    //刷新控件
    private CommonRecyclerView mRecyclerView;
    //填充控件
    private LoadMoreFooterView loadMoreFooterView;
    //是否第一次加载
    private boolean isFirstLoad = true;

    //适配器
    private MainBottomBuyAdapter mAdapter;
    //获取today数据列表
    private List<MainBuyBean.DataBean.ContentBean.TodayDataBean> mTList = new ArrayList<>();
    //获取banner数据列表
    private List<MainBuyBean.DataBean.BannerBean> mBannerBeanList;
    //获取所有数据列表
    private List<MainBuyBean.DataBean.ContentBean> mBeanList = new ArrayList<>();

    //顶部搜索
    private RelativeLayout mRlSearchTwo;

    //顶部购物车
    private RelativeLayout mRlBuyTwo;

    //动画
    private AnimatorSet mSet;
    //标识
    private boolean animatorOver;


    //顶部二级侧拉
    private RelativeLayout mRlHeaderTwo;


    //高度
    private int mHeight;

    //token
    private String token;

    /**
     * Position of the tapped today item within the visible group of three. It is kept so that
     * isOkToFuLiShe can use it after the asynchronous agent lookup returns.
     */
    private int mPosition;

    /**
     * Counts successful agent-status fetches since the last onResume, which resets it to 0. While
     * it is 0, a today-item tap fetches the status from the server; otherwise the values cached in
     * mInfo are used.
     */
    private int getUserCount;

    /**
     * Cached user record. It holds the token and avatar, and it receives the type, seller status
     * and agent flag saved by isOkToFuLiShe.
     */
    private UserInfo mInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the fragment framework attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_main_bottom_buy, container, false);

        initView(view);

        return view;
    }

    /**
     * Reads the token before requesting data, and falls back to an empty string so later
     * StringUtil.isEmpty checks treat a missing token as logged out. The main-buy request is sent
     * before the views are looked up. Its result is handled in backSuccessHttp or backFailureHttp
     * under HTTP_MAIN_BUY.
     */
    private void initView(View view) {
        mInfo = UserInfo.instance(getActivity());
        if (!StringUtil.isEmpty(mInfo.getToken())) {
            token = mInfo.getToken();
        }else {
            token = "";
        }
        initData();

        mContent = (RelativeLayout) view.findViewById(R.id.content);
        mError = (RelativeLayout) view.findViewById(R.id.error);
        mTopOne = (LinearLayout) view.findViewById(R.id.ll_top_one);
        mIvHeader = (ImageView) view.findViewById(R.id.header);
        mIvHeaderTwo = (ImageView) view.findViewById(R.id.headerTwo);
        TextView tvSearch = (TextView) view.findViewById(R.id.tvSearch);
        RelativeLayout rlBuy = (RelativeLayout) view.findViewById(R.id.rlBuy);
        mTopTwo = (LinearLayout) view.findViewById(R.id.ll_top_two);
        mRlHeaderTwo = (RelativeLayout) view.findViewById(R.id.rlHeaderTwo);
        mRlSearchTwo = (RelativeLayout) view.findViewById(R.id.rlSearchTwo);
        mRlBuyTwo = (RelativeLayout) view.findViewById(R.id.rlBuyTwo);

        // Both avatars get the same circular crop with a default placeholder; onResume repeats
        // this so a changed avatar shows on return.
        GlideLoadingUtil.loadCropCircle(getActivity(),mIvHeader,mInfo.getHeadportraits(),R.drawable.ease_default_avatar);

        GlideLoadingUtil.loadCropCircle(getActivity(),mIvHeaderTwo,mInfo.getHeadportraits(),R.drawable.ease_default_avatar);

        mIvHeader.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        rlBuy.setOnClickListener(this);
        mRlHeaderTwo.setOnClickListener(this);
        mRlSearchTwo.setOnClickListener(this);
        mRlBuyTwo.setOnClickListener(this);

        mError.setOnClickListener(this);

        // The footer status is set to 0 here and switched to 3 once data has loaded or a refresh
        // starts.
        mRecyclerView = (CommonRecyclerView) view.findViewById(R.id.common_recyclerView);
        loadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        loadMoreFooterView.setStatus(0);

        // The animation must be built after the three second-bar views are found, because it
        // targets them.
        initAnimation();

        // The banner header is inflated into the recycler view's header container but attached
        // through addHeaderView. The banner inside it is looked up only later, in parseData.
        mHeader = LayoutInflater.from(getActivity()).inflate(R.layout.layout_good_detail_app,mRecyclerView.getHeaderContainer(),false);
        mRecyclerView.addHeaderView(mHeader);


    }

    /**
     * The wait dialog appears only until the first pull-to-refresh, because onRefresh clears
     * isFirstLoad. The request carries an empty parameter map.
     */
    private void initData() {
        if (isFirstLoad) {
            showWaitDialog();
        }
        String url = UrlConfig.getMainBuy();
        Map<String, String> map = new HashMap<>();
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url, map, this, HttpStaticApi.HTTP_MAIN_BUY);
    }

    /**
     * Posts the token to fetch the user's seller and agent status; a success is routed to
     * parseAgent through HTTP_GET_USERAGENT.
     */
    private void getUserInfo() {
        showWaitDialog();
        String url = UrlConfig.getUserAgent();
        Map<String, String> map = new HashMap<>();
        map.put("token",token);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,getActivity(),url,map,this,HttpStaticApi.HTTP_GET_USERAGENT);
    }

    /**
     * Plays the three animators together, staggered by 0, 50 and 100 ms, on the cart, search and
     * avatar areas of the second bar. animatorOver starts true so that the first crossing of the
     * scroll threshold can start the set.
     */
    private void initAnimation() {
        Animator oneSet = AnimatorInflater.loadAnimator(getActivity(),R.animator.obja_main_buy_one);
        Animator twoSet = AnimatorInflater.loadAnimator(getActivity(),R.animator.obja_main_buy_two);
        Animator threeSet = AnimatorInflater.loadAnimator(getActivity(),R.animator.obja_main_buy_three);

        oneSet.setTarget(mRlBuyTwo);
        twoSet.setTarget(mRlSearchTwo);
        threeSet.setTarget(mRlHeaderTwo);

        twoSet.setStartDelay(50);

        threeSet.setStartDelay(100);

        mSet = new AnimatorSet();
        mSet.playTogether(oneSet,twoSet,threeSet);
        animatorOver = true;
    }

    /**
     * Records the banner height once, on the header's next global layout, and removes the listener
     * at once so later layouts do not repeat it. It must run after parseData has assigned mBanner.
     */
    private void getBannerHeight() {
        ViewTreeObserver vto =  mHeader.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mHeader.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mHeight = mBanner.getHeight();
                LogUtil.e("banner = " +mHeight);

            }
        });
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        // Responses are told apart by the request code given when each request was sent.
        switch (method) {
            case HttpStaticApi.HTTP_MAIN_BUY:
                dismissDialog();
                mRecyclerView.setRefreshing(false);
                mContent.setVisibility(View.VISIBLE);
                mError.setVisibility(View.GONE);

                // Old rows are cleared and the adapter notified before parsing. A response with
                // nonzero status, or one that fails to parse, then leaves an empty list rather
                // than stale content.
                if (mBeanList.size() != 0) {
                    mBeanList.clear();
                }

                if (mTList.size() != 0) {
                    mTList.clear();
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                LogUtil.d(TAG, data);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);

                    String msg = jsonObject.getString("msg");
                    int status = jsonObject.getInt("status");
                    // Only status 0 is parsed; any other status shows the server's msg as a toast.
                    if (status == 0) {
                        parseData(data);
                    } else {
                        ToastUtils.makeShortText(getActivity(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case HttpStaticApi.HTTP_GET_USERAGENT:
                dismissDialog();
                LogUtil.e(TAG,data);
                try {
                    JSONObject result = new JSONObject(data);
                    int status = result.getInt("status");
                    if (status == 0) {
                        // Counting the success lets later taps skip the network and use the status
                        // that isOkToFuLiShe saves into mInfo.
                        getUserCount++;
                        parseAgent(data);
                    }else {
                        ToastUtils.makeShortText(getActivity(),result.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void backFailureHttp(String data, int method) {
        switch (method) {
            // A failed main-buy request hides the content and shows the error view, whose tap
            // handler retries initData.
            case HttpStaticApi.HTTP_MAIN_BUY:
                dismissDialog();
                mRecyclerView.setRefreshing(false);
                mContent.setVisibility(View.GONE);
                mError.setVisibility(View.VISIBLE);
                break;
            case HttpStaticApi.HTTP_GET_USERAGENT:
                dismissDialog();
                LogUtil.e("代理状态",data);
                break;
        }
    }

    /**
     * Takes the three status strings from the agent response's data object and hands them to
     * isOkToFuLiShe, which decides where the pending tap leads.
     */
    private void parseAgent(String data) {
        UserAgentBean bean = GsonUtil.json2Bean(data,UserAgentBean.class);
        String type = bean.getData().getType();
        String status = bean.getData().getSel_status();
        String agent = bean.getData().getIs_agent();
        isOkToFuLiShe(type,status,agent);
    }

    /**
     * The checks run in order: a type of "1" (buyer) stops first, then seller status values "1" to
     * "5", and only status "3" looks at the agent flag. Agent "2" opens the tapped today item. Its
     * index is mPosition + page*3, so with page 1 and position 2 it is item 5 of the first block's
     * today data. Agent "0" and status "5" both offer the join dialog. Whatever branch runs, all
     * three values are then stored and saved to UserInfo.
     */
    private void isOkToFuLiShe(String type, String status, String agent) {
        if (type.equals("1")) {
            ToastUtils.makeShortText(getActivity(),"您还是买家，请升级成为卖家");
        }else if ("1".equals(status)) {
            ToastUtils.makeShortText(getActivity(),"您升级卖家的操作正在审核中,无法进入…");
        }else if ("2".equals(status)) {
            ToastUtils.makeShortText(getActivity(),"您升级卖家的操作已经被拒绝,无法进入…");
        } else if ("3".equals(status)) {
            if (agent.equals("2")) {
                Intent intent = new Intent(getActivity(), XianLifeActivity.class);
                intent.putExtra("link_url", mBeanList.get(0).getToday_data().get(mPosition+page*3).getLink_url());
                startActivity(intent);
            }else if (agent.equals("0")){
                dialogToFulishe();
            }else if ("1".equals(agent)) {
                ToastUtils.makeShortText(getActivity(),"品牌加盟审核中,无法进入…");
            } else {
                LogUtil.e("else");
            }
        } else if ("4".equals(status)) {
            ToastUtils.makeShortText(getActivity(), "冻结");
        } else if ("5".equals(status)) {
            dialogToFulishe();
        } else {
            LogUtil.e("no data");
        }
        mInfo.setType(type);
        mInfo.setSel_status(status);
        mInfo.setIs_agent(agent);
        UserInfo.save(getActivity());
    }

    /**
     * Replaces mBeanList with the parsed content and builds a new adapter on each successful load.
     */
    private void parseData(String data) {
        MainBuyBean mainBuyBean = GsonUtil.json2Bean(data, MainBuyBean.class);
        mBeanList = mainBuyBean.getData().getContent();
        //today数据 轮播用
        for (int i = 0; i < 3;i++) {
            try {

                mTList.add(mBeanList.get(0).getToday_data().get(i));
            } catch (Exception e) {
                LogUtil.e(e);
                break;
            }
        }

        mAdapter = new MainBottomBuyAdapter(getActivity(), mBeanList, mTList,this,this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setIAdapter(mAdapter);
        mRecyclerView.setOnRefreshListener(this);

        // Rotation restarts from the first group. Any pending runnable is removed before
        // reposting, so each load leaves exactly one 8-second timer.
        page = 0;
        //自动轮播
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable,8000);
        loadMoreFooterView.setStatus(3);

        mBannerBeanList = mainBuyBean.getData().getBanner();

        ArrayList<String> mImageList = new ArrayList<>();
        for (int i = 0; i < mBannerBeanList.size(); i++) {
            mImageList.add(mBannerBeanList.get(i).getContent());
        }

        // Each banner slot shows the content string of the matching banner entry, so a click
        // position indexes the same mBannerBeanList entry.
        mBanner = (GoodDetailBannerView) mHeader.findViewById(R.id.banner);
        mBanner.setList(mImageList,1);
        mBanner.setOnBannerItemClickListener(new GoodDetailBannerView.OnBannerItemClickListener() {
            @Override
            public void onClick(int position) {
                String module = mBannerBeanList.get(position).getModule();
                // Module "activeGoodsIndex" opens the activity page with the banner's sharing
                // extras, and "wealCommunity" needs a token or redirects to login. Any other
                // module opens goods detail by g_id.
                if (module.equals("activeGoodsIndex")) {
                    Intent intent = new Intent(getActivity(), ActivityGoToHanshu.class);
                    intent.putExtra("url", mBannerBeanList.get(position).getUrl());
                    intent.putExtra("share_content_type", mBannerBeanList.get(position).getShare_content_type());
                    intent.putExtra("shareurl", mBannerBeanList.get(position).getShareurl());
                    intent.putExtra("title", mBannerBeanList.get(position).getIntroduce());
                    intent.putExtra("actionLogo", mBannerBeanList.get(position).getBoard_id());
                    intent.putExtra("info", mBannerBeanList.get(position).getInfo());
                    intent.putExtra("includeShare", mBannerBeanList.get(position).getIs_share());
                    intent.putExtra("indexurl", mBannerBeanList.get(position).getIndexurl());
                    getActivity().startActivity(intent);
                } else if ("wealCommunity".equals(module)) {
                    //福利社区
                    String url = mBannerBeanList.get(position).getUrl();
                    if (StringUtil.isEmpty(token)) {
                        ActivityUtil.switchTo(getActivity(), LoginActivity.class);
                    } else {
                        Intent intent = new Intent(getActivity(), XianLifeActivity.class);
                        intent.putExtra("link_url", url);
                        startActivity(intent);
                    }
                } else {
                    //商品详情id
                    Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                    intent.putExtra("g_id", mBannerBeanList.get(position).getG_id());
                    getActivity().startActivity(intent);
                }
            }
        });

        getBannerHeight();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Past 280dp the second bar replaces the first. The set starts only once per
                // crossing, and animatorOver is reset only when scrolling back above the
                // threshold, where the set is also cancelled.
                int scrollY = getScrolledDistance();
                if (scrollY > DpPxUtils.dip2px(getActivity(),280)) {
                    mTopTwo.setVisibility(View.VISIBLE);
                    mTopOne.setVisibility(View.GONE);
                    if (animatorOver) {
                        mSet.start();
                        animatorOver = false;
                    }
                    mTopOne.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.transparent));
                } else {
                    mTopOne.setVisibility(View.VISIBLE);
                    mTopTwo.setVisibility(View.GONE);
                    mSet.cancel();
                    animatorOver = true;
                    mTopOne.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.transparent));
                }
            }
        });
    }

    /**
     * Hides the first bar and stops rotation while reloading; parseData restarts the timer when
     * the new data arrives.
     */
    @Override
    public void onRefresh() {
        isFirstLoad = false;
        mTopOne.setVisibility(View.INVISIBLE);
        mHandler.removeCallbacks(runnable);
        initData();
        loadMoreFooterView.setStatus(3);
    }

    /**
     * Estimates the offset by assuming every row is as tall as the first visible child, then
     * subtracts one row height. With first position 2, height 400 and decorated bottom 100: 3*400
     * - 100 = 1100, minus 400 gives 700. At position 0 with bottom 300 the result is 500 - 300 -
     * 500 = -300, so near the top it is negative.
     */
    private int getScrolledDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        View firstVisibleItem = mRecyclerView.getChildAt(0);
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int itemHeight = firstVisibleItem.getHeight();
        int firstItemBottom = layoutManager.getDecoratedBottom(firstVisibleItem);
        int realDy = (firstItemPosition + 1) * itemHeight - firstItemBottom;

        return realDy - itemHeight;
    }

    /**
     * Uses the same uniform-height assumption to estimate the scroll left below the viewport. With
     * 10 items, first position 2, row height 400, view height 1200 and bottom 100: 7*400 - 1200 +
     * 100 = 1700.
     */
    private int getRemainCanScrollDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        View firstVisibleItem = mRecyclerView.getChildAt(0);
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int itemCount = layoutManager.getItemCount();
        int recyclerViewHeight = mRecyclerView.getHeight();
        int itemHeight = firstVisibleItem.getHeight();
        int firstItemBottom = layoutManager.getDecoratedBottom(firstVisibleItem);
        return (itemCount - firstItemPosition - 1) * itemHeight - recyclerViewHeight + firstItemBottom;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSearch:
            case R.id.rlSearchTwo:
                startActivity(new Intent(getActivity(),MainBuySearchActivity.class));
                break;
            case R.id.header:
            case R.id.rlHeaderTwo:
                // The avatar areas open the host's drawer, which works only when the fragment sits
                // in MainActivity, as the cast requires.
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.dlOpen();
                break;
            case R.id.rlBuy:
            case R.id.rlBuyTwo:
                // The cart needs a token; without one the login screen opens instead.
                if (!StringUtil.isEmpty(token)) {
                    openActivity(BuyCarActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;

            case R.id.error:
                initData();
                break;

        }

    }

    @Override
    public void myClick(View view, int type) {

    }

    @Override
    public void myViewPosition(final int position, final int type) {
        switch (type) {
            case 0:
                LogUtil.e("nothing");
                break;

            case 1:

                break;
        }
    }

    /**
     * Type 0 is a tap on a today item. A missing token goes to login. Otherwise the first tap
     * after each resume fetches the status from the server, and later taps reuse the cached mInfo
     * values.
     */
    @Override
    public void myViewPosition(View view, int position, int type) {
        switch (type) {
            case 0:
                mPosition = position;
                if (StringUtil.isEmpty(token)) {
                    openActivity(LoginActivity.class);
                } else {
                    if (getUserCount == 0) {
                        getUserInfo();
                    }else {
                        isOkToFuLiShe(mInfo.getType(),mInfo.getSel_status(),mInfo.getIs_agent());
                    }
                }
                break;
            case 1:
                Intent intent = new Intent(getActivity(),ActivityGoToHanshu.class);
                // Since type is 1 here, the URL comes from the second content block's find_data at
                // the tapped position.
                intent.putExtra("url",mBeanList.get(type).getFind_data().get(position).getUrl());
                startActivity(intent);
                break;
        }

    }

    /**
     * The content block is chosen by the type value itself. Type 1 reads find_data subject items,
     * and any other type reads model_data classify items, so type 2 uses the third block.
     */
    @Override
    public void myViewPosition(int storePosition, int productPosition, int type) {
        Intent intent = new Intent(getActivity(),GoodDetailActivity.class);
        if (type == 1) {
            intent.putExtra("g_id",mBeanList.get(type).getFind_data().get(storePosition).getSubject_data().get(productPosition).getG_id());
        } else {
            intent.putExtra("g_id",mBeanList.get(type).getModel_data().get(storePosition).getClassify_data().get(productPosition).getG_id());
        }
        startActivity(intent);

    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(runnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the count forces one fresh status fetch on the next today-item tap. The token
        // is also re-read in case the user logged in or out elsewhere.
        getUserCount = 0;
        mInfo = UserInfo.instance(getActivity());
        if (!StringUtil.isEmpty(mInfo.getToken())) {
            token = mInfo.getToken();
        }else {
            token = "";
        }

        GlideLoadingUtil.loadCropCircle(getActivity(),mIvHeader,mInfo.getHeadportraits(),R.drawable.ease_default_avatar);

        GlideLoadingUtil.loadCropCircle(getActivity(),mIvHeaderTwo,mInfo.getHeadportraits(),R.drawable.ease_default_avatar);

        mHandler.postDelayed(runnable,8000);
    }

    /**
     * Index of the group of three today items currently shown; parseData resets it to 0 and each
     * tick of the runnable advances it.
     */
    private int page;
    /**
     * Bound to the looper of the thread that creates the fragment, where the runnable then updates
     * mTList and the adapter.
     */
    private Handler mHandler = new Handler();
    /**
     * Each tick moves to the next group and wraps when page reaches size/3. With 7 items, 7/3 is
     * 2, so pages cycle 0, 1, and page 1 shows items 3, 4 and 5. Only the header row 0 is redrawn.
     * The runnable reposts itself only when mBeanList is non-empty, so an empty load stops
     * rotation.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            page++;
            if (mBeanList.size() != 0) {
                if (page >= mBeanList.get(0).getToday_data().size()/3) {
                    page = 0;
                }
                if (mTList.size() != 0) {
                    mTList.clear();
                }
                for (int k = 0; k < 3 && page*3 + k < mBeanList.get(0).getToday_data().size(); k++) {
                    mTList.add(mBeanList.get(0).getToday_data().get(page*3 + k));
                }
                mAdapter.notifyItemChanged(0);
                mHandler.postDelayed(this, 8000);
            }


        }
    };

    /**
     * Offers a page introducing the welfare community; "去看看" opens it with the URL from
     * UrlConfig.MAIN_FULISHE(), and "取消" only dismisses the dialog.
     */
    private void dialogToFulishe() {
        new CustomDialog.Builder(getActivity())
                .setMessage("您还差一小步，就可享受5000+超低价跨境商品啦！赶快加入我们吧。")
                .setPositiveButton("去看看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(getActivity(),ActivityIntroduced.class);
                        intent.putExtra("indexurl", UrlConfig.MAIN_FULISHE());
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

}
