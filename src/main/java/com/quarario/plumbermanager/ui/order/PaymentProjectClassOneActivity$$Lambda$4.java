/*
 * An Action1 that keeps a reference to a PaymentProjectClassOneActivity and passes each object it
 * receives, cast to Throwable, to that activity's showLoadError. Both static factories build a new
 * instance bound to the given activity.
 */
package com.quarario.plumbermanager.ui.order;

import rx.functions.Action1;

final class PaymentProjectClassOneActivity$$Lambda$4 implements Action1 {
    private final PaymentProjectClassOneActivity arg$1;

    private PaymentProjectClassOneActivity$$Lambda$4(PaymentProjectClassOneActivity paymentProjectClassOneActivity) {
        this.arg$1 = paymentProjectClassOneActivity;
    }

    private static Action1 get$Lambda(PaymentProjectClassOneActivity paymentProjectClassOneActivity) {
        return new PaymentProjectClassOneActivity$$Lambda$4(paymentProjectClassOneActivity);
    }

    public static Action1 lambdaFactory$(PaymentProjectClassOneActivity paymentProjectClassOneActivity) {
        return new PaymentProjectClassOneActivity$$Lambda$4(paymentProjectClassOneActivity);
    }

    @Override
    public void call(Object obj) {
        // Any argument that is not a Throwable makes this cast throw ClassCastException.
        this.arg$1.showLoadError((Throwable) obj);
    }
}
