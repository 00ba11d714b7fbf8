/*
 * Tests the goods detail's add-to-cart popup and the cart screen against the server's rows for a
 * fresh buyer. Each test either seeds cart rows through addCartRow or drives the popup, then
 * checks both what the screen shows and what the server keeps, such as crate values and row
 * counts. The spec tag at index 1 of goods 1 is 20片装, which the server stores as yd_id 2. The
 * amounts asserted imply a price of 99 for goods 1 spec 1 and 45 for goods 3 spec 4.
 */
package com.selnerex.kansyun.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.gooddetail.GoodDetailActivity;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.personalcenter.buycar.BuyCarActivity;
import com.selnerex.kansyun.personalcenter.buycar.ToOrderActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Choose a spec and quantity and add to the cart; the cart screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartJobsTest extends BuyTestCase {

    @Test
    public void chooseSpecAndQuantityAndAddToTheCart() throws Exception {
        logInNewBuyer(false);
        GoodDetailActivity detail = openDetail("1");
        click(detail, R.id.ll_add_shop_car);
        PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        View content = pop.getContentView();
        tag(content, 1, "20片装");
        content.findViewById(R.id.btn_plus).performClick();
        drawView(content, "buy-spec-pop");
        // One plus click lifts the quantity from 1 to 2, while goods_price shows the spec's unit
        // price 179.00, not 358.00; replace turns a ¥ sign into ￥, so either form passes.
        assertEquals("2", text(content, R.id.goods_number));
        assertEquals("￥179.00", text(content, R.id.goods_price).replace('¥', '￥'));

        ShadowToast.reset();
        content.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pop.isShowing());
        // The cart holds one row for this spec with crate 2, and the badge counts rows, so it
        // reads 1.
        assertEquals(1, rows("cart").size());
        assertEquals("1", rows("cart").get(0).get("sg_id").getAsString());
        assertEquals("2", rows("cart").get(0).get("yd_id").getAsString());
        assertEquals("2", rows("cart").get(0).get("crate").getAsString());
        assertEquals("1", text(detail, R.id.shopping_cart_num));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.shopping_cart_num).getVisibility());
        String cart = draw(openCart(), "buy-cart-added");
        assertTrue(cart, cart.contains("20片装"));
    }

    @Test
    public void thePopKeepsTheQuantityBetweenOneAndTheStockAndNeedsASpec() {
        logInNewBuyer(false);
        GoodDetailActivity detail = openDetail("1");
        click(detail, R.id.ll_add_shop_car);
        View content = popup().getContentView();
        // At quantity 1 the minus is refused and the count stays at 1.
        assertEquals("不能再少了", clickForToast(content, R.id.btn_decrease));
        assertEquals("1", text(content, R.id.goods_number));

        String stock;
        synchronized (server.data()) { // orders of other tests may have taken some
            stock = server.data().find("goods", "sg_id", "1").getAsJsonArray("specs").get(1).getAsJsonObject().get("yd_stock").getAsString();
        }
        tag(content, 1, "20片装");
        // Starting from 1, stock − 1 plus clicks reach the stock exactly, e.g. a stock of 5 takes
        // 4 clicks.
        for (int i = 1; i < Integer.parseInt(stock); i++) {
            content.findViewById(R.id.btn_plus).performClick();
        }
        assertEquals(stock, text(content, R.id.goods_number));
        assertEquals("不能再多了", clickForToast(content, R.id.btn_plus));
        assertEquals(stock, text(content, R.id.goods_number));

        // Tapping the chosen tag a second time clears the choice, so confirm now asks for a spec
        // and nothing reaches the cart.
        tag(content, 1, "20片装");
        assertEquals("请选择商品规格", clickForToast(content, R.id.tv_confirm));
        assertTrue(rows("cart").isEmpty());
    }

    @Test
    public void moreThanTheStockInTheCartIsRefusedByTheServer() {
        logInNewBuyer(false);
        // The cart already holds the whole stock of spec 1, so adding one more would exceed it.
        addCartRow("1", "1", stock("1", "1"));
        GoodDetailActivity detail = openDetail("1");
        click(detail, R.id.ll_add_shop_car);
        PopupWindow pop = popup();
        // No tag is tapped, yet confirm reaches the stock refusal rather than the spec prompt; the
        // popup stays open and the row keeps its crate.
        assertEquals("库存不足", clickForToast(pop.getContentView(), R.id.tv_confirm));
        assertTrue(pop.isShowing());
        assertEquals(String.valueOf(stock("1", "1")), rows("cart").get(0).get("crate").getAsString());

        detail = openDetail("3"); // 10斤 has none left; 5斤 has
        click(detail, R.id.ll_add_shop_car);
        tag(popup().getContentView(), 1, "10斤");
        assertEquals("库存不足", clickForToast(popup().getContentView(), R.id.tv_confirm));
        // The refused 10斤 adds no row, so only the first row remains.
        assertEquals(1, rows("cart").size());
    }

    @Test
    public void addingToTheCartLoggedOutOpensTheLogin() {
        GoodDetailActivity detail = openDetail("1");
        click(detail, R.id.ll_add_shop_car);
        next(detail, LoginActivity.class);
    }

    @Test
    public void cartGroupsByShopChangesQuantityDeletesAndTheTotalFollowsTheChecks() throws Exception {
        logInNewBuyer(false);
        addCartRow("1", "1", 2);
        addCartRow("3", "4", 1);
        BuyCarActivity cart = openCart();
        String screen = draw(cart, "buy-cart");
        assertTrue(screen, screen.contains("看云美妆店") && screen.contains("鲜果坊"));
        assertTrue(screen, screen.contains("韩束补水面膜") && screen.contains("赣南脐橙"));
        // The title sums quantities, 2 + 1 = 3, rather than counting rows.
        assertEquals("购物车(3)", text(cart, R.id.tv_total));

        row(cart, "韩束补水面膜").findViewById(R.id.cb_select).performClick();
        // Checking rows one by one adds their lines: 2 × 99 = 198, then + 45 = 243; once both rows
        // are checked, select-all shows as checked too.
        assertEquals("￥198.0", text(cart, R.id.tv_amount));
        row(cart, "赣南脐橙").findViewById(R.id.cb_select).performClick();
        assertEquals("￥243.0", text(cart, R.id.tv_amount));
        assertTrue(((CheckBox) cart.findViewById(R.id.cb_select_all)).isChecked());

        row(cart, "赣南脐橙").findViewById(R.id.tv_increase).performClick();
        // The increase reaches the server: crate becomes 2 there, the title becomes 4, and the
        // amount becomes 198 + 2 × 45 = 288.
        waitFor(() -> "2".equals(cartRow("3").get("crate").getAsString()));
        waitFor(() -> "购物车(4)".equals(text(cart, R.id.tv_total)));
        assertEquals("￥288.0", text(cart, R.id.tv_amount));

        row(cart, "赣南脐橙").findViewById(R.id.iv_delete).performClick();
        // Deleting a row asks in a dialog, and only its 确定 removes the row, after which the title
        // falls back to 2.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> rows("cart").size() == 1);
        waitFor(() -> "购物车(2)".equals(text(cart, R.id.tv_total)));
        assertTrue(texts(cart.getWindow().getDecorView()).contains("韩束补水面膜"));
    }

    @Test
    public void selectAllAndTheStoreBoxCheckEverythingAndDeleteRemovesTheChecked() {
        logInNewBuyer(false);
        addCartRow("1", "1", 1);
        addCartRow("2", "3", 1);
        addCartRow("3", "4", 1);
        BuyCarActivity cart = openCart();
        assertEquals("您还没有选择商品", clickForToast(cart, R.id.btn_delete));

        click(cart, R.id.cb_select_all);
        // Select-all gives 99 + 199 + 45 = 343, so goods 2 spec 3 costs 199; a second click clears
        // every check and brings the amount to 0.
        assertEquals("￥343.0", text(cart, R.id.tv_amount));
        click(cart, R.id.cb_select_all);
        assertEquals("￥0.0", text(cart, R.id.tv_amount));

        View store = row(cart, "看云美妆店");
        store.findViewById(R.id.cb_store).performClick();
        // The store box checks both goods of 看云美妆店, 99 + 199 = 298, and select-all stays off
        // because the other shop is unchecked.
        assertEquals("￥298.0", text(cart, R.id.tv_amount));
        assertFalse(((CheckBox) cart.findViewById(R.id.cb_select_all)).isChecked());

        // btn_delete removes the checked rows without a dialog, leaving only goods 3.
        click(cart, R.id.btn_delete);
        waitFor(() -> rows("cart").size() == 1);
        assertEquals("3", rows("cart").get(0).get("sg_id").getAsString());
    }

    @Test
    public void quantityBelowOneIsRefusedAndNothingCheckedCannotBeOrdered() {
        logInNewBuyer(false);
        addCartRow("1", "1", 1);
        BuyCarActivity cart = openCart();
        // The minus of a row at quantity 1 is refused, and ordering with no row checked is refused
        // too.
        assertEquals("数量不能小于1", clickForToast(row(cart, "韩束补水面膜"), R.id.tv_decrease));
        assertEquals("您还没有选择商品哦", clickForToast(cart, R.id.tv_tobuy));

        row(cart, "韩束补水面膜").findViewById(R.id.cb_select).performClick();
        click(cart, R.id.tv_tobuy);
        ToOrderActivity order = next(cart, ToOrderActivity.class);
        assertTrue(texts(order.getWindow().getDecorView()).contains("韩束补水面膜"));
    }

    @Test
    public void anEmptyCartSendsTheBuyerToTheSelfPurchaseTab() throws Exception {
        logInNewBuyer(false);
        BuyCarActivity cart = openCart();
        waitFor(() -> cart.findViewById(R.id.ll_no_order).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.frame_title).getVisibility());
        assertTrue(draw(cart, "buy-cart-empty").contains("购物车还是空的"));
        // The go-buy button closes the cart and leaves the main screen on its tv_buy tab.
        click(cart, R.id.iv_gotobuy_collect);
        assertTrue(cart.isFinishing());
        assertTrue(main.findViewById(R.id.tv_buy).isSelected());
    }

    @Test
    public void aCartSeenEmptyShowsTheGoodsAddedBeforeItIsBackInFront() {
        logInNewBuyer(false);
        BuyCarActivity cart = openCart();
        waitFor(() -> cart.findViewById(R.id.ll_no_order).getVisibility() == View.VISIBLE);
        addCartRow("1", "1", 1); // meanwhile, on another phone
        // The row is written while the cart shows empty; coming back to the cart reloads it and
        // swaps the empty view for the store list.
        returnTo(cart);
        waitFor(() -> cart.findViewById(R.id.frame_title).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.ll_no_order).getVisibility());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.plv_store).getVisibility());
        assertTrue(texts(cart.getWindow().getDecorView()).contains("韩束补水面膜"));
    }

    /** Taps the spec tag at this place, checking its label. */
    private static void tag(View pop, int i, String label) {
        // The label is asserted before the tap, so a change in the order of the tags fails here
        // instead of choosing the wrong spec.
        android.widget.TextView tag = (android.widget.TextView) ((android.view.ViewGroup) pop.findViewById(R.id.goods_format)).getChildAt(i);
        assertEquals(label, tag.getText().toString());
        tag.performClick();
    }

    private JsonObject cartRow(String sgId) {
        // Reads the buyer's rows afresh on each call, so a waitFor around it sees the server's
        // latest crate; the first row for sg_id wins.
        for (JsonObject c : rows("cart")) {
            if (c.get("sg_id").getAsString().equals(sgId)) {
                return c;
            }
        }
        throw new AssertionError("not in the cart: " + sgId);
    }
}
