/*
 * Drives the nearby map screen against the test server that NearbyCase shares, in two flows. In
 * the first, a map marker tap starts NearBySwipeActivity, and the helpers read and swipe its
 * SwipeFlingAdapterView. Follow state is checked by querying the server's "follows" table while
 * holding the lock on server.data(). In the second, the location bar opens ManSetLocationActivity,
 * a typed query yields suggestions, and picking one finishes that screen with a result. The test
 * hands that result back to the list screen through its shadow, and the list then reorders by
 * distance from the chosen place.
 */
package com.selnerex.kansyun.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.home.nearby.ManSetLocationActivity;
import com.selnerex.kansyun.home.nearby.NearByShowActivity;
import com.selnerex.kansyun.home.nearby.NearBySwipeActivity;
import com.selnerex.kansyun.home.nearby.swipe.SwipeFlingAdapterView;
import com.selnerex.kansyun.login.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A marker opens the seller cards (swipe, follow); the location set by hand reloads the list. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NearbySwipeAndLocationTest extends NearbyCase {
    /**
     * Login name for the follow test, whose follow checks look the account up as uid "2".
     */
    private static final String BUYER = "13800000002";

    /**
     * Holds the monitor on server.data() while scanning, so this read is serialized with other
     * code that locks the same object. It returns true as soon as at least one row matches both
     * uid and sel_id, so duplicate rows still count as following.
     */
    private static boolean follows(String uid, String selId) {
        synchronized (server.data()) {
            return !server.data().where("follows", f -> uid.equals(f.get("uid").getAsString()) && selId.equals(f.get("sel_id").getAsString())).isEmpty();
        }
    }

    /**
     * Linear scan of the map's overlays for a Marker whose title equals the given one. It returns
     * null when none matches, and performMarkerClick then receives that null as is.
     */
    private static Marker marker(NearByShowActivity a, String title) {
        BaiduMap map = ((MapView) a.findViewById(R.id.nearbymap)).getMap();
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker && title.equals(((Marker) o).getTitle())) {
                return (Marker) o;
            }
        }
        return null;
    }

    /**
     * Blocks through waitFor until the deck has a selected top view, then reads that card's seller
     * name, so a caller never sees a null card.
     */
    private static String topCard(NearBySwipeActivity s) {
        SwipeFlingAdapterView swipe = s.findViewById(R.id.swipe_view);
        waitFor(() -> swipe.getSelectedView() != null);
        return ((TextView) swipe.getSelectedView().findViewById(R.id.tv_homeseller_name_second)).getText().toString();
    }

    /**
     * Synthesizes a leftward fling as one gesture: down at 80% of the width and a third of the
     * height, moves 50 ms apart, then up. On a 1000 px wide view x goes 800 → 500 → 200, a 600 px
     * drag, and the up lands where the last move ended.
     */
    private static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 3f, x = v.getWidth() * 0.8f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - v.getWidth() * 0.3f, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x - v.getWidth() * 0.6f, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x - v.getWidth() * 0.6f, y, 0));
    }

    /**
     * Covers the whole card flow: dismiss the mask, check the first card, swipe to the next,
     * follow it, and check the server row. It then confirms that the list screen passes the new
     * follow to the next deck, and unfollows.
     */
    @Test
    public void aMarkerOpensTheCardsWhereTheBuyerFollowsASeller() throws Exception {
        loggedIn(BUYER, "buyer234");
        NearByShowActivity a = nearby();
        ((MapView) a.findViewById(R.id.nearbymap)).getMap().performMarkerClick(marker(a, "0"));
        NearBySwipeActivity cards = next(a, NearBySwipeActivity.class);
        click(cards, R.id.iv_mask);
        assertEquals(View.GONE, cards.findViewById(R.id.iv_mask).getVisibility());
        assertEquals("看云美妆店", topCard(cards));
        draw(cards, "nearby_cards");
        swipeLeft(cards.findViewById(R.id.swipe_view));
        // The swipe animates off the main path, so the test polls until the top card's name has
        // changed rather than asserting straight away.
        waitFor(() -> "鲜果坊".equals(topCard(cards)));
        View card = ((SwipeFlingAdapterView) cards.findViewById(R.id.swipe_view)).getSelectedView();
        // texts() joins the texts of a view tree with " | "; stripping the separators leaves only
        // the displayed distance.
        assertEquals("3.91 km", texts(card.findViewById(R.id.tv_homealert_dis)).replace(" | ", ""));
        assertEquals("关注", texts(card.findViewById(R.id.tv_nearby_focus)).replace(" | ", ""));
        card.findViewById(R.id.layout_star).performClick();
        // Following is a server round trip, so the test waits for the uid 2 / sel_id 2 row to
        // appear before checking the label.
        waitFor(() -> follows("2", "2"));
        waitFor(() -> "已关注".equals(((TextView) ((SwipeFlingAdapterView) cards.findViewById(R.id.swipe_view))
                .getSelectedView().findViewById(R.id.tv_nearby_focus)).getText().toString()));
        // the list screen was told: the next card deck it opens shows the shop followed
        ((MapView) a.findViewById(R.id.nearbymap)).getMap().performMarkerClick(marker(a, "1"));
        // The second marker click only records a started intent here. Its "allData" extra is the
        // seller list handed to the deck, and element 1 is the seller just followed, now marked
        // "1".
        Intent again = shadowOf(a).getNextStartedActivity();
        assertNotNull(again);
        assertEquals("1", ((java.util.ArrayList<com.selnerex.kansyun.bean.NearByDataBean.Data>) again.getSerializableExtra("allData"))
                .get(1).getApp_interest());
        // unfollow from the card
        ((SwipeFlingAdapterView) cards.findViewById(R.id.swipe_view)).getSelectedView().findViewById(R.id.layout_star).performClick();
        // The second tap on the same star toggles the follow off, so the row has to disappear from
        // the server table.
        waitFor(() -> !follows("2", "2"));
    }

    /**
     * With no one logged in, the follow star on a card must lead to LoginActivity instead of a
     * server call.
     */
    @Test
    public void followOnACardAsksALoggedOutUserToLogIn() {
        NearByShowActivity a = nearby();
        ((MapView) a.findViewById(R.id.nearbymap)).getMap().performMarkerClick(marker(a, "2"));
        NearBySwipeActivity cards = next(a, NearBySwipeActivity.class);
        assertEquals("韩束体验店", topCard(cards));
        ((SwipeFlingAdapterView) cards.findViewById(R.id.swipe_view)).getSelectedView().findViewById(R.id.layout_star).performClick();
        next(cards, LoginActivity.class);
    }

    /**
     * Shows the list sorted from the default position, then chooses 中关村 by hand and expects the
     * order and distances to be recomputed from there.
     */
    @Test
    public void aPlaceSetByHandReloadsTheListForIt() throws Exception {
        NearByShowActivity a = nearby();
        click(a, R.id.tv_showlist);
        ListView list = a.findViewById(R.id.lv_sellerlists);
        assertTrue(rows(list).startsWith("看云美妆店"));
        click(a, R.id.ll_top_location);
        ManSetLocationActivity set = next(a, ManSetLocationActivity.class);
        type(set, R.id.et_inputlocation, "中关");
        ListView found = set.findViewById(R.id.lv_lbsinputserach);
        // Suggestions arrive asynchronously; this waits for exactly one, so a query that matches
        // more places would time out here.
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        draw(set, "nearby_setlocation");
        assertEquals("中关村 | 北京市 海淀区 | ", texts(found.getAdapter().getView(0, null, found)));
        found.performItemClick(null, 0, 0);
        assertTrue(set.isFinishing());
        // Robolectric does not run onActivityResult on its own, so the recorded start-for-result
        // intent and set's result intent are fed to a.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(set).getResultIntent());
        waitFor(() -> rows(list).startsWith("韩束体验店"));
        assertEquals("中关村", text(a, R.id.tv_top_location));
        // The distances are now measured from the chosen place, which moves 韩束体验店 ahead of the
        // other two shops.
        assertTrue(rows(list), rows(list).startsWith("韩束体验店 | 1.89km | 看云美妆店 | 10.89km | 鲜果坊 | 12.85km | "));
    }

    /**
     * A query with no suggestions swaps the list for the no-result text. The present-location row
     * then finishes with a result whose "key" extra is checked.
     */
    @Test
    public void aPlaceNotFoundOffersThePresentLocation() {
        NearByShowActivity a = nearby();
        click(a, R.id.ll_top_location);
        ManSetLocationActivity set = next(a, ManSetLocationActivity.class);
        type(set, R.id.et_inputlocation, "火星基地");
        waitFor(() -> set.findViewById(R.id.tv_nosuggestresult).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, set.findViewById(R.id.lv_lbsinputserach).getVisibility());
        click(set, R.id.rl_present_location);
        assertEquals("", shadowOf(set).getResultIntent().getStringExtra("key"));
    }
}
