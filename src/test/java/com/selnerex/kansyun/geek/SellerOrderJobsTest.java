/*
 * Exercises seller 13900000041's order screens against the server's rows for shop 41. It covers
 * counts by status, shipping by courier or by self delivery, the buyer confirming receipt, and
 * answering a complaint. Expected counts are read from the server through orders(), so the
 * assertions follow whatever the data holds. The helpers shipSheet, buyersTab and complaintDialog
 * bring a screen to the point a test starts from; buyersTab signs the seller out first. Two tests
 * add rows by deep-copying an existing order or complaint under a new id, and the brand and
 * empty-notice cases use seller 13900000051.
 */
package com.selnerex.kansyun.geek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.geek.seller.CompletedOrderFragment;
import com.selnerex.kansyun.geek.seller.HasPayedOrderFragment;
import com.selnerex.kansyun.geek.seller.HasSendOrderFragment;
import com.selnerex.kansyun.geek.seller.OrderActivity;
import com.selnerex.kansyun.geek.seller.RightOrderFragment;
import com.selnerex.kansyun.geek.seller.UnPayOrderFragment;
import com.selnerex.kansyun.personalcenter.order.MyOrderManagerActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The seller's orders by status, shipping, complaints (seller 13900000041, shop 41). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SellerOrderJobsTest extends SellerTestCase {

    /**
     * Counts the server's orders of shop 41 whose status string equals the given one; statuses 1
     * to 4 match the manager's first four tabs in that order.
     */
    private static long orders(String status) {
        return rows("orders", x -> "41".equals(x.get("sel_id").getAsString()) && status.equals(x.get("status").getAsString())).size();
    }

    @Test
    public void ordersByStatusMatchTheServer() throws Exception {
        // Taken before the screens load. The brand label shows their sum: for example 2 paid, 1
        // shipped and 3 done gives KANS韩束(6).
        long paid = orders("2"), shipped = orders("3"), done = orders("4");
        openSellerTab("13900000041", "seller441");
        click(main, R.id.ll_order);
        OrderActivity order = next(main, OrderActivity.class);
        waitFor(() -> text(order, R.id.my_hanshu).contains("("));
        assertEquals("KANS韩束(" + (paid + shipped + done) + ")", text(order, R.id.my_hanshu));
        draw(order, "seller-orders");
        click(order, R.id.my_order);
        OrderManagerSellerActivity mgr = next(order, OrderManagerSellerActivity.class);
        waitFor(() -> text(mgr, R.id.tv_myorder).contains("("));
        // The retail label counts only the paid orders, status 2.
        assertEquals("招募/零售订单(" + paid + ")", text(mgr, R.id.tv_myorder));
        // Entry i is the expected row count of tab i: unpaid, paid, shipped, done.
        long[] counts = {orders("1"), paid, shipped, done};
        for (int i = 0; i < 4; i++) {
            assertEquals(counts[i], count(tab(mgr, i, (int) counts[i])));
        }
        ListView unpaid = tab(mgr, 0, (int) counts[0]);
        assertTrue(row(unpaid, 0).contains("KY20170320000041"));
        tab(mgr, 1, (int) paid);
        System.out.println("MGR " + draw(mgr, "seller-order-manager"));
        click(mgr, R.id.tv_otherorder);
        // Tapping the other-orders label shows the agent and restock orders, of which this shop
        // has none.
        assertEquals("代理/补货订单(0)", text(mgr, R.id.tv_otherorder));
    }

    /** The 待发货 tab's row for an order: its 发货 control opens the sheet. */
    private OrderManagerSellerActivity shipSheet(String orderNumber) {
        OrderManagerSellerActivity mgr = orderManager("13900000041", "seller441");
        ListView toShip = tab(mgr, 1, (int) orders("2"));
        // Searches the paid tab, index 1, for the row holding the order number and taps its 发货
        // control, which opens the sheet of shipping methods. If no row matches, it throws an
        // AssertionError instead of returning.
        for (int i = 0; i < count(toShip); i++) {
            android.view.View v = rowView(toShip, i);
            if (texts(v).contains(orderNumber)) {
                assertEquals("发货", ((android.widget.TextView) v.findViewById(R.id.tv_order_send)).getText().toString());
                v.findViewById(R.id.tv_order_send).performClick();
                return mgr;
            }
        }
        throw new AssertionError("no row for " + orderNumber);
    }

    @Test
    public void paidOrderIsShippedByCourier() throws Exception {
        OrderManagerSellerActivity mgr = shipSheet("KY20170320000042");
        clickInDialog("物流配送");
        WuliuActivity wuliu = next(mgr, WuliuActivity.class);
        click(wuliu, R.id.tv_compeny);
        WuliuListActivity companies = next(wuliu, WuliuListActivity.class);
        ListView list = companies.findViewById(R.id.list_wuliu);
        waitFor(() -> list.getAdapter() != null);
        draw(companies, "seller-courier-list");
        // Position 1 of the courier list is expected to be 中通快递; tapping it sets the list screen's
        // result intent.
        viewWithText(list.getAdapter().getView(1, null, list), "中通快递").performClick();
        Intent result = shadowOf(companies).getResultIntent();
        // The list's result is handed back by hand to the shipping screen as the answer to its
        // pick request, with result code 0.
        shadowOf(wuliu).receiveResult(shadowOf(wuliu).getNextStartedActivityForResult().intent, 0, result);
        type(wuliu, R.id.ed_number, "ZT42001");
        draw(wuliu, "seller-ship-courier");
        click(wuliu, R.id.tv_coform);
        waitFor(wuliu::isFinishing);
        // Confirming moves order 42 to status 3 and stores the chosen courier's name and the typed
        // number.
        assertEquals("3", field("orders", "id", "42", "status"));
        assertEquals("中通快递", field("orders", "id", "42", "logic_name"));
        assertEquals("ZT42001", field("orders", "id", "42", "logic_number"));
        assertTrue(allRows(tab(mgr, 2, (int) orders("3"))).contains("KY20170320000042"));
    }

    /** Buyer 13800000042 logs in (the seller signed out) and opens a tab of 我的订单 from the drawer. */
    private ListView buyersTab(int page) {
        // Logs the buyer in, opens 我的订单 from the drawer and moves the pager to the given page
        // without animation.
        signOut();
        returnTo(main);
        logIn("13800000042", "buyer442");
        waitFor(() -> loggedInAs("13800000042"));
        returnTo(main);
        main.dlOpen();
        click(main, R.id.layout_order);
        MyOrderManagerActivity a = next(main, MyOrderManagerActivity.class);
        ViewPager pager = a.findViewById(R.id.viewpager_myself);
        pager.setCurrentItem(page, false);
        waitFor(() -> true);
        // Takes the page's fragment from the pager adapter. Page 4 holds its list under the rights
        // id, every other page under the shared order list id.
        android.view.View shown = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        ListView l = ((PullToRefreshListView) shown.findViewById(page == 4 ? R.id.sell_pulltorefresh_rights : R.id.list_order_unpay)).getRefreshableView();
        // Waits for at least one row, so an empty page makes the wait fail instead of returning.
        waitFor(() -> l.getAdapter() != null && count(l) > 0);
        return l;
    }

    @Test
    public void theBuyerReceivesTheShippedOrder() {
        synchronized (server.data()) {
            // Copies order 46 as order 47, so this test ships a fresh row and leaves 46 at status
            // 2 as courierShippingNeedsCompanyAndNumber expects.
            com.google.gson.JsonObject o = server.data().find("orders", "id", "46").deepCopy();
            o.addProperty("id", "47");
            o.addProperty("order_number", "KY20170320000047");
            server.data().table("orders").add(o);
        }
        OrderManagerSellerActivity mgr = shipSheet("KY20170320000047");
        clickInDialog("线下送达");
        XianxiaActivity self = next(mgr, XianxiaActivity.class);
        waitFor(() -> text(self, R.id.tv_phone).equals("13900000041"));
        click(self, R.id.tv_coform);
        waitFor(self::isFinishing);
        ListView shipped = buyersTab(2);
        int i = 0;
        // Scans the buyer's shipped page row by row until the copied order turns up.
        while (!row(shipped, i).contains("KY20170320000047")) {
            i++;
        }
        viewWithText(rowView(shipped, i), "确认收货").performClick();
        clickInDialog("确定");
        // The buyer's confirmation moves order 47 to status 4.
        waitFor(() -> "4".equals(field("orders", "id", "47", "status")));
    }

    @Test
    public void courierShippingNeedsCompanyAndNumber() {
        OrderManagerSellerActivity mgr = shipSheet("KY20170320000046");
        clickInDialog("物流配送");
        WuliuActivity wuliu = next(mgr, WuliuActivity.class);
        type(wuliu, R.id.ed_number, "ZT46001");
        // With a number but no company, the save is refused with a toast.
        assertEquals("快递公司或快递单号不能为空", clickForToast(wuliu, R.id.tv_coform));
        click(wuliu, R.id.tv_compeny);
        Intent chosen = new Intent().putExtra("name", "中通快递").putExtra("id", "2");
        // Supplies a company through a hand-made result carrying name and id extras, then clears
        // the number, so the other half of the rule is checked.
        shadowOf(wuliu).receiveResult(shadowOf(wuliu).getNextStartedActivityForResult().intent, 0, chosen);
        type(wuliu, R.id.ed_number, "");
        assertEquals("快递公司或快递单号不能为空", clickForToast(wuliu, R.id.tv_coform));
        // Neither refused save changed order 46, which stays at status 2.
        assertEquals("2", field("orders", "id", "46", "status"));
    }

    @Test
    public void paidOrderIsShippedBySelfDelivery() throws Exception {
        OrderManagerSellerActivity mgr = shipSheet("KY20170320000043");
        clickInDialog("线下送达");
        XianxiaActivity self = next(mgr, XianxiaActivity.class);
        waitFor(() -> text(self, R.id.tv_phone).equals("13900000041"));
        // The seller's phone and name come from the server; waiting on the phone makes sure that
        // reply has arrived.
        assertEquals("李梅", text(self, R.id.tv_name));
        draw(self, "seller-ship-self");
        click(self, R.id.tv_coform);
        waitFor(self::isFinishing);
        assertEquals("3", field("orders", "id", "43", "status"));
        // Self delivery records 商家自配送 as the logistics name.
        assertEquals("商家自配送", field("orders", "id", "43", "logic_name"));
    }

    /** The 维权 tab: the buyer's complaint on order 44, with its 处理 dialog open. */
    private android.view.View complaintDialog() {
        OrderManagerSellerActivity mgr = orderManager("13900000041", "seller441");
        // Opens the 维权 tab, index 4, expecting one row per complaint of shop 41. It checks that
        // the first row is the complaint on order 44 and taps its 处理 control; the result is the
        // latest dialog's decor view.
        ListView rights = tab(mgr, 4, rows("complaints", c -> "41".equals(c.get("sel_id").getAsString())).size());
        assertTrue(row(rights, 0).contains("WQ2017032000004441"));
        assertTrue(row(rights, 0).contains("收到的面膜包装破损"));
        rowView(rights, 0).findViewById(R.id.tv_click_handleright).performClick();
        waitFor(() -> true);
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void sellerAnswersTheBuyersComplaint() throws Exception {
        android.view.View dialog = complaintDialog();
        // Kept so the test can check afterwards that the dialog closed on success.
        android.app.Dialog answer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.et_dialog_content)).setText("同意退款，抱歉");
        dialog.findViewById(R.id.rb_dialog_agree).performClick();
        // Clears earlier toasts so only the success message can end the wait.
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!answer.isShowing());
        synchronized (server.data()) {
            com.google.gson.JsonObject c = server.data().find("complaints", "com_id", "41");
            // An agreed complaint gets results 3, and the reply is stored as the second message,
            // after the buyer's.
            assertEquals("3", c.get("results").getAsString());
            assertEquals("同意退款，抱歉", c.getAsJsonArray("message").get(1).getAsJsonObject().get("content").getAsString());
        }
        // Agreeing also moves order 44 to status 5.
        assertEquals("5", field("orders", "id", "44", "status"));
        // The buyer's rights page must show the seller's reply and the finished state.
        String rights = allRows(buyersTab(4));
        assertTrue(rights, rights.contains("商家： 同意退款，抱歉") && rights.contains("已完成"));
    }

    @Test
    public void aComplaintPulledInReplacesTheEmptyNotice() {
        OrderManagerSellerActivity mgr = orderManager("13900000051", "seller551");
        ((ViewPager) mgr.findViewById(R.id.viewpager_myself)).setCurrentItem(4, false);
        // The fragment and its view exist only once the pager shows page 4, so both are awaited
        // before any view is looked up.
        waitFor(() -> page(mgr, RightOrderFragment.class) != null && page(mgr, RightOrderFragment.class).getView() != null);
        android.view.View shown = page(mgr, RightOrderFragment.class).getView(), none = shown.findViewById(R.id.ll_no_order);
        waitFor(() -> none.getVisibility() == android.view.View.VISIBLE);
        synchronized (server.data()) {
            // A copy of complaint 41 under id 51 and shop 51 gives this shop one complaint to pull
            // in.
            com.google.gson.JsonObject c = server.data().find("complaints", "com_id", "41").deepCopy();
            c.addProperty("com_id", "51");
            c.addProperty("sel_id", "51");
            server.data().table("complaints").add(c);
        }
        PullToRefreshListView pull = shown.findViewById(R.id.sell_pulltorefresh_rights);
        // Starting a refresh reloads the list; once one row has arrived, the empty notice must be
        // hidden.
        pull.setRefreshing();
        waitFor(() -> pull.getRefreshableView().getAdapter() != null && count(pull.getRefreshableView()) == 1);
        assertEquals(android.view.View.GONE, none.getVisibility());
    }

    @Test
    public void complaintAnswerNeedsTextAndChoice() {
        android.view.View dialog = complaintDialog();
        ShadowToast.reset();
        // OK with no text is refused first; after text is entered, it is refused again until agree
        // or refuse is chosen.
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        assertEquals("请填写回复内容", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) dialog.findViewById(R.id.et_dialog_content)).setText("请补充照片");
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        assertEquals("请选择同意或拒绝投诉", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachBrandsOrderPageListsThatBrandsOrders() throws Exception {
        synchronized (server.data()) { // the team's test ships it
            // Setting order 52 to status 2 gives this seller one order to ship.
            server.data().find("orders", "id", "52").addProperty("status", "2");
        }
        openSellerTab("13900000051", "seller551"); // a brand-33 order to ship, none of brand 27
        click(main, R.id.ll_order);
        OrderActivity order = next(main, OrderActivity.class);
        waitFor(() -> text(order, R.id.my_hanshu).contains("("));
        String[] pages = new String[2];
        // Each brand label is tapped before 批量备货, so the web page that opens lists that brand's
        // orders.
        int[] brands = {R.id.my_hanshu, R.id.my_jixiang};
        for (int i = 0; i < 2; i++) {
            click(order, brands[i]);
            click(order, R.id.tv_piliang); // 批量备货: the brand's orders to ship
            pages[i] = webPage(next(order, com.selnerex.kansyun.chat.CustomerActivity.class).findViewById(R.id.webView));
        }
        draw(order, "seller-brand-orders");
        // The first label's page must lack order 52 and show 暂无; the second must list it.
        assertTrue(pages[0], !pages[0].contains("KY20170325000052") && pages[0].contains("暂无"));
        assertTrue(pages[1], pages[1].contains("KY20170325000052"));
    }
}
