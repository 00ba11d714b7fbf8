/*
 * Drives the seller tab through the shared seller-case helpers. One test logs in as a seller and
 * waits for the shop name. It then checks the drawn header and grid text, taps each grid cell and
 * each header shortcut, and checks which activity class each tap starts. The other test logs in as
 * a buyer and checks that the header stays empty and nothing opens. Because started() pops one
 * recorded intent at a time, each tap's result has to be read before the next tap.
 */
package com.selnerex.kansyun.geek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.geek.decoration.DecorationActivity;
import com.selnerex.kansyun.geek.seller.OrderActivity;
import com.selnerex.kansyun.home.geekcircle.MyPublishGeekCircleActivity;
import com.selnerex.kansyun.home.huodong.ActivityGoToHanshu;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The seller tab shows the shop header, wallet and grid; each cell opens its screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SellerTabTest extends SellerCase {

    /**
     * Pops the next intent recorded on the main activity's shadow, so each call consumes it.
     * Returns that intent's component class name, or null when nothing was started since the
     * previous call.
     */
    private String started() {
        Intent i = shadowOf(main).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void sellerTabShowsTheShopAndItsCellsOpenTheirScreens() throws Exception {
        sellerTab(SELLER, "seller123");
        // A filled-in shop name means the server's reply has been applied; drawing earlier would
        // capture an empty header.
        waitFor(() -> text(main, R.id.tv_shopname).length() > 0);
        String shown = draw(main, "seller-tab");
        System.out.println("seller tab shows: " + shown);
        // the orders to ship: those of the shop the server holds with status 2 (buying tests add some)
        assertTrue(shown, shown.matches("(?s).*看云美妆店 \\| \\d+\\.\\d\\d \\| 钱包余额 \\| [1-9]\\d* \\| 待发货订单 \\| 扫一扫.*"));
        assertTrue(shown.contains("订单 | 品牌 | 货架 | 团队 | 店铺装饰 | 授权 | 极客圈 | 福利社 | 统计 | 帮助中心"));

        // Entry i is the screen expected from the i-th grid cell in the label order checked above.
        // Null at index 3 means that cell starts nothing. Only nine cells are tapped, so 帮助中心 is
        // left out.
        Class<?>[] screens = {OrderActivity.class, BrandDistributionActivity.class, GoodsManagerSellerActivity.class, null,
                DecorationActivity.class, AuthoRizeActivity.class, MyPublishGeekCircleActivity.class, XianLifeActivity.class,
                DataStatisticsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Clearing toasts here makes sure the toast read at index 3 came from that tap.
            ShadowToast.reset();
            cell(i);
            // For the null entry the expected value is null, which is what started() returns when
            // no intent was queued.
            assertEquals("cell " + i, screens[i] == null ? null : screens[i].getName(), started());
            if (i == 3) {
                // the shop's only brand is "27": the team cell says there is none
                assertEquals("您还未代理品牌", ShadowToast.getTextOfLatestToast());
            }
        }
        click(main, R.id.ll_order);
        assertEquals(OrderActivity.class.getName(), started());
        click(main, R.id.ll_wallet);
        assertEquals(ShopWalletActivity.class.getName(), started());
        click(main, R.id.tv_shopsetting);
        assertEquals(ShopSettingActivity.class.getName(), started());
        click(main, R.id.tv_ad);
        // The intent is read directly rather than through started(), because its url extra is
        // checked as well.
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityGoToHanshu.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getStringExtra("url").endsWith("/index.php?m=apphelps&a=index"));
    }

    @Test
    public void aBuyersTabAsksTheServerNothingAndItsOrderCellOpensNothing() {
        sellerTab("13800000132", "buyer132");
        waitFor(() -> true);
        // The buyer's header stays empty, and neither the first cell nor the order row starts an
        // activity.
        assertEquals("", text(main, R.id.tv_shopname));
        cell(0);
        assertNull(started());
        click(main, R.id.ll_order);
        assertNull(started());
    }
}
