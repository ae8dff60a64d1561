// Stand-in for the server's DatabaseReference: a path in the in-process tree of FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference {
    private static long lastPushTime;
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(path.isEmpty() ? child : path + "/" + child);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    // keys of later pushes sort after earlier ones
    public synchronized DatabaseReference push() {
        lastPushTime = Math.max(lastPushTime + 1, System.currentTimeMillis());
        return child("-" + Long.toString(lastPushTime, 36));
    }

    /**
     * Writes at once and returns a task that has already succeeded, while Firebase completes the
     * task only after the server confirms the write.
     */
    public Task<Void> setValue(Object value) {
        FirebaseDatabase.getInstance().write(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        db.listeners.put(listener, path);
        db.deliver(listener, path, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.getInstance().deliver(listener, path, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().listeners.remove(listener);
    }
}
