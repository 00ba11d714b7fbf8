/*
 * Drives the entrepreneurship class screens end to end under Robolectric against the shared test
 * server. A user logs in and opens the class home from a home-menu cell, then moves between
 * screens by firing the page's web-bridge links through the WebView's client, because the shadowed
 * WebView fetches no pages. Each screen reached is taken with next or open and polled with
 * waitFor, often after requestLayout, until its lists fill. Checks read the server's tables
 * (listens, shares, lfollows, lessons) while holding the lock on server.data(), as every helper
 * here does for each read or write. Tests that add follows or lessons undo them in finally blocks,
 * so later tests find the shared data as before.
 */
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
import com.selnerex.kansyun.home.entrepreneurialclass.FansActivity;
import com.selnerex.kansyun.home.entrepreneurialclass.FocusActivity;
import com.selnerex.kansyun.home.entrepreneurialclass.MyCenterActivity;
import com.selnerex.kansyun.home.entrepreneurialclass.OpenClassNotifyActivity;
import com.selnerex.kansyun.home.entrepreneurialclass.OtherCenterActivity;
import com.selnerex.kansyun.home.entrepreneurialclass.PublishClassActivity;
import com.selnerex.kansyun.home.entrepreneurialclass.RecordingMyClassActivity;
import com.selnerex.kansyun.home.entrepreneurialclass.StartUpClassSearchActivity;
import com.selnerex.kansyun.personalcenter.MySmallClassActivity;
import com.selnerex.kansyun.home.entrepreneurialclass.PlayClassActivity;
import com.selnerex.kansyun.login.AccountTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;

/** The entrepreneurship class: the class home from the home menu, its web-bridge links, playing a lesson. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassJobsTest extends AccountTestCase {

    /** What the screen's WebView was last told to load, fetched as it would (Robolectric's WebView fetches nothing). */
    static String load(Activity a) throws Exception {
        // The shadow only records the URL, so the page is fetched once by hand here; that lets the
        // server see the request, for example the lesson page adding a listen row, before the URL
        // is returned for assertions.
        String url = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            // The bytes are thrown away; only the request's effect on the server matters.
            in.readAllBytes();
        }
        return url;
    }

    /** A tap on the page's web-bridge link that holds the text. */
    static void follow(Activity a, String holding) throws Exception {
        WebView web = a.findViewById(R.id.webView);
        // The fragment, such as "\"action\":\"playback\"", selects one link from the page that was
        // loaded last, and that link is handed to the client as if the page had navigated to it.
        String link = bridgeLink(shadowOf(web).getLastLoadedUrl(), holding);
        // A true result means the app's client took the link itself rather than letting the
        // WebView load it, which is how these bridge links start the next screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        // A condition that is true at once, used as a short pass so pending work can run before
        // the caller looks for the started screen.
        waitFor(() -> true);
    }

    /** Logs in, then opens the class home from the home's menu cell 创业课堂 (once the home has reloaded for the user). */
    MainClassActivity classHome() throws Exception {
        // The default account is the buyer with mobile 13800000002, whose token tk-buyer-2 the
        // class URL must carry.
        return classHome("13800000002", "buyer234", "tk-buyer-2");
    }

    /**
     * Waits on two things in order: first the login taking effect, then the menu cell appearing in
     * the home's view pager R.id.vp.
     */
    MainClassActivity classHome(String mobile, String password, String token) throws Exception {
        logIn(mobile, password);
        waitFor(() -> loggedInAs(mobile));
        // A one-slot array, because the lambda can capture only effectively final locals but has
        // to hand back the started intent.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            View cell = withText(main.findViewById(R.id.vp), "创业课堂");
            // The pager's cells may not exist until layout runs, so the poll requests a layout and
            // returns false, and a later poll finds the cell.
            if (cell == null) {
                main.getWindow().getDecorView().requestLayout();
                return false;
            }
            ((View) cell.getParent()).performClick();
            // The click is accepted only when the started intent's url extra carries this user's
            // token, so a click that ran before the home had reloaded for the user is simply
            // repeated.
            started[0] = shadowOf(main).getNextStartedActivity();
            return started[0] != null && started[0].getStringExtra("url").contains("token=" + token);
        });
        // The page load is done by hand here as well, so the server sees the class home being
        // opened.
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
        // Playing lesson cl_id 1 must add exactly one listen row for uid 2; the count is taken
        // before the page fetch, so 3 rows before means 4 after.
        int listens = listens("2").size();
        assertTrue(load(play).contains("a=lesson&cl_id=1&token=tk-buyer-2"));
        assertEquals(listens + 1, listens("2").size());
        assertTrue(draw(play, "class-play").contains("云姐"));

        // The share rows are counted first, so the new row sits at the old count as its index:
        // with 2 earlier rows, the new one is get(2).
        int shares = shares("2").size();
        play.findViewById(R.id.iv_share).performClick();
        // The share button opens a popup, which is read from the application shadow, and one of
        // its choices is tapped by its text.
        PopupWindow choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        withText(choices.getContentView(), "微信").performClick();
        // The share row is polled for rather than checked at once, and its type must then read
        // class.
        waitFor(() -> shares("2").size() == shares + 1);
        assertEquals("class", shares("2").get(shares).get("type").getAsString());

        // my centre from the class page: the listening history shows the lesson
        follow(home, "\"action\":\"mycenter\"");
        // My centre is reached from the class home's page through its mycenter link, not from the
        // play screen.
        MyCenterActivity me = next(home, MyCenterActivity.class);
        // The history sits in a view pager whose rows appear only after a new layout, so each poll
        // requests one.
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
        // The name and the lesson list fill in separately, so each is waited for on its own.
        waitFor(() -> "老王".equals(text(other, R.id.tv_name)));
        waitFor(() -> {
            other.getWindow().getDecorView().requestLayout();
            return texts(other.findViewById(R.id.plv)).contains("微店经营课");
        });
        draw(other, "class-othercenter");
        // Follow state is read straight from the lfollows table for uid 2 and lecturer l_id 5: off
        // before the tap, on after it, and off again after the second tap below.
        assertFalse(lfollows("2", "5"));

        // The same iv_focus button follows here and unfollows on the later tap.
        click(other, R.id.iv_focus);
        waitFor(() -> lfollows("2", "5"));

        follow(home, "\"action\":\"mycenter\"");
        MyCenterActivity me = next(home, MyCenterActivity.class);
        waitFor(() -> "小红".equals(text(me, R.id.tv_name)));
        // Each click opens a new FocusActivity; the one taken here is not reused for the check
        // after unfollowing.
        click(me, R.id.ll_focus);
        FocusActivity focus = next(me, FocusActivity.class);
        waitFor(() -> texts(focus.findViewById(R.id.plv)).contains("老王"));
        draw(focus, "class-focus");

        click(other, R.id.iv_focus);
        waitFor(() -> !lfollows("2", "5"));
        click(me, R.id.ll_focus);
        FocusActivity again = next(me, FocusActivity.class);
        // With no follows left, the list shows its empty-state view tv_nodate.
        waitFor(() -> again.findViewById(R.id.tv_nodate).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFollowerShowsInTheLecturersFansListUntilHeUnfollows() throws Exception {
        MainClassActivity home = classHome();
        OtherCenterActivity other = followLaoWang(home);
        // The follow is removed in finally through the data table, so a failed assertion does not
        // leave uid 2 following l_id 5 for later tests.
        try {
            // the lecturer's own centre: 我的粉丝 lists the follower
            signOut();
            // Signs in as the lecturer's own account, whose token is tk-seller-5, and opens the
            // class home again as him.
            MainClassActivity his = classHome("13900000003", "agent123", "tk-seller-5");
            follow(his, "\"action\":\"mycenter\"");
            MyCenterActivity me = next(his, MyCenterActivity.class);
            waitFor(() -> "老王".equals(text(me, R.id.tv_name)));
            click(me, R.id.ll_fans);
            FansActivity fans = next(me, FansActivity.class);
            waitFor(() -> {
                fans.getWindow().getDecorView().requestLayout();
                return texts(fans.findViewById(R.id.plv)).contains("小红");
            });
            assertTrue(draw(fans, "class-fans").contains("我的粉丝"));

            // the follower unfollows; the lecturer's fans list no longer shows her
            signOut();
            // Switches back to the follower to unfollow from the earlier centre screen, then back
            // to the lecturer; each login is waited on before the next click.
            logIn("13800000002", "buyer234");
            waitFor(() -> loggedInAs("13800000002"));
            click(other, R.id.iv_focus);
            waitFor(() -> !lfollows("2", "5"));
            signOut();
            logIn("13900000003", "agent123");
            waitFor(() -> loggedInAs("13900000003"));
            click(me, R.id.ll_fans);
            FansActivity again = next(me, FansActivity.class);
            waitFor(() -> {
                again.getWindow().getDecorView().requestLayout();
                // Waits for another fan's name first, so the absence check below runs on a list
                // that has loaded rather than one that is still empty.
                return texts(again.findViewById(R.id.plv)).contains("云姐");
            });
            assertFalse(texts(again.findViewById(R.id.plv)).contains("小红"));
        } finally {
            unfollowLaoWang();
        }
    }

    @Test
    public void aNoticeOfAFollowedLecturersLessonLeadsToJoiningIt() throws Exception {
        MainClassActivity home = classHome();
        follow(home, "\"action\":\"mycenter\"");
        MyCenterActivity me = next(home, MyCenterActivity.class);
        click(me, R.id.ll_message);
        OpenClassNotifyActivity none = next(me, OpenClassNotifyActivity.class);
        // Before the follow, the notices list shows only its empty text; after following the
        // lecturer, it lists his lesson.
        waitFor(() -> texts(none.findViewById(R.id.common_recyclerView)).contains("暂无开课提醒"));

        followLaoWang(home);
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
            // Item clicks go to the inner ListView of the pull-to-refresh wrapper; index and
            // position 1 must start lesson cl_id 2, as the check on the started screen asserts.
            android.widget.ListView lessons = ((com.handmark.pulltorefresh.library.PullToRefreshListView) lecturer.findViewById(R.id.plv)).getRefreshableView();
            lessons.performItemClick(lessons.getChildAt(1), 1, 1);
            PlayClassActivity play = next(lecturer, PlayClassActivity.class);
            assertEquals("2", play.getIntent().getStringExtra("cl_id"));
            int listens = listens("2").size();
            load(play);
            assertEquals(listens + 1, listens("2").size());
        } finally {
            unfollowLaoWang();
        }
    }

    @Test
    public void mySmallClassFromTheDrawerShowsMyListeningHistory() {
        // Uses a different buyer and opens the small-class screen from the drawer; its history
        // pager must show the lesson's title.
        logIn("13800000001", "buyer123");
        waitFor(() -> loggedInAs("13800000001"));
        returnTo(main);
        openDrawer();
        click(main, R.id.tv_smallcalss);
        MySmallClassActivity small = next(main, MySmallClassActivity.class);
        waitFor(() -> {
            small.getWindow().getDecorView().requestLayout();
            return withText(small.findViewById(R.id.id_page_vp), "春季护肤入门课") != null;
        });
    }

    @Test
    public void aLecturerRecordsALessonWithATitlePublishesItAndItIsFound() throws Exception {
        MainClassActivity home = classHome("13900000003", "agent123", "tk-seller-5");
        follow(home, "\"action\":\"mycenter\"");
        MyCenterActivity me = next(home, MyCenterActivity.class);
        waitFor(() -> "老王".equals(text(me, R.id.tv_name)));
        // Signed in as the lecturer, the begin entry must be visible before he can record.
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_begin).getVisibility());
        click(me, R.id.ll_begin);
        RecordingMyClassActivity rec = next(me, RecordingMyClassActivity.class);
        draw(rec, "class-record");
        // Without a title, the start tap only shows a toast and starts no activity.
        assertEquals("请输入课程名称", clickForToast(rec, R.id.tv_start));
        assertEquals(null, shadowOf(rec).getNextStartedActivity());
        // The record-audio permission is granted only after the empty-title check, so the next
        // start can go on to the publish screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        type(rec, R.id.et_name, "开店第一课");
        click(rec, R.id.tv_start);
        PublishClassActivity publish = waitForNext(rec, PublishClassActivity.class);
        assertEquals("开店第一课", text(publish, R.id.tv_name));
        click(publish, R.id.tv_record);
        // The record button toggles, and its text changes to the stop label while recording.
        assertEquals("结束录制", text(publish, R.id.tv_record));
        // the microphone's sound, written where the recorder was told to put it
        java.io.File sound = org.robolectric.util.ReflectionHelpers.getField(publish, "audioFile");
        // A few fixed bytes are written to the file held in the private field audioFile, so the
        // stop step has a file to send.
        java.nio.file.Files.write(sound.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        click(publish, R.id.tv_record);
        // Stopping finishes the publish screen; the success toast is read after that.
        waitFor(publish::isFinishing);
        assertEquals("录制完成", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        com.google.gson.JsonObject lesson;
        // The new lesson is found by its title, and its media key must be among the server's
        // uploads, which shows the file reached the server.
        synchronized (server.data()) {
            lesson = server.data().find("lessons", "name", "开店第一课");
            assertTrue(server.data().uploads.containsKey(lesson.get("media").getAsString()));
        }
        // The lesson now exists on the server, and the finally block removes it from the lessons
        // table whatever the outcome.
        try {
            // my shows: published from there, then found by the search
            click(me, R.id.tv_show);
            waitFor(() -> {
                me.getWindow().getDecorView().requestLayout();
                return withText(me.findViewById(R.id.id_page_vp), "发布") != null;
            });
            draw(me, "class-myshows");
            ((View) withText(me.findViewById(R.id.id_page_vp), "发布").getParent()).performClick();
            // The publish tap asks for confirmation, and the poll waits until the latest dialog
            // shows the confirm text before its OK button is tapped.
            waitFor(() -> android.support.v7.app.AlertDialog.class != null && org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                    && texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("点击确定发布"));
            withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
            // Publishing shows as c_status 1 on the lesson object taken from the table, which is
            // read again on each poll.
            waitFor(() -> "1".equals(lesson.get("c_status").getAsString()));
            // The search screen is opened directly with no intent; search_cancel acts as the
            // search button on it.
            StartUpClassSearchActivity search = open(StartUpClassSearchActivity.class, null);
            type(search, R.id.search_content, "开店");
            click(search, R.id.search_cancel);
            waitFor(() -> {
                search.getWindow().getDecorView().requestLayout();
                return withText(search.findViewById(R.id.common_recyclerView), "开店第一课") != null;
            });
        } finally {
            synchronized (server.data()) {
                server.data().table("lessons").remove(lesson);
            }
        }
    }

    @Test
    public void theLessonSearchFindsByTitleOrLecturerAndSaysWhenNothingIsFound() {
        StartUpClassSearchActivity search = open(StartUpClassSearchActivity.class, null);
        // An empty query is refused with a toast; a query with the lecturer's name finds his
        // lesson through its author, not its title.
        assertEquals("请输入关键字", clickForToast(search, R.id.search_cancel));
        type(search, R.id.search_content, "老王");
        click(search, R.id.search_cancel);
        waitFor(() -> {
            search.getWindow().getDecorView().requestLayout();
            return withText(search.findViewById(R.id.common_recyclerView), "开一家赚钱的微店") != null;
        });
        // a second search on the same screen: nothing found, the list empties
        type(search, R.id.search_content, "没有这门课");
        // A query that matches nothing shows a toast, and the earlier result row must then leave
        // the same list.
        assertEquals("没有找到相关内容", clickForToast(search, R.id.search_cancel));
        search.getWindow().getDecorView().requestLayout();
        waitFor(() -> withText(search.findViewById(R.id.common_recyclerView), "开一家赚钱的微店") == null);
    }

    /** 小红, on the class page, opens 老王's centre and follows him with its button. */
    OtherCenterActivity followLaoWang(MainClassActivity home) throws Exception {
        // Leaves the follow in place; callers pair this with unfollowLaoWang in a finally block.
        follow(home, "\"action\":\"othercenter\",\"l_id\":\"5\"");
        OtherCenterActivity other = next(home, OtherCenterActivity.class);
        waitFor(() -> "老王".equals(text(other, R.id.tv_name)));
        click(other, R.id.iv_focus);
        waitFor(() -> lfollows("2", "5"));
        return other;
    }

    /**
     * Deletes the row from the data table directly rather than through the app, so it works
     * whoever is logged in and whether or not the follow exists.
     */
    static void unfollowLaoWang() {
        synchronized (server.data()) {
            server.data().remove("lfollows", f -> "2".equals(f.get("uid").getAsString()) && "5".equals(f.get("l_id").getAsString()));
        }
    }

    /**
     * True when at least one lfollows row matches both the user id and the lecturer id.
     */
    static boolean lfollows(String uid, String lid) {
        synchronized (server.data()) {
            return !server.data().where("lfollows", f -> uid.equals(f.get("uid").getAsString()) && lid.equals(f.get("l_id").getAsString())).isEmpty();
        }
    }

    /**
     * Callers compare the sizes of these lists before and after a step to count new rows.
     */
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
