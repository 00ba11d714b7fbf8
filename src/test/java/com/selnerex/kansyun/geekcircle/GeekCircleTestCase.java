package com.selnerex.kansyun.geekcircle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.google.gson.JsonObject;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.home.geekcircle.GeekCircleActivity;
import com.selnerex.kansyun.home.geekcircle.MyPublishGeekCircleActivity;
import com.selnerex.kansyun.home.geekcircle.MyThumbListActivity;
import com.selnerex.kansyun.geek.SellerCase;

import java.util.List;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Geek circle tests: the seller 阿哲 (13917000001, uid 17, post 18) and the buyer 小吴
 * (13817000001, uid 18, post 17) are these tests' own rows; each test puts them back afterwards.
 */
public abstract class GeekCircleTestCase extends SellerCase {
    protected static final String GEEK_SELLER = "13917000001";
    protected static final String GEEK_BUYER = "13817000001";

    @After
    public void restorePosts() {
        synchronized (server.data()) {
            server.data().remove("thumbs", t -> "17".equals(t.get("uid").getAsString()) || "18".equals(t.get("uid").getAsString()));
            server.data().remove("posts", p -> "17".equals(p.get("uid").getAsString()) && !"18".equals(p.get("t_id").getAsString())
                    || "18".equals(p.get("uid").getAsString()) && !"17".equals(p.get("t_id").getAsString()));
            if (server.data().find("posts", "t_id", "18") == null) {
                JsonObject p = com.google.gson.JsonParser.parseString("{\"t_id\": \"18\", \"uid\": \"17\", \"content\": \"新到一批蓝牙耳机\","
                        + " \"res_type\": \"1\", \"img\": [\"seed_post18a.png\", \"seed_post18b.png\"], \"video\": [],"
                        + " \"add_time\": \"2017-03-15 09:00:00\", \"shares\": \"0\"}").getAsJsonObject();
                server.data().table("posts").add(p);
            }
        }
    }

    /** Logs in and opens the seller tab's geek cell (own posts for a seller, likes for a buyer). */
    protected <T extends Activity> T geekCell(String mobile, String password, Class<T> c) {
        sellerTab(mobile, password);
        if (GEEK_SELLER.equals(mobile)) { // the cell's screen follows the shop info (jikequan)
            waitFor(() -> text(main, R.id.tv_shopname).length() > 0);
        }
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        waitFor(() -> grid.getChildCount() > 6);
        cell(6);
        return next(main, c);
    }

    /** The circle, as a seller reaches it: own posts, the likes list, "去看看". */
    protected GeekCircleActivity circle(String mobile, String password) {
        MyThumbListActivity likes;
        if (GEEK_SELLER.equals(mobile)) {
            MyPublishGeekCircleActivity mine = geekCell(mobile, password, MyPublishGeekCircleActivity.class);
            click(mine, R.id.iv_geek_thumb);
            likes = next(mine, MyThumbListActivity.class);
        } else {
            likes = geekCell(mobile, password, MyThumbListActivity.class);
        }
        click(likes, R.id.iv_see);
        GeekCircleActivity circle = next(likes, GeekCircleActivity.class);
        ListView list = ((PullToRefreshListView) circle.findViewById(R.id.ptrlv_geekcircle)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() > 3 && list.getChildCount() > 3);
        return circle;
    }

    /** The circle's row (or null) that shows this text. */
    protected static View row(Activity a, String text) {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.ptrlv_geekcircle)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() != null && texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The view under root that shows this text, clicked. */
    protected static void clickText(View root, String text) {
        View v = withText(root, text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        v.performClick();
        waitFor(() -> true);
    }

    /** Whether a loaded picture (not the error art, a plain bitmap resource) shows under v. */
    protected static boolean shown(View v) {
        if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null
                && !(((android.widget.ImageView) v).getDrawable() instanceof android.graphics.drawable.BitmapDrawable)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shown(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Confirms the dialog the screen shows last. */
    protected static void confirm() {
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    protected static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p == null || !p.isShowing()) {
            throw new AssertionError("no popup");
        }
        return p;
    }

    protected static List<JsonObject> rows(String table, String key, String value) {
        synchronized (server.data()) {
            return server.data().all(table, key, value);
        }
    }
}
