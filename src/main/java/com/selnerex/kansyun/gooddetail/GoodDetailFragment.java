/*
 * Renders one product's detail page from a JSON string stored under the "data" argument, then
 * wires taps and drags to other screens. onCreateView binds the views first, then fills them from
 * the parsed bean, then attaches listeners. That order matters because getData writes into the
 * bound views, and the listeners read mImageList and mDataBean, which getData sets. Dragging the
 * content layout to its bottom loads the product's detail URL into the WebView and posts a "hide"
 * event on the default EventBus, and dragging back posts "show". The login token is cached in a
 * field, refreshed on every resume, and checked before opening chat.
 */
package com.selnerex.kansyun.gooddetail;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.NewGoodDetailBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.chat.ChatActivity;
import com.selnerex.kansyun.home.nearby.BrandShowFromMapActivity;
import com.selnerex.kansyun.home.nearby.NearByEventBus;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.myview.GoodDetailBannerView;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.myview.photoview.ViewPagerImageActivity;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodDetailFragment extends BaseFragment implements View.OnClickListener{
    private GoodDetailBannerView mBanner;
    /**
     * Edition image URLs in banner order; the same list goes to the full-screen viewer, so a
     * banner position indexes straight into it.
     */
    private ArrayList<String> mImageList;
    private TextView mGoodName;
    private TextView mPriceSale;
    private TextView mPriceFormer;
    private TextView mSellNumber;
    private TextView mGoodDescribe;
    private TextView mProperty;
    private TextView mBrandName;
    private TextView mEffection;
    private TextView mSellName;
    private RoundImageView mHeader;
    private TextView mCallSeller;
    private TextView mGoIntoShop;
    private TextView mTvDrag;
    private WebView mWeb;
    private GoodDetailDragLayout mContent;
    private ImageView mCommonWeal;
    private ImageView mSuperBrand;
    private ImageView mKansRank;
    private NewGoodDetailBean.DataBean mDataBean;
    private UserInfo mInfo;
    /**
     * Holds an empty string, never null, when no token is stored; onClick tests it before opening
     * chat.
     */
    private String token;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gooddetail,container,false);
        initView(view);
        getData();
        initListener();
        return view;
    }

    private void getData() {
        String data = getArguments().getString("data", "");
        NewGoodDetailBean bean = GsonUtil.json2Bean(data, NewGoodDetailBean.class);

        mDataBean = bean.getData();
        mImageList = new ArrayList<>();
        // setList is skipped when there are no images, and mImageList then stays empty for the
        // banner click handler.
        if(mDataBean.getImages().size()>0){
            for (int i=0;i<mDataBean.getImages().size();i++){
                mImageList.add(mDataBean.getImages().get(i).getEdition_img());
            }
            mBanner.setList(mImageList,0);
        }

        String sale = mDataBean.getMember_retail();
        String  formerPrice = mDataBean.getMarket_retail();
        // INVISIBLE rather than GONE keeps the crossed-out price's space in the layout; its text
        // is still set further down.
        if(StringUtil.isEmpty(formerPrice)){
            mPriceFormer.setVisibility(View.INVISIBLE);
        }
        // The sale price is split at the decimal point so the integer part can be drawn larger:
        // "128.50" becomes "￥" + doubly enlarged "128" + ".50". The dot is escaped because split
        // takes a regular expression.
        String[] split = sale.split("\\.");
        String html ="￥<font><big><big>" + split[0] + "</big></big></font>."+split[1];
        mPriceSale.setText(Html.fromHtml(html));

        // OR-ing in the strike-through flag keeps whatever flags the paint already had.
        mPriceFormer.getPaint().setFlags(mPriceFormer.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        mGoodName.setText(mDataBean.getG_name());
        mPriceFormer.setText(getResources().getString(R.string.goods_price,formerPrice));
        mSellNumber.setText(getResources().getString(R.string.per_month_sell_number,mDataBean.getYd_sales(),mDataBean.getYd_unit()));
        // The four leading spaces act as a first-line indent for the description.
        mGoodDescribe.setText("    " + mDataBean.getIntro());
        mProperty.setText(mDataBean.getParameter());
        mBrandName.setText(mDataBean.getBra());
        mEffection.setText(mDataBean.getEfficacy());
        mSellName.setText(mDataBean.getSel_shopname());
        EaseUserUtils.setAvatar(getActivity(),mHeader,mDataBean.getSel_shoplogo());
        // Only the exact value "1" shows the badge, and any other non-empty value hides it. An
        // empty value leaves the view's visibility as the layout set it.
        String commonWeal = mDataBean.getWomensday();
        if(!StringUtil.isEmpty(commonWeal)){
            if(commonWeal.equals("1")){
                mCommonWeal.setVisibility(View.VISIBLE);
            }else{
                mCommonWeal.setVisibility(View.GONE);
            }
        }
        // Sets a default for both badges from the list size, which the loop below can override.
        // With one entry both start hidden, and only the view matching that entry's brand id is
        // shown again. With two or more, both start visible even if no id matches.
        List<NewGoodDetailBean.DataBean.RankBean> rankList = mDataBean.getRank();
        if(rankList.size() == 1){
            mKansRank.setVisibility(View.GONE);
            mSuperBrand.setVisibility(View.GONE);
        }else if(rankList.size() >= 2){
            mKansRank.setVisibility(View.VISIBLE);
            mSuperBrand.setVisibility(View.VISIBLE);
        }else {
            mKansRank.setVisibility(View.GONE);
            mSuperBrand.setVisibility(View.GONE);
        }
        for (int i=0;i<rankList.size();i++){
            String brandId = rankList.get(i).getBra_id();
            String rank = rankList.get(i).getUa_rank();
            // Brand id "27" drives mKansRank and "33" drives mSuperBrand. Ranks "1" to "6" each
            // pick a drawable, while any other rank still makes the view visible but leaves its
            // current image.
            if(brandId.equals("27")){
                mKansRank.setVisibility(View.VISIBLE);
                switch (rank){
                    case "1":
                        mKansRank.setImageResource(R.drawable.rank_top);
                        break;
                    case "2":
                        mKansRank.setImageResource(R.drawable.rank_province);
                        break;
                    case "3":
                        mKansRank.setImageResource(R.drawable.rank_city);
                        break;
                    case "4":
                        mKansRank.setImageResource(R.drawable.rank_gold);
                        break;
                    case "5":
                        mKansRank.setImageResource(R.drawable.rank_silver);
                        break;
                    case "6":
                        mKansRank.setImageResource(R.drawable.rank_angel);
                        break;
                }
            }else if(brandId.equals("33")){
                mSuperBrand.setVisibility(View.VISIBLE);
                switch (rank){
                    case "1":
                        mSuperBrand.setImageResource(R.drawable.super_top);
                        break;
                    case "2":
                        mSuperBrand.setImageResource(R.drawable.super_area);
                        break;
                    case "3":
                        mSuperBrand.setImageResource(R.drawable.super_city);
                        break;
                    case "4":
                        mSuperBrand.setImageResource(R.drawable.super_supervise);
                        break;
                    case "5":
                        mSuperBrand.setImageResource(R.drawable.super_advise);
                        break;
                    case "6":
                        mSuperBrand.setImageResource(R.drawable.super_represent);
                        break;
                }

            }
        }
    }

    /**
     * Must run after getData, since the banner callback and the drag listener read mImageList and
     * mDataBean.
     */
    private void initListener() {
        mCallSeller.setOnClickListener(this);
        mGoIntoShop.setOnClickListener(this);
        mContent.setNextPageListener(dragListener);
        mBanner.setOnBannerItemClickListener(new GoodDetailBannerView.OnBannerItemClickListener() {
            @Override
            public void onClick(int position) {
                toViewImage(position,mImageList);
            }
        });
    }

    private void initView(View view) {
        // Reads the stored user here; onResume repeats this so a token saved while this screen was
        // away is picked up.
        mInfo = UserInfo.instance(getActivity());
        if(!StringUtil.isEmpty(mInfo.getToken())){
            token = mInfo.getToken();
        }else{
            token = "";
        }
        mBanner = (GoodDetailBannerView) view.findViewById(R.id.banner);
        mGoodName = (TextView) view.findViewById(R.id.tv_good_name);
        mPriceSale = (TextView) view.findViewById(R.id.price_sale);
        mPriceFormer = (TextView) view.findViewById(R.id.good_price_former);
        mSellNumber = (TextView) view.findViewById(R.id.sell_number_month);
        mGoodDescribe = (TextView) view.findViewById(R.id.good_describe);
        mProperty = (TextView) view.findViewById(R.id.tv_property);
        mBrandName = (TextView) view.findViewById(R.id.tv_brand);
        mEffection = (TextView) view.findViewById(R.id.tv_effection);
        mHeader = (RoundImageView) view.findViewById(R.id.iv_sell_header);
        mSellName = (TextView) view.findViewById(R.id.tv_sell_name);
        mCallSeller = (TextView) view.findViewById(R.id.connect_sell);
        mGoIntoShop = (TextView) view.findViewById(R.id.sell_shop);
        mTvDrag = (TextView) view.findViewById(R.id.tv_drag);
        mCommonWeal = (ImageView) view.findViewById(R.id.iv_sell_commonweal);
        mSuperBrand = (ImageView) view.findViewById(R.id.iv_sell_brand);
        mKansRank = (ImageView) view.findViewById(R.id.iv_sell_rank);
        mContent = (GoodDetailDragLayout) view.findViewById(R.id.content);
        mWeb = (WebView) view.findViewById(R.id.good_detail_web);
    }

    /**
     * Called on each drag to the bottom, so the settings are reapplied and the page reloaded every
     * time. LOAD_NO_CACHE makes the WebView fetch from the network rather than its cache.
     */
    private void setWeb(String url) {
        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWeb.getSettings().setAllowFileAccess(true);
        mWeb.getSettings().setAppCacheEnabled(true);
        mWeb.getSettings().setDomStorageEnabled(true);
        mWeb.getSettings().setDatabaseEnabled(true);
        //隐藏滚动条
        mWeb.setHorizontalScrollBarEnabled(false);
        mWeb.setVerticalScrollBarEnabled(false);
        mWeb.setWebChromeClient(new WebChromeClient());
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an external browser; the override only calls super.
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        mWeb.loadUrl(url);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.connect_sell:
                // With no token, open login and stop; onResume reloads the token when the user
                // comes back.
                if(StringUtil.isEmpty(token)){
                    openActivity(LoginActivity.class);
                    return;
                }
                // The logged-in user's mobile is compared with the product's mobile, which is also
                // sent as the chat userId, so a user cannot open a chat with themselves.
                if(mInfo.getMobile().equals(mDataBean.getMobile())){
                    ToastUtils.makeShortText(getActivity(),"亲，您不能和自己聊天哦");
                    return;
                }
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId",mDataBean.getMobile());
                intent.putExtra("toNickName",mDataBean.getNickrname());
                intent.putExtra("toHeadImageUrl",mDataBean.getSel_shoplogo());
                intent.putExtra("chatType",1);
                startActivity(intent);
                break;
            case R.id.sell_shop:
                Intent intent1 = new Intent(getActivity(), BrandShowFromMapActivity.class);
                intent1.putExtra("sel_id",mDataBean.getSel_id());
                // Distance is formatted through a string resource first, so the shop screen
                // receives display text rather than a raw value.
                intent1.putExtra("distance",getString(R.string.distance_unit,mDataBean.getDistance()));
                startActivity(intent1);
                break;
        }
    }

    /**
     * Callbacks from the content layout when it is dragged to its bottom or back to its top.
     */
    private GoodDetailDragLayout.ShowNextPageNotifier dragListener = new GoodDetailDragLayout.ShowNextPageNotifier() {
        @Override
        public void onDragToBottom() {
            // The web page is only loaded at this point, on the first drag down and again on each
            // later one.
            EventBus.getDefault().post(new NearByEventBus(0,"hide"));
            mTvDrag.setText(getResources().getString(R.string.drag_hide_web));
            setWeb(mDataBean.getDetail_url());
        }

        @Override
        public void onDragToTop() {
            EventBus.getDefault().post(new NearByEventBus(0,"show"));
            mTvDrag.setText(getResources().getString(R.string.drag_show_web));
        }
    };
    /**
     * Opens the full-screen pager at the tapped banner index over the same URL list.
     */
    private void toViewImage(int position, ArrayList<String> imageList) {
        Intent intent = new Intent(getActivity(),ViewPagerImageActivity.class);
        intent.putExtra("image_urls",imageList);
        intent.putExtra("image_index",position);
        startActivity(intent);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the token because a login started from onClick returns here; without this the
        // chat button would keep sending the user to login.
        mInfo = UserInfo.instance(getActivity());
        if(!StringUtil.isEmpty(mInfo.getToken())){
            token = mInfo.getToken();
        }else{
            token = "";
        }
    }
}
