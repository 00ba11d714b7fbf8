package com.selnerex.kansyun.chat;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnerex.kansyun.MyMessageFragment;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.login.AccountTestCase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.robolectric.annotation.GraphicsMode;

/** Messages, chat and groups: fresh accounts of their own, the messages tab, finding rows on a screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class MessagesTestCase extends AccountTestCase {

    /** A new buyer with one address, written to the server's data; returns the uid. */
    protected static String newBuyer(String mobile, String password) {
        synchronized (server.data()) {
            JsonObject u = server.data().add("users", "uid", JsonParser.parseString("{\"mobile\":\"" + mobile
                    + "\",\"password\":\"" + password + "\",\"type\":\"1\",\"nickrname\":\"用户" + mobile.substring(7)
                    + "\",\"gender\":\"0\",\"headportraits\":\"\",\"weixin\":\"\",\"reg_time\":\"2017-04-01 10:00:00\",\"token\":\"tk-"
                    + mobile + "\",\"is_pup\":\"0\",\"points\":\"0\",\"is_agent\":\"0\",\"third\":[]}").getAsJsonObject());
            server.data().add("addresses", "addresid", JsonParser.parseString("{\"uid\":\"" + u.get("uid").getAsString()
                    + "\",\"consignee_username\":\"收货人\",\"shr_mobile\":\"" + mobile + "\",\"province\":\"北京市\",\"city\":\"北京市\","
                    + "\"area\":\"朝阳区\",\"street_address\":\"建国路1号\",\"area_code\":\"110105\",\"defaule\":\"2\"}").getAsJsonObject());
            return u.get("uid").getAsString();
        }
    }

    /** Places an order for one pack of good 1 as the buying tests do (the server's addOrder); returns its number. */
    protected static String placeOrder(String mobile) throws Exception {
        String addresid;
        synchronized (server.data()) {
            addresid = server.data().find("addresses", "shr_mobile", mobile).get("addresid").getAsString();
        }
        JsonObject reply = post("g=api&m=app&a=addOrder", "token", "tk-" + mobile, "addresid", addresid, "pay_type", "1",
                "goods_info", "[{\"sg_id\":\"1\",\"yd_id\":\"1\",\"crate\":\"1\"}]");
        return reply.getAsJsonObject("data").getAsJsonArray("orid").get(0).getAsJsonObject().get("order_number").getAsString();
    }

    /** A form POST to the server, as the app sends its calls. */
    protected static JsonObject post(String query, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/index.php?" + query).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(bytes);
        }
        return JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
    }

    /** The messages tab, shown afresh (its counts reload when it shows). */
    protected MyMessageFragment messagesTab() {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        drawer.closeDrawers();
        for (int frame = 0; frame < 60 && drawer.isDrawerVisible(GravityCompat.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll(); // the slide moves on each drawn frame
        }
        click(main, R.id.tv_home);
        click(main, R.id.tv_message);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyMessageFragment) {
                return (MyMessageFragment) f;
            }
        }
        throw new AssertionError("no messages tab");
    }

    /** The first view with the given id whose texts hold the given text, under root. */
    protected static View find(View root, int id, String text) {
        if (root.getId() == id && texts(root).contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), id, text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    protected static View row(View root, int id, String text) {
        View v = find(root, id, text);
        assertNotNull("no row with " + text, v);
        return v;
    }

    /** Taps the row of a list whose texts hold the given text (the screen laid out at 1080x1920 first). */
    protected static void clickItem(Activity a, int listId, String text) {
        layout(a);
        ListView list = a.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    /** Lays the screen out at 1080x1920, so that its lists make their rows. */
    protected static View layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
