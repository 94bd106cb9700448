/*
 * Test helper that blocks until a condition holds, alternating Robolectric main-looper idling,
 * which runs callbacks due within 10 simulated ms, with 20 ms real sleeps that let server and
 * network threads reply.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.StubServers;

/** Waits for work done on other threads (network answers) that reaches the main looper. */
public final class MainLooper {

    private MainLooper() {
    }

    /**
     * Moves the main looper's clock on 10 ms at a time, running what is due, until the condition
     * holds; fails after 10 s.
     */
    public static void await(BooleanSupplier done) {
        // The deadline is wall-clock time because the awaited replies come from real threads, not
        // from the simulated looper clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached in 10 s; requests: " + StubServers.requests());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
