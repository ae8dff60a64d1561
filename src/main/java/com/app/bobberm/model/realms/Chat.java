/*
 * One row of the chat list for each user or group, keyed by that user's uid.
 * DatabaseManager.addMessage creates or updates the row and orders the list by lastMessage's
 * timestamp. A group is stored as a User whose group field is set, so getGroup reaches the group
 * through user.
 */
package com.app.bobberm.model.realms;

import com.app.bobberm.utils.TimeFormatter;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Chat extends RealmObject {
    //the uid of the user or group
    @PrimaryKey
    private String chatId;
    private User user;
    private Message lastMessage;
    private int unreadCount;

    public Chat() {
    }

    /**
     * The key is taken from user, so user must be non-null and have a uid.
     */
    public Chat(User user) {
        this.chatId = user.getUid();
        this.user = user;
    }

    public String getChatId() {
        return chatId;
    }

    public User getUser() {
        return user;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * Returns an empty string while the chat has no message, so the list shows no time.
     */
    public String getLastMessageTime() {
        return lastMessage == null ? "" : TimeFormatter.formatCallTime(lastMessage.getTimestamp());
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public Group getGroup() {
        return user == null ? null : user.getGroup();
    }
}
