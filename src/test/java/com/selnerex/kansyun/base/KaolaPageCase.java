package com.selnerex.kansyun.base;

import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.selnerex.kansyun.AppTestCase;
import com.selnerex.kansyun.MainActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.UrlConfig;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the app at its start and goes to the "成为代理" tab, whose web page talks to the base class's bridge. */
public abstract class KaolaPageCase extends AppTestCase {
    protected MainActivity main;
    protected WebView webView;

    @Before
    public void openKaolaTab() {
        UserInfo.logout(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_kaola).performClick();
        waitFor(() -> main.findViewById(R.id.webView) != null);
        webView = (WebView) main.findViewById(R.id.webView);
        shadowOf(main).clearNextStartedActivities();
    }

    @After
    public void logout() {
        UserInfo.logout(RuntimeEnvironment.getApplication());
    }

    /** Taps a page link to jixiang.php carrying this JSON, as the page's script builds it. */
    protected boolean tap(String json) {
        String url = UrlConfig.BASE_URL + "jixiang.php?" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    /** Clicks the TextView(s) under root that show this label, as a finger on it would. */
    protected static void clickText(View root, String label) {
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), label);
            }
        }
    }

    /** The shares the server has recorded for a user. */
    protected static List<JsonObject> shares(String uid) {
        synchronized (server.data()) {
            return server.data().all("shares", "uid", uid);
        }
    }

    /** Stores the seeded buyer 13800000001 the way LoginActivity does after a login. */
    protected static UserInfo logInBuyer() {
        UserInfo info = UserInfo.instance(RuntimeEnvironment.getApplication());
        info.setUid("1");
        info.setToken("tk-buyer-1");
        info.setMobile("13800000001");
        info.setNickrname("小明");
        UserInfo.save(RuntimeEnvironment.getApplication());
        return info;
    }
}
