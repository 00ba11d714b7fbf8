package com.selnerex.kansyun.personalcenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnerex.kansyun.login.AccountTestCase;

import java.util.List;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The buyer's centre: its screens open from the drawer's rows with buyer 13800000006 (uid 6, these tests' own) logged in (on a 1080x1920 screen). */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class BuyerCentreCase extends AccountTestCase {
    protected static final String BUYER = "13800000006";
    protected static final String UID = "6";

    /** Logs the buyer in through the drawer, then taps the drawer row. */
    protected <T extends Activity> T fromDrawer(int row, Class<T> screen) {
        logIn(BUYER, "buyer666");
        waitFor(() -> loggedInAs(BUYER));
        returnTo(main);
        main.dlOpen();
        click(main, row);
        return next(main, screen);
    }

    /** Draws the screen as it stands once its rows have faded in (their layout animations ended). */
    protected static String drawSettled(Activity a, String name) throws java.io.IOException {
        settle(a.getWindow().getDecorView());
        return draw(a, name);
    }

    private static void settle(View v) {
        v.clearAnimation();
        if (v instanceof ViewGroup) {
            ((ViewGroup) v).setLayoutAnimation(null);
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                settle(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Rows of a server table that belong to these tests' buyer. */
    protected static List<JsonObject> mine(String table) {
        synchronized (server.data()) {
            return server.data().all(table, "uid", UID);
        }
    }

    /** Taps the first view under root that shows this text. */
    protected static boolean tapText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (tapText(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Confirms the dialog shown last with its button of this text. */
    protected static void confirm(String button) {
        if (!tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button)) {
            throw new AssertionError("no button " + button);
        }
        waitFor(() -> true);
    }
}
