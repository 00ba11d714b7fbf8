/*
 * Drives the seller's own-posts screen and the buyer's likes screen against the test server's
 * data. The own-posts test checks the seed post and uploads a new header background. The likes
 * tests first add like rows for the buyer, then open the likes list through the seller tab's geek
 * cell, and delete, clear or open the likes. Server changes are put back after each test: the
 * likes by the base class, the background here.
 */
package com.selnerex.kansyun.geekcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.home.geekcircle.MyGeekPublishImageViewActivity;
import com.selnerex.kansyun.home.geekcircle.MyPublishGeekCircleActivity;
import com.selnerex.kansyun.home.geekcircle.MyThumbListActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** My posts with a new background; my likes: open one, delete one, clear all. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyPostsJobsTest extends GeekCircleTestCase {

    @After
    public void restoreBackground() {
        // The background test leaves an uploaded key in the seller's row; this puts the field back
        // so later tests start from the same row.
        setUserField(GEEK_SELLER, "background_map", "");
    }

    @Test
    public void myPostsShowAndTheBackgroundIsChanged() throws Exception {
        // Places bg.png where the picker will find it, so that choosing the background change has
        // a picture to upload.
        galleryPicture("bg.png");

        MyPublishGeekCircleActivity mine = geekCell(GEEK_SELLER, "geek123", MyPublishGeekCircleActivity.class);
        View root = mine.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("新到一批蓝牙耳机"));
        assertTrue(texts(root).contains("阿哲"));
        assertTrue(texts(root).contains("共2张"));
        assertTrue(texts(root).contains("153月"));
        System.out.println("my posts show: " + draw(mine, "geek_mine"));

        mine.findViewById(R.id.iv_publish_topbg).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更换背景");
        waitFor(() -> user(GEEK_SELLER).has("background_map") && !user(GEEK_SELLER).get("background_map").getAsString().isEmpty());
        String key = user(GEEK_SELLER).get("background_map").getAsString();
        // The stored key begins with the seller's uid 17 and ends with _img.png, and the server
        // must hold an upload under that key.
        assertTrue(key, key.startsWith("17") && key.endsWith("_img.png"));
        synchronized (server.data()) {
            assertNotNull(server.data().uploads.get(key));
        }
    }

    /**
     * Adds one like row for the buyer (uid 18) per given post id, then opens the buyer's likes
     * list and waits until it shows them.
     */
    private MyThumbListActivity likesOf(String... posts) {
        synchronized (server.data()) {
            for (String t : posts) {
                JsonObject th = new JsonObject();
                th.addProperty("uid", "18");
                th.addProperty("t_id", t);
                th.addProperty("add_time", "2017-03-16 10:00:00");
                server.data().table("thumbs").add(th);
            }
        }
        MyThumbListActivity likes = geekCell(GEEK_BUYER, "geek234", MyThumbListActivity.class);
        // The adapter counts two entries besides the likes, so two likes give 4, and after one is
        // deleted the count is 3.
        waitFor(() -> list(likes).getAdapter().getCount() == posts.length + 2);
        return likes;
    }

    private static ListView list(MyThumbListActivity likes) {
        return ((PullToRefreshListView) likes.findViewById(R.id.refresh)).getRefreshableView();
    }

    @Test
    public void oneLikeIsDeletedThenAllAreCleared() throws Exception {
        // Post 17 is the buyer's own post and post 18 the seller's image post, so the seller's
        // post text must show.
        MyThumbListActivity likes = likesOf("17", "18");
        System.out.println("my likes show: " + draw(likes, "geek_likes"));
        assertTrue(texts(likes.getWindow().getDecorView()).contains("新到一批蓝牙耳机"));
        ListView list = list(likes);
        // the newest like (post 18) is the first row after the pull header
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        confirm();
        // Deleting the newest like must leave only the like of post 17 on the server.
        waitFor(() -> rows("thumbs", "uid", "18").size() == 1);
        assertEquals("17", rows("thumbs", "uid", "18").get(0).get("t_id").getAsString());
        waitFor(() -> list.getAdapter().getCount() == 3);

        click(likes, R.id.tv_thumb_clear);
        confirm();
        // Clearing removes every like of the buyer; the list is then hidden and the no-data view
        // shown.
        waitFor(() -> rows("thumbs", "uid", "18").isEmpty());
        waitFor(() -> likes.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, likes.findViewById(R.id.refresh).getVisibility());
    }

    @Test
    public void aLikedImagePostOpensItsImages() throws Exception {
        MyThumbListActivity likes = likesOf("18");
        View row = list(likes).getChildAt(1);
        // With one like, child 1 is post 18's row; tapping its two-image block opens the image
        // viewer with the post's text.
        row.findViewById(R.id.ll_two_image).performClick();
        MyGeekPublishImageViewActivity view = next(likes, MyGeekPublishImageViewActivity.class);
        assertEquals("新到一批蓝牙耳机", text(view, R.id.tv_detail_content));
        waitFor(() -> shown(view.getWindow().getDecorView()));
        System.out.println("liked post shows: " + draw(view, "geek_liked_images"));
    }
}
