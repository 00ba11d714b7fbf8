/*
 * Drives the coupon-creation screen as seller 131, checking each required field's toast in the
 * order the screen checks them, then submits and reads the new coupons from the server's data. A
 * buyer claims one of them through a direct form POST to the coupon page. A copy of an existing
 * good is placed under shop 131, and the checkout coupon call must offer the claimed coupon. After
 * each test, every coupon and good of shop 131 is removed.
 */
package com.selnerex.kansyun.geek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.geek.coupons.CreateCouponsActivity;
import com.selnerex.kansyun.http.UrlConfig;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Coupons created by a seller (the screen nothing starts, run by its class) reach a buyer's checkout. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponsTest extends SellerCase {

    @After
    public void removeCoupons() {
        synchronized (server.data()) {
            // Removing shop 131's goods also clears the copied good 1310 that the test adds.
            server.data().table("coupons").removeIf(c -> "131".equals(c.get("sel_id").getAsString()));
            server.data().table("goods").removeIf(g -> "131".equals(g.get("sel_id").getAsString()));
        }
    }

    private static List<JsonObject> coupons() {
        synchronized (server.data()) {
            return server.data().all("coupons", "sel_id", "131");
        }
    }

    /** Picks next year's date in the time picker the field opens. */
    private static void pickNextYear(CreateCouponsActivity a, int field) {
        click(a, field);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first NumberPicker found is set to the current year plus one, so the chosen expiry
        // lies in the future.
        firstWheel(picker.getWindow().getDecorView()).setValue(Calendar.getInstance().get(Calendar.YEAR) + 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /**
     * A depth-first search that returns the first NumberPicker met in child order, or null when
     * the tree has none.
     */
    private static NumberPicker firstWheel(View v) {
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker p = firstWheel(((ViewGroup) v).getChildAt(i));
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    /**
     * Posts a raw form body and returns the reply as text; it sets no content type and parses
     * nothing.
     */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void createdCouponsAreOfferedToABuyerAtCheckout() throws Exception {
        sellerTab("13900000131", "seller131");
        CreateCouponsActivity create = open(CreateCouponsActivity.class, null);
        // The empty-field toasts come in this order: expiry date, then amount, then count, and
        // each one appears only after the fields before it are filled.
        assertEquals("请选择过期时间", clickForToast(create, R.id.tv_sure));
        pickNextYear(create, R.id.tv_out);
        String out = text(create, R.id.tv_out);
        // The expiry text must be next year followed by a two-digit month and day.
        assertTrue(out, out.matches((Calendar.getInstance().get(Calendar.YEAR) + 1) + "-\\d\\d-\\d\\d"));
        assertEquals("请填写发放金额", clickForToast(create, R.id.tv_sure));
        type(create, R.id.et_money, "15");
        assertEquals("请填写发放数量", clickForToast(create, R.id.tv_sure));
        type(create, R.id.et_total, "2");
        String shown = draw(create, "coupons-create");
        assertTrue(shown, shown.startsWith("发放优惠券 | 优惠金额 | 15 | 发放数量 | 2 | 开始时间 | 过期时间 | " + out + " | 确认发放"));
        click(create, R.id.tv_sure);
        waitFor(create::isFinishing);
        // A count of 2 makes two coupon rows, each storing the amount to two decimals, so 15
        // becomes 15.00.
        assertEquals(2, coupons().size());
        assertEquals("15.00", coupons().get(0).get("money").getAsString());
        assertEquals(out, coupons().get(0).get("endtime").getAsString());

        // a buyer claims one on the coupon page; checkout at the shop offers it
        String cu = coupons().get(0).get("cu_id").getAsString();
        // The claim goes straight to the server's coupon page with the buyer's token, the way that
        // page would send it.
        post(UrlConfig.BASE_URL + "index.php?g=home&m=page&a=coupon", "token=tk-buyer-2&claim=" + cu);
        synchronized (server.data()) { // a goods of the shop in the buyer's order
            // A deep copy of good 5 is re-keyed as 1310 in shop 131, so the order holds a good
            // from the coupon's shop without changing good 5 itself.
            JsonObject g = server.data().find("goods", "sg_id", "5").deepCopy();
            g.addProperty("sg_id", "1310");
            g.addProperty("sel_id", "131");
            server.data().table("goods").add(g);
        }
        String offered = post(UrlConfig.TOORDER_GETCOUPONS(), "token=tk-buyer-2&goods=[{\"sg_id\":\"1310\"}]");
        assertTrue(offered, offered.contains("\"cu_id\":\"" + cu + "\"") && offered.contains("\"money\":\"15.00\""));
    }
}
