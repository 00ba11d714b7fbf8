/*
 * Drives MyCouponsActivity from the drawer item on MainActivity, which KaolaPageCase has already
 * opened logged out. The tests check the URL the web view loads, with the user's token and with
 * https for a remote server address, and the redirect to login when no one is logged in. They also
 * feed the page's jixiang.php links straight to its WebViewClient, covering a WeChat share the
 * server records and an Alipay order that closes the screen.
 */
package com.selnerex.kansyun.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.selnerex.kansyun.MainActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.personalcenter.MyCouponsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An H5 page screen opened from the drawer's 我的优惠券: it loads its page from the server and pays through the base class. */
public class H5PageTest extends KaolaPageCase {

    /**
     * Returns whatever intent the drawer item started. Which screen that is depends on whether a
     * user is stored.
     */
    private Intent openMyCoupons(MainActivity main) {
        main.findViewById(R.id.tv_mycoupons).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void myCouponsLoadsTheCouponPageOfTheServer() {
        logInBuyer();
        Intent intent = openMyCoupons(main);
        assertEquals(MyCouponsActivity.class.getName(), intent.getComponent().getClassName());
        // Built from that intent, so the coupon screen sees any extras the drawer put on it.
        Activity coupons = Robolectric.buildActivity(MyCouponsActivity.class, intent).setup().get();
        String url = shadowOf((WebView) coupons.findViewById(R.id.web_couponview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(UrlConfig.BASE_URL + "index.php?g=home&m=page&a=coupon"));
        // The token is the one logInBuyer stored, tk-buyer-1.
        assertTrue(url, url.contains("&token=tk-buyer-1"));
    }

    @Test
    public void theTokenGoesOverTlsToAServerOffThisMachine() {
        logInBuyer();
        // withServerAt points the server setting at shop.example for these steps only and restores
        // the local address afterwards, even if an assertion fails.
        withServerAt("shop.example", () -> {
            Activity coupons = Robolectric.buildActivity(MyCouponsActivity.class, openMyCoupons(main)).setup().get();
            String url = shadowOf((WebView) coupons.findViewById(R.id.web_couponview)).getLastLoadedUrl();
            assertTrue(url, url.startsWith("https://shop.example/index.php?g=home&m=page&a=coupon"));
        });
    }

    @Test
    public void myCouponsAsksALoggedOutUserToLogIn() {
        // KaolaPageCase logs out before each test, so with no login here the drawer item must
        // start LoginActivity.
        assertEquals(LoginActivity.class.getName(), openMyCoupons(main).getComponent().getClassName());
    }

    private WebView couponPage() {
        Activity coupons = Robolectric.buildActivity(MyCouponsActivity.class, openMyCoupons(main)).setup().get();
        return (WebView) coupons.findViewById(R.id.web_couponview);
    }

    /**
     * Works like KaolaPageCase.tap but takes any WebView. The JSON bytes are Base64-encoded with
     * NO_WRAP so that no line break enters the URL query.
     */
    private static void tapOn(WebView page, String json) {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                UrlConfig.BASE_URL + "jixiang.php?" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
    }

    @Test
    public void aCouponShareToWechatEarnsPoints() {
        logInBuyer();
        WebView page = couponPage();
        // The count is taken first, so the new share's index in the list equals this count.
        int shares = shares("1").size();
        tapOn(page, "{\"action\":\"share\",\"shareType\":\"general\",\"share_title\":\"领券\",\"share_content\":\"满99减10\","
                + "\"share_url\":\"http://shop.example/coupon\",\"share_content_type\":\"coupon\"}");
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        clickText(panel.getContentView(), "微信");
        waitFor(() -> shares("1").size() == shares + 1);
        // The recorded type comes from the JSON's share_content_type, here "coupon".
        assertEquals("coupon", shares("1").get(shares).get("type").getAsString());
    }

    @Test
    public void anUnpaidAlipayOrderOfTheCouponPageClosesIt() {
        logInBuyer();
        WebView page = couponPage();
        // The web view's context is the coupon screen itself, which is the screen expected to
        // finish.
        Activity coupons = (Activity) page.getContext();
        tapOn(page, "{\"action\":\"pay\",\"orderid\":\"8\",\"order_number\":\"JX2017031500008\",\"money\":\"10.00\",\"body\":{\"type\":\"1\"}}");
        PopupWindow choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(choices.isShowing());
        choices.getContentView().findViewById(R.id.layout_zhifubao).performClick();
        // The coupon screen closes, and 支付取消 is the last toast shown.
        waitFor(coupons::isFinishing);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }
}
