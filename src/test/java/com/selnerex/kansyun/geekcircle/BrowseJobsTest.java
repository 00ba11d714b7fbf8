/*
 * Exercises the geek-circle feed against the in-memory server. It covers likes and unlikes, a like
 * made while logged out, sharing for points, deleting an own post, paging, search with detail, and
 * the big-image viewer. A test finds a post's row by its text through row(circle, ...), acts
 * through that row's more-button popup, then waits until both the server tables ("thumbs",
 * "posts", "shares") and the row show the change. Post 18 is the earphone post, and user 18 is the
 * buyer whose actions are checked.
 */
package com.selnerex.kansyun.geekcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.home.geekcircle.GeekCircleActivity;
import com.selnerex.kansyun.home.geekcircle.GeekCircleSearchActivity;
import com.selnerex.kansyun.home.geekcircle.GeekDetailActivity;
import com.selnerex.kansyun.myview.photoview.ViewPagerImageActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Browse the circle; like, unlike, share, delete an own post, detail, search, images. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseJobsTest extends GeekCircleTestCase {

    private static TextView likes(View row) {
        // The row's line of liker names, which appears only once the post has a like.
        return (TextView) row.findViewById(R.id.tv_thumbname);
    }

    @Test
    public void likeAndUnlikeShowOnTheRowAndOnTheServer() throws Exception {
        GeekCircleActivity circle = circle(GEEK_BUYER, "geek234");
        draw(circle, "geek_circle");
        View row = row(circle, "蓝牙耳机");
        // With no likes yet, the thumb area is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.ll_layout_thumb).getVisibility());
        row.findViewById(R.id.tv_clicktoshowmore).performClick();
        assertEquals("点赞", text(popup().getContentView(), R.id.pop_collection));
        popup().getContentView().findViewById(R.id.geekpop_collection).performClick();
        // A like adds one thumbs row for user 18, pointing at post 18.
        waitFor(() -> rows("thumbs", "uid", "18").size() == 1);
        assertEquals("18", rows("thumbs", "uid", "18").get(0).get("t_id").getAsString());
        // The row is looked up again on each poll, because the list may rebind its views once the
        // like lands.
        waitFor(() -> likes(row(circle, "蓝牙耳机")).getText().toString().contains("小吴"));
        assertEquals(View.VISIBLE, row(circle, "蓝牙耳机").findViewById(R.id.ll_layout_thumb).getVisibility());

        row(circle, "蓝牙耳机").findViewById(R.id.tv_clicktoshowmore).performClick();
        // The same popup entry toggles: it reads "点赞" before the like and "取消赞" after it.
        assertEquals("取消赞", text(popup().getContentView(), R.id.pop_collection));
        popup().getContentView().findViewById(R.id.geekpop_collection).performClick();
        // The unlike removes the thumbs row, and the thumb area hides again.
        waitFor(() -> rows("thumbs", "uid", "18").isEmpty());
        waitFor(() -> row(circle, "蓝牙耳机").findViewById(R.id.ll_layout_thumb).getVisibility() == View.GONE);
    }

    @Test
    public void aLikeWhileLoggedOutLogsInAndReturnsToTheCircle() {
        // the home tab's 极客圈 cell, before logging in
        waitFor(() -> {
            // Requests a layout on each poll so that the home pager's cells get laid out and the
            // cell text can be found.
            main.getWindow().getDecorView().requestLayout();
            return withText(main.findViewById(R.id.vp), "极客圈") != null;
        });
        ((View) withText(main.findViewById(R.id.vp), "极客圈").getParent()).performClick();
        GeekCircleActivity circle = next(main, GeekCircleActivity.class);
        waitFor(() -> row(circle, "蓝牙耳机") != null);
        row(circle, "蓝牙耳机").findViewById(R.id.tv_clicktoshowmore).performClick();
        popup().getContentView().findViewById(R.id.geekpop_collection).performClick();
        com.selnerex.kansyun.login.LoginActivity login = next(circle, com.selnerex.kansyun.login.LoginActivity.class);
        // The login screen is started with geekLogin "0", which marks a login that began in the
        // circle.
        assertEquals("0", login.getIntent().getStringExtra("geekLogin"));
        type(login, R.id.etPhone, GEEK_BUYER);
        type(login, R.id.etPassword, "geek234");
        click(login, R.id.tvLogin);
        // After login, the same circle instance comes back, not a new one.
        assertEquals(circle, waitForNext(login, GeekCircleActivity.class));
        ListView list = ((PullToRefreshListView) circle.findViewById(R.id.ptrlv_geekcircle)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() > 3 && row(circle, "蓝牙耳机") != null); // the list reloaded for the user
        row(circle, "蓝牙耳机").findViewById(R.id.tv_clicktoshowmore).performClick();
        popup().getContentView().findViewById(R.id.geekpop_collection).performClick();
        waitFor(() -> rows("thumbs", "uid", "18").size() == 1);
    }

    @Test
    public void sharingAPostCountsItAndEarnsPoints() {
        GeekCircleActivity circle = circle(GEEK_BUYER, "geek234");
        // Reads the points before sharing, because the share must add exactly 5.
        int points = user(GEEK_BUYER).get("points").getAsInt();
        row(circle, "蓝牙耳机").findViewById(R.id.tv_clicktoshowmore).performClick();
        popup().getContentView().findViewById(R.id.geekpop_share).performClick();
        clickText(popup().getContentView(), "微信");
        // The post's shares counter goes from 0 to "1".
        waitFor(() -> "1".equals(rows("posts", "t_id", "18").get(0).get("shares").getAsString()));
        waitFor(() -> user(GEEK_BUYER).get("points").getAsInt() == points + 5);
        assertEquals("share_geeks", rows("shares", "uid", "18").get(0).get("type").getAsString());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyAnOwnPostOffersDeleteAndIsDeleted() {
        GeekCircleActivity circle = circle(GEEK_SELLER, "geek123");
        // Another user's post keeps its delete button INVISIBLE, so it still takes its space.
        assertEquals(View.INVISIBLE, row(circle, "爬山").findViewById(R.id.tv_geek_delete).getVisibility());
        View delete = row(circle, "蓝牙耳机").findViewById(R.id.tv_geek_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        confirm();
        waitFor(() -> rows("posts", "t_id", "18").isEmpty());
        waitFor(() -> row(circle, "蓝牙耳机") == null);
        // Only the deleted post leaves the list.
        assertTrue(row(circle, "爬山") != null);
    }

    @Test
    public void theNextPageIsAddedWhenPulledUp() {
        // Adds eight more image posts by user 18 under the data lock before the circle opens, so
        // the feed runs past one page.
        synchronized (server.data()) {
            for (int i = 1; i <= 8; i++) {
                server.data().add("posts", "t_id", com.google.gson.JsonParser.parseString("{\"uid\": \"18\", \"content\": \"第" + i
                        + "天打卡\", \"res_type\": \"1\", \"img\": [\"seed_post17a.png\"], \"video\": [], \"add_time\": \"2017-03-16 08:00:00\","
                        + " \"shares\": \"0\"}").getAsJsonObject());
            }
        }
        GeekCircleActivity circle = circle(GEEK_BUYER, "geek234");
        PullToRefreshListView list = (PullToRefreshListView) circle.findViewById(R.id.ptrlv_geekcircle);
        // The expected total is image posts (res_type 1) plus res_type 2 posts, counted from the
        // server.
        int all = rows("posts", "res_type", "1").size() + rows("posts", "res_type", "2").size();
        // After the three non-post adapter entries are taken off, the first page holds 10 posts.
        assertEquals(10, list.getRefreshableView().getAdapter().getCount() - 3);
        // Calls the pull-up handler directly instead of simulating a gesture. After it, the list
        // must hold every post.
        circle.onPullUpToRefresh(list);
        waitFor(() -> list.getRefreshableView().getAdapter().getCount() - 3 == all);
    }

    @Test
    public void searchFindsPostsAndOpensTheirDetail() throws Exception {
        GeekCircleActivity circle = circle(GEEK_BUYER, "geek234");
        circle.findViewById(R.id.ll_geektopsearch).performClick();
        GeekCircleSearchActivity search = next(circle, GeekCircleSearchActivity.class);
        type(search, R.id.et_inputto_search, "火星");
        // A term with no match answers with the "no results" toast.
        assertEquals("未搜索到结果", clickForToast(search, R.id.tv_totosearch));
        type(search, R.id.et_inputto_search, "耳机");
        click(search, R.id.tv_totosearch);
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.ptrlv_searchgetgeeklist)).getRefreshableView();
        waitFor(() -> found.getAdapter().getCount() == 3);
        assertTrue(texts(found).contains("新到一批蓝牙耳机"));
        System.out.println("search shows: " + draw(search, "geek_search"));
        // Clicks position 1 with id 0, which opens the detail screen of the matching post.
        found.performItemClick(found.getChildAt(1), 1, 0);
        GeekDetailActivity detail = next(search, GeekDetailActivity.class);
        waitFor(() -> "阿哲极客铺".equals(text(detail, R.id.tv_geek_name)));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("新到一批蓝牙耳机"));
        System.out.println("detail shows: " + draw(detail, "geek_detail"));
    }

    @Test
    public void aTappedImageOpensTheBigImageViewAtIt() throws Exception {
        GeekCircleActivity circle = circle(GEEK_BUYER, "geek234");
        ViewGroup grid = (ViewGroup) row(circle, "蓝牙耳机").findViewById(R.id.iv_ngrid_layout);
        // The earphone post shows two images in its grid.
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        // Tapping the second image sends both urls with image_index 1, so the viewer opens at that
        // image.
        Intent big = shadowOf(circle).getNextStartedActivity();
        assertEquals(ViewPagerImageActivity.class.getName(), big.getComponent().getClassName());
        ArrayList<String> urls = big.getStringArrayListExtra("image_urls");
        assertEquals(2, urls.size());
        assertTrue(urls.get(1).endsWith("/uploads/seed_post18b.png"));
        assertEquals(1, big.getIntExtra("image_index", -1));
        // Starts the viewer with the captured intent so that it can be rendered and drawn.
        ViewPagerImageActivity viewer = open(ViewPagerImageActivity.class, big);
        waitFor(() -> shown(viewer.getWindow().getDecorView()));
        System.out.println("big image shows: " + draw(viewer, "geek_bigimage"));
    }

    /**
     * Reads the text of a TextView by id under any root view. It is used on popup content, which
     * has no activity to search.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
