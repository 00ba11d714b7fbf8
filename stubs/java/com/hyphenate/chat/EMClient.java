/* Stand-in for the Hyphenate chat SDK (not served by any registry; the chat cloud can't be had here): a
   local, in-process chat service. Login takes any user with a non-empty name and password and remembers
   it; callbacks come on the main thread. Groups are kept by groupManager(). */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

public class EMClient {
    private static final int INVALID_USER_NAME = 101, INVALID_PASSWORD = 102, USER_NOT_LOGIN = 201;
    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private volatile String currentUser = "";

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(final String user, final String password, final EMCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (user == null || user.trim().isEmpty()) {
                    callback.onError(INVALID_USER_NAME, "invalid user name");
                } else if (password == null || password.isEmpty()) {
                    callback.onError(INVALID_PASSWORD, "invalid password");
                } else {
                    currentUser = user.trim();
                    callback.onSuccess();
                }
            }
        });
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        currentUser = "";
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /** "" when nobody is logged in. */
    public String getCurrentUser() {
        return currentUser;
    }

    /** The nick would go with push notices; there are none here, so it is only accepted. */
    public boolean updateCurrentUserNick(String nick) {
        return !currentUser.isEmpty() && nick != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    void checkLoggedIn() throws HyphenateException {
        if (currentUser.isEmpty()) {
            throw new HyphenateException(USER_NOT_LOGIN, "not logged in");
        }
    }
}
