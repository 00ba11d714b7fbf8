/*
 * Opens BrandShowFromMapActivity by tapping a row of the nearby list and waits until its WebView
 * has been asked to load a URL. The page HTML is then fetched with loadPage, and its links are
 * followed with tapLink. Follow, unfollow, chat and opening a good are checked against the server
 * tables or the next started activity. Sharing is checked by counting the buyer's rows in the
 * server's "shares" table before and after tapping a panel entry.
 */
package com.selnerex.kansyun.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.chat.ChatActivity;
import com.selnerex.kansyun.gooddetail.GoodDetailActivity;
import com.selnerex.kansyun.home.nearby.BrandShowFromMapActivity;
import com.selnerex.kansyun.home.nearby.NearByShowActivity;
import com.selnerex.kansyun.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A seller's shop page from the nearby list: its goods, follow and unfollow, chat, share. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopPageTest extends NearbyCase {
    private static final String BUYER = "13800000002";

    /**
     * The row index chooses the seller: the tests expect row 0 to be 看云美妆店 and row 1 to be 鲜果坊.
     * The wait only proves a load was requested, not that the page content has arrived.
     */
    private BrandShowFromMapActivity shop(int row) {
        NearByShowActivity a = nearby();
        click(a, R.id.tv_showlist);
        ListView list = a.findViewById(R.id.lv_sellerlists);
        list.performItemClick(list.getChildAt(row), row, 0);
        BrandShowFromMapActivity shop = next(a, BrandShowFromMapActivity.class);
        WebView web = shop.findViewById(R.id.wb_webView);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shop;
    }

    /**
     * Same locked lookup as in the swipe test: true when any follows row has both this uid and
     * this sel_id.
     */
    private static boolean follows(String uid, String selId) {
        synchronized (server.data()) {
            return !server.data().where("follows", f -> uid.equals(f.get("uid").getAsString()) && selId.equals(f.get("sel_id").getAsString())).isEmpty();
        }
    }

    @Test
    public void theShopPageShowsItsGoodsAndTheBuyerFollowsChatsAndOpensAGood() throws Exception {
        loggedIn(BUYER, "buyer234");
        BrandShowFromMapActivity shop = shop(1);
        WebView web = shop.findViewById(R.id.wb_webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is
        // exactly the number of occurrences. For example, "x?sel_id=2&y" gives 2 pieces, so 1
        // occurrence, and a repeated parameter would give 2.
        assertEquals(url, 1, url.split("sel_id=2", -1).length - 1);
        assertTrue(url, url.contains("&token=tk-buyer-2"));
        String page = loadPage(web);
        assertEquals("鲜果坊", text(shop, R.id.tv_top));
        // The loading dialog must have been dismissed once the page arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(page, page.contains("赣南脐橙") && page.contains("烟台红富士苹果") && page.contains("当季水果，产地直发"));
        draw(shop, "shop_page");

        // Each tap changes the page's links, so the HTML is fetched again before the next tap
        // looks for its link text.
        tapLink(web, page, "关注");
        page = loadPage(web);
        assertTrue(follows("2", "2"));
        tapLink(web, page, "取消关注");
        page = loadPage(web);
        assertFalse(follows("2", "2"));
        // After unfollowing, the link text must be back to plain 关注.
        assertTrue(page.contains(">关注</a>"));

        tapLink(web, page, "联系卖家");
        ChatActivity chat = next(shop, ChatActivity.class);
        assertEquals("13900000002", chat.getIntent().getStringExtra("userId"));
        assertEquals("鲜果坊", chat.getIntent().getStringExtra("toNickName"));

        tapLink(web, page, "赣南脐橙");
        GoodDetailActivity good = next(shop, GoodDetailActivity.class);
        assertEquals("3", good.getIntent().getStringExtra("sg_id"));
        assertEquals("2", good.getIntent().getStringExtra("sel_id"));
    }

    @Test
    public void theShopIsSharedFromItsPage() throws Exception {
        loggedIn(BUYER, "buyer234");
        BrandShowFromMapActivity shop = shop(0);
        loadPage(shop.findViewById(R.id.wb_webView));
        // Counted under the server lock before the tap, so the wait below can look for exactly one
        // new share row.
        int before;
        synchronized (server.data()) {
            before = server.data().all("shares", "uid", "2").size();
        }
        click(shop, R.id.ib_top_share);
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        // The share panel is a PopupWindow, not a dialog, so its content view is searched for the
        // 微信 entry.
        tapText(panel.getContentView(), "微信");
        waitFor(() -> {
            synchronized (server.data()) {
                return server.data().all("shares", "uid", "2").size() == before + 1;
            }
        });
    }

    @Test
    public void aLoggedOutVisitorIsAskedToLogInToFollowOrChat() throws Exception {
        BrandShowFromMapActivity shop = shop(0);
        WebView web = shop.findViewById(R.id.wb_webView);
        String page = loadPage(web);
        assertEquals("看云美妆店", text(shop, R.id.tv_top));
        tapLink(web, page, "关注");
        next(shop, LoginActivity.class);
        tapLink(web, page, "联系卖家");
        next(shop, LoginActivity.class);
    }

    /**
     * An unknown sel_id must show a toast and leave the WebView with nothing loaded.
     */
    @Test
    public void anUnknownShopSaysSo() {
        android.content.Intent i = new android.content.Intent(RuntimeEnvironment.getApplication(), BrandShowFromMapActivity.class)
                .putExtra("sel_id", "99");
        BrandShowFromMapActivity shop = open(BrandShowFromMapActivity.class, i);
        waitFor(() -> "店铺不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf((WebView) shop.findViewById(R.id.wb_webView)).getLastLoadedUrl());
    }
}
