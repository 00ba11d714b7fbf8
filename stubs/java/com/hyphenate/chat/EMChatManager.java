/* Stand-in for the Hyphenate chat SDK (not served by any registry; the chat cloud can't be had here): the
   messages are carried in process. Each user's conversations are kept apart, as the cloud keeps them: a
   sent message is added to the sender's conversation and, unread, to the peer's (a user's, or each
   member's of a group whose messages he has not blocked). File downloads are real (HTTP). */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private static final int FILE_DOWNLOAD_FAILED = 602;
    private final Map<String, Map<String, EMConversation>> byUser = new HashMap<>();

    EMChatManager() {
    }

    /** The conversations are in memory already; nothing to load. */
    public void loadAllConversations() {
    }

    /** Sends from the logged-in user; a group message reaches the members the group holds now. */
    public synchronized void sendMessage(EMMessage message) {
        boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
        EMConversation.EMConversationType type = group ? EMConversation.EMConversationType.GroupChat
                : EMConversation.EMConversationType.Chat;
        String me = message.getFrom();
        conversation(me, message.getTo(), type).add(message, false);
        if (!group) {
            conversation(message.getTo(), me, type).add(message, true);
            return;
        }
        EMGroup g = EMClient.getInstance().groupManager().groups.get(message.getTo());
        if (g == null || !g.hasMember(me)) {
            return;
        }
        synchronized (g) {
            for (String member : g.memberNames()) {
                if (!member.equals(me) && !g.blockedBy.contains(member)) {
                    conversation(member, message.getTo(), type).add(message, true);
                }
            }
        }
    }

    /** The unread messages of all the logged-in user's conversations. */
    public synchronized int getUnreadMessageCount() {
        int n = 0;
        for (EMConversation c : mine().values()) {
            n += c.getUnreadMsgCount();
        }
        return n;
    }

    /** The logged-in user's conversations by id, oldest first. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(mine());
    }

    /** null when the logged-in user has no conversation with that id. */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return mine().get(id);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation c = mine().get(id);
        return c != null || !createIfNotExists ? c : conversation(EMClient.getInstance().getCurrentUser(), id, type);
    }

    private Map<String, EMConversation> mine() {
        Map<String, EMConversation> m = byUser.get(EMClient.getInstance().getCurrentUser());
        return m == null ? new LinkedHashMap<String, EMConversation>() : m;
    }

    private EMConversation conversation(String user, String id, EMConversation.EMConversationType type) {
        Map<String, EMConversation> m = byUser.get(user);
        if (m == null) {
            byUser.put(user, m = new LinkedHashMap<>());
        }
        EMConversation c = m.get(id);
        if (c == null) {
            m.put(id, c = new EMConversation(id, type));
        }
        return c;
    }

    /** Downloads on a background thread; the callback is called on that thread. */
    public void downloadFile(final String remoteUrl, final String localFilePath, final Map<String, String> headers,
                             final EMCallBack callback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(remoteUrl).openConnection();
                    if (headers != null) {
                        for (Map.Entry<String, String> h : headers.entrySet()) {
                            c.setRequestProperty(h.getKey(), h.getValue());
                        }
                    }
                    if (c.getResponseCode() / 100 != 2) {
                        callback.onError(FILE_DOWNLOAD_FAILED, "HTTP " + c.getResponseCode());
                        return;
                    }
                    long total = c.getContentLength(), done = 0;
                    File file = new File(localFilePath);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                callback.onProgress((int) (done * 100 / total), "");
                            }
                        }
                    }
                    callback.onSuccess();
                } catch (Exception e) {
                    callback.onError(FILE_DOWNLOAD_FAILED, String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }
}
