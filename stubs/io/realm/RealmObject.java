// Stand-in for Realm's RealmObject: a plain object kept by the in-memory Realm of this folder.
package io.realm;

public abstract class RealmObject {
    public final void deleteFromRealm() {
        Realm.getDefaultInstance().remove(this);
    }
}
