/*
 * Checks the seller's radar search: a seller logs in, the home's find tile opens the radar, and a
 * position given through the system properties location.lat and location.lng decides whether the
 * radar header can be tapped. With a position, tapping it opens the results sorted by distance,
 * and one row's talk button opens a chat whose message reaches the other seller's account. Without
 * one, a tap starts no screen. The properties are set inside each test and cleared after it, so no
 * position carries over.
 */
package com.selnerex.kansyun.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.RadarSearchActivity;
import com.selnerex.kansyun.RadarSearchResultActivity;
import com.selnerex.kansyun.chat.ChatActivity;
import com.selnerex.kansyun.login.AccountTestCase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The seller's radar tile on the home, the search from the position, its results and a chat. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadarJobsTest extends AccountTestCase {

    /**
     * Runs after each test so a position set by the first test never reaches the one that expects
     * none.
     */
    @After
    public void noPosition() {
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
    }

    /** A seller logs in; the home's radar tile opens the radar. */
    private RadarSearchActivity radar() {
        // logInAs returns only once both the app and the chat service report this mobile, so the
        // home shows the logged-in seller's tiles.
        logInAs("13900000001", "seller123");
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).closeDrawers();
        waitFor(() -> main.findViewById(R.id.layout_find).getVisibility() == View.VISIBLE);
        // next asserts that the started intent targets RadarSearchActivity and opens the screen
        // with that same intent.
        click(main, R.id.iv_find);
        return next(main, RadarSearchActivity.class);
    }

    /**
     * Sends a real down and up pair 50 ms apart at (10, 10) instead of calling performClick, so
     * the view's own touch handling decides; a view that is not clickable does not turn the pair
     * into a click.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void radarFromThePositionListsTheSellersNearbyAndOpensAChat() throws Exception {
        // Set before the radar opens, so the position is there from its start.
        System.setProperty("location.lat", "39.9150");
        System.setProperty("location.lng", "116.4040");
        RadarSearchActivity radar = radar();
        View head = radar.findViewById(R.id.header);
        // The header only becomes clickable once the screen has a position; the other test checks
        // that it stays off without one.
        waitFor(head::isClickable);
        assertTrue(draw(radar, "radar").contains("雷达找人"));
        tap(head);
        RadarSearchResultActivity result = waitForNext(radar, RadarSearchResultActivity.class);
        // An always-true wait, as after each click, gives the result screen's queued work a turn
        // before it is drawn.
        waitFor(() -> true);
        String shown = draw(result, "radar-result");
        // The drawn text is passed as the message, so a failure prints everything the screen
        // showed.
        assertTrue(shown, shown.contains("云姐 | 139****0001"));
        // the nearest first: 看云美妆店 (0.9 km), then 鲜果坊, then 韩束体验店
        assertTrue(shown, shown.indexOf("云姐") < shown.indexOf("果果") && shown.indexOf("果果") < shown.indexOf("老王"));
        // Only rows laid out as children are scanned, and the loop stops at the first one whose
        // texts contain the name.
        ViewGroup list = result.findViewById(R.id.recyclerView);
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++)
            if (texts(list.getChildAt(i)).contains("果果")) row = list.getChildAt(i);
        row.findViewById(R.id.talk).performClick();
        ChatActivity chat = next(result, ChatActivity.class);
        // The chat is addressed by the other seller's mobile, with his nickname as the title
        // extra.
        assertEquals("13900000002", chat.getIntent().getStringExtra("userId"));
        assertEquals("果果", chat.getIntent().getStringExtra("toNickName"));
        type(chat, R.id.et_message, "雷达你好");
        click(chat, R.id.btn_send);
        assertTrue(draw(chat, "radar-chat").contains("雷达你好"));

        // the person reads it in his chats
        switchTo("13900000002", "seller234");
        // switchTo signs out and logs in as the receiver; his conversation with the sender then
        // counts exactly the one message just sent as unread.
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("13900000001",
                EMConversation.EMConversationType.Chat).getUnreadMsgCount());
    }

    @Test
    public void withNoPositionTheRadarCannotBeTapped() {
        RadarSearchActivity radar = radar();
        View head = radar.findViewById(R.id.header);
        // Gives the screen a turn to settle first, so the check below is not made before it could
        // have enabled the header.
        waitFor(() -> true);
        assertFalse(head.isClickable());
        // A touch tap rather than performClick, which would run any click listener even on a
        // non-clickable view.
        tap(head);
        waitFor(() -> true);
        // Null means the tap started no screen from the radar.
        assertNull(shadowOf(radar).getNextStartedActivity());
    }
}
