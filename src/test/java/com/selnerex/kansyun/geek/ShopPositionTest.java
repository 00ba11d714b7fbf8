package com.selnerex.kansyun.geek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.selnerex.kansyun.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 25: the shop position on the map is set again from where the seller stands; the address screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopPositionTest extends SellerCase {

    @After
    public void restore() {
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
        synchronized (server.data()) {
            shop("1").addProperty("lat", "39.9087");
            shop("1").addProperty("lng", "116.3975");
            shop("1").addProperty("address", "东城区王府井大街1号");
        }
    }

    @Test
    public void theShopIsMovedToWhereTheSellerStandsAndItsAddressShows() throws Exception {
        System.setProperty("location.lat", "39.9150");
        System.setProperty("location.lng", "116.4040");
        sellerTab(SELLER, "seller123");
        click(main, R.id.tv_shopsetting);
        ShopSettingActivity set = next(main, ShopSettingActivity.class);
        waitFor(() -> text(set, R.id.et_shopset_name).length() > 0);
        click(set, R.id.rl_address);
        MyShopPositionActivity map = next(set, MyShopPositionActivity.class);
        assertEquals(View.VISIBLE, map.findViewById(R.id.ll_resetshoplocation).getVisibility());
        String shown = draw(map, "shop-position");
        assertTrue(shown, shown.startsWith("店铺位置 | 店铺地址 | ") && shown.contains("北京市东城区天安门广场 | 重新定位店铺位置"));

        click(map, R.id.ll_resetshoplocation);
        Dialog rule = ShadowDialog.getLatestDialog();
        rule.getWindow().getDecorView().findViewById(R.id.tv_oktoreset).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != rule);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> "39.915".equals(shop("1").get("lat").getAsString()));
        assertEquals("116.404", shop("1").get("lng").getAsString());
        waitFor(() -> map.findViewById(R.id.ll_resetshoplocation).getVisibility() == View.GONE);

        click(map, R.id.tv_address);
        ShopAddressActivity address = next(map, ShopAddressActivity.class);
        waitFor(() -> text(address, R.id.tv_shopaddress).length() > 0);
        assertEquals("北京市北京市东城区天安门广场", text(address, R.id.tv_shopaddress)); // the new position's place, as the map shows it
        draw(address, "shop-address");
    }
}
