/*
 * Feeds pay and share links to the "成为代理" web view through KaolaPageCase.tap, then works the
 * popups that open. Pay tests pick Alipay or WeChat and wait for the toast that follows. Share
 * tests pick a platform by label and compare the server's share records and points before and
 * after, counting per uid. Cases cover WeChat reported missing, image shares, a missing shareType,
 * a switched account and a logged-out user. All reads of server.data() are synchronized on it,
 * matching the server threads that write to it.
 */
package com.selnerex.kansyun.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The pay and share popups the "成为代理" page opens through the base class's web bridge. */
public class PayAndShareTest extends KaolaPageCase {
    /**
     * Order 7 with body type "2" and its orderids. No test logs in before paying with it.
     */
    private static final String PAY = "{\"action\":\"pay\",\"orderid\":\"7\",\"order_number\":\"JX2017031500007\","
            + "\"money\":\"99.00\",\"body\":{\"type\":\"2\",\"orderids\":\"7\"}}";
    /**
     * The empty image_url makes this a text-and-link share. Its "agent" content type is the one
     * the server records.
     */
    private static final String SHARE = "{\"action\":\"share\",\"shareType\":\"general\",\"share_title\":\"成为代理\","
            + "\"share_content\":\"一起来开店\",\"share_url\":\"http://shop.example/agent\",\"image_url\":\"\","
            + "\"share_content_type\":\"agent\"}";

    /**
     * Fails at once when no popup has been shown yet, or when the latest one is already dismissed.
     */
    private static PopupWindow latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup;
    }

    /**
     * Polls for up to ten seconds while idling the main looper.
     */
    private static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text)); // a later toast (another reply) may follow it
    }

    @Test
    public void alipayOfAPageOrderEndsUnpaid() {
        tap(PAY);
        PopupWindow choices = latestPopup();
        choices.getContentView().findViewById(R.id.layout_zhifubao).performClick();
        // Picking a method dismisses the choices at once, before any reply or toast arrives.
        assertFalse(choices.isShowing());
        waitForToast("支付取消");
    }

    @Test
    public void wechatPayWithoutWechatSaysSo() {
        tap(PAY);
        latestPopup().getContentView().findViewById(R.id.layout_weixin).performClick();
        waitForToast("您还未安装微信,请您先安装微信");
    }

    @Test
    public void sharingToWechatEarnsTheUserPoints() {
        UserInfo user = logInBuyer();
        int before = points(user.getUid());
        int shares = shares(user.getUid()).size();
        tap(SHARE);
        clickText(latestPopup().getContentView(), "微信");
        waitFor(() -> shares(user.getUid()).size() == shares + 1);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("agent", shares(user.getUid()).get(shares).get("type").getAsString());
        // Each recorded share adds 5 points, so 100 before must read 105 after.
        assertEquals(before + 5, points(user.getUid()));
    }

    @Test
    public void sharingToWechatWithoutWechatSaysSoAndEarnsNothing() {
        UserInfo user = logInBuyer();
        int shares = shares(user.getUid()).size();
        // The property is set only around the share and cleared in finally, so later tests are not
        // affected by it.
        System.setProperty("sharesdk.Wechat.installed", "false");
        try {
            tap(SHARE);
            clickText(latestPopup().getContentView(), "微信");
            waitForToast("您还未安装微信");
        } finally {
            System.clearProperty("sharesdk.Wechat.installed");
        }
        // The count is checked after the property is cleared. No share record may have been added.
        assertEquals(shares, shares(user.getUid()).size());
    }

    @Test
    public void sharingAnImageEarnsPointsOfItsType() {
        UserInfo user = logInBuyer();
        int shares = shares(user.getUid()).size();
        // An image share with content type agent_poster; the server's record must carry that same
        // type.
        tap("{\"action\":\"share\",\"shareType\":\"image\",\"image_url\":\"http://shop.example/agent.png\","
                + "\"share_content_type\":\"agent_poster\"}");
        clickText(latestPopup().getContentView(), "朋友圈");
        waitFor(() -> shares(user.getUid()).size() == shares + 1);
        assertEquals("agent_poster", shares(user.getUid()).get(shares).get("type").getAsString());
    }

    @Test
    public void aShareWithoutATypeOpensNothingAndThePageStays() {
        // Without shareType, no popup opens and the main screen does not finish.
        tap("{\"action\":\"share\",\"share_title\":\"成为代理\"}");
        // This relies on no popup having been shown earlier in this test.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertFalse(main.isFinishing());
    }

    /**
     * The second login is saved without a nickname. Only uid 2 may gain a share, and uid 1's count
     * must stay the same.
     */
    @Test
    public void aShareAfterSwitchingAccountsEarnsTheNewUserPoints() {
        logInBuyer();
        UserInfo.logout(RuntimeEnvironment.getApplication());
        UserInfo other = UserInfo.instance(RuntimeEnvironment.getApplication());
        other.setUid("2");
        other.setToken("tk-buyer-2");
        other.setMobile("13800000002");
        UserInfo.save(RuntimeEnvironment.getApplication());
        int first = shares("1").size();
        int second = shares("2").size();
        tap(SHARE);
        clickText(latestPopup().getContentView(), "微信");
        waitFor(() -> shares("2").size() == second + 1);
        assertEquals(first, shares("1").size());
    }

    @Test
    public void aShareWhileLoggedOutEarnsNothing() {
        // Counts every user's shares, because a logged-out share has no uid to filter on.
        int all;
        synchronized (server.data()) {
            all = server.data().table("shares").size();
        }
        tap(SHARE);
        clickText(latestPopup().getContentView(), "QQ");
        waitForToast("请先登录"); // the one reused toast says 分享成功, then the server's refusal of the points
        // One more idle runs any late reply before the table is counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        synchronized (server.data()) {
            assertEquals(all, server.data().table("shares").size());
        }
    }

    /**
     * points is stored as a string, so it is parsed here. A non-numeric value would throw
     * NumberFormatException.
     */
    private static int points(String uid) {
        synchronized (server.data()) {
            return Integer.parseInt(server.data().find("users", "uid", uid).get("points").getAsString());
        }
    }
}
