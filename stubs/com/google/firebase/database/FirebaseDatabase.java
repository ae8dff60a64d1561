// Stand-in for the server's database: an in-process tree of values keyed by path, with listeners
// called later on the main thread. What other devices would write is written here by a test or a try.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private Object root;
    /**
     * Keyed by listener, so here a listener watches one path at a time and removing it ignores the
     * reference. Firebase lets one listener be added to several references.
     */
    final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized DataSnapshot read(String path) {
        Object value = root;
        for (String part : parts(path)) value = value instanceof Map ? ((Map<?, ?>) value).get(part) : null;
        String[] parts = parts(path);
        return new DataSnapshot(parts.length == 0 ? null : parts[parts.length - 1], copy(value));
    }

    @SuppressWarnings("unchecked")
    synchronized void write(String path, Object value) {
        String[] parts = parts(path);
        if (parts.length == 0) {
            root = copy(value);
        } else {
            if (!(root instanceof Map)) root = new TreeMap<String, Object>();
            Map<String, Object> node = (Map<String, Object>) root;
            for (int i = 0; i < parts.length - 1; i++) {
                Object next = node.get(parts[i]);
                if (!(next instanceof Map)) node.put(parts[i], next = new TreeMap<String, Object>());
                node = (Map<String, Object>) next;
            }
            if (value == null) node.remove(parts[parts.length - 1]);
            else node.put(parts[parts.length - 1], copy(value));
        }
        for (Map.Entry<ValueEventListener, String> e : new ArrayList<>(listeners.entrySet())) {
            String watched = e.getValue();
            if (watched.startsWith(path) || path.startsWith(watched)) deliver(e.getKey(), watched, false);
        }
    }

    void deliver(ValueEventListener listener, String path, boolean once) {
        DataSnapshot snapshot = read(path);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (once || listeners.containsKey(listener)) listener.onDataChange(snapshot);
        });
    }

    private static String[] parts(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    // values are kept as the server keeps them: maps, strings, booleans, longs and doubles
    private static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                if (e.getValue() != null) map.put(e.getKey().toString(), copy(e.getValue()));
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) return ((Number) value).longValue();
        if (value instanceof Float) return ((Float) value).doubleValue();
        return value;
    }
}
