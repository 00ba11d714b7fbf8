/*
 * Drives checkout end to end against the local server: each test logs a buyer in, reaches a
 * ToOrderActivity through the cart, the buy-now path or an activity web page, pays, then reads the
 * server's orders and prepays tables to check what was recorded. Web pages are driven by tap,
 * which Base64-encodes a JSON action into a jixiang.php link and hands it to the WebView's client,
 * the way the page's script would. Each pay result is set with setTestPaid on the Alipay or WeChat
 * entry point before the buy click. payTwice checks that two pay actions from one page each get
 * their own prepay under their own trade number.
 */
package com.selnerex.kansyun.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.home.huodong.ActivityDetailActivity;
import com.selnerex.kansyun.home.huodong.ActivityGoToHanshu;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.personalcenter.buycar.ToOrderActivity;
import com.selnerex.kansyun.personalcenter.order.MyOrderManagerActivity;
import com.selnerex.kansyun.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Paying by Alipay and WeChat when the stand-ins are set to paid; activity goods; the pay popup of the base classes. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayJobsTest extends BuyTestCase {

    @Test
    public void aPaidAlipayOrderGoesToThePaidOrders() {
        logInNewBuyer(true);
        addCartRow("2", "3", 1);
        ToOrderActivity order = orderTheCart();
        // Set before tv_tobuy is clicked, because that click starts the pay, and the pay's result
        // decides the toast and the next screen.
        PayTask.setTestPaid(true);
        click(order, R.id.layout_zhifubao);
        click(order, R.id.tv_tobuy);
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        MyOrderManagerActivity orders = waitForNext(order, MyOrderManagerActivity.class);
        // A default of -1 makes a missing page extra fail instead of passing by chance.
        assertEquals(1, orders.getIntent().getIntExtra("page", -1));
        // pay_type is "1" after layout_zhifubao is chosen here, and "2" after the WeChat path in
        // the next test.
        assertEquals("1", rows("orders").get(0).get("pay_type").getAsString());
    }

    @Test
    public void aPaidWechatOrderAnswersThroughTheWxcodeBroadcast() {
        logInNewBuyer(true);
        WXAPIFactory.setTestPaid(true);
        ToOrderActivity order = buyNow(openDetail("3"), 0, 1);
        click(order, R.id.tv_tobuy);
        // The WeChat pay starts WXPayEntryActivity from the order screen, and the test then opens
        // it with that same intent. Without that step the order screen never hears of the payment
        // and never moves on to the orders.
        open(WXPayEntryActivity.class, waitForStarted(order, WXPayEntryActivity.class));
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        MyOrderManagerActivity orders = waitForNext(order, MyOrderManagerActivity.class);
        assertEquals(1, orders.getIntent().getIntExtra("page", -1));

        JsonObject o = rows("orders").get(0);
        assertEquals("2", o.get("pay_type").getAsString());
        // The order's number is the prepay's out_trade_no, which ties the WeChat prepay to this
        // order.
        JsonObject prepay = prepay(o.get("order_number").getAsString());
        assertEquals("9000", prepay.get("total_fee").getAsString());
        assertEquals("{\"type\":\"1\"}", prepay.get("attach").getAsString());
    }

    @Test
    public void activityGoodsAreOrderedAsActivityOrdersAndPaidOpenTheCompletePage() {
        logInNewBuyer(true);
        ActivityGoToHanshu page = activityPage();
        // The action is the page's activeOrderBuy: one sel_id entry holding one good line (sg_id,
        // yd_id and crate 1), which the order screen must show by the good's name.
        tap((WebView) page.findViewById(R.id.webView), "{\"action\":\"activeOrderBuy\",\"goods_info\":[{\"sel_id\":\"1\",\"goods_info\":[{\"sg_id\":\"1\",\"yd_id\":\"1\",\"crate\":\"1\"}]}]}");
        ToOrderActivity order = waitForNext(page, ToOrderActivity.class);
        assertTrue(texts(order.getWindow().getDecorView()).contains("韩束补水面膜"));
        PayTask.setTestPaid(true);
        click(order, R.id.layout_zhifubao);
        click(order, R.id.tv_tobuy);
        // A paid activity order goes to ActivityDetailActivity rather than the orders list, with a
        // complete_url that ends with the order's number.
        ActivityDetailActivity done = waitForNext(order, ActivityDetailActivity.class);

        JsonObject o = rows("orders").get(0);
        // order_type "2" is what an order placed from the activity page must carry.
        assertEquals("2", o.get("order_type").getAsString());
        assertTrue(done.getIntent().getStringExtra("complete_url").endsWith("order_number=" + o.get("order_number").getAsString()));
    }

    @Test
    public void aSecondPayActionOfAnActivityPagePaysForItsOwnOrder() throws Exception {
        logInNewBuyer(false);
        WXAPIFactory.setTestPaid(true);
        ActivityGoToHanshu page = activityPage();
        payTwice((WebView) page.findViewById(R.id.webView), "41");
    }

    @Test
    public void aSecondPayActionOfTheAgentTabPaysForItsOwnOrder() throws Exception {
        logInNewBuyer(false);
        WXAPIFactory.setTestPaid(true);
        click(main, R.id.tv_kaola);
        // The agent tab (tv_kaola) puts its own webView into main, and the page can only be driven
        // once that view exists.
        waitFor(() -> main.findViewById(R.id.webView) != null);
        payTwice((WebView) main.findViewById(R.id.webView), "51");
    }

    /** Two pay actions of a page, each paid by WeChat: each trade is the page's order of the moment. */
    private static void payTwice(WebView web, String id) throws Exception {
        // Each trade number is the fixed prefix plus an id: with id "41" the two numbers end in 41
        // and 42, so the two pays never share an out_trade_no.
        String first = "JX20170320000" + id, second = "JX20170320000" + (Integer.parseInt(id) + 1);
        tap(web, "{\"action\":\"pay\",\"orderid\":\"" + id + "\",\"order_number\":\"" + first + "\",\"money\":\"99.00\",\"body\":{\"type\":\"1\"}}");
        // Renders the pay popup's content under the name buy-pay-choice before WeChat is picked.
        drawView(popup().getContentView(), "buy-pay-choice");
        popup().getContentView().findViewById(R.id.layout_weixin).performClick();
        waitFor(() -> prepays(first).size() == 1);

        // The second action names another order number, money 25.50 and a body whose orderids list
        // this id and 9. The popup is looked up again rather than reused.
        tap(web, "{\"action\":\"pay\",\"orderid\":\"" + id + "\",\"order_number\":\"" + second + "\",\"money\":\"25.50\",\"body\":{\"type\":\"2\",\"orderids\":\"" + id + ",9\"}}");
        popup().getContentView().findViewById(R.id.layout_weixin).performClick();
        waitFor(() -> prepays(second).size() == 1);
        // Money "25.50" becomes total_fee "2550", so the fee is sent in hundredths of the money.
        assertEquals("2550", prepays(second).get(0).get("total_fee").getAsString());
        assertTrue(prepays(second).get(0).get("attach").getAsString().contains(id + ",9"));
        // The first trade still has exactly one prepay, so the second pay neither repeated nor
        // reused the first order.
        assertEquals(1, prepays(first).size());
    }

    /** The home tab's activity picture opens the activity's web page. */
    private ActivityGoToHanshu activityPage() {
        click(main, R.id.tv_home);
        // Waiting for a click listener as well as the view keeps the click from landing on a
        // picture that does nothing yet.
        waitFor(() -> main.findViewById(R.id.iv_first_pic) != null && main.findViewById(R.id.iv_first_pic).hasOnClickListeners());
        click(main, R.id.iv_first_pic);
        return next(main, ActivityGoToHanshu.class);
    }

    /** Taps a link of the page that carries this JSON to jixiang.php, as the page's script builds it. */
    private static void tap(WebView web, String json) {
        // NO_WRAP keeps the Base64 text on one line, so the query string holds no line breaks.
        String url = UrlConfig.BASE_URL + "jixiang.php?" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
        // Calls the client's shouldOverrideUrlLoading directly, the hook where the app reads these
        // links, instead of loading the URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        // The condition holds at once, so this call only runs waitFor's own handling before the
        // caller checks results.
        waitFor(() -> true);
    }

    private static android.content.Intent waitForStarted(android.app.Activity from, Class<?> c) {
        // The wait only peeks, leaving the intent queued; getNextStartedActivity then takes it
        // off. Each call therefore consumes one started intent and checks that it targets c.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        android.content.Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    private static List<JsonObject> prepays(String tradeNo) {
        // Locks on server.data(), the object every reader in these tests locks on, so the read
        // does not interleave with other holders of that lock.
        synchronized (server.data()) {
            return server.data().all("prepays", "out_trade_no", tradeNo);
        }
    }

    private static JsonObject prepay(String tradeNo) {
        // Fails unless exactly one prepay carries this trade number, so a repeated prepay request
        // is caught.
        List<JsonObject> l = prepays(tradeNo);
        assertEquals(1, l.size());
        return l.get(0);
    }
}
