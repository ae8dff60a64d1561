/*
 * Robolectric tests for the screen showing a user's or group's profile photo, and for the small
 * dialog that opens from a user's photo. Real PNG files are put in storage. The tests check that
 * the photo screen saves a downloaded copy locally, titles itself with the user's name or "Profile
 * photo", and offers editing only when given a path or when "me" is a group admin. A group photo
 * change goes through an image pick: failures leave the photo unset, and success stores a photo
 * and sets the chat's last message to type 9999.
 */
package com.app.bobberm.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.view.menu.MenuBuilder;
import android.widget.TextView;

import com.app.bobberm.R;
import com.app.bobberm.TestBase;
import com.app.bobberm.model.realms.Chat;
import com.app.bobberm.model.realms.Group;
import com.app.bobberm.model.realms.User;
import com.app.bobberm.utils.DatabaseManager;
import com.app.bobberm.utils.DatabaseRefs;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

// real image decoding, so that a missing image fails as on a device
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilePhotoTest extends TestBase {
    private final DatabaseManager db = DatabaseManager.getInstance();

    /**
     * Writes a real 8×8 PNG to a temp file, so it decodes as an image would. The "img" prefix
     * keeps the prefix at least three characters long, which File.createTempFile requires even for
     * one-letter names.
     */
    private static File image(String name) throws Exception {
        File file = File.createTempFile("img" + name, ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The edit item's visibility is the screen's answer to whether this photo may be changed.
     */
    private static boolean canEdit(ProfilePhotoActivity activity) {
        return menu(activity).findItem(R.id.edit_profile_item).isVisible();
    }

    @Test
    public void showsTheDownloadedPhotoOrTheGivenOne() throws Exception {
        user("a", "Ann", "+1");
        // The photo goes into storage before the screen opens, so its download finds a file.
        DatabaseRefs.storage.child("users/a.jpg").putFile(Uri.fromFile(image("a")));
        ProfilePhotoActivity activity = start(ProfilePhotoActivity.class, new Intent().putExtra("uid", "a"));
        assertEquals("Ann", activity.getSupportActionBar().getTitle());
        assertTrue(new File(db.getUser("a").getUserLocalPhoto()).exists());
        assertFalse(canEdit(activity));

        // Given only a local path, the screen shows a generic title and allows editing.
        activity = start(ProfilePhotoActivity.class, new Intent().putExtra("extra_profile_path", "/p.jpg"));
        assertEquals("Profile photo", activity.getSupportActionBar().getTitle());
        assertTrue(canEdit(activity));
    }

    @Test
    public void anAdminChangesTheGroupsPhoto() throws Exception {
        Group members = new Group();
        // Making "me" an admin is what allows this group's photo to be edited.
        members.getAdmins().add("me");
        User group = new User("g", "Club", "");
        group.setGroup(members);
        db.save(new Chat(group));
        ProfilePhotoActivity activity = start(ProfilePhotoActivity.class, new Intent().putExtra("uid", "g"));
        MenuBuilder menu = menu(activity);
        activity.onOptionsItemSelected(menu.findItem(R.id.edit_profile_item));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Result 204 only shows the could-not-get toast.
        shadowOf(activity).receiveResult(pick, 204, null);
        assertEquals("Could not get this image", getTextOfLatestToast());
        // A successful result whose file is missing can't be decoded, and the group keeps no
        // photo.
        shadowOf(activity).receiveResult(pick, -1, new Intent().setData(Uri.parse("file:///missing.png")));
        idle();
        assertNull(db.getUser("g").getPhoto());

        shadowOf(activity).receiveResult(pick, -1, new Intent().setData(Uri.fromFile(image("g"))));
        idle();
        assertEquals("Image changed", getTextOfLatestToast());
        assertNotNull(db.getUser("g").getPhoto());
        assertEquals(9999, db.getChatByUid("g").getLastMessage().getType());

        // With the admin list cleared, a newly started screen must hide the edit item.
        members.getAdmins().clear();
        assertFalse(canEdit(start(ProfilePhotoActivity.class, new Intent().putExtra("uid", "g"))));
    }

    @Test
    public void dialogShowsTheUserAndOpensItsScreens() {
        User ann = user("a", "Ann", "+1");
        ann.setStatus("Hey");
        // The server holds a newer photo URL than the saved user, and the dialog must bring it
        // onto Ann.
        server("users/a/photo", "file:///new.jpg");
        Intent intent = new Intent().putExtra("uid", "a");
        ProfilePhotoDialog dialog = start(ProfilePhotoDialog.class, intent);
        assertEquals("Ann", ((TextView) dialog.findViewById(R.id.tv_username_dialog)).getText());
        assertEquals("file:///new.jpg", ann.getPhoto());
        dialog.findViewById(R.id.image_view_user_profile_dialog).performClick();
        // Opening the photo finishes the dialog, so a fresh dialog is started before each of the
        // other buttons.
        assertEquals("a", started(dialog, ProfilePhotoActivity.class).getStringExtra("uid"));
        assertTrue(dialog.isFinishing());
        dialog = start(ProfilePhotoDialog.class, intent);
        dialog.findViewById(R.id.button_message_dialog).performClick();
        started(dialog, ChatActivity.class);
        dialog = start(ProfilePhotoDialog.class, intent);
        dialog.findViewById(R.id.button_info_dialog).performClick();
        // The details screen must show the status and phone set on Ann above.
        UserDetailsActivity details = start(UserDetailsActivity.class, started(dialog, UserDetailsActivity.class));
        assertEquals("Hey", ((TextView) details.findViewById(R.id.tv_status)).getText());
        assertEquals("+1", ((TextView) details.findViewById(R.id.tv_phone)).getText());
    }
}
