/*
 * Tests buyer chat through the chat client. A buyer reaches a seller's chat from an order
 * message's good page, and customer service from the messages tab. He sends text, and the
 * conversation list must show both chats. switchTo then logs the seller in: he sees one unread
 * message, and the count drops to zero once he opens it. The second test checks that customer
 * service sends a logged-out user to LoginActivity, and that a blank message is neither sent nor
 * shown. Conversations are read back through EMClient's chat manager.
 */
package com.selnerex.kansyun.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.gooddetail.GoodDetailActivity;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.personalcenter.MyMessageActivity;

import org.junit.Test;

/** Chat with a seller and with customer service through the chat service; the peer reads it. */
public class ChatJobsTest extends MessagesTestCase {

    @Test
    public void buyerWritesToTheSellerOfAGoodAndTheSellerReadsIt() throws Exception {
        newBuyer("13700001911", "chat1234");
        // placeOrder gives the buyer an order message, and that message's row leads to the good
        // and its seller.
        placeOrder("13700001911");
        logInAs("13700001911", "chat1234");
        // the order message opens the good, whose page has the seller's chat button
        messagesTab().getView().findViewById(R.id.layout_order).performClick();
        MyMessageActivity orders = next(main, MyMessageActivity.class);
        // tv_clear turning visible is taken as the sign that the list has loaded, so the row
        // lookup comes after it.
        waitFor(() -> orders.findViewById(R.id.tv_clear).getVisibility() == View.VISIBLE);
        row(layout(orders), R.id.layout_long, "已提交").performClick();
        GoodDetailActivity good = next(orders, GoodDetailActivity.class);
        waitFor(() -> good.findViewById(R.id.connect_sell) != null);
        click(good, R.id.connect_sell);
        ChatActivity chat = next(good, ChatActivity.class);
        // userId is the peer's account; the seller of this good is the account the test later logs
        // in as.
        assertEquals("13900000001", chat.getIntent().getStringExtra("userId"));
        type(chat, R.id.et_message, "请问面膜还有货吗");
        click(chat, R.id.btn_send);
        // A sent message empties the input and appears in the drawn chat as "sender: text".
        assertEquals("", text(chat, R.id.et_message));
        assertTrue(draw(chat, "chat").contains("13700001911: 请问面膜还有货吗"));

        messagesTab().getView().findViewById(R.id.layout_customer).performClick();
        ChatActivity service = next(main, ChatActivity.class);
        assertEquals("kefu", service.getIntent().getStringExtra("userId"));
        type(service, R.id.et_message, "发票怎么开");
        click(service, R.id.btn_send);

        messagesTab().getView().findViewById(R.id.layout_mychat).performClick();
        String both = draw(next(main, ConversationListActivity.class), "conversations");
        // The list shows each conversation as the peer on one line and the last message on the
        // next.
        assertTrue(both, both.contains("13900000001\n请问面膜还有货吗") && both.contains("kefu\n发票怎么开"));

        // the seller logs in: the messages tab counts the unread message, his chats list holds it
        switchTo("13900000001", "seller123");
        // The badge is read straight after switchTo and must count the single message from the
        // buyer.
        View unread = messagesTab().getView().findViewById(R.id.tv_mychat_unread_msg_number);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("1", ((android.widget.TextView) unread).getText().toString());
        messagesTab().getView().findViewById(R.id.layout_mychat).performClick();
        ConversationListActivity chats = next(main, ConversationListActivity.class);
        assertTrue(draw(chats, "conversations-seller").contains("13700001911（1条未读）\n请问面膜还有货吗"));
        clickItem(chats, R.id.lv_conversation, "13700001911");
        ChatActivity reply = next(chats, ChatActivity.class);
        assertTrue(texts(reply.getWindow().getDecorView()).contains("13700001911: 请问面膜还有货吗"));
        // Opening the chat marks the message read in the chat client: the count goes from 1 to 0
        // and the tab's badge turns INVISIBLE.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("13700001911",
                EMConversation.EMConversationType.Chat).getUnreadMsgCount());
        assertEquals(View.INVISIBLE, messagesTab().getView().findViewById(R.id.tv_mychat_unread_msg_number).getVisibility());
    }

    @Test
    public void emptyMessageIsNotSentAndCustomerServiceNeedsALogin() {
        // No one is logged in yet, so the customer service row leads to LoginActivity.
        messagesTab().getView().findViewById(R.id.layout_customer).performClick();
        next(main, LoginActivity.class);

        newBuyer("13700001912", "chat1234");
        logInAs("13700001912", "chat1234");
        messagesTab().getView().findViewById(R.id.layout_customer).performClick();
        ChatActivity service = next(main, ChatActivity.class);
        // A message of spaces only is treated as empty and must not be sent.
        type(service, R.id.et_message, "   ");
        click(service, R.id.btn_send);
        assertTrue(EMClient.getInstance().chatManager().getConversation("kefu", EMConversation.EMConversationType.Chat)
                .getAllMessages().isEmpty());
        assertFalse(texts(service.getWindow().getDecorView()).contains("13700001912:"));
        // No conversation exists under the buyer's own id either, so the blank message was stored
        // nowhere.
        assertNull(EMClient.getInstance().chatManager().getConversation("13700001912", EMConversation.EMConversationType.Chat));
    }
}
