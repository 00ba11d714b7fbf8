/*
 * Opens goods 1's detail through openDetail's web link and checks its drawn text. It then toggles
 * the favourite and checks the server's favourites rows. Dragging the content switches between the
 * goods page and the picture-and-text page. drag fakes a finger with one down, four moves and one
 * up event, so the detail's own touch handling does the switching.
 */
package com.selnerex.kansyun.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.gooddetail.GoodDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/** A good's detail, opened from the app's start; drag to the detail page; favourite and unfavourite it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodDetailJobsTest extends BuyTestCase {

    @Test
    public void detailShowsTheGoodAndFavouriteAddsAndRemovesIt() throws Exception {
        logInNewBuyer(false);
        GoodDetailActivity detail = openDetail("1");
        String screen = draw(detail, "buy-detail");
        System.out.println("Detail shows: " + screen);
        for (String s : new String[]{"韩束补水面膜", "99", "129.00", "月销", "25ml×10片", "KANS韩束", "补水保湿", "看云美妆店"}) {
            assertTrue(s + " in " + screen, screen.contains(s));
        }
        assertTrue(rows("favourites").isEmpty());

        // The first click adds a favourites row for sg_id 1, and a second click on the same
        // control removes it.
        click(detail, R.id.good_detail_collection);
        waitFor(() -> rows("favourites").size() == 1);
        assertEquals("1", rows("favourites").get(0).get("sg_id").getAsString());
        settle();

        click(detail, R.id.good_detail_collection);
        waitFor(() -> rows("favourites").isEmpty());
    }

    @Test
    public void draggingUpShowsTheDetailPageAndTheTitleSaysSo() throws Exception {
        // Runs logged out, since neither the detail nor the dragging needs a buyer.
        GoodDetailActivity detail = openDetail("1");
        draw(detail, "buy-detail-logged-out");
        View content = detail.findViewById(R.id.content);
        // Dragging up from y 1200 to 200 opens the picture-and-text page, whose WebView loads the
        // goods URL for sg_id 1 while ll_two hides.
        drag(content, 1200, 200);
        waitFor(() -> "下拉收起图文详情".equals(text(detail, R.id.tv_drag)));
        WebView web = (WebView) detail.findViewById(R.id.good_detail_web);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("a=goods&sg_id=1"));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_two).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_another_detail).getVisibility());

        // Dragging back down restores the first page's hint and ll_two.
        drag(content, 300, 1300);
        waitFor(() -> "继续上拉，查看图文详情".equals(text(detail, R.id.tv_drag)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_two).getVisibility());
    }

    private static void drag(View v, float fromY, float toY) {
        // The moves come in four equal steps 10 ms apart at x 500, e.g. 1200 to 200 passes 950,
        // 700, 450 and 200, and the up event comes at 60 ms.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 500, fromY + (toY - fromY) * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 500, toY, 0));
        waitFor(() -> true);
    }
}
