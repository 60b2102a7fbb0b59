/*
 * Test helpers: start binds the HTTP server once per class loader, and await polls a condition
 * while draining the main looper.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.BindException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** The stand-in server on the address the shipped settings name, and waiting for other threads. */
public final class StandIn {
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) return;
        // A BindException counts as already running, so started is set either way; any other
        // failure propagates and leaves started false for a retry.
        try {
            StandInServer.start(8686, Paths.get("stubs/server/root"));
        } catch (BindException alreadyRunning) {
            // started by an earlier test sandbox or by hand
        }
        started = true;
    }

    /** Runs the main looper until done holds; fails after 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Work posted to the main looper runs only during idle, so the condition is checked
            // after each drain.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // The pause lets other threads, such as a network reply, make progress between checks.
            Thread.sleep(20);
        }
    }
}
