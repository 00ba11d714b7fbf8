/*
 * Checks how the drawer's upgrade row reacts to each state of buyer 132's seller application.
 * applied() adds an application row and opened() adds a shop row, and drawer() logs in and opens
 * the drawer. refusedScreen() follows the upgrade row to the resubmit screen. A refused
 * application is shown filled in, edited and resubmitted, and the under review, frozen and
 * approved states each give their own toast. Every change to server.data() here is made while
 * holding its lock, as UpgradeCase does.
 */
package com.selnerex.kansyun.updateseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.myview.mywheel.widget.WheelView;
import com.selnerex.kansyun.personalcenter.updateseller.RefusedReUpActivity;
import com.selnerex.kansyun.personalcenter.updateseller.UptoSellerStepThree;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The review states the drawer's upgrade row routes by (the reviewer's decision is a change of the server's data). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewStatesTest extends UpgradeCase {

    /**
     * Adds buyer 132's application with the given status and message; the tests use "2" for
     * refused and "1" for under review. Both strings go into the JSON text unescaped, so they must
     * not hold quotes or backslashes. The row asks for category 11, mode 2, the district codes
     * 440000,440100,440104 and one certificate photo.
     */
    private static void applied(String status, String msg) {
        synchronized (server.data()) {
            server.data().table("applications").add(JsonParser.parseString("{\"id\":\"132\",\"uid\":\"132\",\"status\":\"" + status
                    + "\",\"msg\":\"" + msg + "\",\"mobile\":\"13800000132\",\"weixin\":\"xiaowu\",\"shopname\":\"小吴的店\","
                    + "\"server_category\":\"11\",\"manage_category\":\"2\",\"addre\":\"440000,440100,440104\",\"street_address\":\"交道口南大街9号\","
                    + "\"name\":\"吴晓\",\"idcard\":\"11010519491231002X\",\"certificate_img\":\"seed_user2.png\"}").getAsJsonObject());
        }
    }

    private static void opened(boolean frozen) {
        synchronized (server.data()) {
            // A deep copy of seller 131's shop row, so changing the copy's seller, name or frozen
            // flag leaves shop 131 as it was.
            JsonObject shop = server.data().find("shops", "sel_id", "131").deepCopy();
            shop.addProperty("sel_id", "132");
            shop.addProperty("uid", "132");
            shop.addProperty("sel_shopname", "小吴的店");
            shop.addProperty("frozen", frozen ? "1" : "0");
            server.data().table("shops").add(shop);
        }
    }

    private void drawer() {
        logIn(BUYER, "buyer132");
        waitFor(() -> loggedInAs(BUYER));
        returnTo(main);
        main.dlOpen();
    }

    /** The drawer's upgrade row, for a refused application: the screen to correct and resubmit it. */
    private RefusedReUpActivity refusedScreen() {
        drawer();
        click(main, R.id.tv_update);
        return waitForNext(main, RefusedReUpActivity.class);
    }

    @Test
    public void aRefusedApplicationShowsWhatWasSentAndIsResubmitted() throws Exception {
        applied("2", "证件照片不清晰");
        drawer();
        // With status 2 the row both toasts and opens the resubmit screen.
        assertEquals("被拒绝,请重新申请", clickForToast(main, R.id.tv_update));
        RefusedReUpActivity again = waitForNext(main, RefusedReUpActivity.class);
        // The shop name field fills only after the screen has loaded the application; the next
        // assert then finds the refusal message as the latest toast.
        waitFor(() -> text(again, R.id.et_steptwo_name).length() > 0);
        assertEquals("证件照片不清晰", ShadowToast.getTextOfLatestToast());
        String shown = draw(again, "upgrade-refused");
        // Ids are shown by their names: category 11 as 食品, mode 2 as 微店, and 440000,440100,440104
        // as 广东省 广州市 越秀区.
        assertTrue(shown, shown.startsWith("返回 | 升级卖家 | 微信号 | xiaowu | 店铺名称 | 小吴的店 | 服务类目 | 食品 | 经营模式 | 微店 | 所在区域 | 广东省 广州市 越秀区 | "));
        assertTrue(shown, shown.contains("真实姓名 | 吴晓 | 身份证号 | 11010519491231002X | 身份证照片"));
        // With mode 2 the business licence block is hidden; the shop test below uses mode 3.
        assertEquals(View.GONE, again.findViewById(R.id.ll_businesslicence).getVisibility());

        // The categories offered are the ones the screen names by id.
        click(again, R.id.tv_refuse_type);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Row 1 of the category list is 化妆品.
        pickInPopup(1);
        assertEquals("化妆品", text(again, R.id.tv_refuse_type));
        type(again, R.id.et_steptwo_name, "小吴精品店");
        type(again, R.id.et_stepthree_realname, "吴小晓");
        click(again, R.id.et_steptwo_area);
        // Province item 2 and city item 1 are chosen and the district wheel is left where it
        // stands; submitting saves 330000,330200,330203, as checked below.
        PopupWindow wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) wheels.getContentView().findViewById(R.id.id_province)).setCurrentItem(2);
        ((WheelView) wheels.getContentView().findViewById(R.id.id_city)).setCurrentItem(1);
        wheels.getContentView().findViewById(R.id.wheel_date_submit).performClick();
        // Next with the agreement box unchecked gives this toast; the box is checked before the
        // real submit.
        assertEquals("请同意用户协议", clickForToast(again, R.id.btn_stepone_next));
        ((CheckBox) again.findViewById(R.id.cb_isagree)).setChecked(true);
        click(again, R.id.btn_stepone_next);
        waitForNext(again, UptoSellerStepThree.class);
        // Resubmitting puts the application back to status 1 with the edited shop name, address
        // and real name.
        assertEquals("1", application().get("status").getAsString());
        assertEquals("小吴精品店", application().get("shopname").getAsString());
        assertEquals("330000,330200,330203", application().get("addre").getAsString());
        assertEquals("吴小晓", application().get("name").getAsString());
    }

    @Test
    public void aCancelledAddressPickKeepsTheRefusedAddress() {
        applied("2", "证件照片不清晰");
        synchronized (server.data()) { // not the wheels' first place
            // The refused application now holds a place the picker does not start at, so a
            // cancelled pick that fell back to the wheels' position would change it.
            application().addProperty("addre", "330000,330200,330203");
        }
        RefusedReUpActivity again = refusedScreen();
        waitFor(() -> text(again, R.id.et_steptwo_name).length() > 0);
        click(again, R.id.et_steptwo_area);
        // Cancel, not submit, closes the picker.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wheel_date_cancel).performClick();
        ((CheckBox) again.findViewById(R.id.cb_isagree)).setChecked(true);
        click(again, R.id.btn_stepone_next);
        waitForNext(again, UptoSellerStepThree.class);
        assertEquals("330000,330200,330203", application().get("addre").getAsString());
    }

    @Test
    public void aRefusedShopApplicationShowsEachPhotoInItsSlot() throws Exception {
        applied("2", "请上传营业执照");
        synchronized (server.data()) {
            // Mode 3 with a legal_img photo: the screen must show it in the legal photo slot and
            // leave the business licence slot without a Glide image.
            application().addProperty("manage_category", "3");
            application().addProperty("legal_img", "seed_user3.png");
        }
        RefusedReUpActivity again = refusedScreen();
        // Either slot ends the wait, so a photo loaded into the wrong slot fails the asserts below
        // instead of timing out.
        waitFor(() -> picture(again, R.id.iv_legal) || picture(again, R.id.iv_business));
        draw(again, "upgrade-refused-shop");
        assertTrue(picture(again, R.id.iv_legal));
        assertFalse(picture(again, R.id.iv_business));
    }

    /**
     * A slot counts as showing a photo only when its drawable is a GlideDrawable.
     */
    private static boolean picture(RefusedReUpActivity a, int id) {
        return ((ImageView) a.findViewById(id)).getDrawable() instanceof GlideDrawable;
    }

    @Test
    public void approvedFrozenAndUnderReviewAreEachSaid() {
        applied("1", "审核中");
        drawer();
        // Status 1 only gives this toast.
        assertEquals("审核中", clickForToast(main, R.id.tv_update));

        opened(true);
        // The frozen shop row decides the toast, though the application is still at status 1.
        assertEquals("冻结", clickForToast(main, R.id.tv_update));

        // Approved: the shop row is there while the application row stays.
        synchronized (server.data()) {
            shop("132").addProperty("frozen", "0");
        }
        // With the shop unfrozen the row toasts and hides itself, and the logged-in user's type
        // becomes "2".
        assertEquals("已开通店铺", clickForToast(main, R.id.tv_update));
        assertEquals(View.GONE, main.findViewById(R.id.tv_update).getVisibility());
        assertEquals("2", com.selnerex.kansyun.bean.UserInfo.bean.getType());
        // now a seller: the seller tab opens the new shop
        closeDrawer();
        // The seller tab shows the new shop's name once loaded.
        click(main, R.id.tv_geek);
        waitFor(() -> "小吴的店".equals(text(main, R.id.tv_shopname)));
    }
}
