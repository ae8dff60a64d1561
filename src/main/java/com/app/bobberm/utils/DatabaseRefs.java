/*
 * Fixed paths in the Firebase Realtime Database and the root of Firebase Storage, all built once
 * when the class loads. statusViews and typing are wrapped in Ref, which steps down one child per
 * call and attaches or removes value listeners. readOnce reads a path a single time.
 */
package com.app.bobberm.utils;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

//the server's paths
public class DatabaseRefs {
    private static final DatabaseReference root = FirebaseDatabase.getInstance().getReference();
    public static final DatabaseReference users = root.child("users");
    public static final DatabaseReference groups = root.child("groups");
    public static final DatabaseReference groupMessages = root.child("groupMessages");
    public static final DatabaseReference statuses = root.child("statuses");
    public static final DatabaseReference calls = root.child("calls");
    //view count of each status: statusViews/uid/statusId
    public static final Ref statusViews = new Ref(root.child("statusViews"));
    //typing state of each chat of a user: typing/uid/chatId, 1 typing, 2 recording
    public static final Ref typing = new Ref(root.child("typing"));
    public static final StorageReference storage = FirebaseStorage.getInstance().getReference();

    /**
     * The callback runs once with the current value. If the read is cancelled, onValue is never
     * called, so callers that wait for it, such as syncContacts, never finish.
     */
    public static void readOnce(DatabaseReference ref, final OnValue onValue) {
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                onValue.onValue(dataSnapshot);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    public interface OnValue {
        void onValue(DataSnapshot snapshot);
    }

    /**
     * Each step returns a new Ref, so shared Refs such as typing are never changed.
     */
    public static class Ref {
        private final DatabaseReference ref;

        Ref(DatabaseReference ref) {
            this.ref = ref;
        }

        /**
         * forUser and forStatus both add one child, so the order of calls decides the path:
         * statusViews.forUser(uid).forStatus(id) gives statusViews/uid/id.
         */
        public Ref forUser(String uid) {
            return new Ref(ref.child(uid));
        }

        public Ref forStatus(String statusId) {
            return new Ref(ref.child(statusId));
        }

        /**
         * Returns the listener so the caller can keep it. Removing it later needs a Ref for the
         * same path.
         */
        public ValueEventListener addListener(ValueEventListener listener) {
            return ref.addValueEventListener(listener);
        }

        public void removeListener(ValueEventListener listener) {
            ref.removeEventListener(listener);
        }
    }
}
