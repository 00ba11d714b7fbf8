/*
 * Covers sign-up and password reset, which share two screens: PhoneAndCodeActivity takes the phone
 * and SMS code, and RegistSetPasswordActivity takes the password. The entry tapped on
 * LoginActivity, registerNow or forgetPassword, decides the titles, the success result and the
 * screen the user lands on. codeScreen and passwordScreen drive the shared steps. Tests read the
 * code the server generated through smsCode and check the server's user records. Only the reset
 * test changes a seeded account, so restoreSeededPassword puts that one password back.
 */
package com.selnerex.kansyun.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.selnerex.kansyun.MainActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.UserInfo;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Register with an SMS code, reset a forgotten password; their error paths. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterJobsTest extends AccountTestCase {

    @After
    public void restoreSeededPassword() {
        // forgottenPasswordIsReplaced is the only test here that changes this account's password.
        setUserField("13800000002", "password", "buyer234");
    }

    /** LoginActivity → "registerNow" or "forgetPassword" → PhoneAndCodeActivity; sends the code. */
    private PhoneAndCodeActivity codeScreen(int entry, String mobile) {
        LoginActivity login = loginScreen();
        click(login, entry);
        PhoneAndCodeActivity code = next(login, PhoneAndCodeActivity.class);
        type(code, R.id.et_findpwd_phone, mobile);
        click(code, R.id.btn_time);
        // Two conditions must both hold: the server has generated a code, and the button has
        // switched to a countdown ending in "秒". Together they show the request finished on both
        // sides.
        waitFor(() -> smsCode(mobile) != null && text(code, R.id.btn_time).endsWith("秒"));
        return code;
    }

    private RegistSetPasswordActivity passwordScreen(PhoneAndCodeActivity code, String mobile) {
        type(code, R.id.et_findpwd_code, smsCode(mobile));
        click(code, R.id.btn_resetwalletpwd);
        // The test waits until UserInfo.bean holds a mobile before expecting the password screen.
        waitFor(() -> !UserInfo.bean.getMobile().isEmpty());
        return next(code, RegistSetPasswordActivity.class);
    }

    @Test
    public void registerWithSmsCodeCreatesTheAccountThatLogsIn() throws Exception {
        String mobile = "13700000001";
        PhoneAndCodeActivity code = codeScreen(R.id.registerNow, mobile);
        draw(code, "register_code");
        // The countdown number changes with time, so \d+ matches any value.
        assertTrue(shown(code).matches("返回 账号注册 " + mobile + " 验证码 请输入验证码 \\d+秒 下一步 注册即表示同意 《用户协议》"));
        click(code, R.id.tv_agreerules);
        // The agreement link opens the protocol screen, and its title is checked before the test
        // goes on.
        assertEquals("用户协议", text(next(code, RegistProtocalActivity.class), R.id.tv_baseact_center));

        RegistSetPasswordActivity pwd = passwordScreen(code, mobile);
        draw(pwd, "register_password");
        assertEquals("返回 会员注册 请输入密码（不少于6位） 请再次输入密码 完成", shown(pwd));
        type(pwd, R.id.et_rigist_pwd, "newpass1");
        type(pwd, R.id.et_rigist_confrimpwd, "newpass1");
        click(pwd, R.id.btn_reg_done);
        waitFor(pwd::isFinishing);
        assertTrue(loggedInAs(mobile));
        // back on the main screen, with the login, code and password screens closed
        assertEquals(main, next(pwd, MainActivity.class));
        assertEquals(Arrays.asList(main), openScreens());
        assertEquals("newpass1", user(mobile).get("password").getAsString());

        // Signing out and logging in with the new password shows the account works. The uid the
        // app holds matches the server record.
        signOut();
        logIn(mobile, "newpass1");
        waitFor(() -> loggedInAs(mobile));
        assertEquals(user(mobile).get("uid").getAsString(), UserInfo.bean.getUid());
    }

    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        String mobile = "13800000002";
        PhoneAndCodeActivity code = codeScreen(R.id.forgetPassword, mobile);
        // The stack is main, login, code, so index 1 is the login screen the reset started from.
        LoginActivity login = (LoginActivity) openScreens().get(1);
        draw(code, "reset_code");
        assertTrue(shown(code).matches("返回 找回密码 " + mobile + " 验证码 请输入验证码 \\d+秒 下一步"));
        RegistSetPasswordActivity pwd = passwordScreen(code, mobile);
        draw(pwd, "reset_password");
        assertEquals("返回 重置密码 请输入密码（不少于6位） 请再次输入密码 完成", shown(pwd));
        type(pwd, R.id.et_rigist_pwd, "reset567");
        type(pwd, R.id.et_rigist_confrimpwd, "reset567");
        assertEquals("密码已重置", clickForToast(pwd, R.id.btn_reg_done));
        // back on the login screen the reset started from, the code and reset screens closed
        assertEquals(login, next(pwd, LoginActivity.class));
        assertEquals(Arrays.asList(main, login), openScreens());

        type(login, R.id.etPhone, mobile);
        type(login, R.id.etPassword, "buyer234");
        // After the reset, the seeded password "buyer234" is refused.
        assertEquals("账号或密码错误", clickForToast(login, R.id.tvLogin));
        assertFalse(UserInfo.instance(main).isLogin());
        type(login, R.id.etPassword, "reset567");
        click(login, R.id.tvLogin);
        // A successful login closes the login screen, leaving only main.
        waitFor(() -> loggedInAs(mobile) && login.isFinishing());
        assertEquals(Arrays.asList(main), openScreens());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        String mobile = "13700000002";
        PhoneAndCodeActivity code = codeScreen(R.id.registerNow, mobile);
        // The wrong code always differs from the real one: "111111" when the server's code is
        // "000000", otherwise "000000".
        String wrong = smsCode(mobile).equals("000000") ? "111111" : "000000";
        type(code, R.id.et_findpwd_code, wrong);
        assertEquals("验证码错误", clickForToast(code, R.id.btn_resetwalletpwd));
        // A refused code starts no screen and creates no account.
        assertNull(shadowOf(code).getNextStartedActivity());
        assertNull(user(mobile));
    }

    @Test
    public void registeredNumberGetsNoCode() {
        LoginActivity login = loginScreen();
        click(login, R.id.registerNow);
        PhoneAndCodeActivity code = next(login, PhoneAndCodeActivity.class);
        type(code, R.id.et_findpwd_phone, "13800000001");
        // An already registered number is refused before any code is generated, so smsCode stays
        // null.
        assertEquals("该手机号已注册", clickForToast(code, R.id.btn_time));
        assertNull(smsCode("13800000001"));
    }

    @Test
    public void emptyPhoneOrCodeIsCheckedOnTheScreen() {
        LoginActivity login = loginScreen();
        click(login, R.id.registerNow);
        PhoneAndCodeActivity code = next(login, PhoneAndCodeActivity.class);
        // Empty fields are checked on the screen in turn: the phone first, then the code once a
        // phone is typed. No code is ever requested.
        assertEquals("手机号码不能为空", clickForToast(code, R.id.btn_time));
        type(code, R.id.et_findpwd_phone, "13700000003");
        assertEquals("验证码不能为空", clickForToast(code, R.id.btn_resetwalletpwd));
        assertNull(smsCode("13700000003"));
    }

    @Test
    public void mismatchedShortOrEmptyPasswordsAreNotSent() {
        String mobile = "13700000004";
        RegistSetPasswordActivity pwd = passwordScreen(codeScreen(R.id.registerNow, mobile), mobile);
        assertEquals("密码不能为空", clickForToast(pwd, R.id.btn_reg_done));
        // Both passwords are 7 characters, long enough, so only the mismatch rule applies.
        type(pwd, R.id.et_rigist_pwd, "abcdef1");
        type(pwd, R.id.et_rigist_confrimpwd, "abcdef2");
        assertEquals("密码不一致", clickForToast(pwd, R.id.btn_reg_done));
        // "abc" matches itself but is 3 characters, under the 6-character minimum, so only the
        // length rule applies.
        type(pwd, R.id.et_rigist_pwd, "abc");
        type(pwd, R.id.et_rigist_confrimpwd, "abc");
        assertEquals("密码长度不得少于6位", clickForToast(pwd, R.id.btn_reg_done));
        // None of the refused submissions created the account.
        assertNull(user(mobile));
    }
}
