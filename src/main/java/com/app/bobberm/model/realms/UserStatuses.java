/*
 * Keys a user's statuses by user id. The Status records are not held in a list here; they are
 * queried by matching userId.
 */
package com.app.bobberm.model.realms;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

public class UserStatuses extends RealmObject {
    @PrimaryKey
    private String userId;

    public UserStatuses() {
    }

    public UserStatuses(String userId) {
        this.userId = userId;
    }

    //live, oldest first
    public RealmResults<Status> getMyStatuses() {
        // The query runs on the default Realm of the calling thread, so the results can be read
        // only on that thread.
        return Realm.getDefaultInstance().where(Status.class).equalTo("userId", userId).sort("timestamp").findAll();
    }
}
