/*
 * Tests the seller wallet against the fake server for shop 41: binding an Alipay account, setting
 * the wallet password, withdrawing, the statement page, and the refusals of bad input. Before each
 * test, resetWallet puts the shop back to a 500.00 balance with no bound accounts, no withdrawals
 * and no password. Each test reaches the wallet through wallet(), which waits for that balance to
 * show. After screen actions the tests check the server rows as well as the UI, so a screen that
 * looks right but never posted its change still fails. passwordScreen seeds a bound account and a
 * password on the server and on the device, so a test can start at the password prompt.
 */
package com.selnerex.kansyun.geek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.selnerex.kansyun.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The wallet, Alipay binding, the wallet password and a withdrawal (seller 13900000041, shop 41). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SellerWalletJobsTest extends SellerTestCase {
    private static final String MOBILE = "13900000041";

    /** Shop 41 starts each test with 500.00 to withdraw, no account bound and no wallet password. */
    @Before
    public void resetWallet() {
        // The lock keeps this reset from interleaving with server code that changes the same rows.
        synchronized (server.data()) {
            // Rows are removed by sel_id, which also clears rows left by earlier tests in this
            // class.
            server.data().remove("wallets", w -> "41".equals(w.get("sel_id").getAsString()));
            server.data().remove("withdrawals", w -> "41".equals(w.get("sel_id").getAsString()));
            server.data().find("shops", "sel_id", "41").addProperty("wallet_pwd", "");
            server.data().find("shops", "sel_id", "41").addProperty("money", "500.00");
        }
    }

    private ShopWalletActivity wallet() throws Exception {
        openSellerTab(MOBILE, "seller441");
        click(main, R.id.ll_wallet);
        ShopWalletActivity wallet = next(main, ShopWalletActivity.class);
        // Seeing exactly this balance confirms that the server reply arrived and that the reset
        // took effect.
        waitFor(() -> text(wallet, R.id.tv_could_mention).equals("￥ 500.00"));
        return wallet;
    }

    @Test
    public void sellerBindsAlipaySetsPasswordAndWithdraws() throws Exception {
        ShopWalletActivity wallet = wallet();
        draw(wallet, "seller-wallet");
        click(wallet, R.id.tv_sw_getcash);
        BindAlipayActivity bind = waitForNext(wallet, BindAlipayActivity.class);
        draw(bind, "seller-bind-alipay");
        click(bind, R.id.ll_bind);
        BindAlipayAccountActivity account = next(bind, BindAlipayAccountActivity.class);
        type(account, R.id.et_account, "limei@alipay.example");
        type(account, R.id.et_name, "李梅");
        draw(account, "seller-bind-alipay-account");
        click(account, R.id.tv_shopcommit);
        SetAlipayPwd pwd = waitForNext(account, SetAlipayPwd.class);
        // The bound account is checked on the server before the password screen is used.
        assertEquals("limei@alipay.example", field("wallets", "sel_id", "41", "account"));
        type(pwd, R.id.et_pwd, "246810");
        type(pwd, R.id.et_pwd2, "246810");
        draw(pwd, "seller-wallet-password");
        click(pwd, R.id.tv_shopcommit);
        WithdrawalActivity withdraw = waitForNext(pwd, WithdrawalActivity.class);
        assertEquals("246810", field("shops", "sel_id", "41", "wallet_pwd"));
        // The account is shown masked: its first three characters, then four asterisks in place of
        // the next four, then the rest.
        waitFor(() -> text(withdraw, R.id.tv_account).equals("lim****lipay.example"));
        type(withdraw, R.id.et_num, "200");
        draw(withdraw, "seller-withdraw");
        click(withdraw, R.id.btn_next);
        WithdrawalResultActivity result = waitForNext(withdraw, WithdrawalResultActivity.class);
        assertEquals("200元", text(result, R.id.tv_count));
        assertEquals("1.20元 （此手续费为支付宝平台扣除）", text(result, R.id.tv_num));
        draw(result, "seller-withdraw-result");
        click(result, R.id.btn_next);
        waitFor(result::isFinishing);
        // After the result is confirmed, the server balance is 500.00 minus 200, that is 300.00,
        // and the wallet shows the same once the test returns to it.
        assertEquals("300.00", field("shops", "sel_id", "41", "money"));
        returnTo(wallet);
        waitFor(() -> text(wallet, R.id.tv_could_mention).equals("￥ 300.00"));
    }

    @Test
    public void walletShowsTheShopsMoneyAndItsDetails() throws Exception {
        ShopWalletActivity wallet = wallet();
        // frostmoney is read from the server rather than written out, because the reset leaves
        // that column as it was.
        assertEquals("￥ " + field("shops", "sel_id", "41", "frostmoney"), text(wallet, R.id.tv_guarantee));
        assertEquals("￥ 500.00", text(wallet, R.id.tv_cash));
        // Nothing has been withdrawn yet, since the reset cleared the withdrawals.
        assertEquals("￥ 0.00", text(wallet, R.id.tv_hascash));
        click(wallet, R.id.tv_helppage);
        PaymentdetailActivity details = next(wallet, PaymentdetailActivity.class);
        android.webkit.WebView web = details.findViewById(R.id.wb_webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The statement URL carries the seller's token. The test then fetches the same URL itself
        // to check the page contents.
        assertTrue(url, url.contains("a=statement") && url.contains("token=tk-seller-41"));
        String page = get(url);
        assertTrue(page, page.contains("收入 ￥99.00 KY20170320000042") && page.contains("设置提现密码"));
        draw(details, "seller-wallet-details");
        // The page's 设置提现密码 link (web action checkSelPass) opens the password screen, which closes once set.
        String link = page.replaceAll("(?s).*href=\"([^\"]*jixiang.php[^\"]*)\".*", "$1");
        // Calling the web view client's hook directly runs the same handling a tapped link would.
        // True means the app handled the link itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        SetAlipayPwd pwd = next(details, SetAlipayPwd.class);
        type(pwd, R.id.et_pwd, "135790");
        type(pwd, R.id.et_pwd2, "135790");
        click(pwd, R.id.tv_shopcommit);
        waitFor(pwd::isFinishing);
        assertEquals("135790", field("shops", "sel_id", "41", "wallet_pwd"));
        click(wallet, R.id.ll_help);
        HelpPageActivity help = next(wallet, HelpPageActivity.class);
        assertTrue(help.getIntent() != null);
    }

    @Test
    public void aPasswordThatNeverReachedTheServerIsNotKeptOnThePhone() throws Exception {
        ShopWalletActivity wallet = wallet();
        click(wallet, R.id.tv_helppage);
        PaymentdetailActivity details = next(wallet, PaymentdetailActivity.class);
        android.webkit.WebView web = details.findViewById(R.id.wb_webView);
        String link = get(shadowOf(web).getLastLoadedUrl()).replaceAll("(?s).*href=\"([^\"]*jixiang.php[^\"]*)\".*", "$1");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        SetAlipayPwd pwd = next(details, SetAlipayPwd.class);
        type(pwd, R.id.et_pwd, "135790");
        type(pwd, R.id.et_pwd2, "135790");
        withServerAt("127.0.0.1:1", () -> // nothing listens there
                assertEquals("请检查网络连接", clickForToast(pwd, R.id.tv_shopcommit)));
        // The failed request leaves the screen open and the shopwallet "one" key empty. So the
        // device keeps the password only after the server has accepted it.
        assertFalse(pwd.isFinishing());
        assertEquals("", pwd.getSharedPreferences("shopwallet", 0).getString("one", ""));
    }

    /** Binds the given accounts (type, account) to shop 41 in that order, with the wallet password 135790 set on the server and on this device. */
    private InputAlipayPwdActivity passwordScreen(String... accounts) throws Exception {
        synchronized (server.data()) {
            // accounts must hold type/account pairs, which is why i steps by 2. The first pair
            // gets acquiesce 1 and every later pair gets 0.
            for (int i = 0; i < accounts.length; i += 2) {
                server.data().add("wallets", "wall_id", com.google.gson.JsonParser.parseString("{\"sel_id\": \"41\", \"type\": \"" + accounts[i]
                        + "\", \"account\": \"" + accounts[i + 1] + "\", \"name\": \"李梅\", \"acquiesce\": \"" + (i == 0 ? 1 : 0) + "\"}").getAsJsonObject());
            }
            server.data().find("shops", "sel_id", "41").addProperty("wallet_pwd", "135790");
        }
        // The password this device set earlier, as SetAlipayPwd keeps it.
        RuntimeEnvironment.getApplication().getSharedPreferences("shopwallet", 0).edit().putString("one", "135790").commit();
        ShopWalletActivity wallet = wallet();
        click(wallet, R.id.tv_sw_getcash);
        // With an account bound and a password stored, the withdraw tap opens the password prompt
        // instead of the binding screen.
        return waitForNext(wallet, InputAlipayPwdActivity.class);
    }

    private WithdrawalActivity withdrawal(InputAlipayPwdActivity pwd) {
        // This is the password that passwordScreen stored on both sides.
        type(pwd, R.id.et_shopwallet_pwd, "135790");
        click(pwd, R.id.btn_shopwallet_pwdok);
        WithdrawalActivity withdraw = next(pwd, WithdrawalActivity.class);
        waitFor(() -> text(withdraw, R.id.tv_account).equals("lim****lipay.example"));
        return withdraw;
    }

    @Test
    public void withdrawalRefusesWrongPasswordTooLargeAndEmptyAmounts() throws Exception {
        InputAlipayPwdActivity pwd = passwordScreen("2", "limei@alipay.example");
        draw(pwd, "seller-wallet-input-password");
        type(pwd, R.id.et_shopwallet_pwd, "111111");
        assertEquals("密码输入错误", clickForToast(pwd, R.id.btn_shopwallet_pwdok));
        // A wrong password shows the toast and starts no screen.
        assertNull(shadowOf(pwd).getNextStartedActivity());
        WithdrawalActivity withdraw = withdrawal(pwd);
        // 501 is one more than the 500.00 balance.
        type(withdraw, R.id.et_num, "501");
        assertEquals("您的余额不足", clickForToast(withdraw, R.id.btn_next));
        type(withdraw, R.id.et_num, "");
        assertEquals("请输入正确的金额", clickForToast(withdraw, R.id.btn_next));
        assertNull(shadowOf(withdraw).getNextStartedActivity());
        // None of the refused attempts changed the server balance.
        assertEquals("500.00", field("shops", "sel_id", "41", "money"));
    }

    @Test
    public void withdrawalGoesToTheAlipayAccountShownWhenABankCardWasBoundFirst() throws Exception {
        // The bank card (type 1) is bound first and gets acquiesce 1. Even so, the withdrawal row
        // must record the Alipay account with type 2.
        WithdrawalActivity withdraw = withdrawal(passwordScreen("1", "6222020200112233445", "2", "limei@alipay.example"));
        type(withdraw, R.id.et_num, "200");
        click(withdraw, R.id.btn_next);
        WithdrawalResultActivity result = waitForNext(withdraw, WithdrawalResultActivity.class);
        click(result, R.id.btn_next);
        waitFor(result::isFinishing);
        assertEquals("limei@alipay.example", field("withdrawals", "sel_id", "41", "account"));
        assertEquals("2", field("withdrawals", "sel_id", "41", "type"));
    }

    @Test
    public void bindingRefusesAnEmptyNameOrAWrongAccount() throws Exception {
        ShopWalletActivity wallet = wallet();
        click(wallet, R.id.tv_sw_getcash);
        BindAlipayActivity bind = waitForNext(wallet, BindAlipayActivity.class);
        click(bind, R.id.ll_bind);
        BindAlipayAccountActivity account = next(bind, BindAlipayAccountActivity.class);
        type(account, R.id.et_account, "limei@alipay.example");
        // Only the account has been typed, so the empty name is what gets refused.
        assertEquals("支付宝姓名或者支付宝账户不能为空", clickForToast(account, R.id.tv_shopcommit));
        type(account, R.id.et_account, "limei");
        type(account, R.id.et_name, "李梅");
        // With a name present, an account with no @ part is refused by a different check.
        assertEquals("请输入正确的支付宝账户", clickForToast(account, R.id.tv_shopcommit));
        // Neither refusal created a wallet row.
        assertTrue(rows("wallets", w -> "41".equals(w.get("sel_id").getAsString())).isEmpty());
    }
}
