/* Stand-in for the Hyphenate chat SDK (not served by any registry): a chat message. A sent message is
   made by createTxtSendMessage from the logged-in user to a user or group id and carried by the stand-in's
   EMChatManager. */
package com.hyphenate.chat;

public class EMMessage {
    public enum ChatType { Chat, GroupChat, ChatRoom }
    /** Only text messages are made here. */
    public enum Type { TXT }

    private final String from;
    private final String to;
    private final EMMessageBody body;
    private ChatType chatType = ChatType.Chat;

    private EMMessage(String from, String to, EMMessageBody body) {
        this.from = from;
        this.to = to;
        this.body = body;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), username, new EMTextMessageBody(content));
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public Type getType() {
        return Type.TXT;
    }

    public EMMessageBody getBody() {
        return body;
    }
}
