package com.selnerex.kansyun.nearby;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.home.nearby.NearByShowActivity;
import com.selnerex.kansyun.login.AccountTestCase;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;

/** Nearby tests: the location stand-in reports a spot by Wangfujing; helpers for the screens' H5 pages. */
public abstract class NearbyCase extends AccountTestCase {

    @Before
    public void position() {
        System.setProperty("location.lat", "39.9100");
        System.setProperty("location.lng", "116.4000");
        System.setProperty("location.city", "北京市");
        System.setProperty("location.street", "王府井大街");
    }

    @After
    public void noPosition() {
        for (String k : new String[]{"lat", "lng", "city", "street"}) {
            System.clearProperty("location." + k);
        }
    }

    /** Logs in through the drawer and comes back to the start screen. */
    protected void loggedIn(String mobile, String password) {
        logIn(mobile, password);
        waitFor(() -> loggedInAs(mobile));
        returnTo(main);
    }

    /** The home tab's "StrollAround" tile opens the nearby screen, which loads the shops for the position. */
    protected NearByShowActivity nearby() {
        waitFor(() -> main.findViewById(R.id.iv_haodian) != null && main.findViewById(R.id.iv_haodian).getVisibility() == View.VISIBLE
                && texts(main.findViewById(R.id.vsc_home)).contains("去看看")); // the home's reply has come
        click(main, R.id.iv_haodian);
        NearByShowActivity a = next(main, NearByShowActivity.class);
        ListView list = a.findViewById(R.id.lv_sellerlists);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return a;
    }

    /** The shop names of the nearby list, in order. */
    protected static String rows(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            b.append(texts(row.findViewById(R.id.tv_list_shopname))).append(texts(row.findViewById(R.id.tv_list_dis)));
        }
        return b.toString();
    }

    /** What the web view shows for the page it loaded last: fetched from the server, its title handed to the screen. */
    public static String loadPage(WebView web) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher t = Pattern.compile("<title>(.*?)</title>").matcher(html);
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        if (shadowOf(web).getWebChromeClient() != null) {
            shadowOf(web).getWebChromeClient().onReceivedTitle(web, t.find() ? t.group(1) : "");
        }
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        waitFor(() -> true);
        return html;
    }

    /** Taps the first view under root that shows this text. */
    protected static boolean tapText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root.performClick();
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            if (tapText(((android.view.ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the page's link with the given text, as the web view hands it to its client. */
    protected static void tapLink(WebView web, String html, String text) {
        Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(html);
        assertNotNull("no link " + text, m.find() ? m.group(1) : null);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1).replace("&amp;", "&"));
        waitFor(() -> true);
    }
}
