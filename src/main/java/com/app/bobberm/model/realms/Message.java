/*
 * A Realm record of one chat message, keyed by messageId. type holds a MessageTypes code, and each
 * is...Message check accepts both the sent and the received code of one kind. Media, contact and
 * location data go in optional fields that are set after construction. messageStat selects an icon
 * in MessageStatusIcons.
 */
package com.app.bobberm.model.realms;

import com.app.bobberm.model.constants.MessageTypes;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Message extends RealmObject {
    @PrimaryKey
    private String messageId;
    private int type;
    private String content;
    private String fromId;
    private long timestamp;
    //0 pending, 1 sent, 2 received, 3 read
    private int messageStat;
    private boolean isSeen;
    private String mediaDuration;
    private String localPath;
    private RealmContact contact;
    private RealmLocation location;

    public Message() {
    }

    /**
     * Leaves messageStat at 0 (pending), isSeen false and every optional field null until the
     * setters fill them. GroupEvent builds its messages through this constructor.
     */
    public Message(String messageId, int type, String content, String fromId, long timestamp) {
        this.messageId = messageId;
        this.type = type;
        this.content = content;
        this.fromId = fromId;
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getFromId() {
        return fromId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getMessageStat() {
        return messageStat;
    }

    /**
     * MessageStatusIcons indexes an array of four icons with this value, so only 0 to 3 are valid.
     */
    public void setMessageStat(int messageStat) {
        this.messageStat = messageStat;
    }

    public boolean isSeen() {
        return isSeen;
    }

    public void setSeen(boolean seen) {
        isSeen = seen;
    }

    public String getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(String mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public RealmContact getContact() {
        return contact;
    }

    public void setContact(RealmContact contact) {
        this.contact = contact;
    }

    public RealmLocation getLocation() {
        return location;
    }

    public void setLocation(RealmLocation location) {
        this.location = location;
    }

    /**
     * Image, video, deleted and group event types match none of these checks.
     */
    public boolean isTextMessage() {
        return type == MessageTypes.SENT_TEXT || type == MessageTypes.RECEIVED_TEXT;
    }

    public boolean isVoiceMessage() {
        return type == MessageTypes.SENT_VOICE_MESSAGE || type == MessageTypes.RECEIVED_VOICE_MESSAGE;
    }

    public boolean isContactMessage() {
        return type == MessageTypes.SENT_CONTACT || type == MessageTypes.RECEIVED_CONTACT;
    }

    public boolean isLocationMessage() {
        return type == MessageTypes.SENT_LOCATION || type == MessageTypes.RECEIVED_LOCATION;
    }

    public boolean isFileMessage() {
        return type == MessageTypes.SENT_FILE || type == MessageTypes.RECEIVED_FILE;
    }
}
