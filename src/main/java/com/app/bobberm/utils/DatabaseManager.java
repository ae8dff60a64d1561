/*
 * The single access point to the app's Realm database: saving objects, running changes in a
 * transaction, and the queries that lists use. The instance and its Realm are created once, when
 * the class loads, on the loading thread. Realm ties an instance to the thread that opened it, so
 * these methods work only on that thread. Queries return live RealmResults that update when the
 * data changes.
 */
package com.app.bobberm.utils;

import com.app.bobberm.model.realms.CallLog;
import com.app.bobberm.model.realms.Chat;
import com.app.bobberm.model.realms.Message;
import com.app.bobberm.model.realms.Status;
import com.app.bobberm.model.realms.User;
import com.app.bobberm.model.realms.UserStatuses;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

//the local database
public class DatabaseManager {
    private static final DatabaseManager instance = new DatabaseManager();
    private final Realm realm = Realm.getDefaultInstance();

    public static DatabaseManager getInstance() {
        return instance;
    }

    public void save(final RealmObject object) {
        // copyToRealmOrUpdate inserts the object or replaces the stored one with the same primary
        // key, so the class being saved needs a @PrimaryKey.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(object));
    }

    //changes stored objects
    public void update(final Runnable change) {
        // Realm allows changes to stored objects only inside a transaction, so setters on managed
        // objects must run through this method.
        realm.executeTransaction(r -> change.run());
    }

    public User getUser(String uid) {
        return realm.where(User.class).equalTo("uid", uid).findFirst();
    }

    //contacts, not groups, by name
    public RealmResults<User> getAllUsers() {
        return realm.where(User.class).equalTo("isGroupBool", false).sort("userName").findAll();
    }

    public RealmResults<User> searchUsers(String query, boolean includeGroups) {
        RealmQuery<User> users = realm.where(User.class).contains("userName", query, Case.INSENSITIVE);
        // The filter is added to the same query, so it combines with the name match by AND.
        if (!includeGroups)
            users.equalTo("isGroupBool", false);
        return users.sort("userName").findAll();
    }

    public RealmResults<Chat> getChats() {
        return realm.where(Chat.class).sort("lastMessage.timestamp", Sort.DESCENDING).findAll();
    }

    public Chat getChatByUid(String uid) {
        return realm.where(Chat.class).equalTo("chatId", uid).findFirst();
    }

    public RealmResults<Chat> searchChats(String keyword) {
        return realm.where(Chat.class).contains("user.userName", keyword, Case.INSENSITIVE)
                .sort("lastMessage.timestamp", Sort.DESCENDING).findAll();
    }

    //makes the message the last one of the user's or group's chat
    public void addMessage(User user, final Message message) {
        // An existing chat keeps its unreadCount. A new chat gets user.getUid() as its key.
        Chat stored = getChatByUid(user.getUid());
        final Chat chat = stored == null ? new Chat(user) : stored;
        realm.executeTransaction(r -> {
            chat.setLastMessage(message);
            // copyToRealmOrUpdate also stores the linked message, and the user for a new chat.
            r.copyToRealmOrUpdate(chat);
        });
    }

    public RealmResults<CallLog> getCalls() {
        return realm.where(CallLog.class).sort("timestamp", Sort.DESCENDING).findAll();
    }

    //by name or number
    public RealmResults<CallLog> searchCalls(String keyword) {
        // or() joins the two contains conditions. Numbers are compared case-sensitively, which
        // matters only for letters.
        return realm.where(CallLog.class).contains("user.userName", keyword, Case.INSENSITIVE)
                .or().contains("phoneNumber", keyword).sort("timestamp", Sort.DESCENDING).findAll();
    }

    public UserStatuses getUserStatuses(String uid) {
        UserStatuses userStatuses = realm.where(UserStatuses.class).equalTo("userId", uid).findFirst();
        // On the first request, an empty entry is saved so the row exists afterwards. The object
        // returned then is the unmanaged one that was copied.
        if (userStatuses == null) {
            userStatuses = new UserStatuses(uid);
            save(userStatuses);
        }
        return userStatuses;
    }

    public void updateViewCount(String statusId, final int count) {
        // A status that isn't stored is ignored.
        final Status status = realm.where(Status.class).equalTo("statusId", statusId).findFirst();
        if (status != null)
            update(() -> status.setSeenCount(count));
    }

    public void deleteStatus(String statusId) {
        final Status status = realm.where(Status.class).equalTo("statusId", statusId).findFirst();
        // deleteFromRealm must run in a transaction. Afterwards the status object is invalid and
        // must not be read.
        if (status != null)
            realm.executeTransaction(r -> status.deleteFromRealm());
    }
}
