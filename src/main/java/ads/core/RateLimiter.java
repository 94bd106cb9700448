/*
 * Throttles actions with one shared flag. A callable runs only while enabled is true; that call
 * then clears the flag and posts a reset to the handler 3 seconds later.
 */
package ads.core;

import android.os.Handler;

import java.util.concurrent.Callable;

public class RateLimiter {
    public static Handler handler = new Handler();
    public static boolean enabled = true;
    public static Runnable resetRunnable = new Runnable() {
        public void run() {
            enabled = true;
        }
    };

    // Runs the callable only if no call happened during the last 3 seconds.
    public static void invokeThrottled(Callable<Boolean> c) {
        if (enabled) {
            try {
                c.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The flag is cleared even if the callable threw, so a failed call still opens the 3 s
        // window; calls during the window are dropped and do not extend it.
        if (enabled) {
            enabled = false;
            handler.postDelayed(resetRunnable, 3000);
        }
    }

}
