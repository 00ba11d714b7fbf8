/*
 * Logs the seeded account in with its reward mark cleared, opens NormalBasicTestActivity and
 * checks its labels. Each navigation button must start its own screen, and the screen's probes
 * must answer: the injected toast, the order messages listed from the server, the sample reward
 * pop-up and the install's basics page. A separate test opens the ButterKnife screen without
 * logging in and checks its toast, a click that must not throw, and its long click.
 */
package com.selnerex.kansyun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selnerex.kansyun.ActivateResultActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.activate.ActivateActivity;
import com.selnerex.kansyun.activity.test.ButterKnifeBasicTestActivity;
import com.selnerex.kansyun.activity.test.NormalBasicTestActivity;
import com.selnerex.kansyun.chat.group.GroupsV3Activity;
import com.selnerex.kansyun.geek.ScanActivity;
import com.selnerex.kansyun.login.AccountTestCase;
import com.selnerex.kansyun.mvp.ui.activity.MessageActivity;
import com.selnerex.kansyun.mvp.ui.activity.MyTeamV3Activity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The developer screens, started by their class as a developer would (logged in first). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeveloperScreensTest extends AccountTestCase {
    private static final String MOBILE = "13700000020";

    /**
     * devScreen sets is_pup to "0", and RewardPopupTest expects "1", so the mark is restored after
     * each test.
     */
    @After
    public void restoreTheMark() {
        setUserField(MOBILE, "is_pup", "1");
    }

    private NormalBasicTestActivity devScreen() {
        setUserField(MOBILE, "is_pup", "0"); // no reward pop-up on this login
        logIn(MOBILE, "reward123");
        waitFor(() -> loggedInAs(MOBILE));
        // Opened after the login is stored, so the basics page below can show this user.
        return open(NormalBasicTestActivity.class, null);
    }

    /**
     * Pops exactly one started intent per click. A run of calls therefore checks each button
     * against its own screen, not a leftover one.
     */
    private static void startedBy(Activity a, int button, Class<?> screen) {
        click(a, button); // ButterKnife takes the next click once the looper has run
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(screen.getSimpleName(), i);
        assertEquals(screen.getName(), i.getComponent().getClassName());
    }

    @Test
    public void buttonsOpenTheirScreensAndTheProbesAnswer() throws Exception {
        NormalBasicTestActivity dev = devScreen();
        draw(dev, "developer_screen");
        // startsWith pins only the leading labels, up to 领取奖励, and leaves any later buttons free
        // to change.
        assertTrue(shown(dev).startsWith("调试 组件 应用信息 渠道 开发者信息 下载 任务 消息(参数) 消息(Map) 消息列表 扫一扫 领取奖励"));
        startedBy(dev, R.id.b25, MessageActivity.class);
        startedBy(dev, R.id.b26, ScanActivity.class);
        startedBy(dev, R.id.b27, ActivateActivity.class);
        startedBy(dev, R.id.b31, MyTeamV3Activity.class);
        startedBy(dev, R.id.b32, GroupsV3Activity.class);

        // the Dagger probe: the injected ToastUtil shows, then the ButterKnife screen opens
        ShadowToast.reset();
        startedBy(dev, R.id.btn_debug, ButterKnifeBasicTestActivity.class);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("test"));

        // the Retrofit probe: the user's order messages (type 1) from the server are listed
        click(dev, R.id.b23);
        // The message list arrives through an asynchronous call, so the test waits until textview2
        // has any text before comparing it.
        waitFor(() -> text(dev, R.id.textview2).length() > 0);
        // The actual text is passed as the failure message, so a mismatch prints what the screen
        // showed.
        assertTrue(text(dev, R.id.textview2), text(dev, R.id.textview2).startsWith("订单消息---\n您的订单已发货\n"));

        // the sample reward pop-up
        click(dev, R.id.b29);
        ActivateResultActivity reward = next(dev, ActivateResultActivity.class);
        // The sample pop-up's wording uses straight quotes with spaces. It differs from the
        // server-driven text that RewardPopupTest expects.
        assertEquals("恭喜您获得极享\"  胜多负少\"资格! 积分可兑换礼物或参与游戏喔 知道了", shown(reward));

        // the install's basics
        click(dev, R.id.btn_one_code_integrate);
        assertTrue(text(dev, R.id.textview1).startsWith("A@"));
        DevBasicActivity basics = next(dev, DevBasicActivity.class);
        draw(basics, "developer_basics");
        // The expected text is built from the installed versionName, UrlConfig.BASE_URL and uid
        // "20" followed by the mobile, so the user line reads "用户：20 13700000020".
        assertEquals("版本：" + dev.getPackageManager().getPackageInfo(dev.getPackageName(), 0).versionName
                + "\n服务器：" + com.selnerex.kansyun.http.UrlConfig.BASE_URL + "\n用户：20 " + MOBILE, text(basics, R.id.tv_dev_info));
    }

    @Test
    public void butterKnifeScreenShowsItsToastAndSurvivesTheCaughtException() {
        // No login happens in this test; KaolaPageCase is not involved, and the screen opens on
        // its own.
        ButterKnifeBasicTestActivity bk = open(ButterKnifeBasicTestActivity.class, null);
        ShadowToast.reset();
        click(bk, R.id.btn_debug);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("打开调试开关"));
        click(bk, R.id.btn_one_code_integrate); // reported to the crash reporter, not thrown
        // performLongClick returns true only when a long-click listener consumed the event.
        assertTrue(bk.findViewById(R.id.btn_debug).performLongClick());
    }
}
