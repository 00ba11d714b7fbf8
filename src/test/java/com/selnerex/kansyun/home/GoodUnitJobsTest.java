/*
 * Tests the good-goods list that the older web home page hands to the app, and following a shop
 * from it. The home fragment is added to the main screen. A bridge link is found in the server's
 * home page and given to the web view's client, which must claim it and open the list. Tapping a
 * shop logo opens that shop's pop-up, where the star toggles the follow. The server's follows
 * table is read directly to check each toggle.
 */
package com.selnerex.kansyun.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.selnerex.kansyun.MyMainFragment;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.home.goodunit.GoodUnitActivity;
import com.selnerex.kansyun.home.goodunit.ShowGoodunitActivity;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.login.AccountTestCase;
import com.selnerex.kansyun.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The good-goods list from the home page's goodsMarshal link, a shop's pop-up, follow and unfollow. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodUnitJobsTest extends AccountTestCase {

    @After
    public void noPosition() {
        // The follow test sets a position through these properties; clearing them keeps that
        // position from reaching later tests.
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
    }

    /** The first web-bridge link on a server page whose JSON holds the given text. */
    public static String bridgeLink(String page, String holding) throws Exception {
        String html = get(page);
        // Group 1 is the whole link and group 2 its query. The query is decoded as Base64 text and
        // searched for the wanted content, and the first link that holds it is returned.
        Matcher m = Pattern.compile("href=\"([^\"]*jixiang\\.php\\?([^\"]*))\"").matcher(html);
        while (m.find()) {
            if (new String(Base64.decode(m.group(2), Base64.DEFAULT), StandardCharsets.UTF_8).contains(holding)) return m.group(1);
        }
        throw new AssertionError("no link with " + holding + " on " + page);
    }

    /** The older home (MyMainFragment, a web page) hands its goodsMarshal link to the app; the list opens. */
    private GoodUnitActivity goodGoodsFromTheHomePage() throws Exception {
        MyMainFragment home = new MyMainFragment();
        // commitNow adds the fragment at once, so its view exists on the next line.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, home).commitNow();
        WebView web = ((PullToRefreshWebView) home.getView().findViewById(R.id.webview_newhome)).getRefreshableView();
        String link = bridgeLink(UrlConfig.newHomeUrl(), "\"goodsMarshal\",\"g_id\":\"1\"");
        // The client must return true, so the link is taken by the app instead of being loaded in
        // the web view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        GoodUnitActivity list = next(main, GoodUnitActivity.class);
        assertEquals("1", list.getIntent().getStringExtra("g_id"));
        waitFor(() -> ((ListView) list.findViewById(R.id.lv_goodunit)).getAdapter() != null);
        return list;
    }

    /** Taps the shop logo at index i of the first goods row. */
    private ShowGoodunitActivity shop(GoodUnitActivity list, int i) throws Exception {
        ListView l = list.findViewById(R.id.lv_goodunit);
        draw(list, "goodunit");
        ((ViewGroup) l.getChildAt(0).findViewById(R.id.ll_shops)).getChildAt(i).performClick();
        return next(list, ShowGoodunitActivity.class);
    }

    private static boolean follows(String uid, String sel) {
        synchronized (server.data()) {
            // True when any follows row joins this buyer uid to this seller id.
            return !server.data().where("follows", f -> uid.equals(f.get("uid").getAsString()) && sel.equals(f.get("sel_id").getAsString())).isEmpty();
        }
    }

    @Test
    public void followAShopFromTheGoodGoodsListAndUnfollowIt() throws Exception {
        // A position close to the shops, so the shop's distance shows as under a kilometre.
        System.setProperty("location.lat", "39.9150");
        System.setProperty("location.lng", "116.4040");
        logIn("13800000002", "buyer234");
        waitFor(() -> loggedInAs("13800000002"));
        GoodUnitActivity list = goodGoodsFromTheHomePage();
        // shop 1 (看云美妆店) is the nearest of the shops that sell goods 1
        ShowGoodunitActivity pop = shop(list, 0);
        String shown = draw(pop, "goodunit-shop");
        assertTrue(shown, shown.contains("看云美妆店"));
        // The distance shows as 0 and two decimals between bars, such as | 0.35km |.
        assertTrue(shown, Pattern.compile("\\| 0\\.\\d\\dkm \\|").matcher(shown).find());
        assertEquals("关注", text(pop, R.id.tv_nearby_focus));
        assertFalse(follows("2", "1"));

        click(pop, R.id.layout_star);
        waitFor(() -> "已关注".equals(text(pop, R.id.tv_nearby_focus)));
        assertTrue(follows("2", "1"));
        // the followed-shops list reads it
        String mine = get(UrlConfig.getinterestsellerlist() + "&token=tk-buyer-2");
        assertTrue(mine.contains("看云美妆店"));

        // A second tap on the star undoes the follow, both on screen and on the server.
        click(pop, R.id.layout_star);
        waitFor(() -> "关注".equals(text(pop, R.id.tv_nearby_focus)));
        assertFalse(follows("2", "1"));
    }

    @Test
    public void aLoggedOutUserIsSentToLogInToFollow() throws Exception {
        // With nobody logged in, the star sends the user to the login screen instead.
        ShowGoodunitActivity pop = shop(goodGoodsFromTheHomePage(), 0);
        click(pop, R.id.layout_star);
        assertNotNull(next(pop, LoginActivity.class));
    }
}
