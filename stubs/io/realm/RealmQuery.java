// Stand-in for Realm's RealmQuery: equalTo keeps the stored objects whose named field equals the
// value.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<RealmObject> objects;

    RealmQuery(Class<E> clazz, List<RealmObject> objects) {
        this.clazz = clazz;
        // The stored list is copied, so results don't follow later writes, unlike Realm's live,
        // auto-updating results.
        this.objects = new ArrayList<>(objects);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            for (Iterator<RealmObject> it = objects.iterator(); it.hasNext(); ) {
                if (!Objects.equals(field.get(it.next()), value)) {
                    it.remove();
                }
            }
            return this;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + clazz.getSimpleName(), e);
        }
    }

    public E findFirst() {
        return objects.isEmpty() ? null : clazz.cast(objects.get(0));
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        for (RealmObject object : objects) {
            results.add(clazz.cast(object));
        }
        return results;
    }
}
