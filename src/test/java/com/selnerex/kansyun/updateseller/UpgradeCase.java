/*
 * Base for the upgrade tests, built on SellerCase, that fixes the buyer as 13800000132 (uid 132)
 * and undoes what a test added for that uid. It also gives tests that uid's application row to
 * read or edit, and a way to choose a row in the latest popup list.
 */
package com.selnerex.kansyun.updateseller;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.selnerex.kansyun.geek.SellerCase;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/** Upgrade tests for the buyer 13800000132: its application is removed after each test. */
public abstract class UpgradeCase extends SellerCase {
    protected static final String BUYER = "13800000132";

    @After
    public void removeApplication() {
        // Removes every application and shop row of uid 132 and sets the user's type back to "1",
        // so a test that approves the buyer does not leave a seller for the next test.
        synchronized (server.data()) {
            server.data().table("applications").removeIf(a -> "132".equals(a.get("uid").getAsString()));
            server.data().table("shops").removeIf(s -> "132".equals(s.get("uid").getAsString()));
            server.data().find("users", "uid", "132").addProperty("type", "1");
        }
    }

    protected static JsonObject application() {
        synchronized (server.data()) {
            return server.data().find("applications", "uid", "132");
        }
    }

    /** Picks row i of the list in the popup window shown last. */
    protected static void pickInPopup(int i) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        // The row view is built from the adapter, so the click needs no row laid out on screen.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        waitFor(() -> true);
    }

    /**
     * Depth-first in child order, and the first ListView found wins; with none it returns null and
     * pickInPopup fails on it.
     */
    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }
}
