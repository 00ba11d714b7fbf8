/*
 * Publishes an image post as the seller. The circle's camera button opens a choice dialog, "照片"
 * opens the editor, two gallery pictures are added and previewed, and sending returns to the same
 * circle screen. The test then reads the new post and its uploads from the server's tables and
 * finds the post at the top of the list. Two more tests check the editor's refusals and that a
 * buyer gets no publish button.
 */
package com.selnerex.kansyun.geekcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.home.geekcircle.GeekAddImageToPreviewActivity;
import com.selnerex.kansyun.home.geekcircle.GeekCircleActivity;
import com.selnerex.kansyun.home.geekcircle.GeekUploadImageTextActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Publish an image-and-text post from the circle's camera button. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishJobsTest extends GeekCircleTestCase {

    /** The circle's "照片" choice, with a gallery of two pictures. */
    private GeekUploadImageTextActivity editor(GeekCircleActivity circle) throws Exception {
        // Copies a.png beside itself as b.png so the gallery holds two pictures; deleteOnExit
        // removes the copy when the JVM exits.
        File a = galleryPicture("a.png");
        File b = new File(a.getParentFile(), "b.png");
        Files.copy(a.toPath(), b.toPath());
        b.deleteOnExit();
        assertEquals(View.VISIBLE, circle.findViewById(R.id.iv_imageandvideo).getVisibility());
        click(circle, R.id.iv_imageandvideo);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "照片");
        return next(circle, GeekUploadImageTextActivity.class);
    }

    private static List<JsonObject> posts() {
        return rows("posts", "uid", "17");
    }

    @Test
    public void anImagePostLeadsTheCircleWithItsImages() throws Exception {
        GeekCircleActivity circle = circle(GEEK_SELLER, "geek123");
        GeekUploadImageTextActivity editor = editor(circle);
        type(editor, R.id.et_content, "周末新品到店");
        GridView grid = (GridView) editor.findViewById(R.id.gv_nine_image);
        // Tapping position 0 starts the pick; the grid then holds three entries.
        grid.performItemClick(null, 0, 0);
        waitFor(() -> grid.getAdapter().getCount() == 3);
        System.out.println("publish shows: " + draw(editor, "geek_publish"));
        // Position 1 is the second picture, so the preview's indicator reads 2/2.
        grid.performItemClick(null, 1, 0);
        GeekAddImageToPreviewActivity preview = next(editor, GeekAddImageToPreviewActivity.class);
        assertEquals("2/2", text(preview, R.id.indicator));
        waitFor(() -> shown(preview.getWindow().getDecorView()));
        draw(preview, "geek_publish_preview");

        click(editor, R.id.tv_geek_send);
        // Sending returns to the existing circle instance, not a new one.
        assertEquals(circle, waitForNext(editor, GeekCircleActivity.class));
        // These are the seller's seed post 18 and the new post; the new post is the second row.
        assertEquals(2, posts().size());
        JsonObject post = posts().get(1);
        assertEquals("周末新品到店", post.get("content").getAsString());
        assertEquals(2, post.getAsJsonArray("img").size());
        synchronized (server.data()) {
            for (int i = 0; i < 2; i++) {
                assertNotNull(server.data().uploads.get(post.getAsJsonArray("img").get(i).getAsString()));
            }
        }
        waitFor(() -> row(circle, "周末新品到店") != null);
        // Index 2 of the list's children must be the new post, with its two pictures in the
        // nine-grid layout.
        View first = ((com.handmark.pulltorefresh.library.PullToRefreshListView) circle
                .findViewById(R.id.ptrlv_geekcircle)).getRefreshableView().getChildAt(2);
        assertTrue(texts(first).contains("周末新品到店"));
        assertEquals(2, ((android.view.ViewGroup) first.findViewById(R.id.iv_ngrid_layout)).getChildCount());
    }

    @Test
    public void aPostWithoutTextOrImagesIsRefused() throws Exception {
        GeekCircleActivity circle = circle(GEEK_SELLER, "geek123");
        GeekUploadImageTextActivity editor = editor(circle);
        // Empty content is refused first; once text is typed, the missing pictures are refused,
        // and no post reaches the server.
        assertEquals("请输入发表内容", clickForToast(editor, R.id.tv_geek_send));
        type(editor, R.id.et_content, "只有文字");
        assertEquals("请添加图片", clickForToast(editor, R.id.tv_geek_send));
        assertEquals(1, posts().size());
    }

    @Test
    public void aBuyerIsNotOfferedPublishing() {
        GeekCircleActivity circle = circle(GEEK_BUYER, "geek234");
        // A buyer's circle hides the camera button.
        assertEquals(View.GONE, circle.findViewById(R.id.iv_imageandvideo).getVisibility());
    }
}
