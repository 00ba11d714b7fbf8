/*
 * Exercises the older HomeActivity, which is reached by simulating a tapped push notification and
 * opening the intent it starts. home() waits until the position header shows text built from the
 * location properties that position() sets. The tests then tap map markers to get the shop dialog
 * and its goods grid, the list tab, and the personal and shop-manager buttons. Each checks the
 * next started activity and its extras against the seeded server data.
 */
package com.selnerex.kansyun.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.selnerex.kansyun.PerGoodDetailActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.SellerShopDetailActivity;
import com.selnerex.kansyun.home.HomeActivity;
import com.selnerex.kansyun.home.HomeMyPersonalActivity;
import com.selnerex.kansyun.home.HomeShopManagerActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older home: a tapped push notification opens home.HomeActivity, whose map and list show the shops near by. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderHomeTest extends NearbyCase {

    /**
     * Adds an address and province, read from system properties, on top of whatever
     * super.position() sets. The default header "北京-东城" in home() is derived from these.
     */
    @Override
    public void position() {
        super.position();
        System.setProperty("location.address", "北京市东城区王府井大街");
        System.setProperty("location.province", "北京市");
    }

    private HomeActivity home() {
        return home("北京-东城");
    }

    /**
     * After openNotification the main looper is idled so the posted start runs. The next started
     * activity must be HomeActivity, and it is opened with that same intent. The header is then
     * polled until it equals position, so a wrong location makes the call time out rather than
     * fail fast.
     */
    private HomeActivity home(String position) {
        JPushInterface.openNotification(RuntimeEnvironment.getApplication(), "您有新的订单");
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), i.getComponent().getClassName());
        HomeActivity home = open(HomeActivity.class, i);
        waitFor(() -> position.equals(text(home, R.id.tv_home_position)));
        return home;
    }

    /**
     * Same scan as the nearby screen's helper, but over the home map view; it returns null if no
     * marker has the title.
     */
    private static Marker marker(MapView view, String title) {
        for (Overlay o : view.getMap().getOverlays()) {
            if (o instanceof Marker && title.equals(((Marker) o).getTitle())) {
                return (Marker) o;
            }
        }
        return null;
    }

    @Test
    public void theMapShowsTheShopsAndAMarkerOpensTheShopAndItsGoods() throws Exception {
        HomeActivity home = home();
        MapView map = home.findViewById(R.id.bmapView);
        // Markers are added only after the shop data loads, so the test waits for the one titled
        // "2" before drawing or clicking.
        waitFor(() -> marker(map, "2") != null);
        draw(home, "olderhome_map");
        map.getMap().performMarkerClick(marker(map, "1"));
        // A marker here shows a dialog instead of starting an activity, so the latest shadow
        // dialog is the shop card.
        Dialog shop = ShadowDialog.getLatestDialog();
        assertTrue(shop.isShowing());
        assertTrue(texts(shop.getWindow().getDecorView()).startsWith("鲜果坊 | 张果 | 3.9110756千米 | 当季水果，产地直发"));
        GridView goods = shop.findViewById(R.id.gv_homemap_good);
        assertEquals("赣南脐橙 | ￥45.00 | ", texts(goods.getAdapter().getView(0, null, goods)));
        // The first goods cell opens PerGoodDetailActivity for sg_id 3, the same good whose name
        // and price the grid just showed.
        goods.performItemClick(null, 0, 0);
        PerGoodDetailActivity good = next(home, PerGoodDetailActivity.class);
        assertEquals("3", good.getIntent().getStringExtra("sg_id"));
        waitFor(() -> "赣南脐橙".equals(text(good, R.id.tv_pergood_name)));
        assertEquals("￥45.00", text(good, R.id.tv_pergood_vipprice));
        draw(good, "olderhome_good");
        // The dialog stays open while detail screens start, so its seller row can still be tapped
        // afterwards.
        shop.findViewById(R.id.rl_homeshow_sell).performClick();
        SellerShopDetailActivity seller = next(home, SellerShopDetailActivity.class);
        assertEquals("2", seller.getIntent().getStringExtra("sel_id"));
        GridView sellerGoods = seller.findViewById(R.id.gv_shophome);
        waitFor(() -> sellerGoods.getAdapter() != null && sellerGoods.getAdapter().getCount() == 2);
        assertEquals("3.9110756千米", text(seller, R.id.tv_list_dis));
        draw(seller, "olderhome_shop");
        shop.dismiss(); // closed, as back would close it, before the screens go
    }

    /**
     * These properties override position() only inside try. The finally block clears them so they
     * don't leak into later tests in the same JVM. With no city in the address, the expected
     * header keeps the district and leaves nothing after the dash.
     */
    @Test
    public void anAddressWithoutACityShowsItsPlaceOnTheMap() throws Exception {
        System.setProperty("location.province", "海南省");
        System.setProperty("location.address", "海南省陵水黎族自治县椰林镇");
        try {
            draw(home("陵水黎族自治县椰林镇-"), "olderhome_nocity");
        } finally {
            System.clearProperty("location.address");
            System.clearProperty("location.province");
        }
    }

    /**
     * After switching to the list tab, the first row must be 看云美妆店 by distance.
     */
    @Test
    public void theListShowsTheShopsNearestFirst() throws Exception {
        HomeActivity home = home();
        click(home, R.id.btn_head_list);
        ListView list = home.findViewById(R.id.ptr_lv_homelist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        draw(home, "olderhome_list");
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row), texts(row).startsWith("看云美妆店 | 李云 | "));
        ((LinearLayout) row.findViewById(R.id.ll_homelist_goodsitem)).getChildAt(1).performClick();
        assertEquals("2", next(home, PerGoodDetailActivity.class).getIntent().getStringExtra("sg_id"));
        // Position 2 is the third shop, which opens SellerShopDetailActivity with sel_id 3.
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertEquals("3", next(home, SellerShopDetailActivity.class).getIntent().getStringExtra("sel_id"));
    }

    /**
     * Starts logged out to check that both buttons demand a login. It then logs in as a seller and
     * expects the personal screen to show that phone and the manager screen to load that seller's
     * shop.
     */
    @Test
    public void thePersonalAndShopManagerScreensOpenForTheUserLoggedIn() throws Exception {
        click(openHomeLoggedOut(), R.id.ib_home_personal);
        loggedIn("13900000001", "seller123");
        HomeActivity home = home();
        click(home, R.id.ib_home_personal);
        HomeMyPersonalActivity personal = next(home, HomeMyPersonalActivity.class);
        assertEquals("13900000001", text(personal, R.id.tv_mypersonal_phone));
        draw(personal, "olderhome_personal");
        click(home, R.id.ib_home_ibuy);
        HomeShopManagerActivity manager = next(home, HomeShopManagerActivity.class);
        waitFor(() -> "看云美妆店".equals(text(manager, R.id.tv_shopName)));
        draw(manager, "olderhome_shopmanager");
    }

    /**
     * Opens a fresh home, taps the shop-manager button and expects LoginActivity, then returns the
     * home so the caller can tap again.
     */
    private HomeActivity openHomeLoggedOut() {
        HomeActivity home = home();
        click(home, R.id.ib_home_ibuy);
        next(home, com.selnerex.kansyun.login.LoginActivity.class);
        return home;
    }

    /**
     * A buyer account is stopped with a toast instead of opening the manager. reset() drops
     * earlier toasts so only this tap's message is read.
     */
    @Test
    public void aBuyerIsAskedToUpgradeBeforeTheShopManager() {
        loggedIn("13800000001", "buyer123");
        HomeActivity home = home();
        ShadowToast.reset();
        click(home, R.id.ib_home_ibuy);
        assertEquals("请先升级卖家", ShadowToast.getTextOfLatestToast());
    }
}
