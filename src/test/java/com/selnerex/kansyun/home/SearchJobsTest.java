/*
 * Drives the agent search screen opened from the home's search entry: the helper search picks a
 * field tab, types the query, submits it, opens the results screen and waits until it shows either
 * the empty state or at least one result. found turns the results list's adapter items into one
 * string that the assertions search for shop names. The tests cover a hit on each field, a click
 * through to the seller's shop, a search with no hit, and the local history list that filters as
 * the user types and can be cleared. Each test starts logged out.
 */
package com.selnerex.kansyun.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.MainBuySearchActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.home.nearby.BrandShowFromMapActivity;
import com.selnerex.kansyun.home.search.SearchMainContentActivity;
import com.selnerex.kansyun.login.AccountTestCase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Search agents by phone, name, WeChat id and shop; the local history. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchJobsTest extends AccountTestCase {

    /**
     * No login is done here, so every search runs as a logged-out user.
     */
    private MainBuySearchActivity searchScreen() {
        click(main, R.id.tv_search);
        return next(main, MainBuySearchActivity.class);
    }

    /** Searches on the given tab and returns the results screen once the server answered. */
    private SearchMainContentActivity search(MainBuySearchActivity s, int tab, String text) {
        click(s, tab);
        type(s, R.id.etSearch, text);
        click(s, R.id.tvSearch);
        SearchMainContentActivity results = next(s, SearchMainContentActivity.class);
        // Waits on either outcome, so the helper returns for a hit as well as for an empty answer.
        waitFor(() -> results.findViewById(R.id.tv_nocontent).getVisibility() == View.VISIBLE || !found(results).isEmpty());
        return results;
    }

    /**
     * Joins each item's toString with a trailing ';' (two rows give "A;B;"); it walks the adapter
     * count rather than the laid-out children, so rows off screen count too, and null items add
     * nothing.
     */
    private static String found(SearchMainContentActivity r) {
        ListView l = ((PullToRefreshListView) r.findViewById(R.id.plv_search)).getRefreshableView();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            Object row = l.getAdapter().getItem(i);
            if (row != null) b.append(row).append(';');
        }
        return b.toString();
    }

    @Test
    public void searchByPhoneOpensTheSellersShopAndIsKeptInTheHistory() throws Exception {
        MainBuySearchActivity s = searchScreen();
        draw(s, "search");
        SearchMainContentActivity r = search(s, R.id.tvPhone, "13900000002");
        assertTrue(draw(r, "search-results").contains("鲜果坊"));
        ListView l = ((PullToRefreshListView) r.findViewById(R.id.plv_search)).getRefreshableView();
        // The child view and position 1 are passed together, so the item listener receives the row
        // at adapter position 1.
        l.performItemClick(l.getChildAt(1), 1, 1);
        BrandShowFromMapActivity shop = next(r, BrandShowFromMapActivity.class);
        // The phone's seller has sel_id 2, passed as a string extra.
        assertEquals("2", shop.getIntent().getStringExtra("sel_id"));
        // The search screen is still open below the results, and its history list now holds the
        // searched phone number.
        assertTrue(texts(s.findViewById(R.id.clv)).contains("13900000002"));
    }

    @Test
    public void searchByNameWechatIdAndShopFindsTheirSeller() {
        MainBuySearchActivity s = searchScreen();
        // All four searches reuse the same search screen, so its history grows with each one.
        assertTrue(found(search(s, R.id.tvName, "李云")).contains("看云美妆店"));
        assertTrue(found(search(s, R.id.tvWeChat, "guoguo")).contains("鲜果坊"));
        String shop = found(search(s, R.id.tvShop, "体验"));
        assertTrue(shop.contains("韩束体验店"));
        assertFalse(shop.contains("鲜果坊"));
        // the WeChat id is no name
        assertFalse(found(search(s, R.id.tvName, "guoguo")).contains("鲜果坊"));
    }

    @Test
    public void aSearchThatFindsNothingShowsTheEmptyState() throws Exception {
        // A number with no account behind it.
        SearchMainContentActivity r = search(searchScreen(), R.id.tvPhone, "13011112222");
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_nocontent).getVisibility());
        // The empty state replaces the list rather than showing above an empty one.
        assertEquals(View.GONE, r.findViewById(R.id.plv_search).getVisibility());
        assertTrue(draw(r, "search-nothing").contains("没有搜索到相关代理"));
    }

    @Test
    public void historyIsFilteredByTypingAndCleared() {
        MainBuySearchActivity s = searchScreen();
        // The label reads this way while the history is empty.
        assertEquals("暂无搜索记录", text(s, R.id.clear_history));
        // Submitting an empty field is answered with a toast.
        assertEquals("请输入关键字", clickForToast(s, R.id.tvSearch));
        // Two searches leave two history entries.
        search(s, R.id.tvShop, "鲜果");
        search(s, R.id.tvShop, "美妆");
        assertEquals("清除搜索记录", text(s, R.id.clear_history));
        // Typing filters the history to the entries containing the text; here one of two.
        type(s, R.id.etSearch, "鲜");
        assertEquals(1, ((ListView) s.findViewById(R.id.clv)).getAdapter().getCount());
        // An empty field shows the whole history again.
        type(s, R.id.etSearch, "");
        assertEquals(2, ((ListView) s.findViewById(R.id.clv)).getAdapter().getCount());
        click(s, R.id.clear_history);
        assertEquals(0, ((ListView) s.findViewById(R.id.clv)).getAdapter().getCount());
        assertEquals("暂无搜索记录", text(s, R.id.clear_history));
        // With nothing to clear the label is also disabled.
        assertFalse(s.findViewById(R.id.clear_history).isEnabled());
    }
}
