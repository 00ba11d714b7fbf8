/*
 * Checks re-locating a shop on the map. Each test sets location.* system properties and opens 店铺设置
 * → 店铺位置. It then confirms the rule dialog and the confirmation dialog that follows, and checks
 * the shop's server row and the text on the address screen. restore clears every location.*
 * property and writes back the original coordinates and addresses of shops 1 and 53, so later
 * tests see the starting data.
 */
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

/** The shop position on the map is set again from where the seller stands; the address screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopPositionTest extends SellerCase {

    @After
    public void restore() {
        for (String p : new String[] {"lat", "lng", "province", "city", "address"}) System.clearProperty("location." + p);
        // The rows are rewritten under the data lock, because the tests change these rows on the
        // server.
        synchronized (server.data()) {
            shop("1").addProperty("lat", "39.9087");
            shop("1").addProperty("lng", "116.3975");
            shop("1").addProperty("address", "东城区王府井大街1号");
            shop("53").addProperty("lat", "31.2300");
            shop("53").addProperty("lng", "121.4700");
            shop("53").addProperty("address", "黄浦区南京东路53号");
        }
    }

    /** 店铺设置 → 店铺位置, as the seller opens it. */
    private MyShopPositionActivity position(String mobile, String password) {
        sellerTab(mobile, password);
        click(main, R.id.tv_shopsetting);
        ShopSettingActivity set = next(main, ShopSettingActivity.class);
        // A filled name field shows that the settings have loaded before the address row is
        // tapped.
        waitFor(() -> text(set, R.id.et_shopset_name).length() > 0);
        click(set, R.id.rl_address);
        return next(set, MyShopPositionActivity.class);
    }

    /** 重新定位店铺位置, confirmed; then the address screen. */
    private ShopAddressActivity moved(MyShopPositionActivity map) {
        click(map, R.id.ll_resetshoplocation);
        Dialog rule = ShadowDialog.getLatestDialog();
        rule.getWindow().getDecorView().findViewById(R.id.tv_oktoreset).performClick();
        // Two dialogs follow one another. Waiting for the latest dialog to change keeps 确定 from
        // being pressed on the rule dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != rule);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The re-locate row hides once the move is accepted, which is the sign the update has
        // finished.
        waitFor(() -> map.findViewById(R.id.ll_resetshoplocation).getVisibility() == View.GONE);
        click(map, R.id.tv_address);
        ShopAddressActivity address = next(map, ShopAddressActivity.class);
        waitFor(() -> text(address, R.id.tv_shopaddress).length() > 0);
        return address;
    }

    @Test
    public void theShopIsMovedToWhereTheSellerStandsAndItsAddressShows() throws Exception {
        System.setProperty("location.lat", "39.9150");
        System.setProperty("location.lng", "116.4040");
        MyShopPositionActivity map = position(SELLER, "seller123");
        assertEquals(View.VISIBLE, map.findViewById(R.id.ll_resetshoplocation).getVisibility());
        String shown = draw(map, "shop-position");
        assertTrue(shown, shown.startsWith("店铺位置 | 店铺地址 | ") && shown.contains("北京市东城区天安门广场 | 重新定位店铺位置"));

        ShopAddressActivity address = moved(map);
        // The saved coordinates lose their trailing zero: 39.9150 is stored as 39.915.
        assertEquals("39.915", shop("1").get("lat").getAsString());
        assertEquals("116.404", shop("1").get("lng").getAsString());
        assertEquals("北京市北京市东城区天安门广场", text(address, R.id.tv_shopaddress)); // the new position's place, as the map shows it
        draw(address, "shop-address");
    }

    @Test
    public void aPositionTheSettingsNameInFullKeepsItsProvinceAndCityOnce() throws Exception {
        System.setProperty("location.lat", "31.2400");
        System.setProperty("location.lng", "121.4900");
        System.setProperty("location.province", "上海市");
        System.setProperty("location.city", "上海市");
        System.setProperty("location.address", "上海市黄浦区中山东一路18号");
        ShopAddressActivity address = moved(position("13900000053", "seller553"));
        // Province, city and an address that already begins with 上海市 would give that name three
        // times; the expected text has it twice.
        assertEquals("上海市上海市黄浦区中山东一路18号", text(address, R.id.tv_shopaddress));
        draw(address, "shop-address-settings");
    }
}
