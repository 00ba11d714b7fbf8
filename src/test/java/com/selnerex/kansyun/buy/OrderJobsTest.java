/*
 * Places orders through ToOrderActivity, reached by buyNow from the detail or by orderTheCart.
 * Afterwards it checks the server's orders, stock, cart and coupon rows. Alipay is chosen by
 * layout_zhifubao, and its test switch is left unpaid, so a payable order ends unpaid before the
 * app moves on to MyOrderManagerActivity. The amounts asserted imply 179 for goods 1 spec 2, 99
 * for goods 1 spec 1 and 45 for goods 3 spec 4.
 */
package com.selnerex.kansyun.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.gooddetail.GoodDetailActivity;
import com.selnerex.kansyun.personalcenter.address.AddressManagerActivity;
import com.selnerex.kansyun.personalcenter.buycar.ToOrderActivity;
import com.selnerex.kansyun.personalcenter.order.MyOrderManagerActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Place an order from the cart and by buy-now (address, coupon, submit); Alipay answers unpaid. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderJobsTest extends BuyTestCase {

    @Test
    public void buyNowOrdersTheChosenSpecTakesTheStockAndAnUnpaidAlipayLeavesItUnpaid() throws Exception {
        logInNewBuyer(true);
        // Stock is read before ordering, because other tests' orders may already have lowered it.
        int stock = stock("1", "2");
        ToOrderActivity order = buyNow(openDetail("1"), 1, 1);
        waitFor(() -> "暂无优惠券".equals(text(order, R.id.tv_check)));
        String screen = draw(order, "buy-order");
        assertTrue(screen, screen.contains("张三") && screen.contains("韩束补水面膜") && screen.contains("20片装"));
        // Tag 1 with one plus click orders two of 20片装: 2 × 179 = 358.00; the earlier wait on
        // 暂无优惠券 shows that this buyer has no coupon.
        assertEquals("￥358.00", text(order, R.id.tv_amount));

        click(order, R.id.layout_zhifubao);
        click(order, R.id.tv_tobuy);
        // An unpaid answer raises 支付失败 and still opens the orders screen, on page 0.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        MyOrderManagerActivity orders = waitForNext(order, MyOrderManagerActivity.class);
        assertEquals(0, orders.getIntent().getIntExtra("page", -1));

        assertEquals(1, rows("orders").size());
        JsonObject o = rows("orders").get(0);
        // The order is kept with status 1 and pay_type 1, and the stock has dropped by 2 although
        // nothing was paid.
        assertEquals("1", o.get("status").getAsString());
        assertEquals("1", o.get("pay_type").getAsString());
        assertEquals("358.00", o.get("total_ecosts").getAsString());
        JsonObject item = o.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("2", item.get("yd_id").getAsString());
        assertEquals("2", item.get("crate").getAsString());
        assertEquals(stock - 2, stock("1", "2"));
    }

    @Test
    public void buyNowOfASmallerSpecAfterRaisingTheQuantityOnABiggerOneOrdersAtMostItsStock() {
        logInNewBuyer(true);
        int stock = stock("1", "2");
        GoodDetailActivity detail = openDetail("1");
        click(detail, R.id.ll_buy_now);
        View pop = popup().getContentView();
        // stock + 3 plus clicks go to the spec the popup opens with, then tag 1 is tapped; the
        // quantity ends at tag 1's stock, e.g. a stock of 4 gives ￥716.00, and 179 * stock is an
        // int product computed before the string concatenation.
        for (int i = 0; i < stock + 3; i++) {
            pop.findViewById(R.id.btn_plus).performClick();
        }
        ((ViewGroup) pop.findViewById(R.id.goods_format)).getChildAt(1).performClick();
        pop.findViewById(R.id.tv_confirm).performClick();
        ToOrderActivity order = next(detail, ToOrderActivity.class);
        assertEquals("￥" + 179 * stock + ".00", text(order, R.id.tv_amount));
    }

    @Test
    public void aCartOrderWithACouponTakesItOffAndEmptiesTheCart() {
        logInNewBuyer(true);
        String coupon = addCoupon("1", "10", "99");
        addCartRow("1", "1", 2);
        ToOrderActivity order = orderTheCart();
        // The coupon has money 10 and limit 99 against a 2 × 99 = 198 cart; checking it takes 10
        // off, giving 188.00.
        assertEquals("￥198.00", text(order, R.id.tv_amount));
        click(order, R.id.layout_coupons);
        View row = row(order, "10元");
        assertEquals("通用券：", ((android.widget.TextView) row.findViewById(R.id.tv_content)).getText().toString());
        row.findViewById(R.id.cb_youhuiquan).performClick();
        assertEquals("优惠券：通用券：10元", text(order, R.id.tv_check));
        assertEquals("￥188.00", text(order, R.id.tv_amount));

        click(order, R.id.layout_zhifubao);
        click(order, R.id.tv_tobuy);
        waitForNext(order, MyOrderManagerActivity.class);
        JsonObject o = rows("orders").get(0);
        // The submitted order keeps the coupon's 10.00 in cou_money, the cart is emptied, and the
        // coupon's status moves from 1 to 2.
        assertEquals("188.00", o.get("total_ecosts").getAsString());
        assertEquals("10.00", o.get("cou_money").getAsString());
        assertTrue(rows("cart").isEmpty());
        synchronized (server.data()) {
            assertEquals("2", server.data().find("coupons", "cu_id", coupon).get("status").getAsString());
        }
    }

    @Test
    public void aZeroTotalGoesStraightToTheOrdersPaid() {
        logInNewBuyer(true);
        addCoupon("2", "100", "0");
        addCartRow("3", "4", 1);
        ToOrderActivity order = orderTheCart();
        click(order, R.id.layout_coupons);
        row(order, "100元").findViewById(R.id.cb_youhuiquan).performClick();
        // A 100 coupon against a 45 item shows a total of 0.00 rather than a negative amount.
        assertEquals("￥0.00", text(order, R.id.tv_amount));
        click(order, R.id.layout_zhifubao);
        click(order, R.id.tv_tobuy);
        waitForNext(order, MyOrderManagerActivity.class);
        assertTrue(order.isFinishing());
        // With nothing to pay, the order screen finishes and the order is stored at status 2.
        assertEquals("2", rows("orders").get(0).get("status").getAsString());
    }

    @Test
    public void withoutAnAddressTheOrderIsRefusedAndTheAddressScreenOpens() {
        logInNewBuyer(false);
        ToOrderActivity order = buyNow(openDetail("3"), 0, 0);
        // Without an address the no-address block shows and submitting is refused; tv_addaddress
        // opens the address manager, and no order row appears.
        assertEquals(View.VISIBLE, order.findViewById(R.id.rlayout_noaddress).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.ll_hasaddress).getVisibility());
        assertEquals("您还没有新建地址", clickForToast(order, R.id.tv_tobuy));
        click(order, R.id.tv_addaddress);
        next(order, AddressManagerActivity.class);
        assertTrue(rows("orders").isEmpty());
    }

    @Test
    public void wechatPayWithoutWechatIsRefusedBeforeAnyOrder() {
        logInNewBuyer(true);
        ToOrderActivity order = buyNow(openDetail("3"), 0, 0);
        // layout_zhifubao is not clicked here, so submitting meets the WeChat check and is refused
        // before any order is written.
        assertEquals("您还未安装微信,请您先安装微信", clickForToast(order, R.id.tv_tobuy));
        assertTrue(rows("orders").isEmpty());
    }

    @Test
    public void moreThanTheStockIsRefusedByTheServerAndNoOrderIsMade() {
        logInNewBuyer(true);
        int stock = stock("3", "4");
        addCartRow("3", "4", stock + 1);
        ToOrderActivity order = orderTheCart();
        click(order, R.id.layout_zhifubao);
        // With one more than the stock in the cart, the server refuses with the goods' name,
        // writes no order, leaves the stock as it was and the submit button clickable again.
        assertEquals("赣南脐橙 库存不足", clickForToast(order, R.id.tv_tobuy));
        assertTrue(rows("orders").isEmpty());
        assertEquals(stock, stock("3", "4"));
        assertTrue(order.findViewById(R.id.tv_tobuy).isClickable());
    }

    @Test
    public void theOrderTotalFollowsTheQuantityAndTheChecks() {
        logInNewBuyer(true);
        ToOrderActivity order = buyNow(openDetail("3"), 0, 0);
        assertEquals("￥45.00", text(order, R.id.tv_amount));
        View item = row(order, "赣南脐橙");
        // The quantity changes inside the row's edit mode: edit, increase, done gives 2 × 45 =
        // 90.00; unchecking the row gives 0.00, select-all brings back 90.00, and the order stores
        // crate 2.
        item.findViewById(R.id.btn_edit).performClick();
        item.findViewById(R.id.tv_increase).performClick();
        item.findViewById(R.id.btn_done).performClick();
        assertEquals("￥90.00", text(order, R.id.tv_amount));
        row(order, "赣南脐橙").findViewById(R.id.cb_select).performClick();
        assertEquals("￥0.00", text(order, R.id.tv_amount));
        click(order, R.id.cb_select_all);
        assertEquals("￥90.00", text(order, R.id.tv_amount));
        click(order, R.id.layout_zhifubao);
        click(order, R.id.tv_tobuy);
        waitForNext(order, MyOrderManagerActivity.class);
        assertEquals("2", rows("orders").get(0).getAsJsonArray("items").get(0).getAsJsonObject().get("crate").getAsString());
    }
}
