/* Stand-in for the Hyphenate chat SDK (not served by any registry): a chat group held in memory by the
   stand-in's EMGroupManager. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EMGroup {
    private final String groupId;
    private final String groupName;
    private final String owner;
    final List<String> members = new ArrayList<>();
    final Set<String> blockedBy = new HashSet<>();

    EMGroup(String groupId, String groupName, String owner, List<String> members) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
        if (members != null) {
            this.members.addAll(members);
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOwner() {
        return owner;
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<>(members);
    }

    /** Whether the logged-in user has blocked this group's messages. */
    public synchronized boolean isMsgBlocked() {
        return blockedBy.contains(EMClient.getInstance().getCurrentUser());
    }

    synchronized boolean hasMember(String user) {
        return user.equals(owner) || members.contains(user);
    }
}
