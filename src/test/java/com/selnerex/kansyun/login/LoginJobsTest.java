/*
 * Covers logging in from the drawer's login screen. Phone and password set the user's fields and
 * the push alias, after which the main screen shows an unread count; a wrong password gets the
 * server's message, and the login button stays off until both fields hold text. WeChat login takes
 * its openid from the system property sharesdk.Wechat.userId, which closeAll clears after each
 * test. A known openid logs in at once; a new one goes through binding a phone with an SMS code
 * read from the server's data, then setting a password, and a wrong code is refused without
 * creating a user.
 */
package com.selnerex.kansyun.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.selnerex.kansyun.MainActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.UserInfo;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Log in with phone and password, or with WeChat (binding a phone when new); error paths. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginJobsTest extends AccountTestCase {

    @Test
    public void phoneAndPasswordLogInAndMainShowsTheUnreadCount() throws Exception {
        LoginActivity login = loginScreen();
        draw(login, "login");
        // shown lists texts, or hints of empty fields, in layout order, so a layout change that
        // moves a view changes this string.
        assertEquals("返回 登录 请输入手机号 请输入密码 登录 立即注册 忘记密码 第三方账号登录 微信 QQ 微博", shown(login));
        type(login, R.id.etPhone, "13800000001");
        type(login, R.id.etPassword, "buyer123");
        click(login, R.id.tvLogin);
        // The login screen finishes itself once the login has gone through.
        waitFor(login::isFinishing);

        assertTrue(loggedInAs("13800000001"));
        assertEquals("1", UserInfo.bean.getUid());
        assertEquals("tk-buyer-1", UserInfo.bean.getToken());
        assertEquals("小明", UserInfo.bean.getNickrname());
        // The push alias is set to the user's uid, "1" here.
        assertEquals("1", JPushInterface.getAlias());
        // the "login" event made MainActivity fetch the unread count of the user
        waitFor(() -> main.findViewById(R.id.tv_message_num).getVisibility() == View.VISIBLE);
        // A positive count with no leading zero.
        assertTrue(text(main, R.id.tv_message_num).matches("[1-9]\\d*"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysLoggedOut() {
        LoginActivity login = loginScreen();
        type(login, R.id.etPhone, "13800000001");
        type(login, R.id.etPassword, "wrong-pw");
        // clickForToast waits for the toast, so the checks below run after the server's answer.
        assertEquals("账号或密码错误", clickForToast(login, R.id.tvLogin));
        assertFalse(UserInfo.instance(login).isLogin());
        assertFalse(login.isFinishing());
        // A failed login sets no push alias.
        assertNull(JPushInterface.getAlias());
    }

    @Test
    public void emptyFieldsKeepTheLoginButtonOff() {
        LoginActivity login = loginScreen();
        // Off while both fields are empty.
        assertFalse(login.findViewById(R.id.tvLogin).isEnabled());
        type(login, R.id.etPhone, "13800000001");
        assertFalse(login.findViewById(R.id.tvLogin).isEnabled());
        type(login, R.id.etPassword, "buyer123");
        assertTrue(login.findViewById(R.id.tvLogin).isEnabled());
        // Only spaces count as empty, so the button goes off again.
        type(login, R.id.etPhone, "  ");
        assertFalse(login.findViewById(R.id.tvLogin).isEnabled());
    }

    @Test
    public void knownWechatAccountLogsInStraightAway() {
        // The openid the WeChat login yields in this test; closeAll clears it afterwards.
        System.setProperty("sharesdk.Wechat.userId", "wx-openid-2");
        LoginActivity login = loginScreen();
        click(login, R.id.tvWeChat);
        waitFor(login::isFinishing);
        // wx-openid-2 is already linked on the server to the account with mobile 13800000002, uid
        // 2.
        assertTrue(loggedInAs("13800000002"));
        assertEquals("2", JPushInterface.getAlias());
    }

    @Test
    public void newWechatAccountBindsAPhoneSetsAPasswordAndIsLoggedIn() {
        String mobile = "13700000010";
        System.setProperty("sharesdk.Wechat.userId", "wx-new-10");
        LoginActivity login = loginScreen();
        click(login, R.id.tvWeChat);
        // An unknown openid opens the bind screen, which carries the openid on.
        MainBindPhoneActivity bind = waitForNext(login, MainBindPhoneActivity.class);
        assertEquals("wx-new-10", bind.getIntent().getStringExtra("openid"));

        type(bind, R.id.etPhone, mobile);
        // Asks the server for a code; the wait then polls the server's stored codes until one
        // exists for this mobile, and that code is typed.
        click(bind, R.id.tvTime);
        waitFor(() -> smsCode(mobile) != null);
        type(bind, R.id.etCode, smsCode(mobile));
        click(bind, R.id.tvBind);
        MainBindUserPasswordActivity pwd = waitForNext(bind, MainBindUserPasswordActivity.class);
        assertEquals(mobile, pwd.getIntent().getStringExtra("mobile"));

        type(pwd, R.id.et_rigist_pwd, "wxpass12");
        type(pwd, R.id.et_rigist_confrimpwd, "wxpass13");
        // Different passwords are refused on the screen with a toast, and the screen stays open.
        assertEquals("两次密码不一致", clickForToast(pwd, R.id.btn_reg_done));
        type(pwd, R.id.et_rigist_confrimpwd, "wxpass12");
        click(pwd, R.id.btn_reg_done);
        waitFor(pwd::isFinishing);
        // next opens MainActivity, or brings back the running one if it is declared single task.
        next(pwd, MainActivity.class);
        assertTrue(loggedInAs(mobile));
        // The server's new user row holds the uid used as alias, the chosen password and, under
        // third, the WeChat openid.
        assertEquals(user(mobile).get("uid").getAsString(), JPushInterface.getAlias());
        assertEquals("wxpass12", user(mobile).get("password").getAsString());
        assertTrue(user(mobile).get("third").toString().contains("wx-new-10"));
    }

    @Test
    public void wrongBindCodeShowsTheServersMessage() {
        String mobile = "13700000011";
        System.setProperty("sharesdk.Wechat.userId", "wx-new-11");
        LoginActivity login = loginScreen();
        click(login, R.id.tvWeChat);
        MainBindPhoneActivity bind = waitForNext(login, MainBindPhoneActivity.class);
        // The bind button is off before anything is typed.
        assertFalse(bind.findViewById(R.id.tvBind).isEnabled());
        type(bind, R.id.etPhone, mobile);
        type(bind, R.id.etCode, "12345");
        // The server refuses the code with this message.
        assertEquals("验证码错误", clickForToast(bind, R.id.tvBind));
        assertFalse(UserInfo.instance(bind).isLogin());
        // No user row exists for the phone after the refused bind.
        assertNull(user(mobile));
    }
}
