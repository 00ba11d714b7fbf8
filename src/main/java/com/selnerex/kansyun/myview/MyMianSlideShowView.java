/*
 * Feeds home banners into the shared carousel. setUrlData copies the banner list, uses each
 * banner's content string as its page image, and keeps the copy so onItemClick can find the tapped
 * banner by the same index. A tap is routed on the banner's module. The activity module passes the
 * url, share and board fields to PublicIntentUtil. The community module opens XianLifeActivity
 * with the url when the user is logged in, or LoginActivity otherwise. Any other module, including
 * null, opens the goods detail by g_id.
 */
package com.selnerex.kansyun.myview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.selnerex.kansyun.bean.HomeBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.geek.XianLifeActivity;
import com.selnerex.kansyun.gooddetail.GoodDetailActivity;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.utils.PublicIntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page banner carousel. A tap opens the banner by its module, as the buy tab's banner does:
 * activeGoodsIndex → H5 activity page, wealCommunity → 福利社区 (login needed), else goods detail.
 */
public class MyMianSlideShowView extends ImageSlideView {
    private List<HomeBean.DataBean.BannerBean> banners = new ArrayList<HomeBean.DataBean.BannerBean>();

    public MyMianSlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrlData(List<HomeBean.DataBean.BannerBean> bannerList) {
        // The list is copied so later changes to the caller's list cannot shift the mapping
        // between pages and banners.
        banners = new ArrayList<HomeBean.DataBean.BannerBean>(bannerList);
        List<String> images = new ArrayList<String>();
        for (HomeBean.DataBean.BannerBean b : banners) {
            images.add(b.getContent());
        }
        show(images, null);
    }

    @Override
    void onItemClick(int index) {
        HomeBean.DataBean.BannerBean b = banners.get(index);
        Context ctx = getContext();
        if ("activeGoodsIndex".equals(b.getModule())) {
            PublicIntentUtil.activityGoToHanshu(ctx, b.getUrl(), b.getShareurl(), b.getIntroduce(),
                    b.getBoard_id(), b.getInfo(), b.getIs_share(), b.getShare_content_type());
        } else if ("wealCommunity".equals(b.getModule())) {
            if (UserInfo.instance(ctx).isLogin()) {
                ctx.startActivity(new Intent(ctx, XianLifeActivity.class).putExtra("link_url", b.getUrl()));
            } else {
                ctx.startActivity(new Intent(ctx, LoginActivity.class));
            }
        } else {
            ctx.startActivity(new Intent(ctx, GoodDetailActivity.class).putExtra("g_id", b.getG_id()));
        }
    }
}
