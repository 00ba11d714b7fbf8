/* Stand-in for the Hyphenate chat SDK (not served by any registry; the chat cloud can't be had here): the
   groups live in memory. The app's server makes and changes its groups on the chat cloud, so whoever
   plays that part (the stand-in backend) hands them in with putGroup and takes a dissolved one out with
   removeGroup. getGroup answers only groups of the logged-in user; leaving and blocking change the group, and
   a leave is told to onLeave, as the chat cloud calls back the app's server. */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMGroupManager {
    private static final int GROUP_INVALID_ID = 600, GROUP_NOT_JOINED = 601, GROUP_PERMISSION_DENIED = 603;
    final Map<String, EMGroup> groups = new ConcurrentHashMap<>();
    /** Hears (group id, user) of each member who leaves; set by whoever plays the app's server. */
    public java.util.function.BiConsumer<String, String> onLeave = (groupId, user) -> { };

    EMGroupManager() {
    }

    public EMGroup putGroup(String groupId, String groupName, String owner, List<String> members) {
        EMGroup g = groups.get(groupId);
        if (g == null) {
            groups.put(groupId, g = new EMGroup(groupId));
        }
        g.set(groupName, owner, members);
        return g;
    }

    public void removeGroup(String groupId) {
        groups.remove(groupId);
    }

    /** The groups are in memory already; nothing to load. */
    public void loadAllGroups() {
    }

    public EMGroup getGroup(String groupId) {
        EMGroup g = groupId == null ? null : groups.get(groupId);
        String me = EMClient.getInstance().getCurrentUser();
        return g != null && !me.isEmpty() && g.hasMember(me) ? g : null;
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        return find(groupId);
    }

    /** The owner can't leave his own group. */
    public void leaveGroup(String groupId) throws HyphenateException {
        EMGroup g = joined(groupId);
        String me = EMClient.getInstance().getCurrentUser();
        if (me.equals(g.getOwner())) {
            throw new HyphenateException(GROUP_PERMISSION_DENIED, "the owner can't leave the group");
        }
        synchronized (g) {
            g.members.remove(me);
            g.blockedBy.remove(me);
        }
        onLeave.accept(groupId, me);
    }

    /** The owner can't block his own group's messages. */
    public void blockGroupMessage(String groupId) throws HyphenateException {
        EMGroup g = joined(groupId);
        String me = EMClient.getInstance().getCurrentUser();
        if (me.equals(g.getOwner())) {
            throw new HyphenateException(GROUP_PERMISSION_DENIED, "the owner can't block the group");
        }
        synchronized (g) {
            g.blockedBy.add(me);
        }
    }

    public void unblockGroupMessage(String groupId) throws HyphenateException {
        EMGroup g = joined(groupId);
        synchronized (g) {
            g.blockedBy.remove(EMClient.getInstance().getCurrentUser());
        }
    }

    private EMGroup find(String groupId) throws HyphenateException {
        EMClient.getInstance().checkLoggedIn();
        EMGroup g = groupId == null ? null : groups.get(groupId);
        if (g == null) {
            throw new HyphenateException(GROUP_INVALID_ID, "group " + groupId + " does not exist");
        }
        return g;
    }

    private EMGroup joined(String groupId) throws HyphenateException {
        EMGroup g = find(groupId);
        if (!g.hasMember(EMClient.getInstance().getCurrentUser())) {
            throw new HyphenateException(GROUP_NOT_JOINED, "not a member of group " + groupId);
        }
        return g;
    }
}
