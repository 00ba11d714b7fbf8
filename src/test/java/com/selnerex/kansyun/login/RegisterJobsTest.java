package com.selnerex.kansyun.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.selnerex.kansyun.MainActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 and 3: register with an SMS code, reset a forgotten password; their error paths. */
public class RegisterJobsTest extends AccountTestCase {

    @After
    public void restoreSeededPassword() {
        setUserField("13800000002", "password", "buyer234");
    }

    /** LoginActivity → "registerNow" or "forgetPassword" → PhoneAndCodeActivity; sends the code. */
    private PhoneAndCodeActivity codeScreen(int entry, String mobile) {
        LoginActivity login = loginScreen();
        click(login, entry);
        PhoneAndCodeActivity code = next(login, PhoneAndCodeActivity.class);
        type(code, R.id.et_findpwd_phone, mobile);
        click(code, R.id.btn_time);
        waitFor(() -> smsCode(mobile) != null && text(code, R.id.btn_time).endsWith("秒"));
        return code;
    }

    private RegistSetPasswordActivity passwordScreen(PhoneAndCodeActivity code, String mobile) {
        type(code, R.id.et_findpwd_code, smsCode(mobile));
        click(code, R.id.btn_resetwalletpwd);
        waitFor(() -> !UserInfo.bean.getMobile().isEmpty());
        return next(code, RegistSetPasswordActivity.class);
    }

    @Test
    public void registerWithSmsCodeCreatesTheAccountThatLogsIn() {
        String mobile = "13700000001";
        PhoneAndCodeActivity code = codeScreen(R.id.registerNow, mobile);
        assertEquals("账号注册", text(code, R.id.tv_baseact_center));
        click(code, R.id.tv_agreerules);
        assertEquals("用户协议", text(next(code, RegistProtocalActivity.class), R.id.tv_baseact_center));

        RegistSetPasswordActivity pwd = passwordScreen(code, mobile);
        assertEquals("会员注册", text(pwd, R.id.tv_baseact_center));
        type(pwd, R.id.et_rigist_pwd, "newpass1");
        type(pwd, R.id.et_rigist_confrimpwd, "newpass1");
        click(pwd, R.id.btn_reg_done);
        waitFor(pwd::isFinishing);
        assertTrue(loggedInAs(mobile));
        next(pwd, MainActivity.class);
        assertEquals("newpass1", user(mobile).get("password").getAsString());

        signOut();
        logIn(mobile, "newpass1");
        waitFor(() -> loggedInAs(mobile));
        assertEquals(user(mobile).get("uid").getAsString(), UserInfo.bean.getUid());
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        String mobile = "13800000002";
        PhoneAndCodeActivity code = codeScreen(R.id.forgetPassword, mobile);
        assertEquals("找回密码", text(code, R.id.tv_baseact_center));
        RegistSetPasswordActivity pwd = passwordScreen(code, mobile);
        assertEquals("重置密码", text(pwd, R.id.tv_baseact_center));
        type(pwd, R.id.et_rigist_pwd, "reset567");
        type(pwd, R.id.et_rigist_confrimpwd, "reset567");
        assertEquals("密码已重置", clickForToast(pwd, R.id.btn_reg_done));
        next(pwd, LoginActivity.class);

        logIn(mobile, "buyer234");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserInfo.instance(main).isLogin());
        logIn(mobile, "reset567");
        waitFor(() -> loggedInAs(mobile));
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        String mobile = "13700000002";
        PhoneAndCodeActivity code = codeScreen(R.id.registerNow, mobile);
        String wrong = smsCode(mobile).equals("000000") ? "111111" : "000000";
        type(code, R.id.et_findpwd_code, wrong);
        assertEquals("验证码错误", clickForToast(code, R.id.btn_resetwalletpwd));
        assertNull(shadowOf(code).getNextStartedActivity());
        assertNull(user(mobile));
    }

    @Test
    public void registeredNumberGetsNoCode() {
        LoginActivity login = loginScreen();
        click(login, R.id.registerNow);
        PhoneAndCodeActivity code = next(login, PhoneAndCodeActivity.class);
        type(code, R.id.et_findpwd_phone, "13800000001");
        assertEquals("该手机号已注册", clickForToast(code, R.id.btn_time));
        assertNull(smsCode("13800000001"));
    }

    @Test
    public void emptyPhoneOrCodeIsCheckedOnTheScreen() {
        LoginActivity login = loginScreen();
        click(login, R.id.registerNow);
        PhoneAndCodeActivity code = next(login, PhoneAndCodeActivity.class);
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
        type(pwd, R.id.et_rigist_pwd, "abcdef1");
        type(pwd, R.id.et_rigist_confrimpwd, "abcdef2");
        assertEquals("密码不一致", clickForToast(pwd, R.id.btn_reg_done));
        type(pwd, R.id.et_rigist_pwd, "abc");
        type(pwd, R.id.et_rigist_confrimpwd, "abc");
        assertEquals("密码长度不得少于6位", clickForToast(pwd, R.id.btn_reg_done));
        assertNull(user(mobile));
    }
}
