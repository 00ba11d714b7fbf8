/*
 * Covers the team features of the head seller of shop 51, against the server seeds that the class
 * comment describes. Most tests start at teamList(), which opens the seller tab, taps grid cell 3
 * and waits for the leader line. From there they reach the member display, the lower-level
 * screens, the recruiting tabs, the invite codes and the member search. Counts are taken from the
 * server's "team" and "orders" rows where they can be, so the checks follow the seed data. The
 * last test ships an application's order through the seller order manager, then reopens recruiting
 * to see the application change tabs.
 */
package com.selnerex.kansyun.geek.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.geek.SellerTestCase;
import com.selnerex.kansyun.geek.fragment.LowHadauditFragment;
import com.selnerex.kansyun.home.search.MyTeamMemberSearchV3Activity;
import com.selnerex.kansyun.mvp.ui.activity.MyTeamListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The team of head 13900000051 (shop 51; brands 27 and 33, members 52-54 in 33 under 51 and 52). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeamJobsTest extends SellerTestCase {
    private static final String HEAD = "13900000051";

    private MyTeamListActivity teamList() {
        // Logs in as the head and expects the head's own leader on the list.
        return teamList(HEAD, "seller551", "吴海");
    }

    /** Seller tab → 团队 (grid cell 3), once it shows the seller's leader. */
    private MyTeamListActivity teamList(String mobile, String password, String leader) {
        openSellerTab(mobile, password);
        ((GridView) main.findViewById(R.id.gridview)).performItemClick(null, 3, 3);
        MyTeamListActivity list = next(main, MyTeamListActivity.class);
        waitFor(() -> text(list, R.id.tv_leader).contains(leader));
        return list;
    }

    /** A lower level's menu → 我的团队. */
    private NewTeamListActivity newTeamList(LowerlevelActivity lower) {
        // On this screen tv_exit opens a popup menu. The application's latest popup window is
        // taken to be that menu.
        click(lower, R.id.tv_exit);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        viewWithText(menu.getContentView(), "我的团队").performClick();
        return next(lower, NewTeamListActivity.class);
    }

    /**
     * Counts the brand-33 team rows whose leader is the given seller id. For example, with two
     * such rows led by 51 and one led by 52, members33("51") is 2 and members33("52") is 1.
     */
    private static int members33(String leader) {
        return rows("team", t -> "33".equals(t.get("bra_id").getAsString()) && leader.equals(t.get("leader").getAsString())).size();
    }

    @Test
    public void teamListShowsTheHeadsTeamAndLeader() throws Exception {
        MyTeamListActivity list = teamList();
        assertEquals("直属上级： 吴海 (超级合伙人)", text(list, R.id.tv_leader));
        // The team size on screen equals the brand-33 members under the head plus those under
        // member 52, both counted from the server.
        assertEquals(String.valueOf(members33("51") + members33("52")), text(list, R.id.tv_teamshow_num));
        // Two invite codes, which matches the two rows that inviteCodesShowAndAreShared finds.
        assertEquals("2", text(list, R.id.tv_invate_num));
        draw(list, "team-list");
        click(list, R.id.tv_teamlist);
        // The team-list dialog fills only after its request returns, so the test waits for a known
        // member name before it reads the dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("赵峰"));
        String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("赵峰") && shown.contains("吴海") && shown.contains("13900000050"));
        // The leader's 聊天 opens the chat with him.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_call2).performClick();
        // getNextStartedActivity takes the intent off the queue. It must start the chat screen,
        // with the leader's number as userId.
        android.content.Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(com.selnerex.kansyun.chat.ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13900000050", chat.getStringExtra("userId"));
    }

    @Test
    public void sellerWhoseOnlyBrandIs27IsToldHeHasNone() {
        openSellerTab("13900000001", "seller123");
        // Reset so that only a toast from this tap can match.
        ShadowToast.reset();
        ((GridView) main.findViewById(R.id.gridview)).performItemClick(null, 3, 3);
        assertEquals("您还未代理品牌", ShadowToast.getTextOfLatestToast());
        // No activity is started, so the refusal leaves the main screen in place.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** 团队展示 from the team list, once its members have come. */
    private MyteamActivity team() {
        MyTeamListActivity list = teamList();
        click(list, R.id.ll_teamshow);
        MyteamActivity team = next(list, MyteamActivity.class);
        // The member list is ready once a known member appears in plv_daili.
        waitFor(() -> texts(team.findViewById(R.id.plv_daili)).contains("钱芳"));
        return team;
    }

    @Test
    public void myTeamListsMembersAndTheirLowerLevel() throws Exception {
        MyteamActivity team = team();
        String shown = texts(team.getWindow().getDecorView());
        assertTrue(shown, shown.contains("孙杰") && shown.contains("周雨"));
        draw(team, "team-members");
        assertEquals(0, ((android.view.ViewGroup) team.findViewById(R.id.recyclerView)).getChildCount()); // no empty rows
        // 钱芳's row opens her level, and from there her own team (周雨) and the menu's 我的团队.
        ListView members = ((com.handmark.pulltorefresh.library.PullToRefreshListView) team.findViewById(R.id.plv_daili)).getRefreshableView();
        // Position 0 of the inner list is the pull-down header row, so position 1 is the first
        // member.
        members.performItemClick(null, 1, 1);
        LowerlevelActivity lower = next(team, LowerlevelActivity.class);
        waitFor(() -> texts(lower.getWindow().getDecorView()).contains("钱芳"));
        // The opened member's level shows a team of one.
        assertEquals("1", text(lower, R.id.tv_teamshow_num));
        draw(lower, "team-lower-level");
        click(lower, R.id.ll_act);
        OtherrecruitActivity recruits = next(lower, OtherrecruitActivity.class);
        // The empty-state view may not exist until the list screen is laid out, so the wait checks
        // for null before it checks visibility.
        waitFor(() -> recruits.findViewById(R.id.tv_nodate) != null && recruits.findViewById(R.id.tv_nodate).getVisibility() == View.VISIBLE);
        assertTrue(draw(recruits, "team-other-recruit").contains("未申请 | 待审核 | 已审核"));
        // 已审核 straight from the first tab loads its list too (none for her).
        click(recruits, R.id.tv_had);
        // Looks the audited-tab fragment up by its class and waits for that tab's own empty state.
        waitFor(() -> page(recruits, LowHadauditFragment.class).getView().findViewById(R.id.tv_nodate).getVisibility() == View.VISIBLE);
        click(lower, R.id.ll_teamshow);
        OtherteamActivity other = next(lower, OtherteamActivity.class);
        waitFor(() -> texts(other.findViewById(R.id.lv_daili)).contains("周雨"));
        draw(other, "team-other-team");
        NewTeamListActivity mine = newTeamList(lower);
        // The new team list first shows brand 33 with three members. The left tab then switches it
        // to brand 27, whose count is 1.
        waitFor(() -> text(mine, R.id.tv_teamshow_num).equals("3"));
        draw(mine, "team-new-team-list");
        // The left tab loads brand 27 (小芳 alone below him); at its top rank he has nothing to upgrade to.
        click(mine, R.id.tv_topleft);
        waitFor(() -> text(mine, R.id.tv_teamshow_num).equals("1"));
        click(mine, R.id.ll_act);
        MyrecruitActivity recruit = next(mine, MyrecruitActivity.class);
        settle();
        // At the top rank, the off-state add button is shown and the on-state button stays gone.
        assertEquals(View.VISIBLE, recruit.findViewById(R.id.tv_add_off).getVisibility());
        assertEquals(View.GONE, recruit.findViewById(R.id.tv_add_on).getVisibility());
    }

    /** A level row reloads the list with that level's members; the screen drawn while they load holds none of the old rows. */
    @Test
    public void aLevelRowShowsThatLevelsMembers() throws Exception {
        MyteamActivity team = team();
        draw(team, "team-levels");
        // 合伙人 (3), the first level beside the list.
        ((ListView) team.findViewById(R.id.lv_level)).performItemClick(null, 0, 0);
        // The screen is drawn right after the tap and before settle(), so it captures the loading
        // state, which must not show the old member.
        assertTrue(!draw(team, "team-level-loading").contains("钱芳"));
        settle();
        ListView members = ((com.handmark.pulltorefresh.library.PullToRefreshListView) team.findViewById(R.id.plv_daili)).getRefreshableView();
        String shown = draw(team, "team-level");
        // Once the level has loaded, the list holds exactly three members.
        assertTrue(shown, count(members) == 3 && shown.contains("孙杰") && shown.contains("钱芳") && shown.contains("周雨"));
    }

    /** 小芳 (rank 2 of brand 27) asks to upgrade from the 27 tab's recruiting; the next tap opens the materials page. */
    @Test
    public void memberBelowTheTopOf27AsksToUpgrade() throws Exception {
        // Logs in as member 52, whose own leader is the one the list must show.
        MyTeamListActivity list = teamList("13900000052", "seller552", "赵峰");
        click(list, R.id.ll_teamshow);
        MyteamActivity team = next(list, MyteamActivity.class);
        waitFor(() -> texts(team.findViewById(R.id.plv_daili)).contains("周雨"));
        ((com.handmark.pulltorefresh.library.PullToRefreshListView) team.findViewById(R.id.plv_daili)).getRefreshableView().performItemClick(null, 1, 1);
        NewTeamListActivity mine = newTeamList(next(team, LowerlevelActivity.class));
        click(mine, R.id.tv_topleft);
        settle();
        draw(mine, "team-new-team-list-27");
        click(mine, R.id.ll_act);
        MyrecruitActivity recruit = next(mine, MyrecruitActivity.class);
        // Below the top rank, the on-state upgrade button is the one that appears.
        waitFor(() -> recruit.findViewById(R.id.tv_add_on).getVisibility() == View.VISIBLE);
        draw(recruit, "team-upgrade");
        click(recruit, R.id.tv_add_on);
        clickInDialog("确定");
        // The request is recorded once exactly one team row of seller 52 has an upgrade field.
        waitFor(() -> rows("team", t -> "52".equals(t.get("sel_id").getAsString()) && t.has("upgrade")).size() == 1);
        // The status asked beside the request may answer first; then the next tap asks again.
        for (int i = 0; i < 2 && shadowOf(recruit).peekNextStartedActivity() == null; i++) {
            settle();
            click(recruit, R.id.tv_add_on);
            clickInDialog("确定");
        }
        // The materials page is a web screen. Its url extra must contain "material".
        assertTrue(next(recruit, com.selnerex.kansyun.home.huodong.ActivityGoToHanshu.class).getIntent().getStringExtra("url").contains("material"));
    }

    @Test
    public void inviteCodesShowAndAreShared() throws Exception {
        MyTeamListActivity list = teamList();
        click(list, R.id.ll_invate);
        MyInvitecodeActivity codes = next(list, MyInvitecodeActivity.class);
        ListView rowsList = codes.findViewById(R.id.lv_daili);
        waitFor(() -> rowsList.getAdapter() != null && rowsList.getAdapter().getCount() == 2);
        // Builds rows 0 and 1 through the adapter directly, so the check does not depend on which
        // rows are laid out.
        String shown = texts(rowsList.getAdapter().getView(0, null, rowsList)) + texts(rowsList.getAdapter().getView(1, null, rowsList));
        assertTrue(shown, shown.contains("邀请码： PART5104") && shown.contains("邀请码： PART5105"));
        draw(codes, "team-invite-codes");
        // The share button on a newly built view of row 0 opens a popup. That popup is read below
        // as the application's latest popup window.
        rowsList.getAdapter().getView(0, null, rowsList).findViewById(R.id.tv_share).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ShadowToast.reset();
        viewWithText(popup.getContentView(), "微信").performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recruitingListsApplicationsByState() throws Exception {
        MyTeamListActivity list = teamList();
        click(list, R.id.ll_act);
        MyrecruitActivity recruit = next(list, MyrecruitActivity.class);
        // Passes once an application's order number shows up; apart from the drawing, nothing else
        // is checked.
        waitFor(() -> texts(recruit.getWindow().getDecorView()).contains("KY20170325000051"));
        draw(recruit, "team-recruit");
    }

    @Test
    public void memberSearchFindsTeamMembersOnly() throws Exception {
        MyTeamListActivity list = teamList();
        click(list, R.id.ll_teamshow);
        MyteamActivity team = next(list, MyteamActivity.class);
        click(team, R.id.top_right);
        MyTeamMemberSearchV3Activity search = next(team, MyTeamMemberSearchV3Activity.class);
        type(search, R.id.et_search, "钱芳");
        click(search, R.id.tv_search);
        settle();
        waitFor(() -> search.findViewById(R.id.plv_search).getVisibility() == View.VISIBLE);
        ListView found = ((com.handmark.pulltorefresh.library.PullToRefreshListView) search.findViewById(R.id.plv_search)).getRefreshableView();
        // The first result row sits at the header count, so that index is read as the first match.
        assertTrue(texts(found.getAdapter().getView(found.getHeaderViewsCount(), null, found)).contains("小芳美妆"));
        draw(search, "team-member-search");
        // A shop of another head's team is not a member.
        type(search, R.id.et_search, "鲜果坊");
        click(search, R.id.tv_search);
        // A shop from another head's team gives the no-content view instead of results.
        waitFor(() -> search.findViewById(R.id.tv_nocontent).getVisibility() == View.VISIBLE);
    }

    /** An application waiting for audit is approved by shipping its order; it moves to the 已审核 tab. */
    @Test
    public void approvingAnApplicationMovesItToAudited() throws Exception {
        com.selnerex.kansyun.geek.OrderManagerSellerActivity mgr = orderManager(HEAD, "seller551");
        // Opens tab 1 and passes it the number of shop-51 orders with status 2, as counted from
        // the server.
        ListView toShip = tab(mgr, 1, rows("orders", x -> "51".equals(x.get("sel_id").getAsString()) && "2".equals(x.get("status").getAsString())).size());
        // Taps the send button only on the row of the application's order. The loop still runs
        // over every row.
        for (int i = 0; i < count(toShip); i++) {
            View row = rowView(toShip, i);
            if (texts(row).contains("KY20170325000052")) {
                row.findViewById(R.id.tv_order_send).performClick();
            }
        }
        // Picking offline delivery in the dialog opens the screen that confirms it.
        clickInDialog("线下送达");
        com.selnerex.kansyun.geek.XianxiaActivity self = next(mgr, com.selnerex.kansyun.geek.XianxiaActivity.class);
        waitFor(() -> text(self, R.id.tv_phone).equals(HEAD));
        click(self, R.id.tv_coform);
        waitFor(self::isFinishing);
        // After confirmation, order 52 has status 3 on the server.
        assertEquals("3", field("orders", "id", "52", "status"));
        ((GridView) main.findViewById(R.id.gridview)).performItemClick(null, 3, 3);
        MyTeamListActivity list = next(main, MyTeamListActivity.class);
        click(list, R.id.ll_act);
        MyrecruitActivity recruit = next(list, MyrecruitActivity.class);
        click(recruit, R.id.tv_had);
        // The audited fragment is absent until its tab is added, so the null check comes before
        // its view is read.
        waitFor(() -> page(recruit, com.selnerex.kansyun.geek.fragment.HadauditFragment.class) != null
                && texts(page(recruit, com.selnerex.kansyun.geek.fragment.HadauditFragment.class).getView()).contains("KY20170325000052"));
        click(recruit, R.id.tv_waid);
        waitFor(() -> page(recruit, com.selnerex.kansyun.geek.fragment.ToauditFragment.class).getView() != null);
        // The same order must also be gone from the to-audit tab.
        assertTrue(!texts(page(recruit, com.selnerex.kansyun.geek.fragment.ToauditFragment.class).getView()).contains("KY20170325000052"));
    }
}
