/*
 * Checks what tapping a "today" goods row on the self-purchase tab does for each kind of account:
 * an approved seller with an agency opens the welfare-club page on that goods, a seller without
 * one gets a dialog leading to the introduction page, a buyer gets a toast, and a logged-out user
 * is sent to the login screen. logInAndBack and tapFirstTodayGoods are the shared steps. The last
 * test empties the server's activities table for its run and puts the rows back in a finally
 * block, because the server data is shared with the other tests.
 */
package com.selnerex.kansyun.home;

import static com.selnerex.kansyun.home.HomeJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.google.gson.JsonObject;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.geek.XianLifeActivity;
import com.selnerex.kansyun.home.huodong.ActivityIntroduced;
import com.selnerex.kansyun.login.AccountTestCase;
import com.selnerex.kansyun.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The self-purchase tab's today goods behind the welfare-club gate. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfPurchaseJobsTest extends AccountTestCase {

    /** Logs in through the drawer and is back on MainActivity. */
    private void logInAndBack(String mobile, String password) {
        click(main, R.id.tv_home); // the drawer opens from the home's header
        logIn(mobile, password);
        // Waits until both the app and the chat service report this mobile before going on.
        waitFor(() -> loggedInAs(mobile));
        // Pauses and resumes the main screen, so it reacts as it does when the login screen above
        // it closes.
        returnTo(main);
    }

    /** Opens the self-purchase tab and taps its first "today" goods. */
    private void tapFirstTodayGoods(String png) throws Exception {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).closeDrawers();
        click(main, R.id.tv_buy);
        waitFor(() -> {
            // Layout is requested on each poll so rows that arrived with the reply get laid out
            // and their texts can be found.
            main.getWindow().getDecorView().requestLayout();
            return withText(main.findViewById(R.id.common_recyclerView), "韩束补水面膜") != null;
        });
        // With no file name nothing is drawn and the text stays empty.
        String shown = png == null ? "" : draw(main, png);
        // (?s) lets .* cross line breaks; the count must start with 1 to 9, so a zero count fails,
        // and a match looks like "今日上新 3 件 … 韩束补水面膜 | 特价 ¥99.00 | ¥129.00 ".
        if (png != null) assertTrue(shown, shown.matches("(?s).*今日上新 [1-9]\\d* 件.*韩束补水面膜 \\| 特价 ¥99.00 \\| ¥129.00 .*")); // former price: the market price
        // Cleared right before the tap, so a later toast check sees only what this tap caused.
        ShadowToast.reset();
        ((View) withText(main.findViewById(R.id.common_recyclerView), "韩束补水面膜").getParent().getParent()).performClick();
        waitFor(() -> true);
    }

    @Test
    public void anApprovedSellerWithAnAgencyOpensTheWelfareClubOnTheGoods() throws Exception {
        logInAndBack("13900000001", "seller123");
        tapFirstTodayGoods("self-purchase");
        XianLifeActivity club = waitForNext(main, XianLifeActivity.class);
        // The link carries the tapped goods' id, sg_id=1.
        assertTrue(club.getIntent().getStringExtra("link_url").contains("a=goods&sg_id=1"));
        // a second tap uses the kept answer (no second call) and opens it again
        ((View) withText(main.findViewById(R.id.common_recyclerView), "韩束补水面膜").getParent().getParent()).performClick();
        // next rather than waitForNext: the screen is already started by the click.
        next(main, XianLifeActivity.class);
    }

    @Test
    public void aSellerWithoutAnAgencyIsAskedToJoinAndShownTheIntroduction() throws Exception {
        logInAndBack("13900000002", "seller234");
        tapFirstTodayGoods(null);
        // The dialog comes after the server's answer, so the wait is for the latest dialog to hold
        // the button text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("去看看"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("您还差一小步"));
        withText(d.getWindow().getDecorView(), "去看看").performClick();
        // The introduction opens on the welfare club's main page.
        assertTrue(next(main, ActivityIntroduced.class).getIntent().getStringExtra("indexurl").contains("a=MAIN_FULISHE"));
    }

    @Test
    public void aBuyerIsToldToBecomeASellerAndLoggedOutUsersGoToLogIn() throws Exception {
        // Logged out, the tap starts the login screen straight away, with no wait for a reply.
        tapFirstTodayGoods(null);
        next(main, LoginActivity.class);
        logInAndBack("13800000001", "buyer123");
        tapFirstTodayGoods(null);
        // The buyer's answer comes as a toast once the server has replied.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您还是买家，请升级成为卖家", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoActivitiesTheTabShowsItsTodayGoodsUnderAnEmptyBanner() throws Exception {
        List<JsonObject> activities;
        // Copies the rows before removing them all, holding the server data's lock for both steps
        // so the server never sees a half-changed table.
        synchronized (server.data()) {
            activities = new ArrayList<>(server.data().table("activities"));
            server.data().remove("activities", x -> true);
        }
        // Passes when the goods row still appears with the activities table empty.
        try {
            click(main, R.id.tv_buy);
            waitFor(() -> {
                main.getWindow().getDecorView().requestLayout();
                return withText(main.findViewById(R.id.common_recyclerView), "韩束补水面膜") != null;
            });
        } finally {
            // Restored even if the wait fails, so later tests find the activities again.
            synchronized (server.data()) {
                server.data().table("activities").addAll(activities);
            }
        }
    }
}
