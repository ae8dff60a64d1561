/*
 * Checks DatabaseManager queries on a Realm that TestBase wipes before each test. It covers
 * case-insensitive user search with and without groups, chat and call search, and that a live
 * status result follows later saves and deletes.
 */
package com.app.bobberm;

import com.app.bobberm.model.realms.CallLog;
import com.app.bobberm.model.realms.Chat;
import com.app.bobberm.model.realms.Group;
import com.app.bobberm.model.realms.Status;
import com.app.bobberm.model.realms.User;
import com.app.bobberm.utils.DatabaseManager;

import org.junit.Test;

import io.realm.RealmResults;

import static org.junit.Assert.assertEquals;

public class DatabaseManagerTest extends TestBase {
    private final DatabaseManager db = DatabaseManager.getInstance();

    @Test
    public void searchUsersLeavesGroupsOutWhenAsked() {
        user("b", "Bob", "2");
        User group = new User("g", "Bobs club", "");
        group.setGroup(new Group());
        db.save(group);
        // "BOB" matches both Bob and the Bobs club group regardless of case; false leaves the
        // group out, true counts both.
        assertEquals(1, db.searchUsers("BOB", false).size());
        assertEquals(2, db.searchUsers("bob", true).size());
        assertEquals("Bob", db.getAllUsers().get(0).getUserName());
        // getAllUsers returns only Bob, so it also skips group users.
        assertEquals(1, db.getAllUsers().size());
    }

    @Test
    public void searchChatsAndCallsMatchByNameAndCallsByNumber() {
        User ann = user("a", "Ann", "+111");
        db.save(new Chat(ann));
        db.save(new Chat(user("b", "Bob", "+222")));
        db.save(new CallLog("c1", ann, "+111", 1, false, 1));
        db.save(new CallLog("c2", null, "+333", 3, false, 2));
        assertEquals("a", db.searchChats("an").get(0).getChatId());
        assertEquals(1, db.searchChats("an").size());
        assertEquals(1, db.searchCalls("ann").size());
        // A call without a user is found by part of its number.
        assertEquals("+333", db.searchCalls("33").get(0).getPhoneNumber());
    }

    @Test
    public void myStatusesStartEmptyAndFollowWrites() {
        RealmResults<Status> statuses = db.getUserStatuses("me").getMyStatuses();
        assertEquals(0, statuses.size());
        db.save(new Status("s2", "me", false, "/b", 20));
        db.save(new Status("s1", "me", false, "/a", 10));
        db.save(new Status("x", "other", false, "/c", 5));
        // The earlier RealmResults grew without a new query; the other user's status is left out,
        // and s1 with timestamp 10 comes before s2 with 20, so the oldest is first.
        assertEquals(2, statuses.size());
        assertEquals("s1", statuses.get(0).getStatusId());
        db.deleteStatus("s1");
        assertEquals(1, statuses.size());
    }
}
