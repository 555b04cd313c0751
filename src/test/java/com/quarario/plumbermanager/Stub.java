package com.quarario.plumbermanager;

import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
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
            // Library singletons outlive a test while the main-looper tasks that would settle them
            // do not: ButterKnife's click debounce and the Snackbar queue start anew.
            setStatic(DebouncingOnClickListener.class, "enabled", true);
            setStatic(Class.forName("android.support.design.widget.SnackbarManager"), "snackbarManager", null);
            return sServer;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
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
