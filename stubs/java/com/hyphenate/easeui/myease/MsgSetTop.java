/* Stand-in for the EaseUI module's "myease" part (an unpublished source module): a conversation (user
   or group id) pinned to the top of the list, and when. */
package com.hyphenate.easeui.myease;

public class MsgSetTop {
    final Long id;
    final String name;
    final long time;

    public MsgSetTop(Long id, String name, long time) {
        this.id = id;
        this.name = name;
        this.time = time;
    }
}
