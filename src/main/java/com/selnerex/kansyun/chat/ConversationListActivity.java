package com.selnerex.kansyun.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMTextMessageBody;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的聊天: the user's chats with users and groups as the chat SDK keeps them, each with its unread
 * count and last message; a tap opens the chat.
 */
public class ConversationListActivity extends BaseActivity implements View.OnClickListener {
    private final List<EMConversation> conversations = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        findViewById(R.id.tv_back).setOnClickListener(this);
        ListView list = (ListView) findViewById(R.id.lv_conversation);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation c = conversations.get(position);
                boolean group = c.getType() == EMConversation.EMConversationType.GroupChat;
                Intent intent = new Intent(ConversationListActivity.this, ChatActivity.class);
                intent.putExtra("chatType", group ? 2 : 1);
                intent.putExtra("userId", c.conversationId());
                intent.putExtra(group ? "groupName" : "toNickName", name(c));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        conversations.clear();
        adapter.clear();
        for (EMConversation c : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (c.getLastMessage() != null) {
                conversations.add(c);
                adapter.add(name(c) + (c.getUnreadMsgCount() > 0 ? "（" + c.getUnreadMsgCount() + "条未读）" : "")
                        + "\n" + ((EMTextMessageBody) c.getLastMessage().getBody()).getMessage());
            }
        }
    }

    /** A group's name, or the peer's chat name. */
    private String name(EMConversation c) {
        EMGroup group = EMClient.getInstance().groupManager().getGroup(c.conversationId());
        return group != null ? group.getGroupName() : c.conversationId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                back();
                break;
        }
    }
}
