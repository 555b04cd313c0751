/*
 * Stand-in for Realm's io.realm.Realm (the served Realm has no asObservable() and its native library
 * does not load on a Linux JVM): one in-memory store per process with the members the app calls.
 * Objects copied in a transaction become visible to queries when it commits.
 */
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static Realm sDefaultInstance;

    private final Map<Class<?>, List<RealmObject>> mTables = new HashMap<>();
    private final List<RealmObject> mPending = new ArrayList<>();

    public static synchronized Realm getDefaultInstance() {
        if (sDefaultInstance == null) {
            sDefaultInstance = new Realm();
        }
        return sDefaultInstance;
    }

    public synchronized boolean isEmpty() {
        return mTables.isEmpty();
    }

    public void beginTransaction() {
        mPending.clear();
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        mPending.add(object);
        return object;
    }

    public synchronized void commitTransaction() {
        for (RealmObject object : mPending) {
            List<RealmObject> table = mTables.get(object.getClass());
            if (table == null) {
                table = new ArrayList<>();
                mTables.put(object.getClass(), table);
            }
            table.add(object);
        }
        mPending.clear();
    }

    @SuppressWarnings("unchecked")
    public synchronized <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> rows = new ArrayList<>();
        List<RealmObject> table = mTables.get(clazz);
        if (table != null) {
            for (RealmObject object : table) {
                rows.add((E) object);
            }
        }
        return new RealmQuery<>(rows);
    }
}
