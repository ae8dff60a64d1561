// Stand-in for Realm, the local database (native-only, it can't load on the JVM): one in-memory store per process.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class Realm {
    private static final Realm instance = new Realm();
    static int version;
    private final Map<Class<?>, List<Object>> tables = new HashMap<>();
    final List<Runnable> listeners = new ArrayList<>();

    /**
     * One shared instance with no close, unlike Realm's thread-bound, reference-counted instances.
     */
    public static Realm getDefaultInstance() {
        return instance;
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    List<Object> table(Class<?> clazz) {
        List<Object> table = tables.get(clazz);
        if (table == null) tables.put(clazz, table = new ArrayList<>());
        return table;
    }

    /**
     * Nothing rolls back here: if execute throws, its writes stay and the listeners do not run,
     * whereas Realm cancels the transaction.
     */
    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
        version++;
        for (Runnable listener : new ArrayList<>(listeners)) listener.run();
    }

    /**
     * Stores and returns the passed object itself rather than a managed copy, and needs no open
     * transaction, whereas Realm throws outside one and for classes without a primary key.
     */
    public <E> E copyToRealmOrUpdate(E object) {
        return copy(object, Collections.newSetFromMap(new IdentityHashMap<>()));
    }

    @SuppressWarnings("unchecked")
    private <E> E copy(E object, Set<Object> seen) {
        if (!seen.add(object)) return object;
        version++;
        // linked objects are stored too, as the real database does
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            if (value instanceof RealmObject) set(field, object, copy(value, seen));
            if (value instanceof RealmList) {
                List<Object> list = (List<Object>) value;
                for (int i = 0; i < list.size(); i++)
                    if (list.get(i) instanceof RealmObject) list.set(i, copy(list.get(i), seen));
            }
        }
        List<Object> table = table(object.getClass());
        for (Object row : table) {
            if (row == object) return object;
            if (samePrimaryKey(row, object)) {
                for (Field field : fields(object.getClass())) set(field, row, get(field, object));
                return (E) row;
            }
        }
        table.add(object);
        return object;
    }

    private static boolean samePrimaryKey(Object a, Object b) {
        for (Field field : fields(a.getClass()))
            if (field.isAnnotationPresent(PrimaryKey.class)) return Objects.equals(get(field, a), get(field, b));
        return false;
    }

    void remove(Object object) {
        version++;
        table(object.getClass()).removeIf(row -> row == object);
    }

    public void deleteAll() {
        version++;
        tables.clear();
    }

    static Object read(Object object, String path) {
        for (String name : path.split("\\.")) {
            if (object == null) return null;
            Field field = null;
            for (Field f : fields(object.getClass())) if (f.getName().equals(name)) field = f;
            if (field == null) throw new IllegalArgumentException("No field " + name);
            object = get(field, object);
        }
        return object;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (; clazz != null && clazz != Object.class; clazz = clazz.getSuperclass())
            for (Field field : clazz.getDeclaredFields())
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
        return fields;
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
