/* Stand-in for the Hyphenate chat SDK (not served by any registry): a conversation. The stand-in carries
   no messages, so none is ever made (EMChatManager.getConversation answers null). */
package com.hyphenate.chat;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private EMConversation() {
    }

    public void clearAllMessages() {
    }
}
