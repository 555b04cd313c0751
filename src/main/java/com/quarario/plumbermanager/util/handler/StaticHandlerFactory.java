package com.quarario.plumbermanager.util.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Makes main-looper Handlers that hold their target weakly, so a pending message does not keep a
 * finished screen alive; messages arriving after the target is gone are dropped.
 */
public class StaticHandlerFactory {

    public static Handler create(IStaticHandler target) {
        return new StaticHandler(target);
    }

    private static class StaticHandler extends Handler {
        private final WeakReference<IStaticHandler> mTarget;

        StaticHandler(IStaticHandler target) {
            super(Looper.getMainLooper());
            mTarget = new WeakReference<>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            IStaticHandler target = mTarget.get();
            if (target != null) {
                target.handleMessage(msg);
            }
        }
    }
}
