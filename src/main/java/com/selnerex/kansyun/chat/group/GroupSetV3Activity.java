/*
 * Shows and edits the settings of one chat group. onCreate binds the views, then initData reads
 * the group id and an optional userName from the intent and looks the group up in the local
 * Hyphenate cache, closing the screen if it is not there. Otherwise it fills in the names, shows
 * either owner-only or member-only controls, loads the member grid from the app server through
 * TaskApi and refreshes the group from the Hyphenate server. Row clicks reach onClick and go to
 * handlers that open another screen, show a confirm dialog, flip local flags in MsgDBManager, or
 * call Hyphenate or TaskApi on the io scheduler and update views on the main thread.
 */
package com.selnerex.kansyun.chat.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.myease.BlockedUser;
import com.hyphenate.easeui.myease.MsgDBManager;
import com.hyphenate.easeui.myease.MsgSetTop;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.hyphenate.exceptions.HyphenateException;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.GroupMembersRecycleAdapter;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.GroupSetUserData;
import com.selnerex.kansyun.bean.TestGroupUserData;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.chat.ChatHelper;
import com.selnerex.kansyun.common.Constant;
import com.selnerex.kansyun.ioc.api.TaskApi;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GroupSetV3Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult matches to choose a handler; changeGroupName starts its
     * editor with REQUEST_CODE_EDIT_GROUPNAME.
     */
    private static final int REQUEST_CODE_ADD_USER = 0;
    private static final int REQUEST_SET_OWNER = 1;
    private static final int REQUEST_CODE_DELETE_USER = 4;
    private static final int REQUEST_CODE_EXIT_DELETE=2;
    private static final int REQUEST_CODE_EDIT_GROUPNAME=5;

    /**
     * Name passed in the intent, used only for the first display; the displayed name is later
     * updated from setGroupname.
     */
    private String groupName;
    /**
     * Group from the local Hyphenate cache; its owner decides which controls are shown and whether
     * message blocking is allowed.
     */
    private EMGroup group;
    private String groupId;

    /**
     * Intent key for an optional user name. When it is present, set-top and block use that name as
     * their key in the local database instead of the group id and Hyphenate's group block.
     */
    private static final String USERNAME="userName";
    private String userName;

    private UserInfo userInfo;

    private TaskApi taskApi;

    @Bind(R.id.ll_groupset_back)
    LinearLayout llGroupsetBack;
    @Bind(R.id.group_name)
    TextView tvgroupName;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.gridview)
    RecyclerView gridview;
    @Bind(R.id.tv_group_nick)
    TextView tvGroupNick;
    @Bind(R.id.tv_group_nick_value)
    TextView tvGroupNickValue;
    @Bind(R.id.rl_group_groupname)
    RelativeLayout rlGroupGroupname;
    @Bind(R.id.settop_btn)
    EaseSwitchButton settopBtn;
    @Bind(R.id.rl_groupset_settop)
    RelativeLayout rlGroupsetSettop;
    @Bind(R.id.switch_btn)
    EaseSwitchButton switchBtn;
    @Bind(R.id.rl_switch_block_groupmsg)
    RelativeLayout rlSwitchBlockGroupmsg;
    @Bind(R.id.tv_group_myname)
    TextView tvGroupMyname;
    @Bind(R.id.tv_group_mynameid)
    TextView tvGroupMynameid;
    @Bind(R.id.rl_group_nick)
    RelativeLayout rlGroupNick;
    @Bind(R.id.clear_all_history)
    RelativeLayout clearAllHistory;
    @Bind(R.id.rl_groupset_assign)
    RelativeLayout rlGroupsetAssign;
    @Bind(R.id.rl_groupset_dismiss)
    RelativeLayout rlGroupsetDismiss;
    @Bind(R.id.ll_groupset_qunzhu)
    LinearLayout llGroupsetQunzhu;
    @Bind(R.id.btn_exitdel_grp)
    Button btnExitdelGrp;


    /**
     * Local store of set-top and blocked entries, read by updataGroup and written by setTop and
     * block.
     */
    private MsgDBManager msgDBManager;
    private GroupMembersRecycleAdapter membersAdapter;
    private List<TestGroupUserData.DataBean> members=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because every bound view is required and
        // initData uses them straight away.
        setContentView(R.layout.activity_group_set_v3);
        ButterKnife.bind(this);
        initData();

    }

    private void initData() {

        // userInfo supplies the token that the rename, disband and delete-member requests send.
        userInfo = UserInfo.instance(this);
        taskApi = appComponent.getTaskApi();
        userName=getIntent().getStringExtra(USERNAME);


        msgDBManager = MsgDBManager.getInstance(this);

        groupId = getIntent().getStringExtra("groupId");
        // getGroup reads only the local cache and returns null for an unknown id. In that case the
        // screen finishes and none of the views below are filled in.
        group = EMClient.getInstance().groupManager().getGroup(groupId);
        if(group==null)
        {
            finish();
        }else {
            groupName = getIntent().getStringExtra("groupName");
            // An empty or missing groupName extra shows a fixed default label instead.
            if (TextUtils.isEmpty(groupName)) {
                tvGroupNickValue.setText("群聊");
            } else {
                tvGroupNickValue.setText(groupName);
            }
            // The "my name" row starts with the current Hyphenate user id; changeNickName later
            // replaces it with the chosen nickname.
            tvGroupMynameid.setText(EMClient.getInstance().getCurrentUser());

            //解散/退出群按钮及群主
            if (group.getOwner() == null || "".equals(group.getOwner()) || !group.getOwner().equals(EMClient.getInstance().getCurrentUser())) {
                btnExitdelGrp.setVisibility(View.VISIBLE);
                llGroupsetQunzhu.setVisibility(View.GONE);
            }
            if (EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
                llGroupsetQunzhu.setVisibility(View.VISIBLE);
                btnExitdelGrp.setVisibility(View.GONE);
            }


            membersAdapter = new GroupMembersRecycleAdapter(this, groupId);
            // Members are laid out in a grid of four columns.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
            gridview.setLayoutManager(gridLayoutManager);
            gridview.setAdapter(membersAdapter);


            // The member list loads from the app server first; updataGroup then refreshes the
            // Hyphenate group and calls refreshMembers again if that succeeds.
            refreshMembers();

            updataGroup();
        }
    }

    /**
     * Refreshes the group from the Hyphenate server, then applies the owner layout and the set-top
     * and block switch states on the main thread.
     */
    private void updataGroup() {

        // The blocking server call runs inside map on the io scheduler. A HyphenateException
        // becomes false, so the subscriber gets a Boolean instead of an error.
        Observable.just(groupId).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                try {
                    EMClient.getInstance().groupManager().getGroupFromServer(s);
                    return true;
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                return false;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if(aBoolean){

                    refreshMembers();

                    // The owner layout is decided again here with a two-way branch, so exactly one
                    // of the owner panel and the exit button is visible afterwards.
                    if(EMClient.getInstance().getCurrentUser().equals(group.getOwner())){
                        llGroupsetQunzhu.setVisibility(View.VISIBLE);
                        btnExitdelGrp.setVisibility(View.GONE);
                    }else{
                        llGroupsetQunzhu.setVisibility(View.GONE);
                        btnExitdelGrp.setVisibility(View.VISIBLE);
                    }

                    // Without userName, set-top is looked up by groupId and blocking is read from
                    // Hyphenate's group flag. With userName, both come from the local database
                    // keyed by that name.
                    if (userName==null){
                        if (msgDBManager.isMsgSetTopUser(groupId)){
                            settopBtn.openSwitch();
                        }else{
                            settopBtn.closeSwitch();
                        }
                        if (group.isMsgBlocked()){
                            switchBtn.openSwitch();
                        }else{
                            switchBtn.closeSwitch();
                        }

                    }else{
                        if (msgDBManager.isMsgSetTopUser(userName)){
                            settopBtn.openSwitch();
                        }else {
                            settopBtn.closeSwitch();
                        }
                        if (msgDBManager.isBlockedUser(userName)){
                            switchBtn.openSwitch();
                        }else {
                            switchBtn.closeSwitch();
                        }
                    }

                }else{
                    // If the server refresh fails, the switches keep whatever state they had and
                    // only a toast is shown.
                    ToastUtils.makeShortText(GroupSetV3Activity.this,"刷新失败");
                }
            }
        });


    }
    /**
     * Requests the group's members from the app server and appends them to the grid adapter. The
     * wait dialog closes in onCompleted or onError.
     */
    private void refreshMembers() {
        showWaitDialog();
        Map<String,String> map=new HashMap<>();
        map.put("strGroupId",groupId);
        taskApi.getUserFromGroup(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestGroupUserData>() {
                    @Override
                    public void onCompleted() {
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.makeShortText(GroupSetV3Activity.this,"获取失败"+e.toString());
                        LogUtil.i("获取组成员3",e.toString());
                        dismissDialog();
                    }

                    @Override
                    public void onNext(TestGroupUserData testGroupUserData) {
                        LogUtil.i("获取组成员1",testGroupUserData.getStatus());
                        LogUtil.i("获取组成员2",testGroupUserData.getData().size()+"");
                        // Only status "0" is handled as success; any other status leaves the grid
                        // unchanged without a message.
                        if(testGroupUserData.getStatus().equals("0"))
                        {
                            // The adapter copies the returned list and notifyDataSetChanged
                            // redraws the whole grid, since no item positions are tracked.
                            membersAdapter.addAll(testGroupUserData.getData());
                            membersAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    //解散并退出群
    public void exitDeleteGroup(View v){

        // Builds a confirm dialog from the shared basic layout; the activity is left through
        // Hyphenate's leaveGroup.
        View view= LayoutInflater.from(this).inflate(R.layout.group_basic_dialog,null);
        TextView tv_title= (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView tvYes= (TextView) view.findViewById(R.id.tv_basic_yes);
        TextView tvNo= (TextView) view.findViewById(R.id.tv_basic_no);
        // With setCancelable(false) the dialog closes only through its two buttons, so each path
        // has to call cancel itself.
        final MyDialog builder=new MyDialog(this,view, R.style.DialogTheme);
        builder.setCancelable(false);
        tv_title.setText("删除并退出后,将不再接受此群的聊天信息");
        tvYes.setText("确定");

        builder.show();
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitDialog();
                // leaveGroup blocks, so it runs on the io scheduler, and any exception becomes
                // false as in updataGroup.
                Observable.just(groupId).map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        try {
                            EMClient.getInstance().groupManager().leaveGroup(s);
                            return true;
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // On success the wait dialog, the confirm dialog and the screen all close.
                        // On failure the user stays here with a retry toast.
                        if(aBoolean){
                            dismissDialog();
                            builder.cancel();
                            finish();
                        }else{
                            dismissDialog();
                            builder.cancel();
                            ToastUtils.makeShortText(GroupSetV3Activity.this,"操作错误,请稍后重试");
                        }
                    }
                });
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();
            }
        });

    }


    /**
     * Single entry point for the seven bound rows. The id switch picks the handler, and unknown
     * ids fall through to default and do nothing.
     */
    @Override
    @OnClick({R.id.rl_groupset_assign, R.id.rl_groupset_dismiss,R.id.rl_group_nick,R.id.clear_all_history,
            R.id.rl_switch_block_groupmsg,R.id.rl_groupset_settop,R.id.rl_group_groupname})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_group_groupname:
                changeGroupName();
                break;
            case R.id.rl_groupset_assign:
                zhuanRang();
                break;
            case R.id.rl_groupset_dismiss:
                deleteGroup();
                break;
            case R.id.rl_switch_block_groupmsg:
                Pingbi();
                break;
            case R.id.rl_groupset_settop:
                setTop();
                break;
            case R.id.rl_group_nick:
                changeNickName();
                break;
            case R.id.clear_all_history:
                clearHistory();
                break;


            default:
                break;
        }
    }

    /**
     * Toggles whether the chat is pinned. The key is groupId, or userName when one was passed in,
     * matching the key updataGroup reads.
     */
    private void setTop() {
        ToastUtils.makeShortText(this,"聊天置顶");
        String str;
        if (userName==null){
            str=groupId;
        }else{
            str=userName;
        }

        // The switch's current state decides the direction. Open means delete the entry and close
        // the switch; closed means insert an entry stamped with the current time and open the
        // switch. For example, with userName null, groupId "g1" and the switch closed, an entry
        // for "g1" is inserted.
        if (settopBtn.isSwitchOpen()) {
            msgDBManager.deleteMsgSetTopUser(str);
            settopBtn.closeSwitch();
        } else {
            msgDBManager.insertMsgSetTopUser(new MsgSetTop(null,str, System.currentTimeMillis()));
            settopBtn.openSwitch();
        }
    }

    /**
     * Lets the user set their display name in this group on the app server, starting from the
     * current Hyphenate user id.
     */
    private void changeNickName() {
        View view = getLayoutInflater().inflate(R.layout.group_setname_dialog, null);
        TextView btnYes = (TextView) view.findViewById(R.id.tv_setname_yes);
        TextView btlNo = (TextView) view.findViewById(R.id.tv_setname_no);
        final MyDialog builder=new MyDialog(this,view, R.style.DialogTheme);
        final EditText et_text = (EditText) view.findViewById(R.id.editt_setname);
        et_text.setText(EMClient.getInstance().getCurrentUser());
        builder.setCancelable(false);
        builder.show();
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name=et_text.getText().toString();
                // Confirming an empty name just closes the dialog without sending a request.
                if (TextUtils.isEmpty(name)){
                    builder.cancel();
                }else{
                    Map<String, String> map = new HashMap<>();
                    map.put("strGroupId", groupId);
                    map.put("token", userInfo.token);
                    map.put("strUserGroupNewDName", name);

                    taskApi.ChangNameInGroup(map).subscribeOn(Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<GroupSetUserData>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtils.makeShortText(GroupSetV3Activity.this,"修改失败,请稍后重试");
                                }

                                @Override
                                public void onNext(GroupSetUserData data) {
                                    // On status "0" the "my name" row shows the new name and the
                                    // dialog closes. Otherwise, and on network errors, the dialog
                                    // stays open so the user can retry.
                                    if("0".equals(data.getStatus())){
                                        ToastUtils.makeShortText(GroupSetV3Activity.this,"修改成功");
                                        tvGroupMynameid.setText(name);
                                        builder.cancel();
                                    }else{
                                        ToastUtils.makeShortText(GroupSetV3Activity.this,"修改失败,请稍后重试");
                                    }
                                }
                            });

                }
            }
        });
        btlNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();
            }
        });
    }


    /**
     * Handles the block-messages row. With userName it flips a local blocked-user entry through
     * block(). Without it, group messages are blocked or unblocked on the Hyphenate server, which
     * the owner is not allowed to do.
     */
    private void Pingbi() {
        if (userName!=null)
        {
            block();
        }else{
            if(EMClient.getInstance().getCurrentUser().equals(group.getOwner())){
                ToastUtils.makeShortText(this,"群主不能屏蔽群消息");
            }else {
                // An open switch means blocking is on, so the row unblocks; a closed switch means
                // it blocks. The switch flips only after the server call succeeds, so after a
                // failure it still shows the previous state.
                if (switchBtn.isSwitchOpen()) {
                    showWaitDialog();
                    Observable.just(groupId).map(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String s) {
                            try {
                                EMClient.getInstance().groupManager().unblockGroupMessage(s);
                                return true;
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                                LogUtil.i("消息免打扰", e.toString());
                            }
                            return false;
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                switchBtn.closeSwitch();
                                dismissDialog();
                            } else {
                                dismissDialog();
                                ToastUtils.makeShortText(GroupSetV3Activity.this, "屏蔽失败,请稍后重试");
                            }
                        }
                    });
                } else {
                    showWaitDialog();
                    Observable.just(groupId).map(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String s) {
                            try {
                                EMClient.getInstance().groupManager().blockGroupMessage(s);
                                return true;
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                                LogUtil.i("消息免打扰", e.toString());
                            }
                            return false;
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if(aBoolean){
                                switchBtn.openSwitch();
                                dismissDialog();
                            }else{
                                dismissDialog();
                                ToastUtils.makeShortText(GroupSetV3Activity.this,"操作失败,请稍后重试");
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * Opens the name editor with the current name under "data". The edited value returns under the
     * same key and is handled by setGroupname through REQUEST_CODE_EDIT_GROUPNAME.
     */
    private void changeGroupName() {
        startActivityForResult(new Intent(this,EditV3Activity.class)
                .putExtra("data",group.getGroupName()),REQUEST_CODE_EDIT_GROUPNAME);
    }

    //清理聊天记录
    private void clearHistory() {
        View view=LayoutInflater.from(this).inflate(R.layout.group_basic_dialog,null);
        TextView tv_title= (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView tvYes= (TextView) view.findViewById(R.id.tv_basic_yes);
        TextView tvNo= (TextView) view.findViewById(R.id.tv_basic_no);

        final MyDialog builder=new MyDialog(this,view,R.style.DialogTheme);
        builder.setCancelable(false);
        tv_title.setText("确定删除群的聊天记录吗?");
        tvYes.setText("清空");


        builder.show();
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getConversation returns null when no local group conversation exists, and then
                // there is nothing to clear. Only the messages stored on this device are removed.
                EMConversation conversation = EMClient.getInstance().chatManager()
                        .getConversation(group.getGroupId(), EMConversation.EMConversationType.GroupChat);
                if (conversation != null) {
                    conversation.clearAllMessages();
                }
                builder.cancel();
                ToastUtils.makeShortText(GroupSetV3Activity.this,"聊天记录已清除");
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();
            }
        });
    }

    //转让群
    private void zhuanRang() {
        // Opens the member picker in group-owner mode to hand the group over. It is started
        // without a request code, so no result returns to onActivityResult.
        Intent intent = new Intent(this, NewGroupV3Activity.class);
        intent.putExtra("groupId",groupId);
        intent.putExtra("type", Constant.GROUP_OWNER);
        startActivity(intent);
    }

    //解散群
    private void deleteGroup() {

        View view=getLayoutInflater().inflate(R.layout.group_basic_dialog, null);
        TextView tv_title= (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView tvYes= (TextView) view.findViewById(R.id.tv_basic_yes);
        TextView tvNo= (TextView) view.findViewById(R.id.tv_basic_no);

        final MyDialog builder=new MyDialog(this,view,R.style.DialogTheme);
        builder.setCancelable(false);
        tv_title.setText("解散该群后该群的聊天记录和文件也将被删除,确认解散吗?");
        tvYes.setText("解散该群");
        builder.show();
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delete() only starts the request. The dialog closes and the toast shows before
                // its result is known, and delete() reports failure on its own.
                delete();
                builder.cancel();
                ToastUtils.makeShortText(GroupSetV3Activity.this,"已解散");
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();
            }
        });
    }

    //添加黑名单
    public void block(){
        // Flips the local blocked-user entry for userName in the same way setTop flips set-top,
        // using the switch state to choose insert or delete. It does nothing when userName is
        // null.
        if (userName!=null) {
            if (switchBtn.isSwitchOpen()) {
                msgDBManager.deleteBlockedUser(userName);
                switchBtn.closeSwitch();
            } else {
                msgDBManager.insertBlockedUser(new BlockedUser(null, userName));
                switchBtn.openSwitch();
            }
            ChatHelper.getInstance().setNotifier();
        }
    }

    //返回
    public  void back(View v){
       finish();
    }


    //解散群(组主)
    private void delete() {
        // Asks the app server to disband the group with the group id and the user's token.
        LogUtil.i("解散群",groupId);
        Map<String,String> map=new HashMap<>();
        map.put("strGroupId",groupId);
        map.put("token",userInfo.token);
        taskApi.OwnerUnGroup(map).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GroupSetUserData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("删除失败",e.toString());
                        ToastUtils.makeShortText(GroupSetV3Activity.this,"删除失败,请稍后重试");
                    }

                    @Override
                    public void onNext(GroupSetUserData data) {
                        // Status "0" opens the group list and closes this screen. Any other status
                        // shows a toast and reloads the members so the grid matches the server.
                        if("0".equals(data.getStatus())){
                            startActivity(new Intent(GroupSetV3Activity.this,GroupsV3Activity.class));
                            finish();
                        }else{
                            ToastUtils.makeShortText(GroupSetV3Activity.this,"删除失败,请稍后重试");
                            refreshMembers();
                        }
                    }
                });


    }

    /**
     * Only RESULT_OK is handled; a cancelled or failed child screen leaves everything unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode== Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_SET_OWNER:
                    setowner();
                    break;

                case REQUEST_CODE_ADD_USER: // 添加群成员
                    addMembersToGroup(data);
                    break;

                case REQUEST_CODE_DELETE_USER: // 删除群成员
                    deleteMembersToGroup(data);
                    break;

                case REQUEST_CODE_EDIT_GROUPNAME: //修改群名称
                    setGroupname(data);
                    break;


                default:
                    break;
            }
        }
    }




    private void setowner() {
    }

    //删除群成员
    private void deleteMembersToGroup(final Intent data) {

        // Sends the picked member ids to the app server for removal. The ids come back from the
        // picker as an int array under "members".
        showWaitDialog();
        int[] members = data.getIntArrayExtra("members");
        LogUtil.i("返回数据1",members.toString());
        List<Integer> lUserIds=new ArrayList<>();
        // The ids are boxed into a list so Gson writes a JSON array; for example {3, 7} becomes
        // "[3,7]" in the lUserIds parameter.
        for (int i = 0; i < members.length; i++) {
            lUserIds.add(members[i]);
        }
        Gson gson=new Gson();
        String strlUserIds = gson.toJson(lUserIds);

        Map<String,String> map=new HashMap<>();
        LogUtil.i("删除成员参数",groupId+"    "+strlUserIds);
        map.put("token",userInfo.token);
        map.put("lUserIds", strlUserIds);
        map.put("strGroupId",groupId);

        taskApi.groupDeleteUser(map).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GroupSetUserData>() {
                    @Override
                    public void onCompleted() {
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("删除失败",e.toString());
                        ToastUtils.makeShortText(GroupSetV3Activity.this,"删除失败请稍后重试");
                        dismissDialog();
                    }

                    @Override
                    public void onNext(GroupSetUserData data) {
                        // Both outcomes reload the member list from the server, so the grid
                        // reflects what was actually removed. dismissDialog also runs again in
                        // onCompleted.
                        if("0".equals(data.getStatus())){
                            ToastUtils.makeShortText(GroupSetV3Activity.this,"删除成功");
                            refreshMembers();
                            dismissDialog();
                        }else{
                            ToastUtils.makeShortText(GroupSetV3Activity.this,"删除失败请稍后重试");
                            refreshMembers();
                            dismissDialog();
                        }
                    }
                });

    }

    //添加群成员
    private void addMembersToGroup(Intent data) {
        LogUtil.i("添加群成员","addMembersToGroup");
        // Ids are widened to long before serializing; Gson writes the same text, so {3, 7} still
        // becomes "[3,7]".
        List<Long> lUserIds=new ArrayList<>();
        for (int member : data.getIntArrayExtra("members")) {
            lUserIds.add((long) member);
        }
        Gson gson=new Gson();
        String strlUserIds = gson.toJson(lUserIds);
        LogUtil.i("添加group1",groupId);
        showWaitDialog();

        Map<String,String> map=new HashMap<>();
        map.put("strGroupId",groupId);
        // Unlike the delete request, this one sends only the group id and the ids, with no token.
        map.put("lUserIds",strlUserIds);

        taskApi.groupAddUser(map).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GroupSetUserData>() {
                    @Override
                    public void onCompleted() {
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("添加失败",e.toString());
                        ToastUtils.makeShortText(GroupSetV3Activity.this,"添加失败,请稍后胡重试");
                        dismissDialog();
                    }

                    @Override
                    public void onNext(GroupSetUserData data) {
                        // As in deleteMembersToGroup, both branches reload the members so the grid
                        // follows the server.
                        if("0".equals(data.getStatus())){
                            ToastUtils.makeShortText(GroupSetV3Activity.this,"添加成功");
                            refreshMembers();
                            dismissDialog();
                        }else{
                            ToastUtils.makeShortText(GroupSetV3Activity.this,"添加失败,请稍后胡重试");
                            refreshMembers();
                            dismissDialog();
                        }
                    }
                });
    }


    //修改组名称
    private void setGroupname(Intent data) {
        // The editor returns the new name under "data", the same key changeGroupName used to pass
        // the old one.
        final String returnData = data.getStringExtra("data");

        Map<String, String> map = new HashMap<>();
        map.put("token", userInfo.token);
        map.put("strGroupId", groupId);
        map.put("strNewGroupName", returnData);

        LogUtil.i("修改群名称",groupId+"     "+returnData);


        // An empty name is rejected locally with a toast, and no request is sent.
        if(TextUtils.isEmpty(returnData)){
            ToastUtils.makeShortText(this,"群名称不能为空");
        }else {
            taskApi.changGroupName(map).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GroupSetUserData>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.makeShortText(GroupSetV3Activity.this, "网络异常");
                            LogUtil.e("修改群组名称", e.toString());
                        }

                        @Override
                        public void onNext(GroupSetUserData data) {
                            if ("0".equals(data.getStatus())) {
                                ToastUtils.makeShortText(GroupSetV3Activity.this, "修改成功");
                                // On status "0" only the displayed name label changes; the cached
                                // EMGroup is not refreshed here.
                                tvGroupNickValue.setText(returnData);
                            } else {
                                ToastUtils.makeShortText(GroupSetV3Activity.this, "修改失败,请稍后重试");
                            }
                        }
                    });
        }
    }


}
