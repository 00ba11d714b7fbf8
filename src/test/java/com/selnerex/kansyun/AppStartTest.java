/*
 * Robolectric checks of how the app starts, built on AppTestCase's server, looper waiting and
 * screen capture. The first test resolves the launcher intent through the package manager and
 * requires it to name MainActivity. It then starts that activity with the same intent, checks the
 * bottom tab labels, clicks each tab and checks that its fragment is visible. The second test
 * delivers a setTabSelection extra to an already running MainActivity and checks which tab ends up
 * selected.
 */
package com.selnerex.kansyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.selnerex.kansyun.geek.MyGeekFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (also the README's start command): the manifest's launcher opens MainActivity,
 * whose screen is printed and saved to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestCase {

    @Test
    public void launcherOpensMainActivityWithItsTabs() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Flags 0 mean a plain lookup. A null result would fail on the next line with a
        // NullPointerException instead of an assertion message.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);

        // setup() runs create, start and resume, so the activity receives the launcher's action
        // and category just as a device launch would.
        Activity activity = Robolectric.buildActivity(MainActivity.class,
                launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
        // Idles the main looper every 20 ms, for at most ten seconds, until the static instance
        // has a non-null state.
        waitFor(() -> MainActivity.instance.state != null);
        View root = activity.getWindow().getDecorView();
        String screen = texts(root);
        System.out.println("MainActivity shows: " + screen);
        // Each label is looked up as a substring of the " | "-joined texts, so the order in which
        // the tabs are laid out does not matter.
        for (String tab : new String[]{"首页", "自购", "消息", "极客", "成为代理"}) {
            assertTrue(tab, screen.contains(tab));
        }
        // tabs and shown are parallel arrays. For example, clicking index 3, tv_kaola, must show a
        // MyKaolaFragment. tv_home comes last, so the test ends on the home fragment.
        int[] tabs = {R.id.tv_buy, R.id.tv_message, R.id.tv_geek, R.id.tv_kaola, R.id.tv_home};
        Class<?>[] shown = {MainBottomBuyFragment.class, MyMessageFragment.class, MyGeekFragment.class,
                MyKaolaFragment.class, TestNewMyMainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // Runs the queued fragment transaction before the check. Without it, the newly chosen
            // fragment would not yet be attached or visible.
            shadowOf(Looper.getMainLooper()).idle();
            boolean visible = false;
            for (Fragment f : ((MainActivity) activity).getSupportFragmentManager().getFragments()) {
                // The manager also holds fragments that are hidden. The |= makes any one visible
                // instance of the expected class enough.
                visible |= shown[i].isInstance(f) && f.isVisible();
            }
            assertTrue(shown[i].getSimpleName(), visible);
        }

        draw(activity, "start");
    }

    @Test
    public void setTabSelectionExtraSwitchesTheRunningMainActivity() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // newIntent sends the extra to the activity that is already running. The string "3" must
        // select the geek tab and clear the home tab.
        main.newIntent(new Intent().putExtra("setTabSelection", "3"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get().findViewById(R.id.tv_geek).isSelected());
        assertFalse(main.get().findViewById(R.id.tv_home).isSelected());
    }
}
