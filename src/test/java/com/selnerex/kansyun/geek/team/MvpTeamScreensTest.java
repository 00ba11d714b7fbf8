/*
 * Logs in as the team head and reaches the MVP team, share and message screens through buttons on
 * the developer activity. The first test goes from the team screen to the region contact dialog,
 * then the team list, then both tabs of the share pager. The second test checks which notice
 * categories the message list shows. page() reads the share pager's fragments by index from the
 * support fragment manager, so it relies on the manager listing them in pager order.
 */
package com.selnerex.kansyun.geek.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.activity.test.NormalBasicTestActivity;
import com.selnerex.kansyun.geek.SellerTestCase;
import com.selnerex.kansyun.mvp.ui.activity.MessageActivity;
import com.selnerex.kansyun.mvp.ui.activity.MyShareV3Activity;
import com.selnerex.kansyun.mvp.ui.activity.MyTeamListActivity;
import com.selnerex.kansyun.mvp.ui.activity.MyTeamV3Activity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The MVP team, share and message screens, from the developer screen (NormalBasicTestActivity). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MvpTeamScreensTest extends SellerTestCase {
    private static final String HEAD = "13900000051";

    private NormalBasicTestActivity devScreen() {
        logIn(HEAD, "seller551");
        // Waits until the login is recorded before it opens the developer screen, which is started
        // with a null intent.
        waitFor(() -> loggedInAs(HEAD));
        return open(NormalBasicTestActivity.class, null);
    }

    /** Page i of the share pager. */
    private static android.support.v4.app.Fragment page(MyShareV3Activity share, int i) {
        // Index 1 is the sent-shares page, which is used after the send tab is tapped.
        return share.getSupportFragmentManager().getFragments().get(i);
    }

    @Test
    public void teamScreenOpensTheTeamListAndTheShares() throws Exception {
        NormalBasicTestActivity dev = devScreen();
        click(dev, R.id.b31);
        MyTeamV3Activity team = next(dev, MyTeamV3Activity.class);
        draw(team, "mvp-team");
        assertTrue(shown(team), shown(team).contains("我的团队 我的分享"));
        // 所属大区 opens the contact dialog; 关闭 closes it.
        click(team, R.id.belongRegional);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing() && texts(d.getWindow().getDecorView()).contains("聊天"));
        d.findViewById(R.id.iv_close).performClick();
        // After its close button is tapped, the contact dialog must no longer be showing.
        assertTrue(!d.isShowing());
        click(team, R.id.myTeam);
        MyTeamListActivity list = next(team, MyTeamListActivity.class);
        // The team list counts as loaded once its leader line names the head's leader.
        waitFor(() -> text(list, R.id.tv_leader).contains("吴海"));
        click(team, R.id.myShare);
        MyShareV3Activity share = next(team, MyShareV3Activity.class);
        RecyclerView rows = share.findViewById(R.id.rv_share);
        // Share rows are bound only after the shares arrive, so the test waits for a first child
        // before it reads that row's text.
        waitFor(() -> rows.getChildCount() > 0);
        draw(share, "mvp-share");
        assertEquals("这个宝贝不错哦 0来自", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.textView)).getText().toString());
        click(share, R.id.id_tab_send_ll);
        // Tapping the send tab moves the pager to item 1. The wait makes sure the page is current
        // before its recycler is read.
        waitFor(() -> share.<android.support.v4.view.ViewPager>findViewById(R.id.id_page_vp).getCurrentItem() == 1);
        RecyclerView sent = page(share, 1).getView().findViewById(R.id.rv_share);
        waitFor(() -> sent.getChildCount() > 0);
        assertEquals("这个宝贝不错哦 0发给", ((android.widget.TextView) sent.getChildAt(0).findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void messageScreenListsTheServersNotices() throws Exception {
        NormalBasicTestActivity dev = devScreen();
        click(dev, R.id.b25);
        MessageActivity msgs = next(dev, MessageActivity.class);
        ListView list = ((PullToRefreshListView) msgs.findViewById(R.id.plv)).getRefreshableView();
        // The adapter count includes header and footer views, so only a count above their sum
        // means that notices have arrived.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        draw(msgs, "mvp-messages");
        String shown = texts(list);
        // System and activity notices must appear, and order messages must not.
        assertTrue(shown, shown.contains("系统通知") && shown.contains("活动消息") && !shown.contains("订单消息"));
    }
}
