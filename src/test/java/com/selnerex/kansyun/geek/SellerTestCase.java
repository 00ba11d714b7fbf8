/*
 * Shared steps for seller tests. openSellerTab logs in, switches to the 极客 tab and waits until the
 * name of the user's shop, taken from the fake server's data, appears in the main window. Server
 * rows are read while holding the lock on server.data(), the same monitor that tests hold when
 * they change rows. orderManager builds on openSellerTab to reach the order manager. tab, page,
 * count and row then read one status tab's list through the ViewPager, its fragment and the list
 * adapter. TABS and LISTS are parallel arrays indexed by tab position.
 */
package com.selnerex.kansyun.geek;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.geek.seller.CompletedOrderFragment;
import com.selnerex.kansyun.geek.seller.HasPayedOrderFragment;
import com.selnerex.kansyun.geek.seller.HasSendOrderFragment;
import com.selnerex.kansyun.geek.seller.OrderActivity;
import com.selnerex.kansyun.geek.seller.RightOrderFragment;
import com.selnerex.kansyun.geek.seller.UnPayOrderFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.login.AccountTestCase;

import java.util.List;
import java.util.function.Predicate;

import org.robolectric.shadows.ShadowDialog;

/** Seller tests: log in through the drawer and open the seller tab (极客). */
public abstract class SellerTestCase extends AccountTestCase {
    protected void openSellerTab(String mobile, String password) {
        logIn(mobile, password);
        waitFor(() -> loggedInAs(mobile));
        returnTo(main);
        click(main, R.id.tv_geek);
        // The shop is matched to the user by uid. get(0) throws when the user owns no shop, so
        // only seller accounts can use this method.
        String shop = rows("shops", x -> user(mobile).get("uid").getAsString().equals(x.get("uid").getAsString())).get(0).get("sel_shopname").getAsString();
        waitFor(() -> texts(main.getWindow().getDecorView()).contains(shop));
    }

    protected static List<JsonObject> rows(String table, Predicate<JsonObject> p) {
        // Holding the store's lock keeps this read from seeing a change half-applied by code that
        // holds the same lock.
        synchronized (server.data()) {
            return server.data().where(table, p);
        }
    }

    protected static String field(String table, String key, String value, String field) {
        synchronized (server.data()) {
            // A missing row or column ends in an exception here, not in a null return.
            return server.data().find(table, key, value).get(field).getAsString();
        }
    }

    /** The first view under root showing exactly this text. */
    protected static TextView viewWithText(View root, String text) {
        // Depth-first, in child order: the first match found in that walk is returned, and null
        // means no view matched.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Clicks the item with this text in the dialog shown last. */
    protected static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // If no view in the dialog shows this text, viewWithText returns null and this line throws
        // a NullPointerException.
        viewWithText(d.getWindow().getDecorView(), text).performClick();
        waitFor(() -> true);
    }

    protected static void idle() {
        waitFor(() -> true);
        // After pending work runs, the main looper is drained so that posted UI updates have
        // landed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
    /**
     * View id names of each tab's pull-to-refresh list, resolved by name at run time. The four
     * order tabs share one id name; only the rights tab differs.
     */
    protected static final String[] LISTS = {"list_order_unpay", "list_order_unpay", "list_order_unpay", "list_order_unpay", "sell_pulltorefresh_rights"};

    /** Seller tab → 订单 → 活动招募/店铺零售: the order manager with its status tabs. */
    protected OrderManagerSellerActivity orderManager(String mobile, String password) {
        openSellerTab(mobile, password);
        click(main, R.id.ll_order);
        OrderActivity order = next(main, OrderActivity.class);
        // The "(" of the count marks that the counts have loaded. Tapping before that would race
        // the load; the same wait is repeated on the next screen.
        waitFor(() -> text(order, R.id.my_hanshu).contains("("));
        click(order, R.id.my_order);
        OrderManagerSellerActivity mgr = next(order, OrderManagerSellerActivity.class);
        waitFor(() -> text(mgr, R.id.tv_myorder).contains("("));
        return mgr;
    }

    protected static final Class<?>[] TABS = {UnPayOrderFragment.class, HasPayedOrderFragment.class, HasSendOrderFragment.class,
            CompletedOrderFragment.class, RightOrderFragment.class};

    /** The fragment of this class that the screen (or a fragment of it) holds. */
    protected static Fragment page(Activity mgr, Class<?> c) {
        // Top-level fragments are checked first, then one level of their child fragments; deeper
        // nesting is not searched.
        for (Fragment top : ((FragmentActivity) mgr).getSupportFragmentManager().getFragments()) {
            if (c.isInstance(top)) {
                return top;
            }
            for (Fragment f : top.getChildFragmentManager().getFragments()) {
                if (c.isInstance(f)) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The list of a status tab, once it has loaded. */
    protected static ListView tab(Activity mgr, int i, int rows) {
        ViewPager pager = mgr.findViewById(R.id.viewpager_myself);
        // Passing false turns off the smooth scroll, so the page changes at once.
        pager.setCurrentItem(i, false);
        // The fragment and its view may be created after setCurrentItem returns, so both are
        // awaited before the list is looked up.
        waitFor(() -> page(mgr, TABS[i]) != null && page(mgr, TABS[i]).getView() != null);
        Fragment f = page(mgr, TABS[i]);
        PullToRefreshListView l = f.getView().findViewById(mgr.getResources().getIdentifier(LISTS[i], "id", mgr.getPackageName()));
        ListView list = l.getRefreshableView();
        try {
            // Waits for exactly this many rows. On timeout the error is rethrown with the actual
            // count and the first two rows, to show what loaded instead.
            waitFor(() -> list.getAdapter() != null && count(list) == rows);
        } catch (AssertionError e) {
            throw new AssertionError("tab " + i + ": " + (list.getAdapter() == null ? "no adapter" : count(list) + " rows, not " + rows + ": " + row(list, 0) + " / " + row(list, 1)));
        }
        return list;
    }

    protected static int count(ListView list) {
        // Header and footer views are counted by the adapter, so they are subtracted: 7 items with
        // 1 header and 1 footer gives 5 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Row i (0 = first order) as the adapter draws it. */
    protected static android.view.View rowView(ListView list, int i) {
        // Gets a fresh view from the adapter with no recycled view. The index is shifted past the
        // header views so that 0 is the first order.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    protected static String row(ListView list, int i) {
        return texts(rowView(list, i));
    }

    protected static String allRows(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count(list); i++) {
            // Rows are joined with no separator between them.
            b.append(row(list, i));
        }
        return b.toString();
    }

}
