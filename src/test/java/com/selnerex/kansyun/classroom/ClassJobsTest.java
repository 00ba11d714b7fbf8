package com.selnerex.kansyun.classroom;

import static com.selnerex.kansyun.home.GoodUnitJobsTest.bridgeLink;
import static com.selnerex.kansyun.home.HomeJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.home.entrepreneurialclass.MainClassActivity;
import com.selnerex.kansyun.home.entrepreneurialclass.FocusActivity;
import com.selnerex.kansyun.home.entrepreneurialclass.MyCenterActivity;
import com.selnerex.kansyun.home.entrepreneurialclass.OpenClassNotifyActivity;
import com.selnerex.kansyun.home.entrepreneurialclass.OtherCenterActivity;
import com.selnerex.kansyun.home.entrepreneurialclass.PlayClassActivity;
import com.selnerex.kansyun.login.AccountTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;

/** The entrepreneurship class (notes/JOBS.md 36): the class home from the home menu, its web-bridge links, playing a lesson. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassJobsTest extends AccountTestCase {

    /** What the screen's WebView was last told to load, fetched as it would (Robolectric's WebView fetches nothing). */
    static String load(Activity a) throws Exception {
        String url = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            in.readAllBytes();
        }
        return url;
    }

    /** A tap on the page's web-bridge link that holds the text. */
    static void follow(Activity a, String holding) throws Exception {
        WebView web = a.findViewById(R.id.webView);
        String link = bridgeLink(shadowOf(web).getLastLoadedUrl(), holding);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        waitFor(() -> true);
    }

    /** Logs in, then opens the class home from the home's menu cell 创业课堂 (once the home has reloaded for the user). */
    MainClassActivity classHome() throws Exception {
        String mobile = "13800000002", token = "tk-buyer-2";
        logIn(mobile, "buyer234");
        waitFor(() -> loggedInAs(mobile));
        Intent[] started = new Intent[1];
        waitFor(() -> {
            View cell = withText(main.findViewById(R.id.vp), "创业课堂");
            if (cell == null) {
                main.getWindow().getDecorView().requestLayout();
                return false;
            }
            ((View) cell.getParent()).performClick();
            started[0] = shadowOf(main).getNextStartedActivity();
            return started[0] != null && started[0].getStringExtra("url").contains("token=" + token);
        });
        MainClassActivity home = open(MainClassActivity.class, started[0]);
        load(home);
        return home;
    }

    @Test
    public void aLessonPlayedFromTheClassHomeIsSharedAndShowsInTheListeningHistory() throws Exception {
        MainClassActivity home = classHome();
        follow(home, "\"action\":\"playback\"");
        PlayClassActivity play = next(home, PlayClassActivity.class);
        assertEquals("1", play.getIntent().getStringExtra("cl_id"));
        int listens = listens("2").size();
        assertTrue(load(play).contains("a=lesson&cl_id=1&token=tk-buyer-2"));
        assertEquals(listens + 1, listens("2").size());
        assertTrue(draw(play, "class-play").contains("云姐"));

        int shares = shares("2").size();
        play.findViewById(R.id.iv_share).performClick();
        PopupWindow choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        withText(choices.getContentView(), "微信").performClick();
        waitFor(() -> shares("2").size() == shares + 1);
        assertEquals("class", shares("2").get(shares).get("type").getAsString());

        // my centre from the class page: the listening history shows the lesson
        follow(home, "\"action\":\"mycenter\"");
        MyCenterActivity me = next(home, MyCenterActivity.class);
        waitFor(() -> {
            me.getWindow().getDecorView().requestLayout();
            return withText(me.findViewById(R.id.id_page_vp), "春季护肤入门课") != null;
        });
        draw(me, "class-mycenter");
    }

    @Test
    public void followALecturerFromHisCentreAndTheFollowsListChangesWithIt() throws Exception {
        MainClassActivity home = classHome();
        // the author link of 老王's lesson
        follow(home, "\"action\":\"othercenter\",\"l_id\":\"5\"");
        OtherCenterActivity other = next(home, OtherCenterActivity.class);
        waitFor(() -> "老王".equals(text(other, R.id.tv_name)));
        waitFor(() -> {
            other.getWindow().getDecorView().requestLayout();
            return texts(other.findViewById(R.id.plv)).contains("微店经营课");
        });
        draw(other, "class-othercenter");
        assertFalse(lfollows("2", "5"));

        click(other, R.id.iv_focus);
        waitFor(() -> lfollows("2", "5"));

        follow(home, "\"action\":\"mycenter\"");
        MyCenterActivity me = next(home, MyCenterActivity.class);
        waitFor(() -> "小红".equals(text(me, R.id.tv_name)));
        click(me, R.id.ll_focus);
        FocusActivity focus = next(me, FocusActivity.class);
        waitFor(() -> texts(focus.findViewById(R.id.plv)).contains("老王"));
        draw(focus, "class-focus");

        click(other, R.id.iv_focus);
        waitFor(() -> !lfollows("2", "5"));
        click(me, R.id.ll_focus);
        FocusActivity again = next(me, FocusActivity.class);
        waitFor(() -> again.findViewById(R.id.tv_nodate).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aNoticeOfAFollowedLecturersLessonLeadsToJoiningIt() throws Exception {
        MainClassActivity home = classHome();
        follow(home, "\"action\":\"mycenter\"");
        MyCenterActivity me = next(home, MyCenterActivity.class);
        click(me, R.id.ll_message);
        OpenClassNotifyActivity none = next(me, OpenClassNotifyActivity.class);
        waitFor(() -> texts(none.findViewById(R.id.common_recyclerView)).contains("暂无开课提醒"));

        follow(home, "\"action\":\"othercenter\",\"l_id\":\"5\"");
        OtherCenterActivity other = next(home, OtherCenterActivity.class);
        waitFor(() -> "老王".equals(text(other, R.id.tv_name)));
        click(other, R.id.iv_focus);
        waitFor(() -> lfollows("2", "5"));
        try {
            click(me, R.id.ll_message);
            OpenClassNotifyActivity notices = next(me, OpenClassNotifyActivity.class);
            waitFor(() -> {
                notices.getWindow().getDecorView().requestLayout();
                return withText(notices.findViewById(R.id.common_recyclerView), "微店经营课") != null;
            });
            assertTrue(draw(notices, "class-notices").contains("老王"));
            ((View) withText(notices.findViewById(R.id.common_recyclerView), "微店经营课").getParent().getParent()).performClick();
            OtherCenterActivity lecturer = next(notices, OtherCenterActivity.class);
            assertEquals("5", lecturer.getIntent().getStringExtra("l_id"));
            waitFor(() -> {
                lecturer.getWindow().getDecorView().requestLayout();
                return withText(lecturer.findViewById(R.id.plv), "微店经营课") != null;
            });
            android.widget.ListView lessons = ((com.handmark.pulltorefresh.library.PullToRefreshListView) lecturer.findViewById(R.id.plv)).getRefreshableView();
            lessons.performItemClick(lessons.getChildAt(1), 1, 1);
            PlayClassActivity play = next(lecturer, PlayClassActivity.class);
            assertEquals("2", play.getIntent().getStringExtra("cl_id"));
            int listens = listens("2").size();
            load(play);
            assertEquals(listens + 1, listens("2").size());
        } finally {
            synchronized (server.data()) {
                server.data().remove("lfollows", f -> "2".equals(f.get("uid").getAsString()) && "5".equals(f.get("l_id").getAsString()));
            }
        }
    }

    static boolean lfollows(String uid, String lid) {
        synchronized (server.data()) {
            return !server.data().where("lfollows", f -> uid.equals(f.get("uid").getAsString()) && lid.equals(f.get("l_id").getAsString())).isEmpty();
        }
    }

    static java.util.List<com.google.gson.JsonObject> listens(String uid) {
        synchronized (server.data()) {
            return server.data().all("listens", "uid", uid);
        }
    }

    static java.util.List<com.google.gson.JsonObject> shares(String uid) {
        synchronized (server.data()) {
            return server.data().all("shares", "uid", uid);
        }
    }
}
