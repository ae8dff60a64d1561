/*
 * Keeps user and group photos in sync between Firebase Storage, the database and local User
 * records. Users and groups share the same code: the isGroup flag only picks the database node,
 * groups or users, and the storage folder, where each photo is named after the uid plus .jpg.
 * Lookups read the server once, compare with the stored User and write changes through
 * DatabaseManager.update before telling listeners. Uploads store the file first, then fetch its
 * download URL and record that URL both on the server and locally.
 */
package com.app.bobberm.utils;

import android.net.Uri;

import com.app.bobberm.events.UserImageDownloadedEvent;
import com.app.bobberm.model.realms.User;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.StorageReference;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

public class UserUtils {
    private static DatabaseReference ref(String uid, boolean isGroup) {
        return (isGroup ? DatabaseRefs.groups : DatabaseRefs.users).child(uid);
    }

    private static StorageReference photoFile(String uid, boolean isGroup) {
        return DatabaseRefs.storage.child(isGroup ? "groups" : "users").child(uid + ".jpg");
    }

    public static boolean isAdmin(List<String> admins) {
        // True only when the signed-in uid is in the list.
        return admins.contains(AppPrefs.getMyUid());
    }

    //downloads the full photo from the server, keeps it locally and tells the listener and EventBus
    public static void downloadPhoto(final String uid, String localPhoto, boolean isGroup, final PhotoListener listener) {
        // With no local path a new profile photo file is created; otherwise the download is
        // written into the existing local file.
        final File file = localPhoto != null ? new File(localPhoto) : MediaFileUtils.createProfilePhotoFile();
        photoFile(uid, isGroup).getFile(file).addOnCompleteListener(task -> {
            // On failure nothing is reported: neither the listener nor EventBus hears of it.
            if (!task.isSuccessful())
                return;
            // The User is looked up again here, and the local path is only stored if the user
            // already exists locally.
            final User user = DatabaseManager.getInstance().getUser(uid);
            if (user != null)
                DatabaseManager.getInstance().update(() -> user.setUserLocalPhoto(file.getPath()));
            if (listener != null)
                listener.onPhotoLoaded(file.getPath());
            // The event is posted whether or not a listener was given.
            EventBus.getDefault().post(new UserImageDownloadedEvent(file.getPath()));
        });
    }

    //tells the listener of the server's photo, or else thumbnail, when it differs from the stored one,
    //and downloads a new photo into a new local file, so that no cached copy of the old one shows
    public static void checkAndDownloadUserPhoto(final User user, final PhotoUrlListener listener) {
        DatabaseRefs.readOnce(ref(user.getUid(), user.isGroupBool()), snapshot -> {
            final String photo = snapshot.child("photo").getValue(String.class);
            final String thumb = snapshot.child("thumbImg").getValue(String.class);
            // A changed full photo takes precedence: the thumbnail is then neither checked nor
            // stored, even if it also changed.
            if (photo != null && !photo.equals(user.getPhoto())) {
                DatabaseManager.getInstance().update(() -> user.setPhoto(photo));
                // Passing null for the local path makes downloadPhoto write to a newly created
                // file.
                downloadPhoto(user.getUid(), null, user.isGroupBool(), null);
                if (listener != null)
                    listener.onPhotoUrl(photo);
            } else if (thumb != null && !thumb.equals(user.getThumbImg())) {
                DatabaseManager.getInstance().update(() -> user.setThumbImg(thumb));
                if (listener != null)
                    listener.onThumbnail(thumb);
            }
        });
    }

    //calls back only when the server's thumbnail differs from the stored one
    public static void loadThumb(final User user, final UserLookupCallback callback) {
        // Reads only the thumbImg child, not the whole user node.
        DatabaseRefs.readOnce(ref(user.getUid(), user.isGroupBool()).child("thumbImg"), snapshot -> {
            final String thumb = snapshot.getValue(String.class);
            if (thumb != null && !thumb.equals(user.getThumbImg())) {
                DatabaseManager.getInstance().update(() -> user.setThumbImg(thumb));
                callback.onThumbLoaded(thumb);
            }
        });
    }

    public static void updateMyPhoto(String path, UploadCallback callback) {
        // Always uploads as a user, never a group, under the signed-in uid.
        uploadPhoto(AppPrefs.getMyUid(), false, path, callback);
    }

    static void uploadPhoto(final String uid, final boolean isGroup, final String path, final UploadCallback callback) {
        final StorageReference file = photoFile(uid, isGroup);
        file.putFile(Uri.fromFile(new File(path))).addOnCompleteListener(upload -> {
            if (!upload.isSuccessful()) {
                callback.onResult(false);
                return;
            }
            // The download URL is only available once the upload has completed, so it is fetched
            // in a second step.
            file.getDownloadUrl().addOnCompleteListener(url -> {
                if (url.isSuccessful()) {
                    final String photo = url.getResult().toString();
                    // This database write is not awaited; the success reported below depends only
                    // on getting the URL.
                    ref(uid, isGroup).child("photo").setValue(photo);
                    final User user = DatabaseManager.getInstance().getUser(uid);
                    if (user != null)
                        DatabaseManager.getInstance().update(() -> {
                            user.setPhoto(photo);
                            // The uploaded source file doubles as the local photo, so no download
                            // follows one's own upload.
                            user.setUserLocalPhoto(path);
                        });
                }
                callback.onResult(url.isSuccessful());
            });
        });
    }

    public interface PhotoListener {
        void onPhotoLoaded(String path);
    }

    public interface PhotoUrlListener {
        void onPhotoUrl(String url);

        void onThumbnail(String thumb);
    }

    public interface UploadCallback {
        void onResult(boolean success);
    }

    public interface UserLookupCallback {
        void onThumbLoaded(String thumb);
    }
}
