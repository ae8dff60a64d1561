/*
 * One status post of a user, keyed by statusId. UserStatuses.getMyStatuses finds a user's posts by
 * userId and sorts them by timestamp. seenCount starts at 0, and DatabaseManager.updateViewCount
 * overwrites it with the count read from the server.
 */
package com.app.bobberm.model.realms;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Status extends RealmObject {
    @PrimaryKey
    private String statusId;
    private String userId;
    private boolean isVideo;
    private String localPath;
    private long timestamp;
    private int seenCount;

    public Status() {
    }

    public Status(String statusId, String userId, boolean isVideo, String localPath, long timestamp) {
        this.statusId = statusId;
        this.userId = userId;
        this.isVideo = isVideo;
        this.localPath = localPath;
        this.timestamp = timestamp;
    }

    public String getStatusId() {
        return statusId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getSeenCount() {
        return seenCount;
    }

    public void setSeenCount(int seenCount) {
        this.seenCount = seenCount;
    }
}
