/*
 * A Realm record of one call, keyed by callId. CallLauncher writes one for each outgoing call,
 * using the offer's server key as callId and 1 as type. DatabaseManager lists and searches these
 * records newest first.
 */
package com.app.bobberm.model.realms;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CallLog extends RealmObject {
    @PrimaryKey
    private String callId;
    //null when the number has no account
    private User user;
    /**
     * searchCalls matches on this field as well as on the user's name.
     */
    private String phoneNumber;
    //1 made, 2 received, any other missed
    private int type;
    private boolean isVideo;
    private long timestamp;

    public CallLog() {
    }

    public CallLog(String callId, User user, String phoneNumber, int type, boolean isVideo, long timestamp) {
        this.callId = callId;
        this.user = user;
        this.phoneNumber = phoneNumber;
        this.type = type;
        this.isVideo = isVideo;
        this.timestamp = timestamp;
    }

    public User getUser() {
        return user;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getType() {
        return type;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
