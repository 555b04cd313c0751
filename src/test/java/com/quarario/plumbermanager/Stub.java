package com.quarario.plumbermanager;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: one stub server per test JVM, reached through the JVM's proxy setting, and a wait
 * that runs the main looper until the app's asynchronous work shows.
 */
public final class Stub {

    private static StubServer sServer;

    private Stub() {
    }

    /**
     * The stub server, started on first use and put back to its seed state.
     */
    public static synchronized StubServer fresh() {
        try {
            if (sServer == null) {
                sServer = StubServer.start(0, "stubs/seed.json");
                System.setProperty("http.proxyHost", "127.0.0.1");
                System.setProperty("http.proxyPort", String.valueOf(sServer.port()));
            }
            sServer.reset();
            return sServer;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds, failing after ten seconds.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
