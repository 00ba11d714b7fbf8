/*
 * Walks a seller account from the geek tab through the wallet and withdraw screens to the
 * wallet-password reset. ResetPwdCache asks for an SMS code, and ShopWalletFirst takes the new
 * password. The tests read and change server.data() only inside synchronized blocks on that
 * object. The after-hook restores shop 3's wallet password to "666666" and drops any pending code
 * for the phone, so every test starts from the same state.
 */
package com.selnerex.kansyun.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.geek.InputAlipayPwdActivity;
import com.selnerex.kansyun.geek.ShopWalletActivity;
import com.selnerex.kansyun.geek.ShopWalletFirst;

import org.junit.After;
import org.junit.Test;

import java.time.Duration;

/** The seller's wallet password, forgotten and set again with an SMS code; error path. */
public class WalletPasswordJobsTest extends AccountTestCase {
    /**
     * The seller account whose shop is the row with sel_id "3" in "shops", the row
     * restoreSeededShop and walletPassword touch.
     */
    private static final String MOBILE = "13900000003";

    @After
    public void restoreSeededShop() {
        synchronized (server.data()) {
            server.data().find("shops", "sel_id", "3").addProperty("wallet_pwd", "666666");
            // A code left over from one test could otherwise satisfy another test's wait for a
            // code.
            server.data().smsCodes.remove(MOBILE);
        }
    }

    private static String walletPassword() {
        synchronized (server.data()) {
            return server.data().find("shops", "sel_id", "3").get("wallet_pwd").getAsString();
        }
    }

    /** Geek tab → wallet → withdraw → password screen → "forgot password" → SMS code screen with a code sent. */
    private ResetPwdCache resetScreen() {
        logIn(MOBILE, "agent123");
        waitFor(() -> loggedInAs(MOBILE));
        returnTo(main);
        click(main, R.id.tv_geek);
        click(main, R.id.ll_wallet);
        ShopWalletActivity wallet = next(main, ShopWalletActivity.class);
        click(wallet, R.id.tv_sw_getcash);
        InputAlipayPwdActivity pwd = waitForNext(wallet, InputAlipayPwdActivity.class);
        // The forgot-password link on the withdraw password screen opens the reset screen, checked
        // by its title.
        click(pwd, R.id.tv_shopwallet_forget);
        ResetPwdCache reset = next(pwd, ResetPwdCache.class);
        assertEquals("重置密码", text(reset, R.id.tv_baseact_center));
        type(reset, R.id.et_findpwd_phone, MOBILE);
        click(reset, R.id.btn_time);
        // The test waits until a code exists on the server and the button shows a countdown ending
        // in "秒".
        waitFor(() -> smsCode(MOBILE) != null && text(reset, R.id.btn_time).endsWith("秒"));
        return reset;
    }

    /** The password screen, reached with the SMS code the server sent. */
    private ShopWalletFirst passwordScreen() {
        ResetPwdCache reset = resetScreen();
        type(reset, R.id.et_findpwd_code, smsCode(MOBILE));
        click(reset, R.id.btn_resetwalletpwd);
        // The correct code leads to the screen where the new wallet password is typed twice.
        return waitForNext(reset, ShopWalletFirst.class);
    }

    @Test
    public void walletPasswordIsResetWithTheSmsCode() {
        ShopWalletFirst first = passwordScreen();
        type(first, R.id.et_shopwallet_one, "135790");
        type(first, R.id.et_shopwallet_two, "135790");
        assertEquals("密码设置成功!", clickForToast(first, R.id.btn_shopwallet_ok));
        waitFor(first::isFinishing);
        assertEquals("135790", walletPassword());
    }

    @Test
    public void theCodeCountdownGoesOnWhileTheUserIsAwayAndThenTheCodeCanBeAskedAgain() {
        ResetPwdCache reset = resetScreen();
        // Returning to the screen must not stop or restart the countdown; the button still ends in
        // "秒".
        returnTo(reset); // the user reads the SMS in another app and comes back
        assertTrue(text(reset, R.id.btn_time).endsWith("秒"));
        // Advancing the main looper's clock by 60 seconds runs the countdown out. The button then
        // reads "获取验证码" again and is clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(reset, R.id.btn_time));
        assertTrue(reset.findViewById(R.id.btn_time).isClickable());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        ResetPwdCache reset = resetScreen();
        // The wrong code is chosen to differ from the real one: "111111" if the server's code is
        // "000000", otherwise "000000".
        type(reset, R.id.et_findpwd_code, smsCode(MOBILE).equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", clickForToast(reset, R.id.btn_resetwalletpwd));
        assertNull(shadowOf(reset).getNextStartedActivity());
        assertEquals("666666", walletPassword());
    }

    @Test
    public void walletPasswordRefusedForAnExpiredSmsCodeIsNotKeptOnThePhone() {
        ShopWalletFirst first = passwordScreen();
        synchronized (server.data()) {
            // The code screen has already accepted the code. Removing it now shows the server
            // checks the code again when the password is saved.
            server.data().smsCodes.remove(MOBILE); // the code expires while the user types
        }
        type(first, R.id.et_shopwallet_one, "135790");
        type(first, R.id.et_shopwallet_two, "135790");
        assertEquals("验证码错误", clickForToast(first, R.id.btn_shopwallet_ok));
        assertFalse(first.isFinishing());
        // The refused password is not kept in the "shopwallet" preferences either, which stay
        // empty.
        assertEquals("{}", first.getSharedPreferences("shopwallet", 0).getAll().toString());
        assertEquals("666666", walletPassword());
    }
}
