/*
 * Drives PerGoodDetailActivity, started straight from an intent, through its add-to-cart and
 * buy-now popups. openOldDetail builds that intent for goods 1 of shop 1 with spec 1 and returns
 * once the detail's sco view shows. Both tests choose the popup's spec child at index 1, which the
 * server keeps as yd_id 2 at 179.00. One test checks the server's cart row; the other checks the
 * order screen it opens.
 */
package com.selnerex.kansyun.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selnerex.kansyun.PerGoodDetailActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.personalcenter.buycar.ToOrderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The older goods detail with the extras the older home's goods list starts it with (the older home's
 * list itself belongs to the nearby screens); add to the cart and buy now through its BuyNowPopUpWindow.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldDetailJobsTest extends BuyTestCase {

    private PerGoodDetailActivity openOldDetail() {
        // Extras are shop sel_id 1 with its name, goods sg_id 1 and spec yd_id 1; the wait on sco
        // marks the detail as loaded.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PerGoodDetailActivity.class).putExtra("sel_id", "1")
                .putExtra("sel_shopName", "看云美妆店").putExtra("sg_id", "1").putExtra("yd_id", "1");
        PerGoodDetailActivity detail = open(PerGoodDetailActivity.class, i);
        waitFor(() -> detail.findViewById(R.id.sco).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void theOlderDetailShowsTheGoodAndAddsItToTheCart() throws Exception {
        logInNewBuyer(false);
        PerGoodDetailActivity detail = openOldDetail();
        String screen = draw(detail, "buy-old-detail");
        assertTrue(screen, screen.contains("韩束补水面膜") && screen.contains("￥99.00") && screen.contains("深层补水"));

        click(detail, R.id.tv_joinshopcar);
        PopupWindow pop = popup();
        View content = pop.getContentView();
        drawView(content, "buy-old-pop");
        // Confirming before any spec is chosen is refused; child 1 of ll_auto and one plus click
        // then give yd_id 2 with crate 2.
        assertEquals("请选择商品规格", clickForToast(content, R.id.tv_pergoodalert_confirm));
        ((ViewGroup) content.findViewById(R.id.ll_auto)).getChildAt(1).performClick();
        content.findViewById(R.id.pergood_dialog_btn_plus).performClick();
        ShadowToast.reset();
        content.findViewById(R.id.tv_pergoodalert_confirm).performClick();
        waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!pop.isShowing());
        assertEquals("2", rows("cart").get(0).get("yd_id").getAsString());
        assertEquals("2", rows("cart").get(0).get("crate").getAsString());
    }

    @Test
    public void buyingNowFromTheOlderDetailOpensTheOrderWithTheChosenSpec() {
        // An address is seeded so the order screen opens with one.
        logInNewBuyer(true);
        PerGoodDetailActivity detail = openOldDetail();
        click(detail, R.id.tv_pergood_buynow);
        View content = popup().getContentView();
        ((ViewGroup) content.findViewById(R.id.ll_auto)).getChildAt(1).performClick();
        // The buy-now popup shows the chosen spec's price 179.00, and with no plus click the order
        // amount is that single unit.
        assertEquals("￥179.00", ((android.widget.TextView) content.findViewById(R.id.tv_buynowgoodsprice)).getText().toString());
        content.findViewById(R.id.tv_pergoodalert_confirm).performClick();
        ToOrderActivity order = next(detail, ToOrderActivity.class);
        String screen = texts(order.getWindow().getDecorView());
        assertTrue(screen, screen.contains("韩束补水面膜") && screen.contains("20片装"));
        assertEquals("￥179.00", text(order, R.id.tv_amount));
    }
}
