/*
 * Publishes and removes the signed-in user's statuses, keeping Firebase Storage, the database and
 * the local DatabaseManager copy in step. The pushed database key names both the record and the
 * storage file, so delete can find both from one status id. Each operation answers its callback
 * exactly once with whether it succeeded.
 */
package com.app.bobberm.utils;

import android.net.Uri;

import com.app.bobberm.model.realms.Status;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class StatusUploader {
    //the file to storage, then the record to the server and the local list
    public static void upload(final String path, final boolean isVideo, final UploadCallback callback) {
        final String myUid = AppPrefs.getMyUid();
        // push() makes a new unique key before anything is written, and that key also names the
        // storage file.
        final DatabaseReference record = DatabaseRefs.statuses.child(myUid).push();
        StorageReference file = DatabaseRefs.storage.child("statuses").child(myUid).child(record.getKey());
        file.putFile(Uri.fromFile(new File(path))).addOnCompleteListener(upload -> {
            if (!upload.isSuccessful()) {
                callback.onUploadFinished(false);
                return;
            }
            // The timestamp is taken when the upload has finished, and the same value goes to the
            // server record and the local Status.
            final long timestamp = System.currentTimeMillis();
            Map<String, Object> status = new HashMap<>();
            status.put("isVideo", isVideo);
            status.put("timestamp", timestamp);
            record.setValue(status).addOnCompleteListener(task -> {
                if (task.isSuccessful())
                    DatabaseManager.getInstance().save(new Status(record.getKey(), myUid, isVideo, path, timestamp));
                callback.onUploadFinished(task.isSuccessful());
            });
        });
    }

    public static void delete(final String statusId, final DeleteCallback callback) {
        final String myUid = AppPrefs.getMyUid();
        // Only the record's removal decides success; the storage delete is started without a
        // listener, so its result does not reach the callback.
        DatabaseRefs.statuses.child(myUid).child(statusId).removeValue().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                DatabaseRefs.storage.child("statuses").child(myUid).child(statusId).delete();
                DatabaseManager.getInstance().deleteStatus(statusId);
            }
            callback.onDeleted(task.isSuccessful(), statusId);
        });
    }

    public interface UploadCallback {
        void onUploadFinished(boolean success);
    }

    public interface DeleteCallback {
        void onDeleted(boolean success, String id);
    }
}
