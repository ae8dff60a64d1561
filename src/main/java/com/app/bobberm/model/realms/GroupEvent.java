package com.app.bobberm.model.realms;

import com.app.bobberm.R;
import com.app.bobberm.model.constants.MessageTypes;
import com.app.bobberm.utils.AppPrefs;
import com.app.bobberm.utils.DatabaseManager;
import com.app.bobberm.utils.DatabaseRefs;
import com.app.bobberm.utils.MyApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//an event in a group, such as an admin changing the group's image, kept as a message of its own type
public class GroupEvent {
    public static final int IMAGE_CHANGED = 5;
    //uid of the user that did it
    private final String contextStart;
    private final int eventType;
    //uid of the user it was done to, if any
    private final String contextEnd;

    public GroupEvent(String contextStart, int eventType, String contextEnd) {
        this.contextStart = contextStart;
        this.eventType = eventType;
        this.contextEnd = contextEnd;
    }

    //stores the event in the group's chat and sends it to the group
    public void createGroupEvent(User group, String id) {
        if (id == null)
            id = DatabaseRefs.groupMessages.child(group.getUid()).push().getKey();
        String content = contextStart + ":" + eventType + ":" + (contextEnd == null ? "" : contextEnd);
        long timestamp = System.currentTimeMillis();
        DatabaseManager.getInstance().addMessage(group, new Message(id, MessageTypes.GROUP_EVENT, content, contextStart, timestamp));

        Map<String, Object> message = new HashMap<>();
        message.put("type", MessageTypes.GROUP_EVENT);
        message.put("content", content);
        message.put("fromId", contextStart);
        message.put("timestamp", timestamp);
        DatabaseRefs.groupMessages.child(group.getUid()).child(id).setValue(message);
    }

    //the event as a sentence with the users' names
    public static String extractString(String content, List<User> users) {
        String[] parts = content.split(":", -1);
        if (Integer.parseInt(parts[1]) == IMAGE_CHANGED)
            return MyApp.getAppContext().getString(R.string.group_image_changed, getName(parts[0], users));
        return "";
    }

    private static String getName(String uid, List<User> users) {
        if (uid.equals(AppPrefs.getMyUid()))
            return MyApp.getAppContext().getString(R.string.you);
        for (User user : users) {
            if (uid.equals(user.getUid()))
                return user.getUserName();
        }
        return uid;
    }
}
