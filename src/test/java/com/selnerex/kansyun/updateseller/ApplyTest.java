/*
 * Checks a buyer's application to become a seller, started from the drawer's upgrade row. Step one
 * collects the contact, the SMS code, the shop, its category, its mode and its area. Step two
 * collects the identity, an uploaded ID photo and acceptance of the agreement. Step three
 * confirms. The stored application record is then checked, and the drawer's upgrade row shows the
 * review state. A second test checks that step one refuses each missing field in order, and a
 * wrong code, without storing anything.
 */
package com.selnerex.kansyun.updateseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.myview.mywheel.widget.WheelView;
import com.selnerex.kansyun.personalcenter.updateseller.UpToSellerProtocol;
import com.selnerex.kansyun.personalcenter.updateseller.UptoSellerStepOne;
import com.selnerex.kansyun.personalcenter.updateseller.UptoSellerStepThree;
import com.selnerex.kansyun.personalcenter.updateseller.UptoSellerStepTwoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A buyer applies to become a seller from the drawer's upgrade row; the drawer then says it is under review. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplyTest extends UpgradeCase {

    /**
     * Logs in as the buyer, returns to the main screen and opens the drawer, where the upgrade row
     * must be visible before it is clicked.
     */
    private UptoSellerStepOne stepOne() {
        logIn(BUYER, "buyer132");
        waitFor(() -> loggedInAs(BUYER));
        returnTo(main);
        main.dlOpen();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_update).getVisibility());
        click(main, R.id.tv_update);
        return waitForNext(main, UptoSellerStepOne.class);
    }

    @Test
    public void aBuyerAppliesInThreeStepsAndIsThenUnderReview() throws Exception {
        // Sets the picture the gallery will return, before the flow that picks it from the gallery
        // starts.
        galleryPicture("idcard.png");
        UptoSellerStepOne one = stepOne();
        assertEquals(BUYER, text(one, R.id.et_upservice_phone));
        click(one, R.id.btn_getidcode);
        // The SMS code is read from the server once it has been sent, so the test can type the
        // real code.
        waitFor(() -> smsCode(BUYER) != null);
        type(one, R.id.et_upservice_code, smsCode(BUYER));
        type(one, R.id.et_upservice_wechatnum, "xiaowu");
        type(one, R.id.et_steptwo_name, "小吴的店");
        click(one, R.id.tv_type);
        // Waits for the category popup before picking its first entry. The mode popup is picked
        // the same way.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        pickInPopup(0);
        click(one, R.id.tv_modetype);
        pickInPopup(0);
        click(one, R.id.et_steptwo_area);
        PopupWindow wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) wheels.getContentView().findViewById(R.id.id_province)).setCurrentItem(2);
        ((WheelView) wheels.getContentView().findViewById(R.id.id_city)).setCurrentItem(1);
        // Submits the wheels: province item 2 and city item 1, with the district left as it was.
        // This gives 浙江省宁波市海曙区.
        wheels.getContentView().findViewById(R.id.wheel_date_submit).performClick();
        assertEquals("浙江省宁波市海曙区", text(one, R.id.et_steptwo_area));
        type(one, R.id.et_detailadd, "交道口南大街9号");
        String shown = draw(one, "upgrade-step-one");
        System.out.println("step one: " + shown);
        click(one, R.id.btn_stepone_next);
        UptoSellerStepTwoActivity two = waitForNext(one, UptoSellerStepTwoActivity.class);

        type(two, R.id.et_stepthree_realname, "吴晓");
        type(two, R.id.et_stepthree_id, "11010519491231002X");
        // Step two checks the ID photo before the agreement. Without the photo, the next button
        // only shows a toast.
        assertEquals("请上传身份证", clickForToast(two, R.id.btn_stepthree_next));
        click(two, R.id.iv_upsellerr_id);
        // Chooses the gallery entry of the picture dialog. The upload's success toast then
        // follows.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), two.getString(R.string.gallery)).performClick();
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请同意用户协议", clickForToast(two, R.id.btn_stepthree_next));
        click(two, R.id.tv_stepthree_protocal);
        UpToSellerProtocol protocol = next(two, UpToSellerProtocol.class);
        String url = shadowOf((WebView) protocol.findViewById(R.id.web_uptosellerprotocol)).getLastLoadedUrl();
        // The agreement link opens a page loaded from the server's agreement action.
        assertTrue(url, url.contains("a=upagreement"));
        ((CheckBox) two.findViewById(R.id.cb_isagree)).setChecked(true);
        shown = draw(two, "upgrade-step-two");
        System.out.println("step two: " + shown);
        click(two, R.id.btn_stepthree_next);
        UptoSellerStepThree three = waitForNext(two, UptoSellerStepThree.class);
        draw(three, "upgrade-step-three");
        // The record stores the chosen area as three codes in the field addre, and the ID photo as
        // a path under uploads/.
        assertEquals("1", application().get("status").getAsString());
        assertEquals("小吴的店", application().get("shopname").getAsString());
        assertEquals("330000,330200,330203", application().get("addre").getAsString());
        assertEquals("11010519491231002X", application().get("idcard").getAsString());
        assertTrue(application().get("certificate_img").getAsString().startsWith("uploads/"));

        returnTo(main);
        // Once an application is stored, the drawer's upgrade row no longer opens the flow and
        // only reports the review state.
        assertEquals("审核中", clickForToast(main, R.id.tv_update));
    }

    /**
     * Step one checks the WeChat ID, then the category, then the detailed address, and only then
     * the SMS code. A code is requested, so the typed 000000 is refused as wrong, not as missing.
     */
    @Test
    public void anEmptyFieldAndAWrongSmsCodeAreRefused() {
        UptoSellerStepOne one = stepOne();
        type(one, R.id.et_upservice_code, "000000");
        assertEquals("请输入微信号", clickForToast(one, R.id.btn_stepone_next));
        type(one, R.id.et_upservice_wechatnum, "xiaowu");
        type(one, R.id.et_steptwo_name, "小吴的店");
        assertEquals("请选择类目", clickForToast(one, R.id.btn_stepone_next));
        click(one, R.id.tv_type);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        pickInPopup(0);
        click(one, R.id.tv_modetype);
        pickInPopup(1);
        click(one, R.id.et_steptwo_area);
        // Submits the area wheels as they are, without turning them, which is enough to pass the
        // area check.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wheel_date_submit).performClick();
        assertEquals("请输入详细地址", clickForToast(one, R.id.btn_stepone_next));
        type(one, R.id.et_detailadd, "交道口南大街9号");
        click(one, R.id.btn_getidcode);
        waitFor(() -> smsCode(BUYER) != null);
        assertEquals("验证码错误", clickForToast(one, R.id.btn_stepone_next));
        // After the refusals, no next step has started and no application has been stored.
        assertEquals(null, shadowOf(one).getNextStartedActivity());
        assertEquals(null, application());
    }
}
