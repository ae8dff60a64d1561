/*
 * Creates a group on the server and, only if that write succeeds, a local Chat whose User carries
 * the Group. On the server, each chosen member and the creator are marked true under users, and
 * only the creator under admins. The callback receives the result and the new uid from the write's
 * completion listener, whether the write succeeded or failed.
 */
package com.app.bobberm.utils;

import android.content.Context;

import com.app.bobberm.model.realms.Chat;
import com.app.bobberm.model.realms.Group;
import com.app.bobberm.model.realms.User;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupCreator {
    //creates the group on the server and then locally, with this user as its admin
    public static void create(Context context, final String groupName, final List<User> users, final GroupCreatedCallback callback) {
        // The push key is made on the device, so the group uid is known before the write.
        final String groupUid = DatabaseRefs.groups.push().getKey();
        final String myUid = AppPrefs.getMyUid();
        Map<String, Object> members = new HashMap<>();
        for (User user : users)
            members.put(user.getUid(), true);
        // Added after the loop, so a creator who is also in users is simply set again.
        members.put(myUid, true);
        Map<String, Object> group = new HashMap<>();
        group.put("name", groupName);
        group.put("users", members);
        group.put("admins", Collections.singletonMap(myUid, true));

        DatabaseRefs.groups.child(groupUid).setValue(group).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Group localGroup = new Group();
                // The local users list holds only the chosen members, while the server's users map
                // also includes the creator.
                localGroup.getUsers().addAll(users);
                localGroup.getAdmins().add(myUid);
                //the chats list shows names of users that have a phone
                User groupUser = new User(groupUid, groupName, "");
                groupUser.setGroup(localGroup);
                // Saving the chat also stores groupUser and its group through the links; the chat
                // has no last message yet.
                DatabaseManager.getInstance().save(new Chat(groupUser));
            }
            callback.onCreated(task.isSuccessful(), groupUid);
        });
    }

    public static void changeGroupImage(String path, String groupUid, UserUtils.UploadCallback callback) {
        UserUtils.uploadPhoto(groupUid, true, path, callback);
    }

    public interface GroupCreatedCallback {
        void onCreated(boolean success, String groupUid);
    }
}
