/*
 * Tests the three tabs of MyFocusAndFavouriteActivity, opened from the drawer: favourite goods,
 * collected posts and followed shops. seedMine() resets each of the buyer's three tables to one
 * known row and sets a device position. In every tab the item opens its detail screen with the
 * right id and can be removed after a confirm. The remaining tests cover paging followed shops
 * past a first page of 10, a refresh against an unreachable server, and the logged-out path.
 */
package com.selnerex.kansyun.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.gooddetail.GoodDetailActivity;
import com.selnerex.kansyun.home.geekcircle.GeekDetailActivity;
import com.selnerex.kansyun.home.nearby.BrandShowFromMapActivity;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.personalcenter.collection.MyFocusAndFavouriteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Favourite goods, followed shops and collected posts, from the drawer's 收藏关注. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavouritesTest extends BuyerCentreCase {

    /**
     * Clears the position set in seedMine so later tests don't inherit it.
     */
    @After
    public void noPosition() {
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
    }

    /**
     * Each of the buyer's favourites, follows and thumbs rows is removed first and then one row is
     * added to each table. The favourite is added with a generated collecd_id, while the other two
     * are appended to their tables directly.
     */
    @Before
    public void seedMine() {
        System.setProperty("location.lat", "39.9100"); // the phone knows where it is when the buyer logs in
        System.setProperty("location.lng", "116.4000");
        synchronized (server.data()) {
            server.data().remove("favourites", f -> UID.equals(f.get("uid").getAsString()));
            server.data().remove("follows", f -> UID.equals(f.get("uid").getAsString()));
            server.data().remove("thumbs", f -> UID.equals(f.get("uid").getAsString()));
            JsonObject fav = new JsonObject();
            fav.addProperty("uid", UID);
            fav.addProperty("sel_id", "1");
            fav.addProperty("sg_id", "2");
            fav.addProperty("add_time", "2017-03-20 10:00:00");
            server.data().add("favourites", "collecd_id", fav);
            JsonObject follow = new JsonObject();
            follow.addProperty("uid", UID);
            follow.addProperty("sel_id", "3");
            follow.addProperty("add_time", "2017-03-20 10:00:00");
            server.data().table("follows").add(follow);
            JsonObject post = new JsonObject();
            post.addProperty("uid", UID);
            post.addProperty("t_id", "1");
            post.addProperty("add_time", "2017-03-20 10:00:00");
            server.data().table("thumbs").add(post); // as the circle's 点赞 (geektocollection) records it
        }
    }

    /**
     * The PullToRefreshListView wraps the ListView that actually holds the rows.
     */
    private static ListView list(View page, int id) {
        return ((PullToRefreshListView) page.findViewById(id)).getRefreshableView();
    }

    /**
     * Counts data rows only. For example, an adapter count of 3 with one header and one footer
     * means 1 row.
     */
    private static void waitForRows(ListView list, int n) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n);
    }

    @Test
    public void eachListShowsItsItemsThatOpenAndAreRemoved() throws Exception {
        MyFocusAndFavouriteActivity a = fromDrawer(R.id.tv_collect, MyFocusAndFavouriteActivity.class);
        assertEquals("收藏关注", text(a, R.id.tv_baseact_center));
        ViewPager pager = a.findViewById(R.id.vp_focus);
        assertEquals(3, pager.getAdapter().getCount());

        ListView goods = list(a.getWindow().getDecorView(), R.id.lv_pulltorefresh_collect);
        waitForRows(goods, 1);
        drawSettled(a, "favourites_goods");
        assertTrue(texts(goods), texts(goods).contains("玻尿酸精华液 | 199.00"));
        // Position 1 is the first data row, because the pull-to-refresh header takes position 0.
        goods.performItemClick(goods.getChildAt(1), 1, 0);
        assertEquals("2", next(a, GoodDetailActivity.class).getIntent().getStringExtra("sg_id"));
        assertTrue(tapText(goods, "取消收藏"));
        confirm("确定");
        waitFor(() -> mine("favourites").isEmpty());
        waitFor(() -> a.findViewById(R.id.ll_no_order).isShown());

        // The tab buttons move the pager, which is checked by its current item.
        click(a, R.id.tv_geekcircle);
        assertEquals(1, pager.getCurrentItem());
        ListView posts = list(a.getWindow().getDecorView(), R.id.ptrlv_geekcollection);
        waitForRows(posts, 1);
        drawSettled(a, "favourites_posts");
        assertTrue(texts(posts), texts(posts).contains("今天到了一批新面膜"));
        posts.performItemClick(posts.getChildAt(1), 1, 0);
        assertEquals("1", next(a, GeekDetailActivity.class).getIntent().getStringExtra("t_id"));
        assertTrue(tapText(posts, "取消收藏"));
        confirm("确定");
        waitFor(() -> mine("thumbs").isEmpty());

        click(a, R.id.tv_shopcollection);
        assertEquals(2, pager.getCurrentItem());
        ListView shops = list(a.getWindow().getDecorView(), R.id.lv_pulltorefresh_focus);
        waitForRows(shops, 1);
        drawSettled(a, "favourites_shops");
        assertTrue(texts(shops), texts(shops).contains("韩束体验店"));
        shops.performItemClick(shops.getChildAt(1), 1, 0);
        assertEquals("3", next(a, BrandShowFromMapActivity.class).getIntent().getStringExtra("sel_id"));
        assertTrue(tapText(shops, "取消关注"));
        confirm("确定");
        waitFor(() -> mine("follows").isEmpty());
    }

    @Test
    public void pullingUpAddsTheNextPageOfShopsAndComingBackListsEachOnce() {
        synchronized (server.data()) {
            for (JsonObject shop : server.data().table("shops")) {
                if (!"3".equals(shop.get("sel_id").getAsString())) { // 11 shops: one page of 10 and one more
                    JsonObject follow = new JsonObject();
                    follow.addProperty("uid", UID);
                    follow.addProperty("sel_id", shop.get("sel_id").getAsString());
                    follow.addProperty("add_time", "2017-03-20 10:00:00");
                    server.data().table("follows").add(follow);
                }
            }
        }
        MyFocusAndFavouriteActivity a = fromDrawer(R.id.tv_collect, MyFocusAndFavouriteActivity.class);
        click(a, R.id.tv_shopcollection);
        PullToRefreshListView pull = a.findViewById(R.id.lv_pulltorefresh_focus);
        ListView shops = pull.getRefreshableView();
        waitForRows(shops, 10);
        settle(); // the list asks for its first page twice (on create and on resume)
        // Triggers the load-more path, which should append the 11th shop to the first 10.
        pull.setRefreshing(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        waitForRows(shops, 11);
        returnTo(a);
        settle();
        // Coming back reloads the first page and replaces the list rather than appending to it, so
        // the count returns to 10 with no duplicates.
        waitForRows(shops, 10);
    }

    /**
     * While the server is unreachable, the refresh must still stop spinning, no wait dialog may
     * stay open, and the row already shown must remain.
     */
    @Test
    public void aRefreshThatCannotReachTheServerEndsAndTheListStays() {
        MyFocusAndFavouriteActivity a = fromDrawer(R.id.tv_collect, MyFocusAndFavouriteActivity.class);
        PullToRefreshListView pull = a.findViewById(R.id.lv_pulltorefresh_collect);
        waitForRows(pull.getRefreshableView(), 1);
        withServerAt("127.0.0.1:1", () -> { // nothing listens there
            pull.setRefreshing(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            waitFor(() -> !pull.isRefreshing());
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitForRows(pull.getRefreshableView(), 1);
    }

    /**
     * Logged out, the drawer's 收藏关注 row must lead to LoginActivity.
     */
    @Test
    public void aLoggedOutUserIsAskedToLogIn() {
        main.dlOpen();
        click(main, R.id.tv_collect);
        next(main, LoginActivity.class);
    }
}
