/*
 * Tests the address manager, opened from the drawer as BuyerCentreCase's buyer, whose addresses
 * are deleted on the server before each test. add() fills and saves NewAddressActivity, then
 * brings the list back. row() finds the server copy of an address by its street. The "defaule"
 * field is asserted to be "2" for the default address and "1" otherwise, and switching the default
 * is expected to update UserInfo as well.
 */
package com.selnerex.kansyun.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.personalcenter.address.AddressManagerActivity;
import com.selnerex.kansyun.personalcenter.address.EditAddressActivity;
import com.selnerex.kansyun.personalcenter.address.NewAddressActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The drawer's 地址管理: add, edit, set the default, delete; the form's checks. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddressesTest extends BuyerCentreCase {

    /**
     * Removes every address with this buyer's uid under the server lock, so each test starts from
     * the empty list. The refused-delete test also calls it mid-test.
     */
    @Before
    public void noAddresses() {
        synchronized (server.data()) {
            server.data().remove("addresses", a -> UID.equals(a.get("uid").getAsString()));
        }
    }

    private AddressManagerActivity addresses() {
        AddressManagerActivity a = fromDrawer(R.id.layout_address, AddressManagerActivity.class);
        assertEquals("地址管理", text(a, R.id.tv_baseact_center));
        return a;
    }

    /**
     * The area is typed as three space-separated parts, which the form requires. Saving must toast
     * 保存成功. The test then waits for the form to finish and brings the list back to the front
     * before returning.
     */
    private NewAddressActivity add(AddressManagerActivity list, String name, String mobile, String street, boolean byDefault) {
        click(list, R.id.top_right);
        NewAddressActivity form = next(list, NewAddressActivity.class);
        type(form, R.id.et_name, name);
        type(form, R.id.et_mobile, mobile);
        type(form, R.id.et_area, "北京市 北京市 朝阳区");
        type(form, R.id.et_street, street);
        ((CheckBox) form.findViewById(R.id.cb_default)).setChecked(byDefault);
        assertEquals("保存成功", clickForToast(form, R.id.tv_save));
        waitFor(form::isFinishing);
        returnTo(list);
        return form;
    }

    /**
     * Waits for the adapter to hold exactly n rows, so a list that reloads late or shows extra
     * rows times out here.
     */
    private static ListView rows(AddressManagerActivity a, int n) {
        ListView l = a.findViewById(R.id.listview_address);
        waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == n);
        return l;
    }

    /**
     * Returns the first of this buyer's server rows whose street_address equals street, or null
     * when none does.
     */
    private static JsonObject row(String street) {
        for (JsonObject a : mine("addresses")) {
            if (street.equals(a.get("street_address").getAsString())) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() throws Exception {
        AddressManagerActivity list = addresses();
        waitFor(() -> list.findViewById(R.id.ll_no_order).isShown());
        draw(list, "addresses_empty");
        add(list, "小兰", "13800000006", "金融街1号", true);
        add(list, "小兰妈妈", "13900001111", "三里河路5号", false);
        ListView l = rows(list, 2);
        draw(list, "addresses");
        // The first address was saved with the box checked, so it is the default; the second was
        // saved unchecked.
        assertEquals("2", row("金融街1号").get("defaule").getAsString());
        assertEquals("1", row("三里河路5号").get("defaule").getAsString());
        // The list shows the area parts joined without spaces, followed by the street.
        assertTrue(texts(l.getChildAt(1)), texts(l.getChildAt(1)).contains("小兰妈妈 | 13900001111 | 北京市北京市朝阳区三里河路5号 | 设为默认"));

        // set the second one as default: the order screen's default follows it
        l.getChildAt(1).findViewById(R.id.tv_default_address).performClick();
        // Making the second address the default must demote the first one on the server.
        waitFor(() -> "2".equals(row("三里河路5号").get("defaule").getAsString()));
        assertEquals("1", row("金融街1号").get("defaule").getAsString());
        // The stored default address id on the device follows the new default once the reply is
        // handled.
        waitFor(() -> row("三里河路5号").get("addresid").getAsString().equals(UserInfo.instance(list).getAddresid()));

        // edit the first
        l.performItemClick(l.getChildAt(0), 0, 0);
        EditAddressActivity edit = next(list, EditAddressActivity.class);
        assertEquals("编辑地址", text(edit, R.id.tv_baseact_center));
        assertEquals("小兰", text(edit, R.id.et_name));
        assertEquals("北京市 北京市 朝阳区", text(edit, R.id.et_area));
        draw(edit, "addresses_edit");
        type(edit, R.id.et_street, "金融街8号");
        clickForToast(edit, R.id.tv_save);
        waitFor(edit::isFinishing);
        // Editing changes the existing row's street; a new row is not added.
        assertTrue(row("金融街8号") != null);
        returnTo(list);

        // delete the second
        rows(list, 2).getChildAt(1).findViewById(R.id.btn_address_delete).performClick();
        confirm("确定");
        waitFor(() -> mine("addresses").size() == 1);
        assertEquals(null, row("三里河路5号"));
    }

    @Test
    public void aDeleteTheServerRefusesClosesTheWaitDialog() {
        synchronized (server.data()) {
            server.data().add("addresses", "addresid", JsonParser.parseString("{\"uid\":\"" + UID + "\",\"consignee_username\":\"小兰\","
                    + "\"shr_mobile\":\"13800000006\",\"province\":\"北京市\",\"city\":\"北京市\",\"area\":\"西城区\","
                    + "\"street_address\":\"金融街1号\",\"defaule\":\"2\"}").getAsJsonObject());
        }
        AddressManagerActivity list = addresses();
        ListView l = rows(list, 1);
        noAddresses(); // deleted meanwhile on another phone
        ShadowToast.reset();
        l.getChildAt(0).findViewById(R.id.btn_address_delete).performClick();
        confirm("确定");
        waitFor(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> true);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The checks fire in order on each save: no name, then a 7-digit mobile, then an area with one
     * part, then a missing street. Nothing may be saved, and the form must stay open.
     */
    @Test
    public void theFormRefusesAnEmptyNameAWrongPhoneAndAPartialArea() {
        AddressManagerActivity list = addresses();
        waitFor(() -> list.findViewById(R.id.ll_no_order).isShown());
        click(list, R.id.ll_no_order);
        NewAddressActivity form = next(list, NewAddressActivity.class);
        assertEquals("请填写收货人", clickForToast(form, R.id.tv_save));
        type(form, R.id.et_name, "小兰");
        type(form, R.id.et_mobile, "1380000");
        assertEquals("请输入正确的手机号", clickForToast(form, R.id.tv_save));
        type(form, R.id.et_mobile, "13800000006");
        type(form, R.id.et_area, "北京市");
        assertEquals("请按“省 市 区”填写所在地区", clickForToast(form, R.id.tv_save));
        type(form, R.id.et_area, "北京市 北京市 西城区");
        assertEquals("请填写详细地址", clickForToast(form, R.id.tv_save));
        assertFalse(form.isFinishing());
        assertTrue(mine("addresses").isEmpty());
    }
}
