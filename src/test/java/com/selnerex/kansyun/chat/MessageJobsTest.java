/*
 * Tests the messages tab's order and system messages against the server's data. A placed order
 * leaves an order message, and shipping leaves another. Each list opens its item, deletes one
 * message on a long press and clears all, and every deletion becomes a msgdel row for the user.
 * Lists open as MyMessageActivity with type 1 for orders and 2 for system messages. confirm
 * answers the latest alert through its negative button, and deleted reads the user's msgdel rows.
 * The help row and a volume key on a list are checked too.
 */
package com.selnerex.kansyun.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.selnerex.kansyun.MainActivity;
import com.selnerex.kansyun.MyMessageFragment;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.gooddetail.GoodDetailActivity;
import com.selnerex.kansyun.home.huodong.ActivityIntroduced;
import com.selnerex.kansyun.personalcenter.MyMessageActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Order and system messages from the messages tab, and the help page. */
public class MessageJobsTest extends MessagesTestCase {

    @Test
    public void orderMessageOpensItsGoodAndIsDeletedSystemMessagesAreCleared() throws Exception {
        String uid = newBuyer("13700001901", "msg12345");
        String number = placeOrder("13700001901");
        logInAs("13700001901", "msg12345");
        // unread: the order message and the two system messages sent to everyone
        waitFor(() -> "3".equals(text(main, R.id.tv_message_num)));
        MyMessageFragment tab = messagesTab();
        assertTrue(draw(main, "messages-tab").contains("订单消息 | 系统消息 | 我的聊天 | 联系客服 | 帮助中心"));

        tab.getView().findViewById(R.id.layout_order).performClick();
        MyMessageActivity orders = next(main, MyMessageActivity.class);
        assertEquals("1", orders.getIntent().getStringExtra("type"));
        waitFor(() -> orders.findViewById(R.id.tv_clear).getVisibility() == View.VISIBLE);
        String shown = draw(orders, "messages-order");
        assertTrue(shown, shown.contains("订单消息 | 您的订单" + number + "已提交"));
        // The order list must not carry system messages, such as the welcome one.
        assertFalse(shown.contains("欢迎使用看云"));

        View message = row(layout(orders), R.id.layout_long, number);
        message.performClick();
        // The click starts GoodDetailActivity with the order's good as g_id; the intent is taken
        // off the queue and not opened.
        Intent good = shadowOf(orders).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), good.getComponent().getClassName());
        assertEquals("1", good.getStringExtra("g_id"));

        // A long press asks before deleting. After confirming, the list is empty and msgdel holds
        // one row for this user.
        message.performLongClick();
        confirm("确定删除消息吗？");
        waitFor(() -> orders.findViewById(R.id.tv_nolist).getVisibility() == View.VISIBLE);
        assertFalse(draw(orders, "messages-order-deleted").contains(number));
        assertEquals(1, deleted(uid).size());

        returnTo(main);
        messagesTab().getView().findViewById(R.id.layout_system).performClick();
        MyMessageActivity system = next(main, MyMessageActivity.class);
        assertEquals("2", system.getIntent().getStringExtra("type"));
        waitFor(() -> system.findViewById(R.id.tv_clear).getVisibility() == View.VISIBLE);
        assertTrue(draw(system, "messages-system").contains("系统通知"));
        row(layout(system), R.id.layout_long, "欢迎使用看云").performClick();
        ActivityIntroduced page = next(system, ActivityIntroduced.class);
        assertTrue(webPage(page.findViewById(R.id.webView)).contains("欢迎使用看云，新人注册送优惠券"));
        assertTrue(draw(page, "messages-system-page").contains("系统通知"));
        returnTo(system);
        click(system, R.id.tv_clear);
        confirm("确定清空消息吗？");
        waitFor(() -> system.findViewById(R.id.tv_nolist).getVisibility() == View.VISIBLE);
        // Clearing adds the two system messages to the one deleted order message: 1 + 2 = 3 msgdel
        // rows.
        assertEquals(3, deleted(uid).size());

        // everything was read or deleted: the tab's count goes
        returnTo(main);
        messagesTab();
        waitFor(() -> main.findViewById(R.id.tv_message_num).getVisibility() == View.GONE);
    }

    @Test
    public void helpRowOpensTheHelpPage() throws Exception {
        MyMessageFragment tab = messagesTab();
        tab.getView().findViewById(R.id.layout_help).performClick();
        CustomerActivity help = next(main, CustomerActivity.class);
        // The help row passes MainActivity's help_url on to CustomerActivity unchanged.
        assertEquals(MainActivity.instance.help_url, help.getIntent().getStringExtra("url"));
        WebView web = help.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/index.php?m=apphelps&a=index&token="));
        assertTrue(get(url).contains("帮助中心"));
        draw(help, "help");
    }

    @Test
    public void shippingLeavesAnotherOrderMessageAndAFailedDeleteChangesNothing() throws Exception {
        String uid = newBuyer("13700001902", "msg12345");
        String number = placeOrder("13700001902");
        // Deleting an unknown message id answers 消息不存在 and, as checked at the end, adds no msgdel
        // row.
        JsonObject reply = post("g=api&m=app&a=MYMESSAGE_DELONE", "token", "tk-13700001902", "pn_id", "99999");
        assertEquals("消息不存在", reply.get("msg").getAsString());
        JsonObject order;
        synchronized (server.data()) {
            order = server.data().find("orders", "order_number", number);
            // The status is set to 2 in the server data, under its lock, before delivergoods is
            // posted for this order.
            order.addProperty("status", "2");
        }
        // Shipping is posted with the seller's token and courier details, and the reply's msg must
        // be 已发货.
        assertEquals("已发货", post("g=api&m=order&a=delivergoods", "token", "tk-seller-3", "order_id", order.get("id").getAsString(),
                "logic_name", "顺丰", "logic_number", "SF1").get("msg").getAsString());
        logInAs("13700001902", "msg12345");
        messagesTab().getView().findViewById(R.id.layout_order).performClick();
        MyMessageActivity orders = next(main, MyMessageActivity.class);
        waitFor(() -> orders.findViewById(R.id.tv_clear).getVisibility() == View.VISIBLE);
        String shown = texts(orders.getWindow().getDecorView());
        // The shipped message must be listed before the submitted one, so the newer message comes
        // first.
        assertTrue(shown, shown.contains("您的订单" + number + "已发货 | ") && shown.indexOf("已发货") < shown.indexOf("已提交"));
        assertTrue(deleted(uid).isEmpty());
    }

    @Test
    public void aVolumeKeyLeavesTheMessagesOpen() {
        logInAs("13800000001", "buyer123");
        messagesTab().getView().findViewById(R.id.layout_system).performClick();
        MyMessageActivity system = next(main, MyMessageActivity.class);
        // A volume key press must not close the list.
        system.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(system.isFinishing());
    }

    private static void confirm(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        // The negative button is the one that goes ahead with the delete or clear here.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
    }

    private static List<JsonObject> deleted(String uid) {
        synchronized (server.data()) {
            // One row per message the user deleted or cleared.
            return server.data().all("msgdel", "uid", uid);
        }
    }
}
