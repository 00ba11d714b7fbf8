/*
 * Logs in as 13900000003, then opens a push notification so the app starts HomeActivity. From its
 * shop manager the test walks into the wallet, customer and call-order screens. The wallet figure
 * is compared with the money field of shop 3 on the server. The customer and call-order lists must
 * hold 5 and 10 rows.
 */
package com.selnerex.kansyun.geek;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.home.HomeActivity;
import com.selnerex.kansyun.home.HomeShopManagerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The older home (opened by a push notification) and its shop manager's wallet and order screens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderSellerScreensTest extends SellerTestCase {

    @Test
    public void olderShopManagerOpensWalletCustomersAndCallOrders() throws Exception {
        logIn("13900000003", "agent123");
        waitFor(() -> loggedInAs("13900000003"));
        Application app = RuntimeEnvironment.getApplication();
        // Opening the notification makes the app start an activity; idle runs that before the
        // started intent is read from the application's shadow.
        JPushInterface.openNotification(app, "您有新的订单");
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Opens HomeActivity with the intent the notification produced, so the home is reached the
        // way a notification reaches it.
        HomeActivity home = open(HomeActivity.class, started);
        click(home, R.id.ib_home_ibuy);
        HomeShopManagerActivity manager = next(home, HomeShopManagerActivity.class);
        waitFor(() -> text(manager, R.id.tv_shopName).equals("韩束体验店"));
        draw(manager, "old-shop-manager");
        click(manager, R.id.rl_homeman_wallet);
        ShopWalletEntry wallet = next(manager, ShopWalletEntry.class);
        String money = field("shops", "sel_id", "3", "money");
        // The wallet shows the server's value after a currency sign and one space.
        waitFor(() -> text(wallet, R.id.tv_could_mention).equals("￥ " + money));
        draw(wallet, "old-shop-wallet");
        click(manager, R.id.rl_homeman_user);
        CustomManager customers = next(manager, CustomManager.class);
        assertEquals(5, ((ListView) customers.findViewById(R.id.lv_custommana)).getAdapter().getCount());
        click(manager, R.id.rl_homeman_callorder);
        CallOrderList calls = next(manager, CallOrderList.class);
        ListView list = ((PullToRefreshListView) calls.findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        // The pull-to-refresh list's adapter also counts header and footer views, so they are
        // subtracted, leaving the 10 orders.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        draw(calls, "old-call-orders");
    }
}
