/*
 * Tests the group screens against both the server's groups table and the chat client's group
 * manager, checking each change on both sides. Each test reaches GroupsV3Activity through
 * groupsScreen, a group's chat through groupChat and its settings through settings. Screens
 * started for a result finish on a click, and returnResult then hands their result back to the
 * screen that started them. groupOf makes a group directly through the server's createGroup API,
 * while group, groupCount and newestGroup read the groups table under the lock on server.data().
 * switchTo changes the logged-in account so the other member's side can be checked.
 */
package com.selnerex.kansyun.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.activity.test.NormalBasicTestActivity;
import com.selnerex.kansyun.chat.group.EditV3Activity;
import com.selnerex.kansyun.chat.group.GroupSetV3Activity;
import com.selnerex.kansyun.chat.group.GroupsV3Activity;
import com.selnerex.kansyun.chat.group.NewGroupV3Activity;
import com.hyphenate.easeui.widget.EaseSwitchButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Groups made on the server reach the chat service; create, message, rename, members, owner, block, leave.
 *  The groups screen opens from the developer screen, which a developer starts by its class. */
public class GroupJobsTest extends MessagesTestCase {
    /**
     * SELLER is the group's owner in these tests, with server uid 3; AGENT is the member with uid
     * 5, per the owner and members assertions below.
     */
    private static final String SELLER = "13900000001", AGENT = "13900000003";

    @Test
    public void sellerMakesAGroupWithHisLeaderWhoReadsItsMessage() throws Exception {
        logInAs(SELLER, "seller123");
        GroupsV3Activity groups = groupsScreen();
        click(groups, R.id.image_groups_add);
        NewGroupV3Activity pick = next(groups, NewGroupV3Activity.class);
        waitFor(() -> texts(layout(pick)).contains("老王"));
        clickItem(pick, R.id.list, "老王");
        // The confirm button counts the picked members, so one pick gives 确定(1).
        assertTrue(draw(pick, "group-new").contains("发起群组 | 确定(1) |"));
        // The count is taken before save so the wait can see the single row that the save adds.
        int before = groupCount();
        click(pick, R.id.btn_save);
        // The pick screen finishes on save, and the groups screen only creates the group once it
        // receives that result.
        returnResult(groups, pick);
        waitFor(() -> groupCount() == before + 1);

        // The new group is the last row of the table. With no name typed, its name is 群聊, its
        // owner is uid 3 and uid 5 is a member.
        JsonObject group = newestGroup();
        assertEquals("群聊", group.get("strGroupName").getAsString());
        assertEquals("3", group.get("owner").getAsString());
        assertTrue(group.get("members").toString().contains("\"uid\":\"5\""));
        String id = group.get("strGroupId").getAsString();
        // The chat client holds a group under the same id, with the seller as owner and the agent
        // as member.
        EMGroup chatGroup = EMClient.getInstance().groupManager().getGroup(id);
        assertEquals(SELLER, chatGroup.getOwner());
        assertTrue(chatGroup.getMembers().contains(AGENT));

        waitFor(() -> texts(layout(groups).findViewById(R.id.list)).contains("群聊"));
        draw(groups, "groups");
        clickItem(groups, R.id.list, "群聊");
        ChatActivity chat = next(groups, ChatActivity.class);
        assertEquals(id, chat.getIntent().getStringExtra("userId"));
        type(chat, R.id.et_message, "今晚八点开会");
        click(chat, R.id.btn_send);
        // The group chat draws with its 群设置 entry, which leads to GroupSetV3Activity.
        assertTrue(draw(chat, "group-chat").contains("群设置"));

        switchTo(AGENT, "agent123");
        messagesTab().getView().findViewById(R.id.layout_mychat).performClick();
        ConversationListActivity chats = next(main, ConversationListActivity.class);
        assertTrue(texts(layout(chats)).contains("群聊（1条未读）\n今晚八点开会"));
        clickItem(chats, R.id.lv_conversation, "今晚八点开会");
        ChatActivity read = next(chats, ChatActivity.class);
        // chatType 2 marks a group chat; the default of 1 makes a missing extra fail.
        assertEquals(2, read.getIntent().getIntExtra("chatType", 1));
        assertTrue(texts(layout(read)).contains(SELLER + ": 今晚八点开会"));
    }

    @Test
    public void ownerRenamesTheGroupAndHisNameInItRemovesAndAddsAMember() throws Exception {
        // The group is made on the server with the seller's token, so the test starts from an
        // existing group with uid 5 already in it.
        String id = groupOf(SELLER, "tk-seller-3", "新品群");
        logInAs(SELLER, "seller123");
        GroupSetV3Activity set = settings("新品群");
        // The member grid lists both members, then the + and - cells, then the name row with the
        // current name.
        assertTrue(draw(set, "group-set").contains("云姐 | 老王 | + | - | 群聊名称 | 新品群 |"));

        click(set, R.id.rl_group_groupname);
        EditV3Activity edit = next(set, EditV3Activity.class);
        // A blank name is refused with a toast and the old name kept; the second edit then saves
        // the new name.
        type(edit, R.id.et_edit, "  ");
        click(edit, R.id.tv_edit_save);
        // The edit screen returns the typed name as its result, so the settings screen sees it
        // only after returnResult.
        returnResult(set, edit);
        assertTrue(ShadowToast.showedToast("群名称不能为空"));
        click(set, R.id.rl_group_groupname);
        edit = next(set, EditV3Activity.class);
        type(edit, R.id.et_edit, "护肤交流群");
        assertTrue(draw(edit, "group-name").contains("返回 | 群聊名称 | 保存 | 护肤交流群"));
        click(edit, R.id.tv_edit_save);
        returnResult(set, edit);
        waitFor(() -> "护肤交流群".equals(text(set, R.id.tv_group_nick_value)));
        assertEquals("护肤交流群", group(id).get("strGroupName").getAsString());
        assertEquals("护肤交流群", EMClient.getInstance().groupManager().getGroup(id).getGroupName());

        // The nick dialog sets the owner's display name in this group, and the server stores it as
        // dname on his member entry.
        click(set, R.id.rl_group_nick);
        View nick = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) nick.findViewById(R.id.editt_setname)).setText("云姐姐");
        nick.findViewById(R.id.tv_setname_yes).performClick();
        waitFor(() -> "云姐姐".equals(text(set, R.id.tv_group_mynameid)));
        assertTrue(group(id).get("members").toString().contains("\"uid\":\"3\",\"dname\":\"云姐姐\""));

        // The - cell opens the member list in delete mode. Removing uid 5 takes him off the server
        // group and takes AGENT off the chat client's group.
        NewGroupV3Activity remove = member(set, "-");
        assertEquals("选择要删除的人", text(remove, R.id.tv_title));
        clickItem(remove, R.id.list, "老王");
        click(remove, R.id.btn_save);
        returnResult(set, remove);
        waitFor(() -> !group(id).get("members").toString().contains("\"uid\":\"5\""));
        assertFalse(EMClient.getInstance().groupManager().getGroup(id).getMembers().contains(AGENT));
        waitFor(() -> !texts(layout(set)).contains("老王"));

        // The + cell opens the contact list, and adding uid 5 back restores him on both sides.
        NewGroupV3Activity add = member(set, "+");
        assertEquals("选择联系人", text(add, R.id.tv_title));
        clickItem(add, R.id.list, "老王");
        click(add, R.id.btn_save);
        returnResult(set, add);
        waitFor(() -> group(id).get("members").toString().contains("\"uid\":\"5\""));
        assertTrue(EMClient.getInstance().groupManager().getGroup(id).getMembers().contains(AGENT));
    }

    @Test
    public void ownerHandsTheGroupOverThenBlocksItsMessagesAndLeaves() throws Exception {
        String id = groupOf(SELLER, "tk-seller-3", "交接群");
        logInAs(SELLER, "seller123");
        GroupSetV3Activity set = settings("交接群");
        // the owner may neither block nor leave his group
        click(set, R.id.rl_switch_block_groupmsg);
        assertEquals("群主不能屏蔽群消息", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, set.findViewById(R.id.btn_exitdel_grp).getVisibility());

        click(set, R.id.rl_groupset_assign);
        NewGroupV3Activity owner = next(set, NewGroupV3Activity.class);
        waitFor(() -> texts(layout(owner)).contains("老王"));
        // Typing filters the list. Waiting until the seller's own entry is gone makes sure the
        // click lands on a filtered row.
        type(owner, R.id.tv_newgroup_search, "老王");
        waitFor(() -> !texts(layout(owner).findViewById(R.id.list)).contains("云姐"));
        clickItem(owner, R.id.list, "老王");
        // Picking a new owner asks for confirmation in a dialog; its yes button hands the group
        // over and finishes the pick screen.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("确定将群主转让给老王吗?", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        dialog.findViewById(R.id.tv_basic_yes).performClick();
        waitFor(owner::isFinishing);
        assertEquals("5", group(id).get("owner").getAsString());
        assertEquals(AGENT, EMClient.getInstance().groupManager().getGroup(id).getOwner());

        // Settings are opened anew to read them as a member: the exit button now shows and
        // blocking is allowed.
        set = settings("交接群");
        // The lambdas below need an effectively final variable, and set is reassigned, so this
        // copy holds the current screen.
        GroupSetV3Activity member = set;
        waitFor(() -> member.findViewById(R.id.btn_exitdel_grp).getVisibility() == View.VISIBLE);
        click(set, R.id.rl_switch_block_groupmsg);
        waitFor(() -> ((EaseSwitchButton) member.findViewById(R.id.switch_btn)).isSwitchOpen());
        assertTrue(draw(set, "group-set-member").contains("删除并退出"));
        assertTrue(EMClient.getInstance().groupManager().getGroup(id).isMsgBlocked());

        // a blocked group's messages don't reach him
        switchTo(AGENT, "agent123");
        // Now the owner, AGENT posts a message; back as the seller, the conversation list must not
        // show it, since he blocked the group.
        ChatActivity chat = groupChat("交接群");
        type(chat, R.id.et_message, "新群主来了");
        click(chat, R.id.btn_send);
        switchTo(SELLER, "seller123");
        messagesTab().getView().findViewById(R.id.layout_mychat).performClick();
        assertFalse(texts(layout(next(main, ConversationListActivity.class))).contains("新群主来了"));

        set = settings("交接群");
        click(set, R.id.btn_exitdel_grp);
        // Confirms leaving; the settings screen then finishes and the chat client holds no group
        // with this id.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_basic_yes).performClick();
        waitFor(set::isFinishing);
        assertNull(EMClient.getInstance().groupManager().getGroup(id));
        // the server's group follows: he is off it, off 我的群组, and the owner's rename doesn't bring him back
        assertFalse(group(id).get("members").toString().contains("\"uid\":\"3\""));
        // The rename is posted with the token of uid 5, the owner since the handover.
        post("g=api2&m=teamwrite&a=changeGroupName&version=1.0", "token", "tk-seller-5", "strGroupId", id, "strNewGroupName", "交接群二");
        assertNull(EMClient.getInstance().groupManager().getGroup(id));
        GroupsV3Activity groups = groupsScreen();
        settle();
        assertFalse(draw(groups, "groups-after-leave").contains("交接群"));
    }

    /** The groups screen, from the developer screen's button (the only screen that starts it). */
    private GroupsV3Activity groupsScreen() {
        // The developer screen is opened with no intent, and its b32 button starts the groups
        // screen.
        NormalBasicTestActivity dev = open(NormalBasicTestActivity.class, null);
        click(dev, R.id.b32);
        return next(dev, GroupsV3Activity.class);
    }

    /** The chat of a group, from the groups screen. */
    private ChatActivity groupChat(String name) {
        GroupsV3Activity groups = groupsScreen();
        waitFor(() -> texts(layout(groups).findViewById(R.id.list)).contains(name));
        clickItem(groups, R.id.list, name);
        return next(groups, ChatActivity.class);
    }

    /** The group's settings, from its chat screen. */
    private GroupSetV3Activity settings(String name) {
        ChatActivity chat = groupChat(name);
        click(chat, R.id.tv_groupset);
        GroupSetV3Activity set = next(chat, GroupSetV3Activity.class);
        waitFor(() -> texts(layout(set)).contains("老王"));
        return set;
    }

    /** The add ("+") or remove ("-") cell of the member grid, and the list it opens. */
    private NewGroupV3Activity member(GroupSetV3Activity set, String cell) {
        row(layout(set), R.id.tv_name, cell);
        // The cell's name label sits inside the tile that takes the click, so the click goes to
        // the label's parent.
        View tile = (View) row(layout(set), R.id.tv_name, cell).getParent();
        tile.performClick();
        NewGroupV3Activity pick = next(set, NewGroupV3Activity.class);
        waitFor(() -> texts(layout(pick)).contains("老王"));
        return pick;
    }

    /** Hands the result of a finished screen to the one that started it. */
    private static void returnResult(Activity parent, Activity child) {
        // Fails unless the child has finished. The parent then receives the child's starting
        // intent, result code and result intent, as it would on return.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        waitFor(() -> true);
    }

    /** A group of the owner and his leader, made on the server as the groups screen makes one. */
    private static String groupOf(String owner, String token, String name) throws Exception {
        // lUserIds [5] puts uid 5 in the group, and the owner follows from the token. The new
        // strGroupId is read from the reply's data.
        return post("g=api2&m=teamwrite&a=createGroup&version=1.0", "token", token, "lUserIds", "[5]", "strGroupName", name,
                "strGroupDesc", "").getAsJsonObject("data").get("strGroupId").getAsString();
    }

    private static JsonObject group(String id) {
        synchronized (server.data()) {
            // Reads under the same lock on server.data() that the other readers in these tests
            // take.
            return server.data().find("groups", "strGroupId", id);
        }
    }

    private static int groupCount() {
        synchronized (server.data()) {
            return server.data().table("groups").size();
        }
    }

    private static JsonObject newestGroup() {
        synchronized (server.data()) {
            java.util.List<JsonObject> all = server.data().table("groups");
            // The newest group is taken as the last row, so the table must hold at least one group
            // when this is called.
            return all.get(all.size() - 1);
        }
    }
}
