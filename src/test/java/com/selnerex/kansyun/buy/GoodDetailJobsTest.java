package com.selnerex.kansyun.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.gooddetail.GoodDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Job 1: a good's detail, opened from the app's start; favourite and unfavourite it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodDetailJobsTest extends BuyTestCase {

    @Test
    public void detailShowsTheGoodAndFavouriteAddsAndRemovesIt() throws Exception {
        logInNewBuyer(false);
        GoodDetailActivity detail = openDetail("1");
        String screen = draw(detail, "buy-detail");
        System.out.println("Detail shows: " + screen);
        assertTrue(screen, screen.contains("韩束补水面膜"));
        assertTrue(screen, screen.contains("KANS韩束"));
        assertTrue(screen, screen.contains("看云美妆店"));
        assertEquals(0, rows("favourites").size());

        click(detail, R.id.good_detail_collection);
        waitFor(() -> rows("favourites").size() == 1);
        assertEquals("1", rows("favourites").get(0).get("sg_id").getAsString());

        click(detail, R.id.good_detail_collection);
        waitFor(() -> rows("favourites").isEmpty());
    }
}
