/*
 * Drives the logged-in profile screen through the UI and checks each result twice: on screen, and
 * in the server's stored record for the seeded account. Every test starts from profile(), which
 * logs in, opens the drawer and then the profile screen, and confirms the seeded nickname and
 * phone before going further. The tests change that shared account's password, nickname and
 * avatar, so restoreSeededUser writes the seeded values back after each test. The avatar test also
 * points the gallery at a temporary directory through a system property, and the same hook clears
 * that property.
 */
package com.selnerex.kansyun.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.personalcenter.base.BaseDataActivity;
import com.selnerex.kansyun.personalcenter.base.ChangePwdActivity;
import com.selnerex.kansyun.personalcenter.base.EditNicknameActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The drawer's profile screen (logged in): nickname, password, avatar, log out; error paths. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest extends AccountTestCase {
    /**
     * The one seeded account every test here acts on. restoreSeededUser resets its password
     * "buyer123", nickname and avatar file.
     */
    private static final String MOBILE = "13800000001";

    /**
     * JUnit runs this after every test, including failed ones, so a half-finished change cannot
     * leak into the next test.
     */
    @After
    public void restoreSeededUser() {
        setUserField(MOBILE, "password", "buyer123");
        // "nickrname" is the key the user record uses, and the assertions read the same key.
        setUserField(MOBILE, "nickrname", "小明");
        setUserField(MOBILE, "headportraits", "seed_user1.png");
        // Only the avatar test sets this property. Clearing a property that is not set does
        // nothing, so other tests are unaffected.
        System.clearProperty(GalleryFinal.DIR_PROPERTY);
    }

    /**
     * The order matters: the login must show as complete before returning to main. Otherwise the
     * drawer could still show the logged-out entry when it is checked.
     */
    private BaseDataActivity profile() {
        logIn(MOBILE, "buyer123");
        waitFor(() -> loggedInAs(MOBILE));
        returnTo(main);
        openDrawer();
        View drawer = main.findViewById(R.id.fl_drawer);
        // A logged-in drawer hides the login entry and shows the phone. Checking this before the
        // click catches a login that never reached the drawer.
        assertFalse(drawer.findViewById(R.id.tv_tologin).isShown());
        assertTrue(drawer.findViewById(R.id.tv_phone).isShown());
        assertEquals(MOBILE, ((TextView) drawer.findViewById(R.id.tv_phone)).getText().toString());
        click(main, R.id.layout_message);
        BaseDataActivity profile = next(main, BaseDataActivity.class);
        assertEquals("小明", text(profile, R.id.tv_setnickname));
        assertEquals(MOBILE, text(profile, R.id.tv_mybindphone));
        return profile;
    }

    @Test
    public void newNicknameIsStoredAndShown() {
        BaseDataActivity profile = profile();
        // This test enters through the nickname row. emptyNicknameIsNotSent enters through the
        // nickname text itself, so both entry points are covered.
        click(profile, R.id.rl_nickname);
        EditNicknameActivity edit = next(profile, EditNicknameActivity.class);
        assertEquals("小明", text(edit, R.id.et_nickname));
        type(edit, R.id.et_nickname, "明明");
        click(edit, R.id.tv_nickname_save);
        // The record is read only after the editor has closed, because the stored nickname is
        // checked as the result of the save.
        waitFor(edit::isFinishing);
        assertEquals("明明", user(MOBILE).get("nickrname").getAsString());
        // The new nickname must appear in three places: the profile screen and the drawer on main,
        // as well as the server record.
        returnTo(profile);
        assertEquals("明明", text(profile, R.id.tv_setnickname));
        returnTo(main);
        View drawer = main.findViewById(R.id.fl_drawer);
        assertEquals("明明", ((TextView) drawer.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void emptyNicknameIsNotSent() {
        BaseDataActivity profile = profile();
        click(profile, R.id.tv_setnickname);
        EditNicknameActivity edit = next(profile, EditNicknameActivity.class);
        // A lone space must count as empty. The expected toast, the open editor and the unchanged
        // record show that blank input is refused.
        type(edit, R.id.et_nickname, " ");
        assertEquals("请输入昵称", clickForToast(edit, R.id.tv_nickname_save));
        assertFalse(edit.isFinishing());
        assertEquals("小明", user(MOBILE).get("nickrname").getAsString());
    }

    @Test
    public void changedPasswordIsStored() {
        BaseDataActivity profile = profile();
        click(profile, R.id.rl_changepwd);
        ChangePwdActivity change = next(profile, ChangePwdActivity.class);
        type(change, R.id.et_fore_oldpassword, "buyer123");
        type(change, R.id.et_cg_newpassword, "buyer999");
        type(change, R.id.et_cg_confirmpwd, "buyer999");
        // clickForToast returns the toast the save produces. The test then waits for the screen to
        // close before reading the stored password.
        assertEquals("修改成功", clickForToast(change, R.id.tv_top_save));
        waitFor(change::isFinishing);
        assertEquals("buyer999", user(MOBILE).get("password").getAsString());
    }

    @Test
    public void passwordChangeErrorsAreShown() {
        BaseDataActivity profile = profile();
        // This test enters through the password text view, while changedPasswordIsStored uses the
        // row.
        click(profile, R.id.tv_mychangepwd);
        ChangePwdActivity change = next(profile, ChangePwdActivity.class);
        // With all three fields empty, the empty-password message is expected first.
        assertEquals("密码不能空", clickForToast(change, R.id.tv_top_save));
        type(change, R.id.et_fore_oldpassword, "buyer123");
        // Each later step changes one field so that one rule fails at a time. Here old and new are
        // equal; next the new and confirm fields differ; last they match but the old password is
        // wrong.
        type(change, R.id.et_cg_newpassword, "buyer123");
        type(change, R.id.et_cg_confirmpwd, "buyer123");
        assertEquals("新密码和旧密码不能一样,请重新输入", clickForToast(change, R.id.tv_top_save));
        type(change, R.id.et_cg_newpassword, "buyer999");
        assertEquals("两次密码不一样，请重新输入!", clickForToast(change, R.id.tv_top_save));
        type(change, R.id.et_fore_oldpassword, "not-mine");
        type(change, R.id.et_cg_confirmpwd, "buyer999");
        assertEquals("原密码错误", clickForToast(change, R.id.tv_top_save));
        assertFalse(change.isFinishing());
        // None of the refused attempts reached the stored password.
        assertEquals("buyer123", user(MOBILE).get("password").getAsString());
    }

    @Test
    public void logOutClearsTheUserAndTheUnreadCount() throws Exception {
        BaseDataActivity profile = profile();
        // Both screens are drawn while logged in, so they can be compared with the logged-out
        // drawer drawn at the end.
        assertTrue(draw(main, "drawer_loggedin").contains("小明 | " + MOBILE + " | 我的订单 | "));
        draw(profile, "profile");
        assertEquals("返回 个人信息 头像 昵称 小明 性别 男 女 微信号 xiaoming 绑定手机 " + MOBILE
                + " 登录密码 修改 退出登录", shown(profile));
        // The unread badge must be visible before logging out. The later GONE check then shows
        // that logout hid it, not that it never appeared.
        waitFor(() -> main.findViewById(R.id.tv_message_num).getVisibility() == View.VISIBLE);
        click(profile, R.id.btn_basedata_outlogin);
        waitFor(profile::isFinishing);
        assertFalse(UserInfo.instance(main).isLogin());
        // Logout must also clear the chat client's current user and the push alias.
        assertEquals("", EMClient.getInstance().getCurrentUser());
        assertNull(JPushInterface.getAlias());
        // the "logout" event reached MainActivity, which hides the count
        assertEquals(View.GONE, main.findViewById(R.id.tv_message_num).getVisibility());
        returnTo(main);
        // the drawer shows the login entry, and nothing of the user who left
        View drawer = main.findViewById(R.id.fl_drawer);
        assertTrue(drawer.findViewById(R.id.tv_tologin).isShown());
        assertFalse(drawer.findViewById(R.id.tv_name).isShown());
        assertFalse(drawer.findViewById(R.id.tv_phone).isShown());
        String screen = draw(main, "drawer_loggedout");
        assertTrue(screen.contains("登录 / 注册 | 我的订单 | "));
        assertFalse(screen.contains(MOBILE));
    }

    @Test
    public void avatarFromTheGalleryIsUploadedAndStored() throws Exception {
        // File.deleteOnExit deletes in reverse order of registration. The PNG, registered after
        // its directory, is removed first, leaving the directory empty so it can be deleted too.
        File dir = Files.createTempDirectory("gallery").toFile();
        dir.deleteOnExit();
        File png = new File(dir, "me.png");
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        // GalleryFinal.DIR_PROPERTY points the gallery picker at this directory, whose only image
        // is the 40×30 PNG just written.
        System.setProperty(GalleryFinal.DIR_PROPERTY, dir.getPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the app stages the upload there

        BaseDataActivity profile = profile();
        click(profile, R.id.rl_selecthead);
        // The avatar row opens a dialog, and the entry whose text is R.string.gallery is tapped.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.gallery))
                .performClick();
        // The wait ends only when both the server record and the in-memory bean have moved off the
        // seeded file. Either one alone could still be stale.
        waitFor(() -> !"seed_user1.png".equals(user(MOBILE).get("headportraits").getAsString())
                && !UserInfo.bean.getHeadportraits().endsWith("seed_user1.png"));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        String saved = user(MOBILE).get("headportraits").getAsString();
        // Passing saved as the assertion message prints the stored path if it fails the
        // "uploads/t5_….png" shape.
        assertTrue(saved, saved.startsWith("uploads/t5_") && saved.endsWith(".png"));
        assertTrue(UserInfo.bean.getHeadportraits().endsWith(saved));
        // the picture the profile now shows, as the server hands it out: the 300px square crop
        byte[] stored;
        try (InputStream in = new URL(UserInfo.bean.getHeadportraits()).openStream()) {
            stored = in.readAllBytes();
        }
        // The uploaded image is 40 pixels wide, but the served picture is 300 wide. The server's
        // square crop scales it up rather than passing the upload through.
        assertEquals(300, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
    }
}
