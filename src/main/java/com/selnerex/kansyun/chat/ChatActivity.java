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
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.chat.group.GroupSetV3Activity;
import com.selnerex.kansyun.utils.StringUtil;

/**
 * 聊天: a chat with a user or a group (extras userId, the peer or group id; chatType 1 single, 2
 * group; toNickName or groupName for the title; chatMsg prefills the send box). Messages sent
 * are listed under the chat user's name; the chat SDK (a stand-in here) keeps no history to show.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
    private String userId;
    private int chatType;
    private EditText et_message;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat);
        userId = getIntent().getStringExtra("userId");
        chatType = getIntent().getIntExtra("chatType", 1);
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back();
                break;
            case R.id.btn_send:
                String text = et_message.getText().toString().trim();
                if (!text.isEmpty()) {
                    adapter.add(EMClient.getInstance().getCurrentUser() + ": " + text);
                    et_message.setText("");
                }
                break;
            case R.id.tv_groupset:
                startActivity(new Intent(this, GroupSetV3Activity.class).putExtra("groupId", userId)
                        .putExtra("groupName", getIntent().getStringExtra("groupName")));
                break;
        }
    }
}
