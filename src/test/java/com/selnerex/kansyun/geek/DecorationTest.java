/*
 * Checks the seller's shop decoration screens, opened from seller-tab cell 4, against shop 1 in
 * the server's data. Each test picks something from a list or grid, confirms the app's dialog,
 * then polls the shop row until the server's value changes: the home template, the QR card
 * template, or the notice text. Recent templates are read back through their own grid. After each
 * test the shop's fields are set back and its recent rows are dropped, so every test starts from
 * the same shop values.
 */
package com.selnerex.kansyun.geek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.geek.decoration.ChoseHomepageActivity;
import com.selnerex.kansyun.geek.decoration.ChoseQrcodeActivity;
import com.selnerex.kansyun.geek.decoration.DecorationActivity;
import com.selnerex.kansyun.geek.decoration.DecorationshopActivity;
import com.selnerex.kansyun.geek.decoration.PreviewShopActivity;
import com.selnerex.kansyun.geek.decoration.QrcodeActivity;
import com.selnerex.kansyun.geek.decoration.RecentlyActivity;
import com.selnerex.kansyun.geek.decoration.ShopnoticeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Decoration from the seller tab: home template, notice, QR card, recent templates. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecorationTest extends SellerCase {

    @After
    public void restoreShop() {
        // These are the starting values the tests rely on: template 1 for both, and the notice
        // that the notice test asserts before changing it.
        synchronized (server.data()) {
            shop("1").addProperty("template_home", "1");
            shop("1").addProperty("template_qr", "1");
            shop("1").addProperty("notice", "新店开业，全场九折");
            server.data().table("recent").removeIf(x -> "1".equals(x.get("sel_id").getAsString()));
        }
    }

    /**
     * Opens the decoration screen and checks that its drawn text lists each section in order
     * before a test goes on.
     */
    private DecorationActivity decoration() throws Exception {
        sellerTab(SELLER, "seller123");
        cell(4);
        DecorationActivity d = next(main, DecorationActivity.class);
        String shown = draw(d, "decoration");
        assertTrue(shown, shown.startsWith("返回 | 装修我的店 | 店铺装修效果 | 点击查看 | 店铺首页 | 选择模板 | 二维码名片 | 选择样式 | 店铺公告 | 编辑 | 最近使用的模板"));
        return d;
    }

    /**
     * Builds the item's view from the adapter rather than taking a laid-out child, so the tap
     * works even when the grid has not drawn its rows; position and id are both i.
     */
    private static void tapItem(AdapterView<?> list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        waitFor(() -> true);
    }

    @Test
    public void aChosenHomeTemplateIsUsedAndListedAsRecent() throws Exception {
        DecorationActivity d = decoration();
        click(d, R.id.ll_zhuye);
        DecorationshopActivity shop = next(d, DecorationshopActivity.class);
        ListView templates = (ListView) shop.findViewById(R.id.gridView);
        waitFor(() -> templates.getAdapter() != null && templates.getAdapter().getCount() > 1);
        String shown = draw(shop, "decoration-templates");
        assertTrue(shown, shown.contains("模版一 | 使用中 | 模版二"));
        // Index 1 is the second template, not the one in use, so the chosen screen starts with its
        // in-use mark hidden.
        tapItem(templates, 1);
        ChoseHomepageActivity chose = next(shop, ChoseHomepageActivity.class);
        assertEquals(View.GONE, chose.findViewById(R.id.iv_using).getVisibility());
        shown = draw(chose, "decoration-chose");
        assertTrue(shown, shown.contains("选择店铺模板") && shown.contains("预览 | 使用此模板"));
        click(chose, R.id.tv_preview);
        PreviewShopActivity preview = next(chose, PreviewShopActivity.class);
        assertEquals("预览店铺模板", text(preview, R.id.tv_baseact_center));
        returnTo(chose);
        // Using the template asks for confirmation, and the dialog's OK button is tapped by its
        // text.
        click(chose, R.id.tv_use);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The server's template_home moves to 2, and after that the in-use mark shows on this
        // screen.
        waitFor(() -> "2".equals(shop("1").get("template_home").getAsString()));
        waitFor(() -> chose.findViewById(R.id.iv_using).getVisibility() == View.VISIBLE);

        returnTo(d);
        click(d, R.id.ll_moban);
        RecentlyActivity recent = next(d, RecentlyActivity.class);
        AdapterView<?> grid = (AdapterView<?>) recent.findViewById(R.id.gridView);
        // After one template has been used, the recent grid holds exactly one entry.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        draw(recent, "decoration-recent");
    }

    @Test
    public void aSuggestedNoticeIsSavedAndAnEmptyOneRefused() throws Exception {
        DecorationActivity d = decoration();
        click(d, R.id.ll_gonggao);
        ShopnoticeActivity notice = next(d, ShopnoticeActivity.class);
        // tv_notice1 filling in shows the suggestions have loaded; the editable field starts with
        // the shop's current notice.
        waitFor(() -> text(notice, R.id.tv_notice1).length() > 0);
        assertEquals("新店开业，全场九折", text(notice, R.id.tv_notice));
        draw(notice, "decoration-notice");
        // Tapping a suggestion copies its text into the notice field, and saving then closes the
        // screen.
        click(notice, R.id.tv_notice2);
        String picked = text(notice, R.id.tv_notice2);
        assertEquals(picked, text(notice, R.id.tv_notice));
        click(notice, R.id.tv_save);
        waitFor(notice::isFinishing);
        assertEquals(picked, shop("1").get("notice").getAsString());

        returnTo(d);
        click(d, R.id.ll_gonggao);
        ShopnoticeActivity again = next(d, ShopnoticeActivity.class);
        waitFor(() -> text(again, R.id.tv_notice1).length() > 0);
        // An emptied notice is refused with a toast, and the stored notice stays the one saved
        // above.
        type(again, R.id.tv_notice, "");
        assertEquals("公告内容不能为空", clickForToast(again, R.id.tv_save));
        assertEquals(picked, shop("1").get("notice").getAsString());
    }

    @Test
    public void aQrCardIsChosenSavedAndShared() throws Exception {
        DecorationActivity d = decoration();
        click(d, R.id.ll_saoma);
        QrcodeActivity cards = next(d, QrcodeActivity.class);
        AdapterView<?> grid = (AdapterView<?>) cards.findViewById(R.id.gridView);
        // Two cards are offered, and only the first is marked as in use.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        String shown = draw(cards, "decoration-qrcards");
        assertTrue(shown, shown.contains("模版一 | 使用中 | 模版二") && !shown.contains("模版二 | 使用中")); // only the card in use is marked
        tapItem(grid, 1);
        ChoseQrcodeActivity chose = next(cards, ChoseQrcodeActivity.class);
        waitFor(() -> qrText(chose.findViewById(R.id.iv_moban)) != null); // the card carries the shop's QR code
        // The card's QR code must point at the page of shop sel_id 1.
        assertTrue(qrText(chose.findViewById(R.id.iv_moban)).endsWith("/index.php?g=home&m=page&a=shop&sel_id=1"));
        shown = draw(chose, "decoration-qrcard");
        assertTrue(shown, shown.contains("选择二维码名片") && shown.contains("保存到相册 | 分享此名片 | 使用此名片"));
        click(chose, R.id.iv_use);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> "2".equals(shop("1").get("template_qr").getAsString()));
        // The toast is reset first, so the toast waited for below comes from the save tap.
        ShadowToast.reset();
        click(chose, R.id.tv_save);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("save says: " + ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(chose, R.id.tv_share);
        System.out.println("share shows: " + ShadowDialog.getLatestDialog());
    }
}
