/*
 * Covers seller 1's shelf. The grid's third cell opens the goods list, and the add screen takes a
 * name, price, stock, spec and a gallery picture. The saved good is then checked on the server, in
 * the list and the edit screen, and on the buyer's shop page, search and goods page. A nested
 * ContentProvider answers media-store queries with the file held in the static field picked, so
 * picked must be assigned before the provider is registered. The @After step deletes every good
 * whose name starts with the test name, which catches both the added and the edited name.
 */
package com.selnerex.kansyun.geek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.gooddetail.GoodDetailActivity;
import com.selnerex.kansyun.http.UrlConfig;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The shelf: list, add a good with a picture from the gallery, edit it; buyers see it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsTest extends SellerCase {
    /**
     * Path of the PNG written by galleryPicture; it is set at the start of the first test and read
     * on every query.
     */
    private static File picked;

    /** The device's media store, which holds the picture the gallery hands back. */
    public static class MediaStoreOfTheDevice extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{picked.getPath()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is typed as a PNG image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void removeAddedGoods() {
        synchronized (server.data()) {
            // Matching by prefix removes the added good both before and after the rename adds its
            // suffix.
            server.data().table("goods").removeIf(g -> g.get("g_name").getAsString().startsWith("测试眼霜"));
        }
    }

    /**
     * Looks the good up by its exact original name and returns null when none exists, which the
     * refusal test asserts.
     */
    private static JsonObject added() {
        synchronized (server.data()) {
            return server.data().find("goods", "g_name", "测试眼霜");
        }
    }

    /** Taps an image slot, picks "从相册选择" and hands back the picture from the media store. */
    private static void pickPicture(Activity a, int slot) {
        click(a, slot);
        // The slot tap opens a dialog whose 从相册选择 entry starts a pick activity for result; its
        // action is checked before a result is fed back.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns a content URI under the external images collection. The provider answers every
        // URI alike, so the id on the end selects nothing.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
    }

    @Test
    public void aGoodAddedWithAPictureIsListedEditedAndSeenByBuyers() throws Exception {
        picked = galleryPicture("cream.png");
        // Registers the provider under MediaStore's authority so queries for the picked URI reach
        // it; picked is assigned on the line before because query reads it.
        Robolectric.setupContentProvider(MediaStoreOfTheDevice.class, MediaStore.AUTHORITY);
        sellerTab(SELLER, "seller123");
        cell(2);
        GoodsManagerSellerActivity shelf = next(main, GoodsManagerSellerActivity.class);
        ListView list = (ListView) shelf.findViewById(R.id.lv_goods);
        // Two goods already sit on this seller's shelf, so after saving the list must count 3.
        waitFor(() -> list.getAdapter().getCount() == 2);
        String shown = draw(shelf, "goods-shelf");
        assertTrue(shown, shown.startsWith("返回 | 货架 | 添加商品 | 韩束补水面膜 | ￥99.00  库存 "));

        click(shelf, R.id.tv_addgoods);
        AddgoodsActivity add = next(shelf, AddgoodsActivity.class);
        type(add, R.id.ed_goodname, "测试眼霜");
        type(add, R.id.ed_goodprice, "88");
        type(add, R.id.ed_goodnum, "20");
        type(add, R.id.tv1, "30ml");
        pickPicture(add, R.id.iv_right1);
        // Saving is held back until the picked image's path is recorded as images1 in the
        // orderright preferences.
        waitFor(() -> !add.getSharedPreferences("orderright", 0).getString("images1", "").isEmpty());
        shown = draw(add, "goods-add");
        assertTrue(shown, shown.contains("添加自营商品 | 商品主图（至少一张） | 添加商品详情图 | 商品名称 | 测试眼霜 | 价格 | 88 | 库存 | 20 | 规格 | 30ml"));
        click(add, R.id.tv_save);
        waitFor(add::isFinishing);
        JsonObject g = added();
        // The server stores prices with two decimals, so the typed 88 is kept as 88.00, and the
        // good belongs to shop 1.
        assertEquals("1", g.get("sel_id").getAsString());
        assertEquals("88.00", g.getAsJsonArray("specs").get(0).getAsJsonObject().get("yd_mprice").getAsString());
        assertEquals("30ml", g.getAsJsonArray("specs").get(0).getAsJsonObject().get("yd_name").getAsString());
        String image = g.getAsJsonArray("images").get(0).getAsString();
        // The row holds a server path under uploads/, which shows the picture was uploaded rather
        // than stored as a local path.
        assertTrue(image, image.startsWith("uploads/"));

        returnTo(shelf);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Taps position 2, the third row, which the test takes to be the good just added after the
        // two existing ones.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        EditgoodsActivity edit = next(shelf, EditgoodsActivity.class);
        waitFor(() -> "测试眼霜".equals(text(edit, R.id.ed_goodname)));
        assertEquals("88.00", text(edit, R.id.ed_goodprice));
        type(edit, R.id.ed_goodname, "测试眼霜（新）");
        type(edit, R.id.ed_goodprice, "78");
        click(edit, R.id.tv_save);
        waitFor(edit::isFinishing);
        synchronized (server.data()) {
            // Looked up by sg_id because the name has changed and added() would no longer find the
            // row.
            g = server.data().find("goods", "sg_id", g.get("sg_id").getAsString());
        }
        assertEquals("测试眼霜（新）", g.get("g_name").getAsString());
        assertEquals("78.00", g.getAsJsonArray("specs").get(0).getAsJsonObject().get("yd_mprice").getAsString());

        // a buyer's view of the shop page and of the search
        String page = get(UrlConfig.BASE_URL + "index.php?g=home&m=page&a=shop&sel_id=1");
        assertTrue(page, page.contains("测试眼霜（新）"));
        // Searches as a buyer with a URL-encoded query and expects the shop's name among the
        // results.
        String found = get(UrlConfig.BASE_URL + "index.php?g=api&m=search&a=index&type=0&search=%E7%9C%BC%E9%9C%9C");
        assertTrue(found, found.contains("看云美妆店"));

        // the shop page's link opens the buyer's goods page with the edited price (typed "88", then "78")
        returnTo(main);
        click(main, R.id.tv_kaola);
        WebView web = main.findViewById(R.id.webView);
        // Cuts the href of the link whose text is the edited name out of the shop page's HTML. It
        // is handed to the main web view's client as if the link were tapped, which must start
        // GoodDetailActivity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.replaceAll("(?s).*href=\"([^\"]*)\">测试眼霜（新）.*", "$1"));
        GoodDetailActivity detail = next(main, GoodDetailActivity.class);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("测试眼霜（新）"));
        assertEquals("￥78.00", text(detail, R.id.price_sale));
        draw(detail, "goods-buyer-detail");
    }

    @Test
    public void aGoodWithoutNameOrPictureIsRefused() {
        sellerTab(SELLER, "seller123");
        cell(2);
        GoodsManagerSellerActivity shelf = next(main, GoodsManagerSellerActivity.class);
        click(shelf, R.id.tv_addgoods);
        AddgoodsActivity add = next(shelf, AddgoodsActivity.class);
        type(add, R.id.ed_goodprice, "88");
        type(add, R.id.ed_goodnum, "20");
        assertEquals("请完善商品信息", clickForToast(add, R.id.tv_save));
        type(add, R.id.ed_goodname, "测试眼霜");
        type(add, R.id.ed_goodprice, "");
        assertEquals("请完善商品信息", clickForToast(add, R.id.tv_save));
        type(add, R.id.ed_goodprice, "88");
        assertEquals("至少上传一张商品主图", clickForToast(add, R.id.tv_save));
        assertEquals(null, added());
    }
}
