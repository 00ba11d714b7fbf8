package com.selnerex.kansyun.geek;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.JsonObject;
import java.time.Duration;
import org.robolectric.shadows.ShadowSystemClock;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.login.AccountTestCase;

/** Seller-centre jobs: log in through the drawer, then open the geek tab ("3") of MainActivity. */
public abstract class SellerCase extends AccountTestCase {
    protected static final String SELLER = "13900000001";

    /** Logs in and shows the seller tab once its shop info has arrived. */
    protected View sellerTab(String mobile, String password) {
        logIn(mobile, password);
        waitFor(() -> loggedInAs(mobile));
        returnTo(main);
        closeDrawer();
        click(main, R.id.tv_geek);
        View tab = main.findViewById(R.id.gridview).getRootView();
        shadowOf(main).clearNextStartedActivities();
        return tab;
    }

    /** Slides the drawer shut as a finger would, and lets its animation end. */
    protected void closeDrawer() {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        drawer.computeScroll();
        waitFor(() -> !drawer.isDrawerVisible(GravityCompat.START));
    }

    /** Taps cell i of the seller tab's grid. */
    protected void cell(int i) {
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        AdapterView.OnItemClickListener l = grid.getOnItemClickListener();
        l.onItemClick(grid, grid.getChildAt(i), i, 0);
        waitFor(() -> true);
    }

    /** The shop row the server keeps for a shop id. */
    protected static JsonObject shop(String selId) {
        synchronized (server.data()) {
            return server.data().find("shops", "sel_id", selId);
        }
    }
}
