package com.selnerex.kansyun.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.selnerex.kansyun.AppTestCase;
import com.selnerex.kansyun.MainActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.UserInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Account tests: start from MainActivity's drawer, walk the screens, log out and close them after each test. */
public abstract class AccountTestCase extends AppTestCase {
    private final List<ActivityController<?>> opened = new ArrayList<>();
    protected MainActivity main;

    @Before
    public void openMain() {
        signOut();
        main = open(MainActivity.class, null);
        waitFor(() -> main.state != null);
    }

    @After
    public void closeAll() {
        settle();
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        signOut();
        System.clearProperty("sharesdk.Wechat.userId");
    }

    protected static void signOut() {
        UserInfo.logout(RuntimeEnvironment.getApplication());
        EMClient.getInstance().logout(false, null);
        JPushInterface.setAlias(RuntimeEnvironment.getApplication(), "", null);
        ShareSDK.getPlatform(Wechat.NAME).removeAccount();
    }

    protected <T extends Activity> T open(Class<T> c, Intent intent) {
        ActivityController<T> ctl = Robolectric.buildActivity(c, intent).setup();
        opened.add(ctl);
        return ctl.get();
    }

    /** The screen the given one started last (also from the application context), opened. */
    protected <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), i);
        assertEquals(c.getName(), i.getComponent().getClassName());
        if (launchMode(c) == ActivityInfo.LAUNCH_SINGLE_TASK) {
            // as Android does: the running screen comes back with the intent, the ones above it close
            for (int k = opened.size() - 1; k >= 0; k--) {
                ActivityController<?> ctl = opened.get(k);
                if (ctl.get().getClass() == c && !ctl.get().isFinishing()) {
                    for (int j = opened.size() - 1; j > k; j--) {
                        opened.get(j).get().finish();
                    }
                    ctl.newIntent(i).pause().resume();
                    waitFor(() -> true);
                    return c.cast(ctl.get());
                }
            }
        }
        return open(c, i);
    }

    private static int launchMode(Class<?> c) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), c), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screens opened in this test that are still open (not finishing), in opening order. */
    protected List<Activity> openScreens() {
        List<Activity> open = new ArrayList<>();
        for (ActivityController<?> c : opened) {
            if (!c.get().isFinishing()) {
                open.add(c.get());
            }
        }
        return open;
    }

    /**
     * Opens MainActivity's drawer with the avatar in the home tab's header (the compact header's
     * once the page has scrolled), and lets it slide fully open.
     */
    protected void openDrawer() {
        click(main, R.id.tv_home);
        View top = main.findViewById(R.id.ll_top_one);
        View head = top.isShown() ? top.findViewById(R.id.riv_head) : main.findViewById(R.id.riv_headtwo);
        assertTrue(head.isShown() && head.getWidth() > 0 && head.getHeight() > 0);
        head.performClick();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        for (int frame = 0; frame < 60 && !drawer.isDrawerOpen(GravityCompat.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll(); // the slide moves on each drawn frame
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Waits until the screen has started the next one (after a server reply), then opens it. */
    protected <T extends Activity> T waitForNext(Activity from, Class<T> c) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, c);
    }

    /** Back on a screen after the one above it closed. */
    protected void returnTo(Activity a) {
        for (ActivityController<?> c : opened) {
            if (c.get() == a) {
                c.pause().resume();
            }
        }
        waitFor(() -> true);
    }

    /** Logs in through the drawer's login screen and waits until it is done. */
    protected void logIn(String mobile, String password) {
        LoginActivity login = loginScreen();
        type(login, R.id.etPhone, mobile);
        type(login, R.id.etPassword, password);
        click(login, R.id.tvLogin);
    }

    /** Logs in through the drawer and waits until the app and the chat service are logged in. */
    protected void logInAs(String mobile, String password) {
        logIn(mobile, password);
        waitFor(() -> loggedInAs(mobile));
    }

    /** Logs the user out and back in as another, as after a restart. */
    protected void switchTo(String mobile, String password) {
        signOut();
        logInAs(mobile, password);
    }

    /** The drawer's "log in" entry, from a logged-out start. */
    protected LoginActivity loginScreen() {
        openDrawer();
        click(main, R.id.tv_tologin);
        LoginActivity login = next(main, LoginActivity.class);
        // closed again, as the user does on coming back to the main screen
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
        return login;
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        waitFor(() -> true);
    }

    /** What a user reads on the screen: each shown text, or a field's hint while it is empty, in layout order. */
    protected static String shown(Activity a) {
        StringBuilder sb = new StringBuilder();
        shown(a.getWindow().getDecorView(), sb);
        return sb.toString().trim();
    }

    private static void shown(View v, StringBuilder sb) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) {
                sb.append(s).append(' ');
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            shown(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks and waits until the screen has a toast (server reply or a check of the screen). */
    protected static String clickForToast(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static boolean loggedInAs(String mobile) {
        return UserInfo.bean != null && UserInfo.bean.isLogin() && mobile.equals(UserInfo.bean.getMobile())
                && mobile.equals(EMClient.getInstance().getCurrentUser());
    }

    /** The user row the server keeps for a phone number. */
    protected static JsonObject user(String mobile) {
        synchronized (server.data()) {
            return server.data().find("users", "mobile", mobile);
        }
    }

    protected static String smsCode(String mobile) {
        synchronized (server.data()) {
            return server.data().smsCodes.get(mobile);
        }
    }

    protected static void setUserField(String mobile, String field, String value) {
        synchronized (server.data()) {
            server.data().find("users", "mobile", mobile).addProperty(field, value);
        }
    }

    /** The view under v that shows this text. */
    protected static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
