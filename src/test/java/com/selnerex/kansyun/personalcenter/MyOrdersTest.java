/*
 * Checks the buyer's order screen, reached from the drawer, against the test server's order data.
 * Its five tabs each show a pull-to-refresh list: unpaid, awaiting shipment, shipped, done and
 * complaints. Tests move orders between states and assert on the list rows, the detail screens and
 * the stored order fields. Each test first restores this buyer's orders and removes their
 * complaints. tab() drives the pager and waits until a list holds an exact number of orders; row()
 * and the item clicks then skip the list's leading entry.
 */
package com.selnerex.kansyun.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.personalcenter.buycar.ToOrderActivity;
import com.selnerex.kansyun.personalcenter.order.AddOrderRightActivity;
import com.selnerex.kansyun.personalcenter.order.HadSendActivity;
import com.selnerex.kansyun.personalcenter.order.HaddoneActivity;
import com.selnerex.kansyun.personalcenter.order.MyOrderManagerActivity;
import com.selnerex.kansyun.personalcenter.order.WaitPayOrderDetailActivity;
import com.selnerex.kansyun.personalcenter.order.WaitSendActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The drawer's 我的订单: the buyer's orders by state (seeded for these tests' buyer in shop 鲜果坊). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyOrdersTest extends BuyerCentreCase {
    /**
     * Snapshot of this buyer's orders, taken at the first test only and kept for the whole class.
     * It is filled with deep copies, so the tests' edits to the live rows never reach it.
     */
    private static List<JsonObject> seeded;

    /** Each test starts from the seeded orders (the tests pay, receive, complain and delete). */
    @Before
    public void seededOrders() {
        // Holds the server data's lock for the whole restore, so other code that locks it never
        // sees the orders part removed and part re-added.
        synchronized (server.data()) {
            // The snapshot must be taken before any test has paid, received or deleted an order,
            // so it is taken at the first test only.
            if (seeded == null) {
                seeded = new ArrayList<>();
                for (JsonObject o : mine("orders")) {
                    seeded.add(o.deepCopy());
                }
            }
            // Removes only this buyer's rows. Other users' orders and complaints stay as they are.
            server.data().remove("orders", o -> UID.equals(o.get("uid").getAsString()));
            server.data().remove("complaints", c -> UID.equals(c.get("uid").getAsString()));
            for (JsonObject o : seeded) {
                // Adds fresh copies, because adding the snapshot objects would let the next test's
                // edits change the snapshot.
                server.data().table("orders").add(o.deepCopy());
            }
        }
    }

    /**
     * Opens the order screen from the drawer and checks its title, which shows the screen really
     * opened.
     */
    private MyOrderManagerActivity orders() {
        MyOrderManagerActivity a = fromDrawer(R.id.layout_order, MyOrderManagerActivity.class);
        assertEquals("订单管理", text(a, R.id.tv_baseact_center));
        return a;
    }

    /** The list of the tab shown, once it has n orders. */
    private static ListView tab(MyOrderManagerActivity a, int page, int n) {
        // Switches pages without animation, so the tab's fragment becomes current at once.
        ViewPager pager = a.findViewById(R.id.viewpager_myself);
        pager.setCurrentItem(page, false);
        // An always-true wait, used only to let pending work run before the fragment's view is
        // read.
        waitFor(() -> true);
        View shown = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        // The complaints tab, at page 4, uses a different list id from the four order tabs.
        int id = page == 4 ? R.id.sell_pulltorefresh_rights : R.id.list_order_unpay;
        ListView l = ((PullToRefreshListView) shown.findViewById(id)).getRefreshableView();
        // The adapter holds two entries besides the orders, so n orders means a count of n + 2.
        // For example, tab(a, 0, 2) waits for a count of 4. Because it waits for the exact count,
        // it also serves to wait for a list to shrink after a change.
        waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() - 2 == n);
        return l;
    }

    private static JsonObject order(String id) {
        synchronized (server.data()) {
            // Reads the stored row under the data lock. Gives null once the order has been
            // deleted.
            return server.data().find("orders", "id", id);
        }
    }

    private static View row(ListView l, int i) {
        // Child 0 is the list's leading entry, so order i is child i + 1. The item clicks below
        // use position 1 for the same reason.
        return l.getChildAt(i + 1);
    }

    /**
     * Confirming receipt on the one shipped order moves it out of the shipped tab. It becomes the
     * second row of the done tab, which then holds two orders.
     */
    @Test
    public void eachTabShowsItsOrdersAndAReceivedOrderMovesToDone() throws Exception {
        MyOrderManagerActivity a = orders();
        ListView unpaid = tab(a, 0, 2);
        drawSettled(a, "orders_unpaid");
        assertTrue(texts(row(unpaid, 0)), texts(row(unpaid, 0)).contains("KY20170325000005"));
        assertTrue(texts(row(unpaid, 0)), texts(row(unpaid, 0)).contains("烟台红富士苹果"));
        ListView waiting = tab(a, 1, 1);
        assertTrue(texts(row(waiting, 0)).contains("KY20170326000006 | 待发货"));
        ListView shipped = tab(a, 2, 1);
        drawSettled(a, "orders_shipped");
        assertTrue(tapText(row(shipped, 0), "确认收货"));
        confirm("确定");
        // The stored status changes to "4" only after the confirm request has been handled, so the
        // test waits for it before re-reading the tabs.
        waitFor(() -> "4".equals(order("3").get("status").getAsString()));
        // A count of zero waits for the shipped list to empty after the change.
        tab(a, 2, 0);
        ListView done = tab(a, 3, 2);
        drawSettled(a, "orders_done");
        assertTrue(texts(row(done, 1)), texts(row(done, 1)).contains("KY20170323000003"));
    }

    /**
     * Payment through Alipay fails in the test environment, with a toast, so the order stays
     * unpaid at status "1". Cancelling it then deletes it from the server.
     */
    @Test
    public void anUnpaidOrderIsPaidAgainUnpaidOrDeleted() throws Exception {
        MyOrderManagerActivity a = orders();
        ListView unpaid = tab(a, 0, 2);
        // Clears earlier toasts so the wait below matches only this payment's result.
        ShadowToast.reset();
        assertTrue(tapText(row(unpaid, 1), "去支付"));
        // The pay tap opens a dialog of payment methods. The test waits until it is showing and
        // lists Alipay before choosing it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付宝支付"));
        confirm("支付宝支付");
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", order("2").get("status").getAsString());

        row(unpaid, 1).findViewById(R.id.iv_cancleorder).performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        // Confirms the cancel dialog with its positive button. The order disappears from the
        // server, and the unpaid tab then holds one order.
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> order("2") == null);
        tab(a, 0, 1);
    }

    /**
     * The one done order is order "4". Buying again passes a marker and the order's goods to the
     * checkout screen. A complaint needs some content; once filed, it sets the order's complaint
     * status to "2" and shows in the complaints tab.
     */
    @Test
    public void aDoneOrderIsBoughtAgainComplainedOfAndShowsItsDetail() throws Exception {
        MyOrderManagerActivity a = orders();
        ListView done = tab(a, 3, 1);
        assertTrue(tapText(row(done, 0), "再次购买"));
        ToOrderActivity again = next(a, ToOrderActivity.class);
        assertEquals("1", again.getIntent().getStringExtra("temptoorder"));
        assertTrue(again.getIntent().getSerializableExtra("toorderlist").toString().length() > 0);

        done.performItemClick(row(done, 0), 1, 0);
        HaddoneActivity detail = next(a, HaddoneActivity.class);
        waitFor(() -> text(detail, R.id.tv_orderid).contains("KY20170324000004"));
        assertEquals("商家： 鲜果坊", text(detail, R.id.tv_shopname));
        drawSettled(detail, "orders_detail");

        assertTrue(tapText(row(done, 0), "订单维权"));
        AddOrderRightActivity complain = next(a, AddOrderRightActivity.class);
        // An empty complaint is refused with a toast and does not close the screen.
        assertEquals("请填写维权内容", clickForToast(complain, R.id.btn_rightok));
        type(complain, R.id.et_dialog_content, "橙子坏了两个");
        clickForToast(complain, R.id.btn_rightok);
        waitFor(complain::isFinishing);
        assertEquals("2", order("4").get("complian_status").getAsString());
        // The complaints tab is expected to list every complaint this buyer has stored, so its
        // count comes from the data, not a constant.
        ListView rights = tab(a, 4, mine("complaints").size());
        drawSettled(a, "orders_complaints");
        assertTrue(texts(rights), texts(rights).contains("KY20170324000004"));
        assertTrue(texts(rights), texts(rights).contains("橙子坏了两个"));
    }

    /**
     * The detail of a deleted done order fails to load. Its buy-again button then starts no
     * activity.
     */
    @Test
    public void aDoneOrderWhoseDetailFailsStaysOpenOnBuyAgain() {
        HaddoneActivity detail = detailOfADeletedOrder(3, "4", HaddoneActivity.class);
        click(detail, R.id.tv_orderdetail_buyagain);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /**
     * Tapping a list row opens the detail screen that matches the tab: the to-pay detail for
     * unpaid orders and the waiting detail for orders awaiting shipment. Each shows the tapped
     * order's number.
     */
    @Test
    public void anUnpaidAndAWaitingOrderShowTheirDetail() throws Exception {
        MyOrderManagerActivity a = orders();
        ListView unpaid = tab(a, 0, 2);
        unpaid.performItemClick(row(unpaid, 0), 1, 0);
        WaitPayOrderDetailActivity toPay = next(a, WaitPayOrderDetailActivity.class);
        waitFor(() -> text(toPay, R.id.tv_orderid).contains("KY20170325000005"));
        assertEquals("商家： 鲜果坊", text(toPay, R.id.tv_shopname));
        assertTrue(toPay.findViewById(R.id.tv_tobuy_ordertail).isShown());
        drawSettled(toPay, "orders_unpaid_detail");

        ListView waiting = tab(a, 1, 1);
        waiting.performItemClick(row(waiting, 0), 1, 0);
        WaitSendActivity toShip = next(a, WaitSendActivity.class);
        waitFor(() -> text(toShip, R.id.tv_orderid).contains("KY20170326000006"));
        assertTrue(texts(toShip.getWindow().getDecorView()).contains("赣南脐橙"));
        drawSettled(toShip, "orders_waiting_detail");
    }

    /**
     * The shipped order's courier button shows the stored courier name and waybill. Its detail
     * screen starts with the back button and status and ends with the courier and receipt buttons.
     */
    @Test
    public void aShippedOrderShowsItsCourierAndItsDetail() throws Exception {
        MyOrderManagerActivity a = orders();
        ListView shipped = tab(a, 2, 1);
        assertTrue(tapText(row(shipped, 0), "查看物流"));
        CourierInfoActivity courier = next(a, CourierInfoActivity.class);
        assertEquals("快递公司：顺丰速运", text(courier, R.id.tv_courier_name));
        assertEquals("快递单号：SF1000000003", text(courier, R.id.tv_courier_number));

        shipped.performItemClick(row(shipped, 0), 1, 0);
        HadSendActivity detail = next(a, HadSendActivity.class);
        waitFor(() -> text(detail, R.id.tv_orderid).contains("KY20170323000003"));
        String shown = drawSettled(detail, "orders_shipped_detail");
        assertTrue(shown, shown.startsWith("返回 | 等待收货 | ") && shown.endsWith("查看物流 | 确认收货 | "));
    }

    /**
     * The detail of a deleted shipped order fails to load. Its courier button then starts nothing.
     */
    @Test
    public void aShippedOrderWhoseDetailFailsStaysOpenOnItsCourierButton() {
        HadSendActivity detail = detailOfADeletedOrder(2, "3", HadSendActivity.class);
        click(detail, R.id.tv_express);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** Opens the only order on tab page from its list after it was deleted on the server, once the detail's failure shows. */
    private <T extends android.app.Activity> T detailOfADeletedOrder(int page, String id, Class<T> screen) {
        // The list is loaded before the order is deleted, so the row is still there to tap while
        // the detail request finds no order.
        MyOrderManagerActivity a = orders();
        ListView orders = tab(a, page, 1);
        synchronized (server.data()) {
            server.data().remove("orders", o -> id.equals(o.get("id").getAsString()));
        }
        ShadowToast.reset();
        orders.performItemClick(row(orders, 0), 1, 0);
        T detail = next(a, screen);
        // Waits for the detail's failure toast. Callers then press buttons on a screen whose order
        // never loaded.
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        return detail;
    }
}
