/*
 * Shows and sends chat messages for one peer or group through the chat SDK. onCreate reads the
 * extras, sets the title and the group-settings button, and opens the conversation. onResume and
 * every successful send rebuild the list from that conversation, so messages that arrive while the
 * screen is hidden appear on return. The conversation and adapter fields are set once in onCreate
 * and shared by the later callbacks.
 */
package com.selnerex.kansyun.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.chat.group.GroupSetV3Activity;
import com.selnerex.kansyun.utils.StringUtil;

/**
 * 聊天: a chat with a user or a group (extras userId, the peer or group id; chatType 1 single, 2
 * group; toNickName or groupName for the title; chatMsg prefills the send box). Lists the
 * conversation the chat SDK keeps, each message under its sender's chat name, and marks it read;
 * a non-empty text is sent through the SDK.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
    private String userId;
    private int chatType;
    private EditText et_message;
    private ArrayAdapter<String> adapter;
    private EMConversation conversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat);
        userId = getIntent().getStringExtra("userId");
        // Any value other than 2 is treated as a single chat; a missing extra defaults to 1.
        chatType = getIntent().getIntExtra("chatType", 1);
        // Reads groupName for groups and toNickName otherwise; if that is empty, the next line
        // falls back to showing userId.
        String title = getIntent().getStringExtra(chatType == 2 ? "groupName" : "toNickName");
        ((TextView) findViewById(R.id.tv_title)).setText(StringUtil.isEmpty(title) ? userId : title);
        View tv_groupset = findViewById(R.id.tv_groupset);
        tv_groupset.setVisibility(chatType == 2 ? View.VISIBLE : View.GONE);
        tv_groupset.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        et_message = (EditText) findViewById(R.id.et_message);
        String chatMsg = getIntent().getStringExtra("chatMsg");
        if (!StringUtil.isEmpty(chatMsg)) {
            et_message.setText(chatMsg);
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_messages)).setAdapter(adapter);
        // The final true asks the SDK to create the conversation when none exists yet, so a
        // first-time chat still has a conversation to list and send into.
        conversation = EMClient.getInstance().chatManager().getConversation(userId,
                chatType == 2 ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showMessages();
    }

    private void showMessages() {
        // Clearing first makes each call a full rebuild, so repeated calls do not duplicate rows.
        // Text bodies show their text; any other body shows its message type in brackets, for
        // example "[IMAGE]".
        adapter.clear();
        for (EMMessage m : conversation.getAllMessages()) {
            adapter.add(m.getFrom() + ": " + (m.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) m.getBody()).getMessage() : "[" + m.getType() + "]"));
        }
        // Marking the conversation read after listing means everything just shown counts as seen.
        conversation.markAllMessagesAsRead();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back();
                break;
            case R.id.btn_send:
                // The text is trimmed, so a box holding only spaces sends nothing.
                String text = et_message.getText().toString().trim();
                if (!text.isEmpty()) {
                    EMMessage message = EMMessage.createTxtSendMessage(text, userId);
                    // createTxtSendMessage builds a single-chat message, so group chats must
                    // switch the chat type before sending.
                    if (chatType == 2) {
                        message.setChatType(EMMessage.ChatType.GroupChat);
                    }
                    EMClient.getInstance().chatManager().sendMessage(message);
                    et_message.setText("");
                    showMessages();
                }
                break;
            case R.id.tv_groupset:
                startActivity(new Intent(this, GroupSetV3Activity.class).putExtra("groupId", userId)
                        .putExtra("groupName", getIntent().getStringExtra("groupName")));
                break;
        }
    }
}
