/*
 * Checks the home tab on the main screen: the module names it draws, the menu cells in its view
 * pager and the screens they open, the sections below the menu, and pull to refresh. Cells are
 * found by their visible text and tapped through their parent row. The menu depends on who is
 * logged in: a buyer gets two pages and an agent seller three, with shop cells only for the
 * seller. The refresh test adds a post on the server and removes it again in a finally block.
 */
package com.selnerex.kansyun.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.geek.BrandShowActivity;
import com.selnerex.kansyun.geek.ShopWalletActivity;
import com.selnerex.kansyun.geek.decoration.DecorationActivity;
import com.selnerex.kansyun.geek.seller.OrderActivity;
import com.selnerex.kansyun.geek.XianLifeActivity;
import com.selnerex.kansyun.mvp.ui.activity.MyTeamListActivity;
import com.selnerex.kansyun.home.entrepreneurialclass.MainClassActivity;
import com.selnerex.kansyun.home.entrepreneurialclass.PlayClassActivity;
import com.selnerex.kansyun.home.geekcircle.GeekCircleActivity;
import com.selnerex.kansyun.home.geekcircle.GeekDetailActivity;
import com.selnerex.kansyun.home.huodong.ActivityGoToHanshu;
import com.selnerex.kansyun.login.AccountTestCase;
import com.selnerex.kansyun.login.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The home tab's modules, its menu cells, sections and pull to refresh. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest extends AccountTestCase {

    /** The first view under root whose text is the given one. */
    public static View withText(View root, String text) {
        // Searches depth first in child order. A view matches only when it is a visible TextView
        // whose text equals the given one, and null comes back when nothing matches.
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the menu cell named text (its row, as a finger would). */
    void tapCell(String text) {
        waitFor(() -> {
            // Each poll asks for a new layout, so that the pager's pages are laid out and their
            // cells can be found.
            main.getWindow().getDecorView().requestLayout();
            return withText(main.findViewById(R.id.vp), text) != null;
        });
        ((View) withText(main.findViewById(R.id.vp), text).getParent()).performClick();
        waitFor(() -> true);
    }

    @Test
    public void homeShowsItsModulesAndEachSectionOpensItsScreen() throws Exception {
        // The pager's adapter must be set and the home scroll must hold "去看看" before the screen is
        // drawn and read.
        waitFor(() -> ((ViewPager) main.findViewById(R.id.vp)).getAdapter() != null && texts(main.findViewById(R.id.vsc_home)).contains("去看看"));
        String screen = draw(main, "home");
        for (String s : new String[]{"极客圈", "创业课堂", "福利社", "签到", "精品推荐", "韩束补水面膜", "春季护肤入门", "达人说"})
            assertTrue(s, screen.contains(s));

        tapCell("极客圈");
        next(main, GeekCircleActivity.class);
        tapCell("创业课堂");
        assertTrue(next(main, MainClassActivity.class).getIntent().getStringExtra("url").contains("a=classRoomUrl"));
        // While logged out, the sign-in cell opens the login screen rather than the sign-in page a
        // buyer gets below.
        tapCell("签到");
        next(main, LoginActivity.class);

        // good goods: the row opens its goods page
        ((ViewGroup) main.findViewById(R.id.rv_jingpin)).getChildAt(0).performClick();
        assertTrue(next(main, ActivityGoToHanshu.class).getIntent().getStringExtra("url").contains("a=goods&sg_id=1"));
        // classes: a lesson plays
        ((ViewGroup) main.findViewById(R.id.rv_class)).getChildAt(0).performClick();
        assertEquals("1", next(main, PlayClassActivity.class).getIntent().getStringExtra("cl_id"));

        // posts are filled in when the scroll reaches them; a post opens its detail
        ScrollView scroll = ((PullToRefreshScrollView) main.findViewById(R.id.vsc_home)).getRefreshableView();
        main.getWindow().getDecorView().requestLayout(); // back to the window's size after the drawing
        // Waits until the scroll view is back under 1000 pixels high, so that scrolling to the
        // posts section moves it.
        waitFor(() -> scroll.getHeight() < 1000);
        scroll.scrollTo(0, main.findViewById(R.id.layout_darenshuo).getTop());
        // The observer's dispatch method is reached through reflection because it is not public.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged"); // as the next frame does
        waitFor(() -> true);
        assertTrue(draw(main, "home-posts").contains("看云美妆店"));
        ListView posts = main.findViewById(R.id.darenshuo_listview);
        posts.getChildAt(0).performClick();
        // The first post's row opens its detail with the post's id as t_id.
        assertNotNull(next(main, GeekDetailActivity.class).getIntent().getStringExtra("t_id"));
    }

    @Test
    public void aSellerGetsTheShopCellsAndTheTeamCellOpensTheTeamOfItsBrands() {
        logIn("13900000003", "agent123");
        ViewPager pager = main.findViewById(R.id.vp);
        // The agent's menu has three pages; the shop cells are on the last one, index 2.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(2);
        tapCell("团队管理");
        Intent team = shadowOf(main).getNextStartedActivity();
        assertEquals(MyTeamListActivity.class.getName(), team.getComponent().getClassName());
        // The team screen gets the seller id 3 and the seller's two brand ids, 27 and 33.
        assertEquals("3", team.getStringExtra("sel_id"));
        assertEquals("27", team.getStringExtra("bra_id1"));
        assertEquals("33", team.getStringExtra("bra_id2"));
        tapCell("店铺装修");
        assertEquals(DecorationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapCell("订单管理");
        assertEquals(OrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapCell("店铺预览");
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(BrandShowActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("3", shop.getStringExtra("sel_id"));
        tapCell("我的钱包");
        assertEquals(ShopWalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Back on the first page, the 福利社 cell opens its linked page.
        pager.setCurrentItem(0);
        tapCell("福利社");
        assertTrue(next(main, XianLifeActivity.class).getIntent().getStringExtra("link_url").contains("a=MAIN_FULISHE"));
    }

    @Test
    public void aBuyerGetsNoShopCellsAndAnH5CellOpensTheServersPage() {
        ViewPager pager = main.findViewById(R.id.vp);
        waitFor(() -> pager.getAdapter() != null);
        PagerAdapter loggedOutMenu = pager.getAdapter();
        logIn("13800000002", "buyer234");
        // Waits for the stored user to be logged in before checking the menu.
        waitFor(() -> UserInfo.instance(main).isLogin());
        // the menu is built again for the user once the home reloads after the login
        waitFor(() -> pager.getAdapter() != loggedOutMenu && pager.getAdapter().getCount() == 2);
        tapCell("签到");
        // A buyer's sign-in link carries the buyer's token.
        assertTrue(next(main, ActivityGoToHanshu.class).getIntent().getStringExtra("url").contains("a=Sign&token=tk-buyer-2"));
        pager.setCurrentItem(1);
        tapCell("帮助");
        next(main, ActivityGoToHanshu.class);
        // The team cell is on no page of the buyer's menu.
        assertEquals(null, withText(pager, "团队管理"));
    }

    @Test
    public void pullingDownReloadsTheHomeFromTheServer() {
        ListView posts = main.findViewById(R.id.darenshuo_listview);
        waitFor(() -> posts.getAdapter().getCount() > 0);
        // The current post count; the refresh must add exactly the one row inserted next.
        int before = posts.getAdapter().getCount();
        synchronized (server.data()) {
            server.data().table("posts").add(JsonParser.parseString("{\"t_id\": \"home-9\", \"uid\": \"4\", \"content\": \"新动态\", "
                    + "\"res_type\": \"1\", \"add_time\": \"2017-03-20 10:00:00\", \"shares\": \"0\"}").getAsJsonObject());
        }
        try {
            ((PullToRefreshScrollView) main.findViewById(R.id.vsc_home)).setRefreshing();
            // Pulling reloads the posts from the server, so the list grows by the new row.
            waitFor(() -> posts.getAdapter().getCount() == before + 1);
        } finally {
            synchronized (server.data()) {
                // The inserted post is removed even when the wait fails, so it does not reach
                // later tests.
                server.data().remove("posts", p -> "home-9".equals(p.get("t_id").getAsString()));
            }
        }
    }
}
