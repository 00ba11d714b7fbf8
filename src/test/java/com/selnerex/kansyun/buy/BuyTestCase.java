/*
 * Sets up buying tests by writing users, addresses, cart rows and coupons straight into
 * server.data() for the current buyer. It then drives the app's screens by clicks to reach the
 * goods detail, the cart and the order screen. logInNewBuyer has to come before rows, addCartRow
 * and addCoupon, since it sets the uid they key their rows by. Every access to server.data() here
 * holds its monitor, and goods hands out deep copies so callers can read them after the lock is
 * released. The view helpers find visible text depth-first, then climb parents to the clickable
 * view or the list row.
 */
package com.selnerex.kansyun.buy;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.gooddetail.GoodDetailActivity;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.login.AccountTestCase;
import com.selnerex.kansyun.personalcenter.buycar.BuyCarActivity;
import com.selnerex.kansyun.personalcenter.buycar.ToOrderActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** Buying tests: a fresh buyer of their own for each test, logged in through the drawer. */
public abstract class BuyTestCase extends AccountTestCase {
    /**
     * Static, so the counter keeps running across every test and test class in the JVM, and each
     * new buyer gets a mobile number no earlier call used.
     */
    private static final AtomicInteger NEXT = new AtomicInteger();
    /**
     * Set by logInNewBuyer and read by rows, addCartRow and addCoupon; it stays null until the
     * first logInNewBuyer of this instance.
     */
    protected String uid;

    /**
     * Runs after each test and turns both payment SDK test switches back to unpaid, so a test that
     * turned one on cannot leave it on for the next test.
     */
    @After
    public void unpaid() {
        PayTask.setTestPaid(false);
        WXAPIFactory.setTestPaid(false);
    }

    /** A new buyer (password buy123), with a default address or none, logged in through the drawer. */
    protected String logInNewBuyer(boolean withAddress) {
        // The counter fills the last four digits, e.g. the third call gives 13711000003; past 9999
        // the format prints five digits and the number grows by one digit.
        String mobile = "1371100" + String.format("%04d", NEXT.incrementAndGet());
        // The user row and its address are written under the same monitor that the other helpers
        // and tests lock.
        synchronized (server.data()) {
            JsonObject u = new JsonObject();
            // mobile.substring(7) is the four counter digits, so the nickname ends in them, e.g.
            // 买家0003; the token is derived from the mobile, so it differs for each buyer too.
            for (String[] kv : new String[][]{{"mobile", mobile}, {"password", "buy123"}, {"type", "1"}, {"nickrname", "买家" + mobile.substring(7)},
                    {"gender", "1"}, {"headportraits", ""}, {"weixin", ""}, {"reg_time", "2017-03-20 10:00:00"}, {"token", "tk-" + mobile},
                    {"is_pup", "0"}, {"points", "0"}, {"is_agent", "0"}}) {
                u.addProperty(kv[0], kv[1]);
            }
            u.add("third", new com.google.gson.JsonArray());
            // add returns the stored row, and the uid it was given is read back from it; the
            // address below needs that uid, so it is written afterwards.
            uid = server.data().add("users", "uid", u).get("uid").getAsString();
            if (withAddress) {
                JsonObject a = new JsonObject();
                for (String[] kv : new String[][]{{"uid", uid}, {"consignee_username", "张三"}, {"shr_mobile", mobile}, {"province", "北京市"},
                        {"city", "北京市"}, {"area", "海淀区"}, {"street_address", "中关村大街1号"}, {"area_code", "110108"}, {"defaule", "2"}}) {
                    a.addProperty(kv[0], kv[1]);
                }
                server.data().add("addresses", "addresid", a);
            }
        }
        // The login starts only once the rows exist, so the server can find the user; the wait
        // ends when the app reports this mobile as logged in.
        logIn(mobile, "buy123");
        waitFor(() -> loggedInAs(mobile));
        return mobile;
    }

    /** The goods detail of sg_id, opened by a goods link of the "成为代理" tab's web page (its goodsDetail action). */
    protected GoodDetailActivity openDetail(String sgId) {
        // The WebView can be absent until the tv_kaola tab has shown, hence the wait before the
        // lookup.
        main.findViewById(R.id.tv_kaola).performClick();
        waitFor(() -> main.findViewById(R.id.webView) != null);
        WebView web = (WebView) main.findViewById(R.id.webView);
        JsonObject g = goods(sgId);
        // The action JSON takes g_id and sel_id from the server's goods row; distance is fixed at
        // 1.2.
        String json = "{\"action\":\"goodsDetail\",\"g_id\":\"" + g.get("g_id").getAsString() + "\",\"sg_id\":\"" + sgId
                + "\",\"sel_id\":\"" + g.get("sel_id").getAsString() + "\",\"distance\":\"1.2\"}";
        // NO_WRAP keeps the Base64 on one line, so the query has no line breaks; the encoded JSON
        // is the whole query after the question mark.
        String url = UrlConfig.BASE_URL + "jixiang.php?" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
        // The WebViewClient's override is called directly, as if the page had followed the link,
        // and next then takes the activity it started.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        GoodDetailActivity detail = next(main, GoodDetailActivity.class);
        // The detail counts as loaded once its name view shows the server's g_name.
        waitFor(() -> text(detail, R.id.tv_good_name, g.get("g_name").getAsString()));
        return detail;
    }

    /**
     * Returns false when the id is missing or the view is not a TextView; contentEquals compares
     * the CharSequence without converting it first.
     */
    private static boolean text(Activity a, int id, String text) {
        View v = a.findViewById(id);
        return v instanceof TextView && text.contentEquals(((TextView) v).getText());
    }

    /** The popup shown last. */
    protected static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(p);
        return p;
    }

    /** Clicks the view showing this text (or the nearest clickable one around it). */
    protected static void clickText(View root, String label) {
        View v = find(root, label);
        assertNotNull("no view shows " + label, v);
        // Climbs to the first ancestor that has a click listener; if none has one, the climb ends
        // at the root view and that view is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        waitFor(() -> true);
    }

    /**
     * Searches depth-first in child order and returns the first shown TextView whose text equals
     * label; hidden matches are passed over, and null means no match.
     */
    protected static View find(View root, String label) {
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), label);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    protected static JsonObject goods(String sgId) {
        synchronized (server.data()) {
            // The deep copy lets callers read the row after the lock is released without seeing,
            // or making, later changes to the server's copy.
            return server.data().find("goods", "sg_id", sgId).deepCopy();
        }
    }

    /** Stock of a spec of the goods, as the server keeps it. */
    protected static int stock(String sgId, String ydId) {
        // yd_stock is kept as a string and parsed here; a spec id the goods lack ends in an
        // AssertionError.
        for (com.google.gson.JsonElement e : goods(sgId).getAsJsonArray("specs")) {
            if (e.getAsJsonObject().get("yd_id").getAsString().equals(ydId)) {
                return Integer.parseInt(e.getAsJsonObject().get("yd_stock").getAsString());
            }
        }
        throw new AssertionError("no spec " + ydId);
    }

    protected List<JsonObject> rows(String table) {
        synchronized (server.data()) {
            return server.data().all(table, "uid", uid);
        }
    }

    /** A cart row of the buyer (data the test starts from). */
    protected void addCartRow(String sgId, String ydId, int crate) {
        synchronized (server.data()) {
            JsonObject c = new JsonObject();
            // sel_id is copied from the goods row, so the cart row belongs to the goods' shop;
            // goods takes the same monitor again, which Java allows because monitors are
            // reentrant.
            for (String[] kv : new String[][]{{"uid", uid}, {"sel_id", goods(sgId).get("sel_id").getAsString()}, {"sg_id", sgId},
                    {"yd_id", ydId}, {"crate", String.valueOf(crate)}, {"add_time", "2017-03-20 10:00:00"}}) {
                c.addProperty(kv[0], kv[1]);
            }
            server.data().add("cart", "cart_id", c);
        }
    }

    /** The cart, opened by the home tab's cart button. */
    protected BuyCarActivity openCart() {
        // The home tab is selected first so its cart button is on screen; the wait accepts either
        // the filled cart's title or the empty-cart view.
        click(main, R.id.tv_home);
        click(main, R.id.layout_shopcar);
        BuyCarActivity cart = next(main, BuyCarActivity.class);
        waitFor(() -> cart.findViewById(R.id.frame_title).getVisibility() == View.VISIBLE
                || cart.findViewById(R.id.ll_no_order).getVisibility() == View.VISIBLE);
        return cart;
    }

    /** The list row (of the innermost list) that shows this text. */
    protected static View row(Activity a, String label) {
        // Waits for the text, then climbs until the parent is an AbsListView, so the first list
        // met going up decides which row is returned.
        waitFor(() -> find(a.getWindow().getDecorView(), label) != null);
        View v = find(a.getWindow().getDecorView(), label);
        while (!(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Draws a view (a popup's content) 1080 wide to target/NAME.png. */
    protected static void drawView(View view, String name) throws IOException {
        // The width is exactly 1080 and the height at most 1920; the bitmap takes the measured
        // height, so a short popup gives a short image.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(1080, view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory; PNG is lossless, so the quality value of
        // 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A coupon of the buyer for a shop (data the test starts from). */
    protected String addCoupon(String selId, String money, String limit) {
        synchronized (server.data()) {
            JsonObject c = new JsonObject();
            for (String[] kv : new String[][]{{"sel_id", selId}, {"uid", uid}, {"type", "1"}, {"money", money}, {"limit", limit},
                    {"endtime", "2030-12-31"}, {"code", "CP-" + uid}, {"status", "1"}}) {
                c.addProperty(kv[0], kv[1]);
            }
            // Returns the cu_id the server gave the new coupon; the code is derived from uid, so
            // each buyer's coupon gets a distinct code.
            return server.data().add("coupons", "cu_id", c).get("cu_id").getAsString();
        }
    }

    /** Buy now from the detail: the spec tag at this place, the quantity raised by plus clicks, confirmed. */
    protected ToOrderActivity buyNow(GoodDetailActivity detail, int spec, int plus) {
        // spec indexes the children of goods_format, and 0 skips the tap, so the popup's starting
        // state is confirmed; each plus click adds one to the quantity, e.g. plus 1 gives 2.
        click(detail, R.id.ll_buy_now);
        View pop = popup().getContentView();
        if (spec > 0) {
            ((ViewGroup) pop.findViewById(R.id.goods_format)).getChildAt(spec).performClick();
        }
        for (int i = 0; i < plus; i++) {
            pop.findViewById(R.id.btn_plus).performClick();
        }
        pop.findViewById(R.id.tv_confirm).performClick();
        return next(detail, ToOrderActivity.class);
    }

    /** Everything in the cart, checked and taken to the order screen. */
    protected ToOrderActivity orderTheCart() {
        BuyCarActivity cart = openCart();
        click(cart, R.id.cb_select_all);
        click(cart, R.id.tv_tobuy);
        return next(cart, ToOrderActivity.class);
    }

    protected static String text(View root, int id) {
        // Throws ClassCastException when the view is not a TextView, and NullPointerException when
        // the id is absent.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks a view of a popup and waits for the toast it brings. */
    protected static String clickForToast(View root, int id) {
        // The reset makes the wait see only a toast raised by this click; a toast left over from
        // earlier would otherwise end it at once.
        ShadowToast.reset();
        root.findViewById(id).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
