package com.selnerex.kansyun.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.selnerex.kansyun.MainActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.activity.test.NormalBasicTestActivity;
import com.selnerex.kansyun.login.AccountTestCase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The daily note opens over the home at start and is shared; once shared, it stays away that day. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePaperTest extends AccountTestCase {

    @Test
    public void dailyNoteOpensAtStartAndOnceSharedStaysAwayToday() throws Exception {
        logIn("13800000001", "buyer123");
        settle();
        synchronized (server.data()) {
            server.data().table("notepapers").addAll(NOTES);
        }
        try {
            MainActivity start = open(MainActivity.class, null);
            waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
            HomePaperActivity paper = next(start, HomePaperActivity.class);
            String shown = draw(paper, "home-paper");
            assertTrue(shown, shown.contains("清晨的第一缕阳光") && shown.contains("北京") && shown.contains("12℃"));
            int shares = server.data().where("shares", x -> "daypup".equals(x.get("type").getAsString())).size();
            // the share button fans out QQ zone, QQ, WeChat and WeChat moments; WeChat is the third
            ViewGroup menu = paper.findViewById(R.id.iv_share);
            menu.getChildAt(0).performClick();
            draw(paper, "home-paper-share");
            menu.getChildAt(3).performClick();
            waitFor(() -> server.data().where("shares", x -> "daypup".equals(x.get("type").getAsString())).size() == shares + 1);
            assertTrue(paper.isFinishing());
            MainActivity again = open(MainActivity.class, null);
            settle();
            assertNull(shadowOf(again).getNextStartedActivity());
            // the developer screen's 每日信笺 button opens the day's note (the note is in the server only here)
            NormalBasicTestActivity dev = open(NormalBasicTestActivity.class, null);
            click(dev, R.id.b28);
            assertTrue(draw(waitForNext(dev, HomePaperActivity.class), "home-paper-dev").contains("清晨的第一缕阳光"));
        } finally {
            server.data().remove("notepapers", x -> true);
        }
    }
}
