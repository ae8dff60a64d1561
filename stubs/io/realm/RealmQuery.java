// Stand-in for Realm's RealmQuery: conditions on fields (dotted paths follow links), read by reflection.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final Class<E> clazz;
    private Predicate<Object> condition = o -> true;
    private boolean or = false;
    private Comparator<Object> order;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    private RealmQuery<E> add(Predicate<Object> next) {
        Predicate<Object> previous = condition;
        condition = or ? o -> previous.test(o) || next.test(o) : o -> previous.test(o) && next.test(o);
        or = false;
        return this;
    }

    public RealmQuery<E> equalTo(String field, Object value) {
        return add(o -> Objects.equals(Realm.read(o, field), value));
    }

    public RealmQuery<E> contains(String field, String value) {
        return contains(field, value, Case.SENSITIVE);
    }

    /**
     * Matches any field through its toString, where Realm accepts only string fields and throws
     * otherwise.
     */
    public RealmQuery<E> contains(String field, String value, Case casing) {
        return add(o -> {
            Object v = Realm.read(o, field);
            if (v == null) return false;
            return casing == Case.INSENSITIVE
                    ? v.toString().toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))
                    : v.toString().contains(value);
        });
    }

    public RealmQuery<E> or() {
        or = true;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmQuery<E> sort(String field, Sort sort) {
        Comparator<Object> c = Comparator.comparing(o -> (Comparable<Object>) Realm.read(o, field),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        order = sort == Sort.DESCENDING ? c.reversed() : c;
        return this;
    }

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    List<E> run() {
        List<E> rows = new ArrayList<>();
        for (Object o : Realm.getDefaultInstance().table(clazz)) {
            if (condition.test(o)) rows.add(clazz.cast(o));
        }
        if (order != null) Collections.sort(rows, order);
        return rows;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
