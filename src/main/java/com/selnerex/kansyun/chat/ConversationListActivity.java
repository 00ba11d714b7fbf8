package com.selnerex.kansyun.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.GroupsListAdapter;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.TestGroupData;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的聊天: the user's group chats as the app's server lists them (getMyGroupsData); a tap opens
 * the group chat.
 */
public class ConversationListActivity extends BaseActivity implements View.OnClickListener {
    private GroupsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        findViewById(R.id.tv_back).setOnClickListener(this);
        ListView list = (ListView) findViewById(R.id.lv_conversation);
        adapter = new GroupsListAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TestGroupData.DataBean group = adapter.getItem(position);
                Intent intent = new Intent(ConversationListActivity.this, ChatActivity.class);
                intent.putExtra("chatType", 2);
                intent.putExtra("userId", group.getStrGroupId());
                intent.putExtra("groupName", group.getStrGroupName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> map = new HashMap<>();
        map.put("token", UserInfo.instance(this).token);
        appComponent.getTaskApi().getMyGroupsData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestGroupData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.makeShortText(ConversationListActivity.this, "获取失败");
                    }

                    @Override
                    public void onNext(TestGroupData data) {
                        if ("0".equals(data.getStatus())) {
                            adapter.addAll(data.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.makeShortText(ConversationListActivity.this, "获取失败");
                        }
                    }
                });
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
