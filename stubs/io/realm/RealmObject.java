// Stand-in for Realm's RealmObject: deleteFromRealm removes the object from the in-memory store.
package io.realm;

public abstract class RealmObject {
    public final void deleteFromRealm() {
        Realm.objectsOf(getClass()).remove(this);
    }
}
