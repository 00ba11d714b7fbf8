/*
 * Feeds jixiang.php links to the "成为代理" web view through KaolaPageCase.tap, with no user logged
 * in. Each test then reads the intent `main` started and checks its target class and extras. The
 * goods link is followed into GoodDetailActivity, which must show the goods the server returns.
 * Login and service-chat links must send the user to LoginActivity.
 */
package com.selnerex.kansyun.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selnerex.kansyun.gooddetail.GoodDetailActivity;
import com.selnerex.kansyun.home.huodong.ActivityGoToHanshu;
import com.selnerex.kansyun.home.huodong.ActivityIntroduced;
import com.selnerex.kansyun.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The web bridge: a jixiang.php link on the "成为代理" page opens the screen its action names. */
public class WebBridgeTest extends KaolaPageCase {

    /**
     * Each call pops one started intent, so successive taps in a test are checked in the order
     * they happened.
     */
    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void goodsDetailOpensTheGoodsOfTheShop() {
        // The result true means the client handled the link itself rather than letting the web
        // view load it.
        assertTrue(tap("{\"action\":\"goodsDetail\",\"sg_id\":\"1\",\"sel_id\":\"1\",\"distance\":\"0.5\"}"));
        Intent intent = next();
        assertEquals(GoodDetailActivity.class.getName(), intent.getComponent().getClassName());
        // All three values pass through as string extras; distance stays "0.5" and is not turned
        // into a number.
        assertEquals("1", intent.getStringExtra("sg_id"));
        assertEquals("1", intent.getStringExtra("sel_id"));
        assertEquals("0.5", intent.getStringExtra("distance"));
        Activity detail = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        // The detail screen fetches its goods from the server, so the test waits until the name
        // appears.
        waitFor(() -> texts(root).contains("韩束补水面膜"));
        System.out.println("GoodDetailActivity shows: " + texts(root));
    }

    @Test
    public void loginAndServiceChatAskALoggedOutUserToLogIn() {
        tap("{\"action\":\"login\"}");
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        tap("{\"action\":\"jxservice\"}");
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void activitiesOpenTheirListAndDetailPages() {
        // Activity links use the key actionOne instead of action. active opens the list page and
        // activeInfo opens the detail page.
        tap("{\"actionOne\":\"active\",\"url\":\"http://x/list\",\"title\":\"吃喝玩乐\",\"includeShare\":\"1\"}");
        Intent list = next();
        assertEquals(ActivityGoToHanshu.class.getName(), list.getComponent().getClassName());
        assertEquals("http://x/list", list.getStringExtra("url"));
        assertEquals("吃喝玩乐", list.getStringExtra("title"));
        tap("{\"actionOne\":\"activeInfo\",\"url\":\"http://x/info\",\"title\":\"偶遇\",\"shareurl\":\"http://x/s\"}");
        Intent info = next();
        assertEquals(ActivityIntroduced.class.getName(), info.getComponent().getClassName());
        assertEquals("http://x/info", info.getStringExtra("url"));
        assertEquals("http://x/s", info.getStringExtra("shareurl"));
    }
}
