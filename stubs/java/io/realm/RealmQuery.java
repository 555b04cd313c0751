/*
 * Stand-in for Realm's io.realm.RealmQuery (see Realm.java): filters the rows of one class by the
 * value of a named String field.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows are copied when where() runs and filtered by reflection on declared fields; a null value
 * matches no row here, whereas Realm's equalTo with null matches rows whose field is null.
 */
public class RealmQuery<E extends RealmObject> {

    private final List<E> mRows;

    RealmQuery(List<E> rows) {
        mRows = rows;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        List<E> kept = new ArrayList<>();
        for (E row : mRows) {
            if (value != null && value.equals(valueOf(row, fieldName))) {
                kept.add(row);
            }
        }
        return new RealmQuery<>(kept);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        List<E> kept = new ArrayList<>();
        for (E row : mRows) {
            String fieldValue = valueOf(row, fieldName);
            if (value != null && fieldValue != null && fieldValue.contains(value)) {
                kept.add(row);
            }
        }
        return new RealmQuery<>(kept);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(mRows);
    }

    private static String valueOf(Object row, String fieldName) {
        try {
            Field field = row.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            Object value = field.get(row);
            return value == null ? null : value.toString();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + row.getClass(), e);
        }
    }
}
