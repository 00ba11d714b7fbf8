/* Stand-in for the EaseUI module's "myease" part (an unpublished source module): a user whose messages
   are blocked. */
package com.hyphenate.easeui.myease;

public class BlockedUser {
    final Long id;
    final String name;

    public BlockedUser(Long id, String name) {
        this.id = id;
        this.name = name;
    }
}
