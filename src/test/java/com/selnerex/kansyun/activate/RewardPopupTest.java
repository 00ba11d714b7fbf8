/*
 * Logs in the seeded marked user through the real login screen. The test then follows the chain in
 * which `main` starts ActivateActivity, which starts the reward screen and finishes. It also
 * checks that the server clears the user's is_pup mark, so that a second login shows nothing. A
 * second test clears the mark before the activation call and expects the server's refusal as a
 * toast, with no pop-up.
 */
package com.selnerex.kansyun.activate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.selnerex.kansyun.ActivateResultActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.login.AccountTestCase;
import com.selnerex.kansyun.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The reward pop-up after login, for a user the server marks (is_pup); once, and the refused call. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardPopupTest extends AccountTestCase {
    /**
     * The same seeded account is used by DeveloperScreensTest, which also resets is_pup after each
     * test.
     */
    private static final String MOBILE = "13700000020";

    /**
     * Both tests leave is_pup at "0", so it is set back to "1" for whichever test runs next.
     */
    @After
    public void restoreTheMark() {
        setUserField(MOBILE, "is_pup", "1");
    }

    private LoginActivity logInMarkedUser() {
        LoginActivity login = loginScreen();
        type(login, R.id.etPhone, MOBILE);
        type(login, R.id.etPassword, "reward123");
        click(login, R.id.tvLogin);
        // Waits for both the stored login and the login screen closing, so that `main` has begun
        // the follow-up flow.
        waitFor(() -> loggedInAs(MOBILE) && login.isFinishing());
        return login;
    }

    @Test
    public void markedUserSeesTheRewardOnceAfterLogin() throws Exception {
        logInMarkedUser();
        ActivateActivity activate = waitForNext(main, ActivateActivity.class);
        ActivateResultActivity reward = waitForNext(activate, ActivateResultActivity.class);
        assertTrue(activate.isFinishing());
        draw(reward, "reward_popup");
        assertEquals("恭喜您获得极享“胜多负少”资格! 积分可兑换礼物或参与游戏喔 知道了", shown(reward));
        // The server flips the mark to "0" once the reward is handed out; this is what stops the
        // pop-up on the next login.
        assertEquals("0", user(MOBILE).get("is_pup").getAsString());
        click(reward, R.id.tv_close);
        assertTrue(reward.isFinishing());

        // the next login brings no pop-up: the server no longer marks the user
        signOut();
        logInMarkedUser();
        // The condition is always true, so this just idles the main looper once before
        // nothing-started is checked.
        waitFor(() -> true);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void refusedRewardShowsTheServersMessageAndNoPopup() {
        logInMarkedUser();
        setUserField(MOBILE, "is_pup", "0"); // handed out meanwhile (another device)
        // Clears earlier toasts so that the assertion below can only see the toast from this
        // activation.
        ShadowToast.reset();
        ActivateActivity activate = waitForNext(main, ActivateActivity.class);
        waitFor(activate::isFinishing);
        assertEquals("暂无可领取的奖励", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activate).getNextStartedActivity());
    }
}
