/* Stand-in for the Hyphenate chat SDK (not served by any registry): a chat group held in memory by the
   stand-in's EMGroupManager. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EMGroup {
    private final String groupId;
    private String groupName;
    private String owner;
    final List<String> members = new ArrayList<>();
    final Set<String> blockedBy = new HashSet<>();

    EMGroup(String groupId) {
        this.groupId = groupId;
    }

    /** The cloud's new state of the group; who blocked it stays blocked while still in it. */
    synchronized void set(String groupName, String owner, List<String> members) {
        this.groupName = groupName;
        this.owner = owner;
        this.members.clear();
        if (members != null) {
            this.members.addAll(members);
        }
        blockedBy.retainAll(memberNames());
    }

    public String getGroupId() {
        return groupId;
    }

    public synchronized String getGroupName() {
        return groupName;
    }

    public synchronized String getOwner() {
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

    /** The owner and the members, each once. */
    synchronized Set<String> memberNames() {
        Set<String> all = new HashSet<>(members);
        all.add(owner);
        return all;
    }
}
