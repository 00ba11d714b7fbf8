/* Stand-in for the Easemob 2.x chat SDK (not served by any registry): the old calls, handed on to the
   in-process chat stand-in of com.hyphenate. */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.hyphenate.chat.EMClient;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(String user, String password, final EMCallBack callback) {
        EMClient.getInstance().login(user, password, new com.hyphenate.EMCallBack() {
            public void onSuccess() {
                callback.onSuccess();
            }

            public void onError(int code, String error) {
                callback.onError(code, error);
            }

            public void onProgress(int progress, String status) {
                callback.onProgress(progress, status);
            }
        });
    }

    public void loadAllConversations() {
        EMClient.getInstance().chatManager().loadAllConversations();
    }

    public boolean updateCurrentUserNick(String nick) {
        return EMClient.getInstance().updateCurrentUserNick(nick);
    }
}
