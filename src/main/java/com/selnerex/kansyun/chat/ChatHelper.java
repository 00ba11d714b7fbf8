/*
 * Keeps one process-wide helper that remembers the chat user name set after login. Group loading
 * runs only when that remembered name equals the SDK's current user, and logout forgets the name
 * before signing out of the SDK.
 */
package com.selnerex.kansyun.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 环信聊天帮助类: 在 EMClient 之上记录当前聊天用户, 登录后加载群组和会话, 退出时清除.
 */
public class ChatHelper {

    private static ChatHelper instance;
    private String currentUserName;

    /**
     * Synchronized so that two threads asking at once still get one shared instance.
     */
    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    public void setCurrentUserName(String username) {
        currentUserName = username;
    }

    /** 登录成功后调用: 加载本地群组, 群组和联系人的变化由此进入 */
    public void registerGroupAndContactListener() {
        if (currentUserName != null && currentUserName.equals(EMClient.getInstance().getCurrentUser())) {
            EMClient.getInstance().groupManager().loadAllGroups();
        }
    }

    /** 黑名单/免打扰改变后调用; 是否提醒在收到消息时按 MsgDBManager 的记录判断, 这里无缓存需要刷新 */
    public void setNotifier() {
    }

    /** 退出聊天账号, unbindDeviceToken 表示是否解绑推送 */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        currentUserName = null;
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }
}
