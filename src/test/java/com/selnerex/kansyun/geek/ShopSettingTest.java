/*
 * Drives the shop-settings screen that the seller tab opens, and checks each change twice: on the
 * screen and in the shop record with id "1" that the in-memory server holds. settings() logs in
 * and opens the screen, and hands it back only once the name field has text. edit() runs one
 * round-trip through a field's editor screen. The tests change shop "1" in server.data(), so
 * restoreShop writes the seeded values back after each test. The QR test also renders the card and
 * writes it to target/shop-qr-card.png.
 */
package com.selnerex.kansyun.geek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.selnerex.kansyun.R;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shop settings from the seller tab: name, description, phone, WeChat, logo, QR card. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopSettingTest extends SellerCase {

    /**
     * Runs after every test, whether it passed or failed, so that later tests see the seeded name,
     * description, phone, WeChat id and logo again. Without it, a renamed shop would break the
     * name assertions that follow.
     */
    @After
    public void restoreShop() {
        // Holds the data object's monitor for all five writes, which is the same lock the paging
        // test in this document takes before it adds posts.
        synchronized (server.data()) {
            shop("1").addProperty("sel_shopname", "看云美妆店");
            shop("1").addProperty("sel_shopDesc", "正品美妆，护肤彩妆一站购");
            shop("1").addProperty("sel_mobile", "13900000001");
            shop("1").addProperty("weixin", "yunjie");
            shop("1").addProperty("sel_shopLogo", "seed_shop1.png");
        }
    }

    /**
     * Logs in as the seller and taps the shop-setting entry. The name field is empty until the
     * shop has loaded into the screen, so the wait keeps callers from reading blank fields.
     */
    private ShopSettingActivity settings() {
        sellerTab(SELLER, "seller123");
        click(main, R.id.tv_shopsetting);
        ShopSettingActivity set = next(main, ShopSettingActivity.class);
        waitFor(() -> text(set, R.id.et_shopset_name).length() > 0);
        return set;
    }

    /**
     * One edit round-trip. The row starts the expected editor class, the value is typed into the
     * editor's shared content field and committed, and the test waits until the editor is
     * finishing before it goes back to the settings screen. Each later edit therefore starts from
     * a settled screen.
     */
    private void edit(ShopSettingActivity set, int row, Class<? extends android.app.Activity> screen, String value) {
        click(set, row);
        android.app.Activity edit = next(set, screen);
        type(edit, R.id.et_shopcontent, value);
        click(edit, R.id.tv_shopcommit);
        waitFor(edit::isFinishing);
        returnTo(set);
    }

    @Test
    public void editsOfNameDescriptionPhoneAndWechatReachTheShop() throws Exception {
        ShopSettingActivity set = settings();
        // The drawn text joins the labels and values with " | ", so this one check proves both the
        // order of the rows and the seeded value in each.
        String shown = draw(set, "shop-setting");
        assertTrue(shown, shown.contains("店铺设置 | 店铺头像 | 店铺名称 | 看云美妆店 | 店铺描述 | 正品美妆，护肤彩妆一站购 | 联系电话 | 13900000001 | 微信号 | yunjie"));
        // The name is edited by hand here, not through edit(), so that the editor's prefilled
        // value can be checked and drawn before it is replaced.
        click(set, R.id.et_shopset_name);
        EditShopNameActivity name = next(set, EditShopNameActivity.class);
        assertEquals("看云美妆店", text(name, R.id.et_shopcontent));
        draw(name, "shop-edit-name");
        type(name, R.id.et_shopcontent, "看云美妆旗舰店");
        click(name, R.id.tv_shopcommit);
        waitFor(name::isFinishing);
        returnTo(set);
        edit(set, R.id.et_shopset_desc, EditShopDesActivity.class, "只卖正品");
        edit(set, R.id.tv_phone, EditPhoneActivity.class, "13912345678");
        edit(set, R.id.tv_wechat, EditWechatActivity.class, "yunjie2");
        // Only the last edit is waited for. Once the WeChat row shows its new value, the earlier
        // fields are read directly.
        waitFor(() -> "yunjie2".equals(text(set, R.id.tv_wechat)));
        assertEquals("看云美妆旗舰店", text(set, R.id.et_shopset_name));
        assertEquals("只卖正品", text(set, R.id.et_shopset_desc));
        assertEquals("13912345678", text(set, R.id.tv_phone));
        // The same four values must also reach the server's shop record, not only the screen.
        assertEquals("看云美妆旗舰店", shop("1").get("sel_shopname").getAsString());
        assertEquals("只卖正品", shop("1").get("sel_shopDesc").getAsString());
        assertEquals("13912345678", shop("1").get("sel_mobile").getAsString());
        assertEquals("yunjie2", shop("1").get("weixin").getAsString());
    }

    @Test
    public void anEmptyShopNameIsRefused() {
        ShopSettingActivity set = settings();
        click(set, R.id.et_shopset_name);
        EditShopNameActivity name = next(set, EditShopNameActivity.class);
        type(name, R.id.et_shopcontent, "");
        // clickForToast returns the text of the toast that the commit tap raises. The next line
        // checks that the refused edit left the server's name unchanged.
        assertEquals("店铺名称不能为空", clickForToast(name, R.id.tv_shopcommit));
        assertEquals("看云美妆店", shop("1").get("sel_shopname").getAsString());
    }

    @Test
    public void aLogoFromTheGalleryIsUploadedAndStored() throws Exception {
        // Puts a picture named logo.png in place for the gallery pick before the settings screen
        // opens.
        galleryPicture("logo.png");
        ShopSettingActivity set = settings();
        click(set, R.id.rl_imag);
        // The logo row opens a chooser dialog. Clicking the option whose text is the app's gallery
        // string picks the prepared picture.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), set.getString(R.string.gallery)).performClick();
        // The upload is done once the logo no longer holds the seed file name. The stored path
        // must sit under uploads/ and keep the .png extension.
        waitFor(() -> !"seed_shop1.png".equals(shop("1").get("sel_shopLogo").getAsString()));
        String logo = shop("1").get("sel_shopLogo").getAsString();
        assertTrue(logo, logo.startsWith("uploads/") && logo.endsWith(".png"));
    }

    @Test
    public void theQrCardShowsTheShopAndSharesIt() throws Exception {
        ShopSettingActivity set = settings();
        click(set, R.id.rl_qrcode);
        Dialog card = ShadowDialog.getLatestDialog();
        String shown = texts(card.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("看云美妆店 | 店铺公告 ： 正品美妆，护肤彩妆一站购 | "));
        ImageView qr = (ImageView) card.getWindow().getDecorView().findViewById(R.id.iv_qrcode);
        // The QR image is filled only after the card opens, so the test waits until qrText yields
        // a value. That value must end with the shop page query for sel_id=1.
        waitFor(() -> qrText(qr) != null);
        String code = qrText(qr);
        assertTrue(code, code.endsWith("/index.php?g=home&m=page&a=shop&sel_id=1"));
        View v = card.getWindow().getDecorView();
        // Lays the card out at exactly 1080 px wide and at most 1920 px tall. It then draws the
        // card into a bitmap of the measured height, so the saved PNG keeps the card's natural
        // height.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        Bitmap png = Bitmap.createBitmap(1080, v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(png));
        try (FileOutputStream out = new FileOutputStream("target/shop-qr-card.png")) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Clears earlier toasts so the wait below sees only the toast from the share tap. That
        // toast's text is printed, not asserted.
        ShadowToast.reset();
        card.getWindow().getDecorView().findViewById(R.id.ll_wechat).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("share says: " + ShadowToast.getTextOfLatestToast());
    }
}
