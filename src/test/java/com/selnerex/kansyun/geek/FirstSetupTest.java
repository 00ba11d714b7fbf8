/*
 * Drives the seller tab for shop 2, whose name the server has not marked as set. The coupon entry
 * first leads to the first-setup screen, which refuses an empty name. A typed name is confirmed in
 * a popup, saved to the server's shop row, and the coupon web page is started. Back on the tab,
 * the same entry opens the coupon page directly. The @After step writes back the old name and
 * drops shopname_set, so every run starts from the unset shop.
 */
package com.selnerex.kansyun.geek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.geek.coupons.FirstsetActivity;
import com.selnerex.kansyun.home.huodong.ActivityGoToHanshu;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** A shop without a set name gets the first-time setup from the seller tab's coupon entry. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstSetupTest extends SellerCase {

    @After
    public void restoreShop() {
        // Holds the server data's lock, as the other data accesses in these tests do, so the
        // restore cannot interleave with a request the server is still serving.
        synchronized (server.data()) {
            shop("2").addProperty("sel_shopname", "鲜果坊");
            shop("2").remove("shopname_set");
        }
    }

    @Test
    public void firstSetupSavesTheShopNameThenTheCouponEntryOpensTheCouponPage() throws Exception {
        sellerTab("13900000002", "seller234");
        waitFor(() -> main.findViewById(R.id.iv_youhui).getVisibility() == View.VISIBLE);
        click(main, R.id.iv_youhui);
        FirstsetActivity set = next(main, FirstsetActivity.class);
        // The address comes from a server reply, so the text is awaited before it is compared.
        waitFor(() -> text(set, R.id.tv_address).length() > 0);
        assertEquals("默认店铺地址：北京市北京市朝阳区三里屯路19号", text(set, R.id.tv_address));

        // A save with the name field still empty is refused with a toast, and no popup opens.
        assertEquals("请输入店铺名称", clickForToast(set, R.id.tv_save));
        type(set, R.id.et_shopname, "鲜果坊旗舰店");
        click(set, R.id.tv_save);
        // The confirmation is a PopupWindow rather than a dialog, so it is taken from the
        // application's shadow as the latest popup.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(confirm.isShowing());
        String shown = draw(set, "first-setup");
        assertTrue(shown, shown.contains("设置店铺信息 | 店铺名称 | 鲜果坊旗舰店 | 默认店铺地址：北京市北京市朝阳区三里屯路19号 | 保存"));
        assertTrue(texts(confirm.getContentView()).startsWith("确认店铺信息 | 鲜果坊旗舰店 | 默认店铺地址"));
        confirm.getContentView().findViewById(R.id.tv_commit).performClick();
        // The shop row and the started intent are checked only after committing has finished the
        // setup screen.
        waitFor(set::isFinishing);
        assertEquals("鲜果坊旗舰店", shop("2").get("sel_shopname").getAsString());
        Intent page = shadowOf(set).getNextStartedActivity();
        assertEquals(ActivityGoToHanshu.class.getName(), page.getComponent().getClassName());
        assertEquals("shop", page.getStringExtra("shop"));
        // The coupon URL ends with the action and the token from the seller's server user row,
        // which ties the page to this seller.
        assertTrue(page.getStringExtra("url").endsWith("a=check_coupons&token=" + user("13900000002").get("token").getAsString()));

        // back on the tab: the name is set, so the entry opens the coupon page itself
        returnTo(main);
        // Once the tab shows the saved name, the second tap skips the setup screen and goes
        // straight to ActivityGoToHanshu.
        waitFor(() -> "鲜果坊旗舰店".equals(text(main, R.id.tv_shopname)));
        click(main, R.id.iv_youhui);
        ActivityGoToHanshu coupons = next(main, ActivityGoToHanshu.class);
        String html = webPage(coupons.findViewById(R.id.webView)); // the page knows the logged-in seller
        assertTrue(html, html.contains("<h1>优惠券管理</h1>"));
    }
}
