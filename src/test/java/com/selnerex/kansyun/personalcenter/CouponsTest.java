/*
 * Seeds an unclaimed coupon for seller 2 before each test and removes it afterwards by the id the
 * server gave it. The test opens MyCouponsActivity from the drawer and finds that coupon's claim
 * link in the page HTML. It passes the link to the WebViewClient and reloads the page, checking
 * that the coupon now belongs to the buyer. Finally it posts directly to the checkout coupon
 * endpoint to check the coupon is offered there.
 */
package com.selnerex.kansyun.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.nearby.NearbyCase;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The drawer's 我的优惠券 shows the buyer's coupons; one claimed there is offered at checkout. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponsTest extends BuyerCentreCase {
    /**
     * The cu_id the server assigned when seeding; the claim-link pattern and the cleanup both
     * match on it.
     */
    private String id;

    @Before
    public void aCouponToClaim() {
        JsonObject c = new JsonObject();
        // Each pair is a field name and its string value, copied into the seeded coupon as is.
        for (String[] kv : new String[][]{{"sel_id", "2"}, {"uid", ""}, {"type", "1"}, {"money", "8"}, {"limit", "30"},
                {"endtime", "2030-12-31"}, {"code", "CPI10"}, {"status", "1"}}) {
            c.addProperty(kv[0], kv[1]);
        }
        synchronized (server.data()) {
            id = server.data().add("coupons", "cu_id", c).get("cu_id").getAsString();
        }
    }

    @After
    public void dropIt() {
        synchronized (server.data()) {
            server.data().remove("coupons", c -> id.equals(c.get("cu_id").getAsString()));
        }
    }

    /**
     * Setting doOutput makes HttpURLConnection send a POST. The form is written as raw UTF-8
     * bytes, and the whole response body comes back as a UTF-8 string. getInputStream throws an
     * IOException on an error status, so a failing endpoint fails the test.
     */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aCouponClaimedOnThePageIsTheBuyersAndOfferedAtCheckout() throws Exception {
        MyCouponsActivity coupons = fromDrawer(R.id.tv_mycoupons, MyCouponsActivity.class);
        WebView page = coupons.findViewById(R.id.web_couponview);
        String html = NearbyCase.loadPage(page);
        assertEquals("优惠券", text(coupons, R.id.tv_baseact_center));
        assertTrue(html, html.contains("<h2>我的优惠券</h2><ul><li>暂无</li>"));
        draw(coupons, "coupons");
        // Captures the href that ends in &claim= followed by this coupon's id and whose link text
        // is 领取, so other coupons' links are ignored.
        java.util.regex.Matcher claim = java.util.regex.Pattern.compile("href=\"([^\"]*&claim=" + id + ")\">领取<").matcher(html);
        assertTrue(html, claim.find());
        // Calling shouldOverrideUrlLoading directly hands the URL to the app's client the way a
        // tap on the link would.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, claim.group(1));
        html = NearbyCase.loadPage(page);
        assertTrue(html, html.contains("鲜果坊 满30减8 至2030-12-31 券码 CPI10"));
        assertEquals(UID, mine("coupons").get(0).get("uid").getAsString());

        // The goods list is a JSON array URL-encoded into the form. Good sg_id 3 belongs to seller
        // 2, the coupon's seller.
        String offered = post(UrlConfig.BASE_URL + "index.php?g=api&m=app&a=TOORDER_GETCOUPONS",
                "token=tk-buyer-6&goods=" + java.net.URLEncoder.encode("[{\"sg_id\":\"3\"}]", "UTF-8"));
        assertTrue(offered, offered.contains("\"cu_id\":\"" + id + "\""));
    }
}
