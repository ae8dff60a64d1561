/*
 * Robolectric tests for the screen that picks users for a group, both when making a new group and
 * when adding to an existing one. The first test picks and unpicks users and checks the "n of 50"
 * counter. It then names the group through a dialog that refuses a blank name and a missing
 * network, before the group is created with "me" as admin and its chat opens. The second test
 * fills a group to 49 members. It checks that current members and users with appVer 0 can't be
 * picked, that the 50-member cap stops a second pick, and that the picks come back as the activity
 * result.
 */
package com.app.bobberm.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bobberm.R;
import com.app.bobberm.TestBase;
import com.app.bobberm.model.realms.Chat;
import com.app.bobberm.model.realms.Group;
import com.app.bobberm.model.realms.User;
import com.app.bobberm.utils.DatabaseManager;
import com.app.bobberm.utils.DatabaseRefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class NewGroupActivityTest extends TestBase {
    private final DatabaseManager db = DatabaseManager.getInstance();

    /**
     * Gives each user the phone "+" plus its uid, so numbers differ between users. appVer drives
     * the old-version check.
     */
    private static User user(String uid, String name, int appVer) {
        User user = new User(uid, name, "+" + uid);
        user.setAppVer(appVer);
        return user;
    }

    /**
     * Opens the name dialog with the next button, types the name into its only view, confirms, and
     * lets queued work run. The dialog is returned so callers can check whether it stayed open.
     */
    private static AlertDialog nameGroup(NewGroupActivity activity, String name) {
        activity.findViewById(R.id.fab_next).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    private static String label(NewGroupActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_add_participants_tv_toolbar)).getText().toString();
    }

    @Test
    public void pickedContactsMakeAGroupWithMeAsAdmin() {
        db.save(user("a", "Ann", 1));
        db.save(user("b", "Bob", 1));
        NewGroupActivity activity = start(NewGroupActivity.class, null);
        RecyclerView list = list(activity, R.id.rv_group);
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.rv_selected_users_new_group);
        row(list, 0).performClick();
        row(list, 1).performClick();
        assertEquals("2 of 50", label(activity));
        // Tapping the strip's first chip, Ann, the first pick, unpicks her in the strip and in the
        // list, so her row's check mark is hidden again.
        row(strip, 0).performClick();
        assertEquals("1 of 50", label(activity));
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.img_selected).getVisibility());

        // A blank name keeps the dialog open.
        assertTrue(nameGroup(activity, " ").isShowing());
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be put back after the offline attempt.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        nameGroup(activity, "Club");
        assertEquals("No internet connection", getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(network).setActiveNetworkInfo(online);
        nameGroup(activity, "Club");
        // The new group's uid comes from the chat intent. The group is then found both as a chat
        // holding a Group and as a user named "Club".
        String uid = started(activity, ChatActivity.class).getStringExtra("uid");
        assertTrue(activity.isFinishing());
        Group group = db.getChatByUid(uid).getGroup();
        assertEquals(List.of("me"), group.getAdmins());
        assertEquals("Bob", group.getUsers().get(0).getUserName());
        assertEquals("Club", db.getUser(uid).getUserName());
        Object[] admin = new Object[1];
        // Admins are marked true on the server under groups/<group uid>/admins/<admin uid>.
        DatabaseRefs.readOnce(DatabaseRefs.groups.child(uid + "/admins/me"), s -> admin[0] = s.getValue());
        idle();
        assertEquals(true, admin[0]);
    }

    @Test
    public void addingToAGroupSkipsMembersCountsThemAndReturnsThePicked() {
        Group members = new Group();
        members.getUsers().add(user("a", "Ann", 1));
        // Ann plus 48 others makes 49 members, one short of the cap of 50.
        for (int i = 0; i < 48; i++)
            members.getUsers().add(user("m" + i, "m" + i, 1));
        User group = new User("g", "Club", "");
        group.setGroup(members);
        db.save(new Chat(group));
        db.save(user("b", "Bob", 1));
        db.save(user("c", "Cy", 0));
        db.save(user("d", "Dan", 1));
        NewGroupActivity activity = start(NewGroupActivity.class, new Intent().putExtra("uid", "g"));
        RecyclerView list = list(activity, R.id.rv_group);
        // Row 0 is Ann, already a member, and row 2 is Cy, whose appVer is 0. Clicks on both are
        // ignored, and only row 1, Bob, gets picked.
        assertEquals("Already added to the group", text(row(list, 0), R.id.tv_status));
        assertEquals("This user has an old version of the app", text(row(list, 2), R.id.tv_status));
        row(list, 0).performClick();
        row(list, 2).performClick();
        row(list, 1).performClick();
        ((SearchView) menu(activity).findItem(R.id.search_item).getActionView()).setQuery("da", false);
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        // Bob takes the last free place (49 + 1 = 50), so picking Dan is refused with a toast and
        // he stays unmarked.
        assertEquals("You can't add more participants", getTextOfLatestToast());
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.img_selected).getVisibility());
        assertEquals("1 of 50", label(activity));

        // When adding to an existing group, next returns the picked users as a serializable list
        // instead of asking for a name.
        activity.findViewById(R.id.fab_next).performClick();
        List<?> picked = (List<?>) shadowOf(activity).getResultIntent().getSerializableExtra("extra-selected-users");
        assertEquals(1, picked.size());
        assertEquals("Bob", ((User) picked.get(0)).getUserName());
        assertTrue(activity.isFinishing());
    }
}
