/*
 * Opens the data-statistics screen from cell 8 of the seller tab's grid, for a seller whose seeds
 * hold one order sold and one order bought. It checks that each tab lists only its own order. The
 * two tabs show different lists under the same content view, so rows() searches for whichever
 * pull-to-refresh list is visible and waits until the server's rows are in it.
 */
package com.selnerex.kansyun.geek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The statistics cell shows what the shop sold and, on the other tab, what its owner bought. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatisticsTest extends SellerCase {

    /** The rows of the tab's list once the server's records are in it. */
    private static String rows(DataStatisticsActivity s) {
        View content = s.findViewById(R.id.order_content);
        PullToRefreshListView[] shown = new PullToRefreshListView[1];
        // The lambda cannot assign a local variable, so the list it finds is kept in a one-element
        // array.
        waitFor(() -> {
            shown[0] = visibleList(content);
            return shown[0] != null && shown[0].getRefreshableView().getAdapter().getCount() > 2; // past the pull-down and pull-up rows
        });
        return texts(shown[0]);
    }

    /**
     * Depth-first search that returns the first PullToRefreshListView that is shown. A hidden view
     * cuts off its whole subtree, so the inactive tab's list is never returned. For a view that is
     * not a group, the loop condition fails at once and the result is null.
     */
    private static PullToRefreshListView visibleList(View v) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof PullToRefreshListView) {
            return (PullToRefreshListView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            PullToRefreshListView l = visibleList(((android.view.ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    @Test
    public void soldAndBoughtRecordsComeFromTheOrdersTheServerHolds() throws Exception {
        sellerTab("13900000131", "seller131");
        cell(8);
        DataStatisticsActivity stats = next(main, DataStatisticsActivity.class);
        settle();
        String sold = rows(stats);
        String shown = draw(stats, "statistics-sold");
        assertTrue(shown, shown.startsWith("返回 | 数据统计 | 我卖出的记录 | 我买入的记录 | "));
        assertTrue(sold, sold.contains("KY20170313000131 | 190.00元 | 2017-03-13 10:01:00 | 韩束补水面膜 | x2"));
        // The sold tab must not contain the order bought by the same seller.
        assertFalse(sold, sold.contains("KY20170313000132"));

        // tv_myorder switches to the bought tab. settle() lets it load before rows() looks for the
        // newly visible list.
        click(stats, R.id.tv_myorder);
        settle();
        String bought = rows(stats);
        draw(stats, "statistics-bought");
        assertTrue(bought, bought.contains("KY20170313000132 | ￥190.00元 | 2017-03-13 10:00:00 | 韩束补水面膜 | x2 | ￥95.00/套"));
        assertFalse(bought, bought.contains("KY20170313000131"));
    }
}
