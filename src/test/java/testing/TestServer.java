package testing;

import android.os.Looper;

import server.StubServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** The server replacement for tests: one per class loader (each Robolectric sandbox has its own); each call points the app at it. */
public final class TestServer {
    private static StubServer server;

    public static synchronized StubServer get() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("app.server", "http://127.0.0.1:" + server.port());
        return server;
    }

    /**
     * Lets time pass on the main looper (its clock moves with the real one) until the condition
     * holds, for at most 10 s: background replies post to it, and delayed messages come due.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
