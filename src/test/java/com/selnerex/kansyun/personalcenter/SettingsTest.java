/*
 * Checks the system settings screen opened from the drawer: the update check against the server's
 * version setting, clearing the cache, the about page, feedback and the hotline. Only the version
 * test changes the server's shared settings. The after-test hook puts the version back to "3.1.0",
 * so each test starts from a newer server version.
 */
package com.selnerex.kansyun.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.home.VersionsUpdateActivity;
import com.selnerex.kansyun.personalcenter.systemset.AboutJXActivity;
import com.selnerex.kansyun.personalcenter.systemset.AdviceActivity;
import com.selnerex.kansyun.personalcenter.systemset.SystemSetting;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The drawer's 系统设置: version check, clearing the cache, about, feedback, the hotline. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends BuyerCentreCase {

    /**
     * Server data outlives a test, so the version lowered to "1.0" by the update test has to be
     * restored.
     */
    @After
    public void restoreVersion() {
        setVersion("3.1.0");
    }

    private static void setVersion(String v) {
        synchronized (server.data()) {
            // Edits the version field inside the settings' version object, under the data lock.
            server.data().settings.getAsJsonObject("version").addProperty("version", v);
        }
    }

    private SystemSetting settings() throws Exception {
        SystemSetting s = fromDrawer(R.id.tv_setting, SystemSetting.class);
        assertEquals("系统设置", text(s, R.id.tv_baseact_center));
        // The app shows its own version as 1.0. The checks below compare it with the server's
        // version.
        assertEquals("极享生活v1.0", text(s, R.id.tv_versions));
        return s;
    }

    /**
     * With the server at 3.1.0, the check opens the update screen naming that version. With the
     * server at 1.0, the same version as the app, it only shows a toast.
     */
    @Test
    public void aNewerVersionOpensTheUpdateScreenAndTheCurrentOneSaysSo() throws Exception {
        SystemSetting s = settings();
        draw(s, "settings");
        click(s, R.id.rl_sysset_check);
        VersionsUpdateActivity update = waitForNext(s, VersionsUpdateActivity.class);
        assertEquals("发现新版本：3.1.0", text(update, R.id.tv_update_version));
        draw(update, "settings_update");
        setVersion("1.0");
        assertEquals("已是最新版本", clickForToast(s, R.id.rl_sysset_check));
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        SystemSetting s = settings();
        File cached = new File(s.getCacheDir(), "page.tmp");
        // Writes a 2048-byte file into the app's cache directory, so there is something to clear.
        java.nio.file.Files.write(cached.toPath(), new byte[2048]);
        assertEquals("缓存清理完毕", clickForToast(s, R.id.rl_clear_cache));
        assertFalse(cached.exists());
    }

    @Test
    public void aboutShowsTheServersPage() throws Exception {
        SystemSetting s = settings();
        click(s, R.id.rl_sysset_about);
        AboutJXActivity about = next(s, AboutJXActivity.class);
        assertEquals("关于极享", text(about, R.id.tv_baseact_center));
        // The about screen's web view loads a URL. The test fetches it itself and checks the
        // page's title.
        String url = shadowOf((WebView) about.findViewById(R.id.web_aboutjxprotocol)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>关于看云</title>"));
        }
    }

    /**
     * The form checks the content before the contact number. Each missing field gives its own
     * toast, and the form closes only once both are filled.
     */
    @Test
    public void feedbackIsStoredAndAnEmptyOneRefused() throws Exception {
        SystemSetting s = settings();
        click(s, R.id.rl_sysset_advice);
        AdviceActivity advice = next(s, AdviceActivity.class);
        draw(advice, "settings_feedback");
        assertEquals("请输入反馈内容", clickForToast(advice, R.id.btn_advice_commit));
        type(advice, R.id.et_advice, "希望增加夜间模式");
        assertEquals("请输入联系号码", clickForToast(advice, R.id.btn_advice_commit));
        type(advice, R.id.et_advice_code, "13800000006");
        clickForToast(advice, R.id.btn_advice_commit);
        waitFor(advice::isFinishing);
        List<JsonObject> mine = mine("feedback");
        // The newest feedback row is the last in the list, so the test reads the last entry.
        assertEquals("希望增加夜间模式", mine.get(mine.size() - 1).get("info").getAsString());
        assertEquals("13800000006", mine.get(mine.size() - 1).get("contact").getAsString());
    }

    @Test
    public void theHotlineOpensTheDialer() throws Exception {
        // Registers a dialer for exactly this dial intent, so the package manager can resolve it
        // in the test.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567")), dialer);
        SystemSetting s = settings();
        click(s, R.id.rl_call);
        // The hotline row must start a dial intent with the hotline number, not place a call.
        Intent dial = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }
}
