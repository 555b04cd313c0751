/*
 * Stand-in for Realm's io.realm.RealmResults (see Realm.java): the rows a query found, also
 * offered as an rx Observable.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(List<E> rows) {
        super(rows);
    }

    public Observable<RealmResults<E>> asObservable() {
        return Observable.just(this);
    }
}
