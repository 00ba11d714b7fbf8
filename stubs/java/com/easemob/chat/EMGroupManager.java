/* Stand-in for the Easemob 2.x chat SDK (not served by any registry): handed on to the in-process chat
   stand-in of com.hyphenate. */
package com.easemob.chat;

import com.hyphenate.chat.EMClient;

public class EMGroupManager {
    private static final EMGroupManager INSTANCE = new EMGroupManager();

    private EMGroupManager() {
    }

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    public void loadAllGroups() {
        EMClient.getInstance().groupManager().loadAllGroups();
    }
}
