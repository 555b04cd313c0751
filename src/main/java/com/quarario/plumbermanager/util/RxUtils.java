/*
 * Supplies a reusable transformer for a Single that subscribes on the IO scheduler and delivers
 * results on the Android main thread.
 */
package com.quarario.plumbermanager.util;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxUtils {

    /**
     * Apply it with compose(RxUtils.applySchedulers()); upstream work then runs on the IO
     * scheduler and the subscriber's callbacks run on the main thread.
     */
    public static <T> Single.Transformer<T, T> applySchedulers() {
        return tSingle -> tSingle.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
