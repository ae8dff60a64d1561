// Stand-in for the server's DataSnapshot: a copy of the value at a path when it was read.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> clazz) {
        if (value instanceof Number) {
            Number n = (Number) value;
            if (clazz == Integer.class) return (T) Integer.valueOf(n.intValue());
            if (clazz == Long.class) return (T) Long.valueOf(n.longValue());
            if (clazz == Double.class) return (T) Double.valueOf(n.doubleValue());
        }
        // Any class other than the value's own type throws ClassCastException here, while Firebase
        // maps stored maps onto bean classes.
        return clazz.cast(value);
    }

    public DataSnapshot child(String path) {
        Object v = value;
        String name = key;
        for (String part : path.split("/")) {
            v = v instanceof Map ? ((Map<?, ?>) v).get(part) : null;
            name = part;
        }
        return new DataSnapshot(name, v);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map)
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
        return children;
    }
}
