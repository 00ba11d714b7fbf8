/*
 * Shows a settings screen for a group chat or, when a userName extra is present, for a one-to-one
 * chat, and sends each setting to the Hyphenate SDK, to the local MsgDBManager, or to the injected
 * presenter. initViews reads the intent extras, loads the locally known EMGroup, sets which rows
 * are visible, then starts updataGroup, which fetches the group on an io thread and sets the
 * switches back on the main thread. Server-side changes put a String map together and pass it to
 * the presenter, which answers through the success callbacks, showError and complete. Several of
 * these actions open a wait dialog that complete or their own callback dismisses.
 */
package com.selnerex.kansyun.mvp.ui.activity;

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
import com.selnerex.kansyun.bean.GroupSetUserData;
import com.selnerex.kansyun.bean.TestGroupUserData;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.chat.ChatHelper;
import com.selnerex.kansyun.chat.group.EditV3Activity;
import com.selnerex.kansyun.chat.group.GroupsV3Activity;
import com.selnerex.kansyun.chat.group.MyDialog;
import com.selnerex.kansyun.chat.group.NewGroupV3Activity;
import com.selnerex.kansyun.common.Constant;
import com.selnerex.kansyun.ioc.component.AppComponent;
import com.selnerex.kansyun.ioc.component.DaggerApiComponent;
import com.selnerex.kansyun.mvp.base.BaseActivity;
import com.selnerex.kansyun.mvp.contract.GroupSetContract;
import com.selnerex.kansyun.mvp.presenter.GroupSetPresenterImpl;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GroupSetMVPV3Activity extends BaseActivity implements GroupSetContract.View {
  /**
   * Request codes for startActivityForResult. onActivityResult acts on a code only when the result
   * is RESULT_OK.
   */
  private static final int REQUEST_CODE_ADD_USER = 0;
  private static final int REQUEST_SET_OWNER = 1;
  private static final int REQUEST_CODE_EXIT_DELETE = 2;
  private static final int REQUEST_CODE_DELETE_USER = 4;
  private static final int REQUEST_CODE_EDIT_GROUPNAME = 5;
  /**
   * Intent extra key for the peer's user name. A non-empty value puts the screen in one-to-one
   * mode.
   */
  private static final String USERNAME = "userName";
  @Bind(R.id.ll_groupset_back) LinearLayout llGroupsetBack;
  @Bind(R.id.progressBar) ProgressBar progressBar;
  @Bind(R.id.gridview) RecyclerView gridview;
  @Bind(R.id.tv_group_nick) TextView tvGroupNick;
  @Bind(R.id.tv_group_nick_value) TextView tvGroupNickValue;
  @Bind(R.id.rl_group_groupname) RelativeLayout rlGroupGroupname;
  @Bind(R.id.settop_btn) EaseSwitchButton settopBtn;
  @Bind(R.id.rl_groupset_settop) RelativeLayout rlGroupsetSettop;
  @Bind(R.id.switch_btn) EaseSwitchButton switchBtn;
  @Bind(R.id.rl_switch_block_groupmsg) RelativeLayout rlSwitchBlockGroupmsg;
  @Bind(R.id.tv_group_myname) TextView tvGroupMyname;
  @Bind(R.id.tv_group_mynameid) TextView tvGroupMynameid;
  @Bind(R.id.rl_group_nick) RelativeLayout rlGroupNick;
  @Bind(R.id.clear_all_history) RelativeLayout clearAllHistory;
  @Bind(R.id.rl_groupset_assign) RelativeLayout rlGroupsetAssign;
  @Bind(R.id.rl_groupset_dismiss) RelativeLayout rlGroupsetDismiss;
  @Bind(R.id.ll_groupset_qunzhu) LinearLayout llGroupsetQunzhu;
  @Bind(R.id.btn_exitdel_grp) Button btnExitdelGrp;
  @Bind(R.id.group_name) TextView groupName;
  @Bind(R.id.textView3) TextView textView3;
  /**
   * Null outside one-to-one mode. updataGroup, clearHistory, setTop and Pingbi pick the group or
   * the peer by testing this field for null.
   */
  private String userName;
  private GroupMembersRecycleAdapter membersAdapter;
  /**
   * Every member list that successGetUserFromGroup accepts is appended here. Nothing in this class
   * removes entries.
   */
  private List<TestGroupUserData.DataBean> members = new ArrayList<>();
  /**
   * Set once in initViews. If it is null there, the activity finishes before any of the other
   * setup runs.
   */
  private EMGroup group;
  private MsgDBManager msgDBManager;
  private String groupId;
  /**
   * From the groupType extra. The value "0" hides the assign row and the exit button and makes
   * changeGroupName do nothing.
   */
  private String groupType;
  private UserInfo userInfo;

  @Override
  public int getLayoutId() {
    return R.layout.activity_group_set_v3;
  }

  /**
   * Injected by setupActivityComponent. It must be set before initViews, which attaches this view
   * to it and loads the members.
   */
  @Inject GroupSetPresenterImpl groupSetPresenter;

  /**
   * The appComponent argument is not used. A fresh DaggerApiComponent injects the presenter
   * instead.
   */
  @Override
  protected void setupActivityComponent(AppComponent appComponent) {
    //必须调用
    DaggerApiComponent.builder().build().inject(this);
  }

  /**
   * Left empty; initViews does all of the screen's setup.
   */
  @Override
  public void initData() {

  }

  @Override
  public void initViews() {
    msgDBManager = MsgDBManager.getInstance(this);
    // Shown as the group nickname. When it is null or empty, a fixed default label is shown
    // instead.
    String name = getIntent().getStringExtra("groupName");
    userInfo = UserInfo.instance(this);
    groupId = getIntent().getStringExtra("groupId");
    groupType = getIntent().getStringExtra("groupType");
    // If the SDK has no group for this id, the activity finishes and the adapter, presenter
    // attachment and server refresh below never run.
    group = EMClient.getInstance().groupManager().getGroup(groupId);
    if (group == null) {
      finish();
    } else {
      userName = getIntent().getStringExtra(USERNAME);
      // An empty userName counts as group mode here, and so does a null one.
      if (TextUtils.isEmpty(userName)) {
        groupName.setText("群组设置");
        if (TextUtils.isEmpty(name)) {
          tvGroupNickValue.setText("群聊");
        } else {
          tvGroupNickValue.setText(name);
        }
        // For type "0", ownership is not checked at all: both the assign row and the exit button
        // stay hidden.
        if(groupType.equals("0")){
          rlGroupsetAssign.setVisibility(View.GONE);
          btnExitdelGrp.setVisibility(View.GONE);
        }else {
          // Non-owners see the exit button, and the owner panel is hidden. An empty owner also
          // counts as non-owner.
          if (TextUtils.isEmpty(group.getOwner())|| !group.getOwner().equals(EMClient.getInstance().getCurrentUser())){
            btnExitdelGrp.setVisibility(View.VISIBLE);
            llGroupsetQunzhu.setVisibility(View.GONE);
          }
          // For example, if the owner and the current user are both "a", the test above is false
          // and this one is true, so the owner panel is shown and the exit button is hidden.
          if(EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
            llGroupsetQunzhu.setVisibility(View.VISIBLE);
            btnExitdelGrp.setVisibility(View.GONE);
          }
        }
      } else {
        groupName.setText("聊天设置");
        rlGroupGroupname.setVisibility(View.GONE);
        rlGroupNick.setVisibility(View.GONE);
        llGroupsetQunzhu.setVisibility(View.GONE);
        btnExitdelGrp.setVisibility(View.GONE);
      }
      // Members show in a four-column grid. The adapter starts empty and is filled by
      // successGetUserFromGroup.
      membersAdapter = new GroupMembersRecycleAdapter(this,groupId);
      GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);
      gridview.setLayoutManager(gridLayoutManager);
      gridview.setAdapter(membersAdapter);
      // The server fetch runs asynchronously. Its callback runs later on the main thread, after
      // attachView, so its own refreshMembers call can reach this view.
      updataGroup();
      groupSetPresenter.attachView(this);
      // The label starts as the current SDK user id. changeNickName may later replace it.
      tvGroupMynameid.setText(EMClient.getInstance().getCurrentUser());
      refreshMembers();
    }
  }

  /**
   * Asks for confirmation, then leaves the group with the SDK. It finishes the activity on success
   * and shows a toast on failure. The dialog cannot be dismissed by back or an outside tap.
   */
  public void exitDeleteGroup(View v) {
    View view = LayoutInflater.from(this).inflate(R.layout.group_basic_dialog,null);
    TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
    TextView tvYes = (TextView) view.findViewById(R.id.tv_basic_yes);
    TextView tvNo = (TextView) view.findViewById(R.id.tv_basic_no);
    MyDialog builder = new MyDialog(this, view, R.style.DialogTheme);
    builder.setCancelable(false);
    tv_title.setText("删除并退出后,将不再接受此群的聊天信息");
    tvYes.setText("确定");
    builder.show();
    tvYes.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The wait dialog stays up while leaveGroup runs. Both result branches dismiss it.
        showWaitDialog();
        Observable.just(groupId)
            .map(new Func1<String, Boolean>() {
              @Override public Boolean call(String s) {
                Boolean b;
                try {
                  // leaveGroup blocks and throws HyphenateException on failure. It runs on the io
                  // scheduler, and the caught exception becomes false.
                  EMClient.getInstance()
                      .groupManager()
                      .leaveGroup(s);
                  b = true;
                } catch (HyphenateException e) {
                  e.printStackTrace();
                  b = false;
                }
                return b;
              }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Boolean>() {
              @Override public void call(Boolean aBoolean) {
                if (aBoolean) {
                  dismissDialog();
                  builder.cancel();
                  finish();
                } else {
                  dismissDialog();
                  builder.cancel();
                  ToastUtils.makeShortText(GroupSetMVPV3Activity.this, "操作错误,请稍后重试");
                }
              }
            });
      }
    });
    tvNo.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        builder.cancel();
      }
    });
  }

  ;

  /**
   * Fetches the group from the server on an io thread. On success it reloads the members, sets the
   * owner-only views and sets both switches. On failure it only shows a toast.
   */
  private void updataGroup() {
    Observable.just(groupId)
        .map(new Func1<String, Boolean>() {
          @Override public Boolean call(String s) {
            Boolean b;
            try {
              EMClient.getInstance()
                  .groupManager()
                  .getGroupFromServer(s);
              b = true;
            } catch (HyphenateException e) {
              e.printStackTrace();
              b = false;
            }
            return b;
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Boolean>() {
          @Override public void call(Boolean aBoolean) {
            if (aBoolean) {
              refreshMembers();
              // Re-evaluates ownership with the group field, so the owner panel and exit button
              // reflect the current user. Unlike initViews, this does not check groupType.
              if (EMClient.getInstance().getCurrentUser().equals(group.getOwner())){
                llGroupsetQunzhu.setVisibility(View.VISIBLE);
                btnExitdelGrp.setVisibility(View.GONE);
              }else {
                llGroupsetQunzhu.setVisibility(View.GONE);
                btnExitdelGrp.setVisibility(View.VISIBLE);
              }
              // Group mode reads set-top from the local database by groupId and blocking from the
              // SDK group. One-to-one mode reads both from the local database by userName.
              if (userName == null) {
                if (msgDBManager.isMsgSetTopUser(groupId)) {
                  settopBtn.openSwitch();
                } else {
                  settopBtn.closeSwitch();
                }
                if (group.isMsgBlocked()) {
                  switchBtn.openSwitch();
                } else {
                  switchBtn.closeSwitch();
                }
              } else {
                if (msgDBManager.isMsgSetTopUser(userName)) {
                  settopBtn.openSwitch();
                } else {
                  settopBtn.closeSwitch();
                }
                if (msgDBManager.isBlockedUser(userName)) {
                  switchBtn.openSwitch();
                } else {
                  switchBtn.closeSwitch();
                }
              }
            } else {
              ToastUtils.makeShortText(GroupSetMVPV3Activity.this, "刷新失败");
            }
          }
        });
  }

  /**
   * Sends the group id to the presenter. The list arrives later in successGetUserFromGroup, which
   * appends it to the adapter.
   */
  private void refreshMembers() {
    Map<String, String> map = new HashMap<>();
    map.put("strGroupId", groupId);
    groupSetPresenter.loadUserFromGroup(map);
    membersAdapter.notifyDataSetChanged();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fills the @Bind fields and attaches the @OnClick listeners through
    // GroupSetMVPV3Activity$$ViewBinder.
    ButterKnife.bind(this);
  }

  @OnClick({
      R.id.rl_group_groupname, R.id.rl_groupset_settop, R.id.rl_switch_block_groupmsg,
      R.id.rl_group_nick, R.id.clear_all_history, R.id.rl_groupset_assign, R.id.rl_groupset_dismiss
  }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rl_group_nick:
        changeNickName();
        break;
      case R.id.rl_group_groupname:
        changeGroupName();
        break;
      case R.id.rl_groupset_settop:
        setTop();
        break;
      case R.id.rl_switch_block_groupmsg:
        Pingbi();
        break;
      case R.id.clear_all_history:
        clearHistory();
        break;
      case R.id.rl_groupset_assign:
        zhuanRang();
        break;
      case R.id.rl_groupset_dismiss:
        deleteGroup();
        break;
    }
  }

  /**
   * After confirmation, asks the presenter to dismiss the group with the group id and the user's
   * token. successOwnerUngroup handles the reply.
   */
  private void deleteGroup() {
    View view = getLayoutInflater().inflate(R.layout.group_basic_dialog, null);
    TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
    TextView tvYes = (TextView) view.findViewById(R.id.tv_basic_yes);
    TextView tvNo = (TextView) view.findViewById(R.id.tv_basic_no);
    MyDialog builder = new MyDialog(this, view, R.style.DialogTheme);
    builder.setCancelable(false);
    tv_title.setText("解散该群后该群的聊天记录和文件也将被删除,确认解散吗?");
    tvYes.setText("解散该群");
    builder.show();
    tvYes.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Map<String, String> map = new HashMap<>();
        map.put("strGroupId", groupId);
        map.put("token", userInfo.token);
        groupSetPresenter.loadOwnerUngroup(map);
        // The dialog closes right after the request is sent. No wait dialog is shown for this
        // request.
        builder.cancel();
      }
    });
    tvNo.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        builder.cancel();
      }
    });
  }

  /**
   * Opens the member picker with the GROUP_OWNER type. A RESULT_OK reply comes back under
   * REQUEST_SET_OWNER and goes to setowner.
   */
  private void zhuanRang() {
    Intent intent = new Intent(this, NewGroupV3Activity.class);
    intent.putExtra("groupId", groupId);
    intent.putExtra("type", Constant.GROUP_OWNER);
    startActivityForResult(intent, REQUEST_SET_OWNER);
  }

  /**
   * Clears only this chat's conversation, the peer's in one-to-one mode. With no conversation there
   * is nothing to clear, and the success toast still shows.
   */
  private void clearHistory() {
    View view = LayoutInflater.from(this).inflate(R.layout.group_basic_dialog, null);
    TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
    TextView tvYes = (TextView) view.findViewById(R.id.tv_basic_yes);
    TextView tvNo = (TextView) view.findViewById(R.id.tv_basic_no);
    final MyDialog builder = new MyDialog(this, view, R.style.DialogTheme);
    builder.setCancelable(false);
    tv_title.setText("确定删除群的聊天记录吗?");
    tvYes.setText("清空");
    builder.show();
    tvYes.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // With a null userName, the group conversation is looked up by group id. Otherwise the
        // one-to-one conversation is looked up by the peer's name.
        EMConversation conversation = EMClient.getInstance()
            .chatManager()
            .getConversation(userName == null ? group.getGroupId() : userName,
                userName == null ? EMConversation.EMConversationType.GroupChat
                    : EMConversation.EMConversationType.Chat);
        if (conversation != null) {
          //先从内存中删除
          conversation.clearAllMessages();
        }
        builder.cancel();
        ToastUtils.makeShortText(GroupSetMVPV3Activity.this, "聊天记录已清除");
      }
    });
    tvNo.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        builder.cancel();
      }
    });
  }

  private void changeNickName() {
    // The edit box starts with the current user id. An empty entry just closes the dialog, and
    // nothing is sent.
    View view = getLayoutInflater().inflate(R.layout.group_setname_dialog, null);
    TextView btnYes = (TextView) view.findViewById(R.id.tv_setname_yes);
    TextView btlNo = (TextView) view.findViewById(R.id.tv_setname_no);
    final MyDialog builder = new MyDialog(this, view, R.style.DialogTheme);
    final EditText et_text = (EditText) view.findViewById(R.id.editt_setname);
    et_text.setText(EMClient.getInstance().getCurrentUser());
    builder.setCancelable(false);
    builder.show();
    btnYes.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String name = et_text.getText()
            .toString();
        if (TextUtils.isEmpty(name)) {
          builder.cancel();
        } else {
          // The label shows the new name as soon as it is entered. On status "0",
          // successChangNameInGroup then reloads the member list.
          tvGroupMynameid.setText(name);
          Map<String, String> map = new HashMap<>();
          map.put("strGroupId", groupId);
          map.put("token", userInfo.token);
          map.put("strUserGroupNewDName", name);
          groupSetPresenter.loadChangeNameInGroup(map);
          builder.cancel();
        }
      }
    });
    btlNo.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        builder.cancel();
      }
    });
  }

  /**
   * In group mode the owner cannot block; a missing owner is not the current user. Otherwise the switch
   * state picks unblock or block, each run on the io scheduler, and the switch moves only after
   * the SDK call succeeds. Peer mode goes to block().
   */
  private void Pingbi() {
    // Both SDK calls run on the io scheduler with a wait dialog that each branch dismisses. A
    // failure leaves the switch where it was and shows a toast.
    if (userName == null) {
      if (EMClient.getInstance()
          .getCurrentUser()
          .equals(group.getOwner())) {
        //群主不能消息屏蔽
        ToastUtils.makeShortText(GroupSetMVPV3Activity.this, "群主不能屏蔽群消息");
      } else if (switchBtn.isSwitchOpen()) {
        //点击按钮，取消群消息屏蔽
        showWaitDialog();
        // The switch is open, so the group is currently blocked and this path unblocks it.
        Observable.just(groupId)
            .map(new Func1<String, Boolean>() {
              @Override public Boolean call(String s) {
                Boolean b;
                try {
                  EMClient.getInstance()
                      .groupManager()
                      .unblockGroupMessage(s);
                  b = true;
                } catch (HyphenateException e) {
                  e.printStackTrace();
                  LogUtil.i("消息免打扰", e.toString());
                  b = false;
                }
                return b;
              }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Boolean>() {
              @Override public void call(Boolean aBoolean) {
                if (aBoolean) {
                  switchBtn.closeSwitch();
                  dismissDialog();
                } else {
                  dismissDialog();
                  ToastUtils.makeShortText(GroupSetMVPV3Activity.this, "屏蔽失败,请稍后重试");
                }
              }
            });
      } else {
        //没有被屏蔽，则点击，添加群消息被屏蔽
        showWaitDialog();
        // The switch is closed, so this path blocks the group's messages.
        Observable.just(groupId)
            .map(new Func1<String, Boolean>() {
              @Override public Boolean call(String s) {
                Boolean b;
                try {
                  EMClient.getInstance()
                      .groupManager()
                      .blockGroupMessage(s);
                  b = true;
                } catch (HyphenateException e) {
                  e.printStackTrace();
                  LogUtil.i("消息免打扰", e.toString());
                  b = false;
                }
                return b;
              }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Boolean>() {
              @Override public void call(Boolean aBoolean) {
                if (aBoolean) {
                  switchBtn.openSwitch();
                  dismissDialog();
                } else {
                  dismissDialog();
                  ToastUtils.makeShortText(GroupSetMVPV3Activity.this, "操作失败,请稍后重试");
                }
              }
            });
      }
    } else  block();
  }

  /**
   * Toggles the local blocked-user entry for userName with the switch, then asks ChatHelper to
   * refresh its notifier.
   */
  public void block() {
    // The database entry and the switch change together, so the switch shows the stored state
    // without any server round trip.
    if (userName != null) {
      if (switchBtn.isSwitchOpen()) {
        msgDBManager.deleteBlockedUser(userName);
        switchBtn.closeSwitch();
      } else {
        msgDBManager.insertBlockedUser(new BlockedUser(null, userName));
        switchBtn.openSwitch();
      }
      // Runs after either change, insert or delete.
      ChatHelper.getInstance()
          .setNotifier();
    }
  }

  /**
   * The key is groupId in group mode and userName otherwise. The open or closed switch picks
   * delete or insert, and the toast shows on every tap.
   */
  private void setTop() {
    ToastUtils.makeShortText(GroupSetMVPV3Activity.this, "聊天置顶");
    String str;
    if (userName == null) {
      str = groupId;
    } else {
      str = userName;
    }
    if (settopBtn.isSwitchOpen()) {
      msgDBManager.deleteMsgSetTopUser(str);
      settopBtn.closeSwitch();
    } else {
      // The entry stores the key with the time it was pinned, in milliseconds.
      msgDBManager.insertMsgSetTopUser(new MsgSetTop(null, str, System.currentTimeMillis()));
      settopBtn.openSwitch();
    }
  }

  /**
   * Groups of type "0" cannot be renamed here. Otherwise the current group name goes to the editor
   * as "data", and the edited value returns under REQUEST_CODE_EDIT_GROUPNAME.
   */
  private void changeGroupName() {
    //修改群名称
    if(!groupType.equals("0")) {
      startActivityForResult(new Intent(this, EditV3Activity.class).putExtra("data", group.getGroupName()), REQUEST_CODE_EDIT_GROUPNAME);
    }
  }

  @ Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results are ignored. Every handler below reads from data, so it expects a non-null
    // Intent.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case REQUEST_CODE_ADD_USER:
          addMembersToGroup(data);
          break;
        case REQUEST_SET_OWNER:
          setowner(data);
          break;
        case REQUEST_CODE_DELETE_USER:
          deleteMembersToGroup(data);
          break;
        case REQUEST_CODE_EDIT_GROUPNAME:
          setGroupname(data);
          break;
      }
    }
  }

  private void setowner(Intent data) {
  }

  /**
   * The picked ids become a JSON array with Gson. For example, {12, 7} becomes "[12,7]", which is
   * sent as lUserIds with the token and group id.
   */
  private void deleteMembersToGroup(Intent data) {
    final int[] members = data.getIntArrayExtra("members");
    // The wait dialog opened here is closed by complete.
    showWaitDialog();
    List<Integer> lUserIds = new ArrayList<>();
    for (int id : members) {
      lUserIds.add(id);
    }
    Gson gson = new Gson();
    String strlUserIds = gson.toJson(lUserIds);
    Map<String, String> map = new HashMap<>();
    map.put("token", userInfo.token);
    map.put("lUserIds", strlUserIds);
    map.put("strGroupId", groupId);
    groupSetPresenter.loadDeleteUser(map);
  }

  /**
   * Same conversion as deleteMembersToGroup, but the map carries only the group id and lUserIds,
   * without a token.
   */
  private void addMembersToGroup(Intent data) {
    LogUtil.i("添加群成员","addMembersToGroup");
    int[] members = data.getIntArrayExtra("members");
    showWaitDialog();
    String strGroupId = groupId;
    List<Integer> lUserIds = new ArrayList<>();
    for (int id : members) {
      lUserIds.add(id);
    }
    Gson gson = new Gson();
    String strlUserIds = gson.toJson(lUserIds);
    Map<String, String> map = new HashMap<>();
    map.put("strGroupId", strGroupId);
    map.put("lUserIds", strlUserIds);
    groupSetPresenter.loadAddUser(map);
  }

  /**
   * An empty or missing name sends nothing and shows no dialog.
   */
  private void setGroupname(Intent data) {
    final String returnData = data.getStringExtra("data");
    if (!TextUtils.isEmpty(returnData)) {
      showWaitDialog();
      Map<String, String> map = new HashMap<>();
      map.put("token", userInfo.token);
      map.put("strGroupId", groupId);
      map.put("strNewGroupName", returnData);
      groupSetPresenter.loadChangeGroupName(map);
    }
  }

  /**
   * On status "0", add and delete both reload from the server. When that succeeds, updataGroup
   * calls refreshMembers.
   */
  @Override public void successAddUser(GroupSetUserData data) {
    if ("0".equals(data.getStatus())) {
      ToastUtils.makeShortText(GroupSetMVPV3Activity.this, "添加成功");
      updataGroup();
    } else {
      ToastUtils.makeShortText(GroupSetMVPV3Activity.this, "操作失败,请稍后重试");
    }
  }

  /**
   * Status "0" means success; any other status only shows a toast.
   */
  @Override public void successDeleteUser(GroupSetUserData data) {
    if ("0".equals(data.getStatus())) {
      ToastUtils.makeShortText(GroupSetMVPV3Activity.this, "删除成功");
      updataGroup();
    } else {
      ToastUtils.makeShortText(GroupSetMVPV3Activity.this, "操作失败,请稍后重试");
    }
  }

  /**
   * On status "0", opens the groups list and finishes this screen. On failure it stays open.
   */
  @Override public void successOwnerUngroup(GroupSetUserData data) {
    if ("0".equals(data.getStatus())) {
      ToastUtils.makeShortText(GroupSetMVPV3Activity.this, "解散成功");
      startActivity(new Intent(this, GroupsV3Activity.class));
      finish();
    } else {
      ToastUtils.makeShortText(GroupSetMVPV3Activity.this, "解散失败");
    }
  }

  /**
   * Only a toast is shown. The shown group name is not updated here.
   */
  @Override public void successSetGroupName(GroupSetUserData data) {
    if ("0".equals(data.getStatus())) {
      ToastUtils.makeShortText(GroupSetMVPV3Activity.this, "修改成功");
    } else {
      ToastUtils.makeShortText(GroupSetMVPV3Activity.this, "修改失败,请稍后重试");
    }
  }

  /**
   * Reloads the member list so the renamed member shows up.
   */
  @Override public void successChangNameInGroup(GroupSetUserData data) {
    if ("0".equals(data.getStatus())) {
      ToastUtils.makeShortText(GroupSetMVPV3Activity.this, "修改成功");
      refreshMembers();
    } else {
      ToastUtils.makeShortText(GroupSetMVPV3Activity.this, "修改失败");
    }
  }

  /**
   * On status "0", the returned list is appended to both members and the adapter, and the adapter
   * is then redrawn.
   */
  @Override public void successGetUserFromGroup(TestGroupUserData data) {
    String status=data.getStatus();
    List<TestGroupUserData.DataBean> dataBeen = data.getData();
    if("0".equals(status)){
      members.addAll(dataBeen);
      membersAdapter.addAll(dataBeen);
      membersAdapter.notifyDataSetChanged();
    }else {
      ToastUtils.makeShortText(GroupSetMVPV3Activity.this, "获取成员失败,请稍后重试");
    }
  }

  /**
   * Shown for any request error the presenter reports.
   */
  @Override public void showError() {
    ToastUtils.makeShortText(GroupSetMVPV3Activity.this, "网络异常,请稍后重试");
  }

  /**
   * Dismisses the wait dialog shown by the member, rename and other presenter-backed actions.
   */
  @Override public void complete() {
    dismissDialog();
  }

  /**
   * Closes the screen without saving anything.
   */
  public void back(View v) {
    finish();
  }
}
