package com.selnerex.kansyun.geek;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.login.AccountTestCase;

import java.util.List;
import java.util.function.Predicate;

import org.robolectric.shadows.ShadowDialog;

/** Seller jobs: log in through the drawer and open the seller tab (极客). */
public abstract class SellerTestCase extends AccountTestCase {
    protected void openSellerTab(String mobile, String password) {
        logIn(mobile, password);
        waitFor(() -> loggedInAs(mobile));
        returnTo(main);
        click(main, R.id.tv_geek);
        String shop = rows("shops", x -> user(mobile).get("uid").getAsString().equals(x.get("uid").getAsString())).get(0).get("sel_shopname").getAsString();
        waitFor(() -> texts(main.getWindow().getDecorView()).contains(shop));
    }

    protected static List<JsonObject> rows(String table, Predicate<JsonObject> p) {
        synchronized (server.data()) {
            return server.data().where(table, p);
        }
    }

    protected static String field(String table, String key, String value, String field) {
        synchronized (server.data()) {
            return server.data().find(table, key, value).get(field).getAsString();
        }
    }

    /** The first view under root showing exactly this text. */
    protected static TextView viewWithText(View root, String text) {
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
        viewWithText(d.getWindow().getDecorView(), text).performClick();
        waitFor(() -> true);
    }

    protected static void idle() {
        waitFor(() -> true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
