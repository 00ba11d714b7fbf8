/*
 * Routes taps on home-screen menu entries to screens. homeMenu reads the tapped ColumnBean at
 * index i and matches its module string against a fixed set of names. Depending on the match, it
 * starts ActivityGoToHanshu with the entry's url through activityGoToHanshu, switches to a native
 * activity through ActivityUtil.switchTo with a parameter map, or sends the user to LoginActivity
 * when the entry needs login and isLogin is false. A module that matches no name does nothing.
 */
package com.selnerex.kansyun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selnerex.kansyun.bean.HomeBean;
import com.selnerex.kansyun.geek.BrandShowActivity;
import com.selnerex.kansyun.geek.ShopWalletActivity;
import com.selnerex.kansyun.geek.XianLifeActivity;
import com.selnerex.kansyun.geek.decoration.DecorationActivity;
import com.selnerex.kansyun.geek.seller.OrderActivity;
import com.selnerex.kansyun.home.entrepreneurialclass.MainClassActivity;
import com.selnerex.kansyun.home.geekcircle.GeekCircleActivity;
import com.selnerex.kansyun.home.huodong.ActivityGoToHanshu;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.mvp.ui.activity.MyTeamListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicIntentUtil {

    /**
     * 跳转活动去函数
     */
    public static void activityGoToHanshu(Context context, String url, String
            shareurl, String title, String actionLogo, String info, String isShare, String share_content_type) {
        // Each argument becomes a string extra. isShare is stored under the key "includeShare",
        // not "isShare".
        Intent it = new Intent(context, ActivityGoToHanshu.class);
        it.putExtra("url", url);
        it.putExtra("shareurl", shareurl);
        it.putExtra("title", title);
        it.putExtra("actionLogo", actionLogo);
        it.putExtra("info", info);
        it.putExtra("includeShare", isShare);
        it.putExtra("share_content_type", share_content_type);
        context.startActivity(it);
    }

    /**
     * i must be a valid index into datasBeanList. context must be an Activity for every branch
     * that calls ActivityUtil.switchTo, because it is cast there and a ClassCastException is
     * thrown otherwise.
     */
    public static void homeMenu(Context context, List<HomeBean.DataBean
            .ContentBean.ColumnBean> datasBeanList, int i, boolean isLogin) {
// 这个函数的作用，顾名思义，是把首页九大，的公共方法提取出来用的
        String cb;
        // The module name selects the branch below. Comparisons are exact and case-sensitive, and
        // the literal sits on the left, so a null module matches nothing and no branch runs.
        cb = datasBeanList.get(i).getModule();
        String url = datasBeanList.get(i).getUrl();
        String info = datasBeanList.get(i).getInfo();
        String actionLogo = datasBeanList.get(i).getActionLogo();
        datasBeanList.get(i).getIndexurl();
        String shareurl = datasBeanList.get(i).getShareurl();
        String IncludeShare = datasBeanList.get(i).getIs_share();
        String title = datasBeanList.get(i).getTitle();
        if ("Sign".equals(cb)) {
            // 签到
            if (isLogin) {
                // Sign-in passes only the url; title, share data and share flag go as empty
                // strings.
                activityGoToHanshu(context, url, "", "", "", "", "", "");
                Log.i("跳转的链接:", "签到" + url);
            } else {
                Intent in = new Intent(context,
                        LoginActivity.class);
                context.startActivity(in);
            }
        } else if ("LuckDraw".equals(cb)) {
            // 抽奖
            if (isLogin) {
                Log.i("跳转的链接:", "抽奖" + url);
                activityGoToHanshu(context, url, "", "", "", "", "", "");
            } else {
                Intent in = new Intent(context,
                        LoginActivity.class);
                context.startActivity(in);
            }
        } else if ("Geeks".equals(cb)) {
            // 创极限
            Intent in = new Intent(context, GeekCircleActivity.class);
            context.startActivity(in);
        } else if ("RecruitmentArea".equals(cb)) {
            // 招募区
            Log.i("跳转的链接:", "招募" + url);
            // Only the recruitment branch forwards the entry's share url, title, logo, info and
            // share flag; share_content_type stays empty.
            activityGoToHanshu(context, url, shareurl, title, actionLogo, info, IncludeShare, "");
        } else if ("PreviewShop".equals(cb)) {
            // 预览品牌店铺
            if (isLogin) {
                // sel_id and distance go into the map handed to BrandShowActivity under the same
                // names.
                String sel_id = datasBeanList.get(i).getSel_id();
                String distance = datasBeanList.get(i).getDistance();
                Map<String, Object> params = new HashMap<>();
                params.put("sel_id", sel_id);
                LogUtil.i("publicutil-->sel_id", sel_id);
                params.put("distance", distance);
                ActivityUtil.switchTo((Activity) context,
                        BrandShowActivity.class, params);
            } else {
                ActivityUtil.switchTo((Activity) context,
                        LoginActivity.class);
            }

        } else if ("ShopDecoration".equals(cb)) {
            // 装修
            if (isLogin) {
                ActivityUtil.switchTo((Activity) context,
                        DecorationActivity.class);
            } else {
                ActivityUtil.switchTo((Activity) context,
                        LoginActivity.class);
            }
        } else if ("MyOrder".equals(cb)) {
            // 商家订单管理
            if (isLogin) {
                ActivityUtil.switchTo((Activity) context,
                        OrderActivity.class);
            } else {
                ActivityUtil.switchTo((Activity) context,
                        LoginActivity.class);
            }
        } else if ("CarveOutClassroom".equals(cb)) {
            // 课堂
            Map<String, Object> params = new HashMap<>();
            // CarveOutClassroom and CoffeeIsRecommended both open MainClassActivity with just the
            // url, and neither checks login.
            params.put("url", url);
            ActivityUtil.switchTo((Activity) context,
                    MainClassActivity.class, params);
        } else if ("BatchReplenishment".equals(cb)) {
            // 批量进货
            Log.i("跳转的链接:", "补货" + url);
            // Batch and scattered replenishment, help, advance charge and authorization entries
            // open the url with no login check.
            activityGoToHanshu(context, url, "", "", "", "", "", "");
        } else if ("ScatteredReplenishment".equals(cb)) {
            // 散货进货
            activityGoToHanshu(context, url, "", "", "", "", "", "");
        } else if ("TeamManagement".equals(cb)) {
            // 团队管理
            if (isLogin) {
                // Builds up to two brand/rank pairs from agent_info. One entry fills pair 1 and
                // sets pair 2 to "0", two entries fill both pairs, and any other size leaves only
                // sel_id in the map.
                Map<String, Object> params = new HashMap<>();
                String sel_id = datasBeanList.get(i).getSel_id();
                List<HomeBean.DataBean.ContentBean.ColumnBean.AgentInfoBean>
                        agentInfoBeenList = datasBeanList.get(i)
                        .getAgent_info();
                // Example: agent_info [{bra_id "5", rank_id "2"}] gives bra_id1 "5", rank_id1 "2",
                // bra_id2 "0" and rank_id2 "0".
                if (agentInfoBeenList.size() == 1) {
                    String bra_id1 = agentInfoBeenList.get(0)
                            .getBra_id();
                    String rank_id1 = agentInfoBeenList.get(0)
                            .getRank_id();
                    // A single entry whose bra_id is "27" shows a short toast and returns without
                    // navigating. bra_id1 must be non-null here, or equals throws.
                    if (bra_id1.equals("27")) {
                        ToastUtils.makeShortText(context,
                                "您还未代理品牌");
                        return;
                    } else {
                        params.put("bra_id1", bra_id1);
                        params.put("rank_id1", rank_id1);
                        params.put("bra_id2", "0");
                        params.put("rank_id2", "0");
                    }

                } else if (agentInfoBeenList.size() == 2) {
                    String bra_id1 = agentInfoBeenList.get(0)
                            .getBra_id();
                    String rank_id1 = agentInfoBeenList.get(0)
                            .getRank_id();
                    String bra_id2 = agentInfoBeenList.get(1)
                            .getBra_id();
                    String rank_id2 = agentInfoBeenList.get(1)
                            .getRank_id();
                    params.put("bra_id1", bra_id1);
                    params.put("rank_id1", rank_id1);
                    params.put("bra_id2", bra_id2);
                    params.put("rank_id2", rank_id2);
                }
                // sel_id is added after the size checks, so it is the only key when agent_info has
                // zero or more than two entries.
                params.put("sel_id", sel_id);
                ActivityUtil.switchTo((Activity) context,
                        MyTeamListActivity.class, params);
            } else {
                ActivityUtil.switchTo((Activity) context,
                        LoginActivity.class);
            }
        } else if ("Help".equals(cb)) {
            // 帮助
            activityGoToHanshu(context, url, "", "", "", "", "", "");
        } else if ("AdvanceCharge".equals(cb)) {
            // 预充值
            activityGoToHanshu(context, url, "", "", "", "", "", "");
        } else if ("MyWallet".equals(cb)) {
            // 我的钱包
            if (isLogin) {
                Map<String, Object> params = new HashMap<>();
                params.put("url", url);
                ActivityUtil.switchTo((Activity) context,
                        ShopWalletActivity.class);
            } else {
                ActivityUtil.switchTo((Activity) context,
                        LoginActivity.class);
            }
        } else if ("wealCommunity".equals(cb)) {
            // 谁富有线生活圈
            if (isLogin) {
                Map<String, Object> params = new HashMap<>();
                // This entry passes the url under "link_url" rather than "url".
                params.put("link_url", url);
                ActivityUtil.switchTo((Activity) context,
                        XianLifeActivity.class, params);
            } else {
                ActivityUtil.switchTo((Activity) context,
                        LoginActivity.class);
            }
        } else if ("MyAuthorization".equals(cb)) {
            // 我的授权
            activityGoToHanshu(context, url, "", "", "", "", "", "");
        } else if ("CoffeeIsRecommended".equals(cb)) {
            // 咖啡推荐
            Map<String, Object> params = new HashMap<>();
            params.put("url", url);
            ActivityUtil.switchTo((Activity) context,
                    MainClassActivity.class, params);
        } else if ("BecomeAgent".equals(cb)) {
            // 我要成为代理
            if (isLogin) {
                // Becoming an agent requires login; guests go to LoginActivity instead.
                activityGoToHanshu(context, url, "", "", "", "", "", "");
            } else {
                ActivityUtil.switchTo((Activity) context,
                        LoginActivity.class);
            }
        }
    }
}
