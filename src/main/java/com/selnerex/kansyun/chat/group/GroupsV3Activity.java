/*
 * Shows the signed-in user's groups in a list fetched from the server with the user's token, and
 * lets the user open a group chat or create a new group. Each load goes through getGroupData,
 * which runs from initData during onCreate and again through refresh on every onResume and after a
 * group creation request. A load fills both the local groups list and the adapter, and item clicks
 * read from both by position, so the two must stay in step. Tapping the add image opens a member
 * picker with request code 100, and the ids it returns are sent to the server to create a group
 * with a fixed name.
 */
package com.selnerex.kansyun.chat.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hyphenate.chat.EMGroup;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.GroupsListAdapter;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.TestGroupData;
import com.selnerex.kansyun.bean.TestNewGroupData;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.chat.ChatActivity;
import com.selnerex.kansyun.common.Constant;
import com.selnerex.kansyun.ioc.api.TaskApi;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupsV3Activity extends BaseActivity {


    /**
     * ButterKnife.bind in onCreate fills this field and the list below it; both are null until
     * then.
     */
    @Bind(R.id.image_groups_add)
    ImageView imageGroupsAdd;
    @Bind(R.id.list)
    ListView list;
    private GroupsListAdapter adapter;
    protected List<EMGroup> grouplist;

    private TaskApi taskApi;
    private UserInfo userInfo;
    /**
     * Holds the items most recently loaded into the adapter, and is read by position in the item
     * click handler to get the group name.
     */
    private List<TestGroupData.DataBean> groups = new ArrayList<>();
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups_v3);
        // Binding has to run before initData and initListen, because both use the bound views.
        ButterKnife.bind(this);
        initData();
        initListen();
    }

    private void initListen() {
        imageGroupsAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GroupsV3Activity.this, NewGroupV3Activity.class);
                intent.putExtra("type", Constant.GROUP_NEW);
                // Request code 100 is the only code that onActivityResult acts on; the picked
                // members come back in the "members" extra.
                startActivityForResult(intent, 100);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 进入群聊
                Intent intent = new Intent(GroupsV3Activity.this, ChatActivity.class);
                intent.putExtra("chatType", 2);
                // The group id of the clicked adapter item is passed as the chat target under the
                // userId key.
                intent.putExtra("userId", adapter.getItem(position).getStrGroupId());
                // Reading from groups relies on it holding the same items, in the same order, as
                // the adapter; both are replaced together in getGroupData.
                intent.putExtra("groupName", groups.get(position).getStrGroupName());
                // Request code 0 has no case in onActivityResult, so the chat's result is ignored;
                // the onResume that follows reloads the list.
                startActivityForResult(intent, 0);
            }
        });
    }


    private void initData() {
        // The API and the user info must be set before getGroupData, which reads userInfo.token
        // and calls taskApi.
        taskApi = appComponent.getTaskApi();
        userInfo = UserInfo.instance(this);

        adapter = new GroupsListAdapter(this);
        list.setAdapter(adapter);


        getGroupData();
    }

    /**
     * Fetches the groups on an IO thread and handles the result on the main thread; the wait
     * dialog shown first is closed by onCompleted or onError, whichever ends the stream.
     */
    private void getGroupData() {
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("token", userInfo.token);

        taskApi.getMyGroupsData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestGroupData>() {
                    @Override
                    public void onCompleted() {
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("群组信息3:",e.toString()+"3");
                        ToastUtils.makeShortText(GroupsV3Activity.this,"获取失败");
                        dismissDialog();
                    }

                    @Override
                    public void onNext(TestGroupData testGroupData) {
                        // Status "0" means success; any other status leaves the list as it is and
                        // shows a failure toast.
                        if(testGroupData.getStatus().equals("0")){
                            List<TestGroupData.DataBean> dataBeen=testGroupData.getData();
                            LogUtil.i("群组信息1:",testGroupData.getData().size()+"");
                            LogUtil.i("群组信息2:",testGroupData.getData().toString());
                            // Replace the contents of groups and the adapter in one step so that
                            // list positions stay aligned.
                            groups.clear();
                            groups.addAll(dataBeen);
                            adapter.addAll(dataBeen);
                            adapter.notifyDataSetChanged();
                            ToastUtils.makeShortText(GroupsV3Activity.this,"获取成功");

                        }else{
                            ToastUtils.makeShortText(GroupsV3Activity.this,"获取失败");
                        }
                    }
                });

    }

    @Override
    protected void onResume() {
        // Reloads the groups every time the screen comes back, so on first start this runs right
        // after the load started in onCreate.
        refresh();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    List<Long> lUserIds = new ArrayList<>();
                    // Each picked id arrives as an int and is widened to long before it is
                    // serialized.
                    for (int member : data.getIntArrayExtra("members")) {
                        lUserIds.add((long) member);
                    }
                    Gson gson = new Gson();
                    // The ids go as a JSON array string: [3, 7] becomes "[3,7]".
                    String strlUserIds = gson.toJson(lUserIds);
                   // Every new group gets this fixed name and an empty description.
                   String strGroupName = "群聊";
                    String strGroupDesc = "";
                    Map<String, String> map = new HashMap<>();
                    map.put("token", userInfo.token);
                    map.put("lUserIds", strlUserIds);
                    map.put("strGroupName", strGroupName);
                    map.put("strGroupDesc", strGroupDesc);

                    // The creation request runs off the main thread; a "0" status shows a success
                    // toast and reloads the list so the new group appears.
                    taskApi.NewGroup(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<TestNewGroupData>() {
                                @Override
                                public void onCompleted() {
                                    refresh();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed request is only logged; there is no toast, and the
                                    // list is not reloaded because onCompleted does not run after
                                    // onError.
                                    LogUtil.i("创建群组2","失败"+e.toString());
                                }

                                @Override
                                public void onNext(TestNewGroupData s) {
                                    LogUtil.i("创建群组1", s.toString());
                                    if ("0".equals(s.getStatus())) {
                                        ToastUtils.makeShortText(GroupsV3Activity.this, "创建成功");
                                        refresh();
                                    } else {
                                        ToastUtils.makeShortText(GroupsV3Activity.this, "创建失败,请稍后重试");
                                    }
                                }
                            });
                    break;
                default:
                    break;
            }
        }
    }



    /**
     * Starts an asynchronous reload, then redraws the adapter with its current items; the fetched
     * data is drawn later, when onNext notifies the adapter.
     */
    private void refresh() {
        getGroupData();
        adapter.notifyDataSetChanged();
    }

    /**
     * Closes the screen; a public method that takes a View is the form a layout onClick attribute
     * can call.
     */
    public void back(View view) {
        finish();
    }
}
