/*
 * Opens the nearby screen through NearbyCase.nearby, at the fixed position NearbyCase sets. The
 * test checks the first-visit guide dialog, the list ordered by distance, a row opening its shop
 * with the id and distance passed along, switching back to the map, and the guide not appearing on
 * a second visit.
 */
package com.selnerex.kansyun.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.home.nearby.BrandShowFromMapActivity;
import com.selnerex.kansyun.home.nearby.NearByShowActivity;
import com.selnerex.kansyun.myview.NearByGuideDialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Nearby sellers on the map and in the list, from the home tab's "StrollAround" tile. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NearbyJobsTest extends NearbyCase {

    /**
     * Returns the guide dialog only while it is showing, and null otherwise. The second visit
     * relies on that null.
     */
    private static NearByGuideDialog guide() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof NearByGuideDialog && d.isShowing()) {
                return (NearByGuideDialog) d;
            }
        }
        return null;
    }

    @Test
    public void nearbyShopsShowNearestFirstAndARowOpensTheShop() throws Exception {
        NearByShowActivity a = nearby();
        assertEquals("王府井大街", text(a, R.id.tv_top_location));
        NearByGuideDialog guide = guide();
        assertTrue(guide.isShowing());
        draw(a, "nearby_map");
        ((android.view.ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertFalse(guide.isShowing());
        click(a, R.id.tv_showlist);
        ListView list = a.findViewById(R.id.lv_sellerlists);
        assertEquals(View.VISIBLE, list.getVisibility());
        // rows joins each shop name with its distance, so the order 0.26, 3.91, 11.71 km shows
        // nearest first.
        assertTrue(rows(list), rows(list).startsWith("看云美妆店 | 0.26km | 鲜果坊 | 3.91km | 韩束体验店 | 11.71km | "));
        draw(a, "nearby_list");
        // Position 1 is the second row, the shop at 3.91km. Its sel_id "2" and distance, formatted
        // "3.91 km" with a space, go to the shop screen as extras.
        list.performItemClick(list.getChildAt(1), 1, 0);
        BrandShowFromMapActivity shop = next(a, BrandShowFromMapActivity.class);
        assertEquals("2", shop.getIntent().getStringExtra("sel_id"));
        assertEquals("3.91 km", shop.getIntent().getStringExtra("distance"));
        click(a, R.id.tv_showmap);
        assertEquals(View.GONE, list.getVisibility());
        // A second visit shows no guide.
        nearby(); // the guide shows once
        assertEquals(null, guide());
    }
}
