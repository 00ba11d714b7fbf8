/*
 * Gathers string keys used by the chat screens; because it extends EaseConstant, the easeui
 * library's static constants are also reachable through this class name.
 */
package com.selnerex.kansyun.chat;

import com.hyphenate.easeui.EaseConstant;

/**
 * 环信常量文件
 *
 */

public class ChatConstant extends EaseConstant {
    public static final String CHAT_ROBOT = "item_robots";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    //用户在服务器中被删除的action
    public static final String ACCOUNT_REMOVED = "account_removed";
    //登录的另一个设备
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    /**
     * These action strings are plain values; nothing here sends or registers them, so senders and
     * receivers must use these same constants.
     */
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
}
