package com.quarario.plumbermanager.util.handler;

import android.os.Message;

/**
 * Receives the messages of a Handler made by StaticHandlerFactory.
 */
public interface IStaticHandler {
    void handleMessage(Message msg);
}
