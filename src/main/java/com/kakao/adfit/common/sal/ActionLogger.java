/*
 * Process-wide entry point that runs all counter work on one background thread, so the lazily
 * created ActionLogManager and its file are touched from one thread at a time. increment is
 * fire-and-forget, while getCount and clear post a task and wait up to 100 milliseconds for it.
 * Companion.getInstance builds and caches one instance from the application context.
 */
package com.kakao.adfit.common.sal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kakao.adfit.common.util.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ActionLogger {

    /**
     * Volatile so the unsynchronized first read in getInstance sees a fully built instance.
     */
    public static volatile ActionLogger instance = null;

    @NonNull
    public final Lazy<ActionLogManager> storage;

    /**
     * Zero core threads with an unbounded queue: the executor starts one worker when a task
     * arrives, runs queued tasks in order, and lets the thread end after five idle seconds.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 5L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public static final String ACTION_AP001 = "AP001";
    public static final String ACTION_AP002 = "AP002";
    public static final String ACTION_AP003 = "AP003";
    public static final String ACTION_AP004 = "AP004";

    public static final String ACTION_AC001 = "AC001";

    public ActionLogger(@NonNull Context context) {
        // The manager, and so the file read, is created on first use, which happens inside an
        // executor task.
        this.storage = LazyKt.lazy(new ActionLoggerStorage(context));
    }

    private ActionLogManager getStorage() {
        return this.storage.getValue();
    }

    public void increment(@NonNull final String adUnitId, @NonNull final String actionId) {
        try {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    ActionLogger.this.getStorage().increment(adUnitId, actionId);
                    Logger.debug(adUnitId + ", " + actionId + " inc");
                }
            });
        } catch (Throwable e) {
            // a rejected task is dropped
        }
    }

    public int getCount(@NonNull final String adUnitId, @NonNull final String actionId) {
        final CountDownLatch latch = new CountDownLatch(1);
        // Starts at -1, so a caller gets -1 when the task has not finished within the wait, for
        // example behind slow queued increments.
        final AtomicInteger result = new AtomicInteger(-1);
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                result.set(ActionLogger.this.getStorage().getCount(adUnitId, actionId));
                latch.countDown();
            }
        });
        try {
            // The timed await's result is ignored; the count is whatever result holds when the
            // wait ends.
            latch.await(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw rethrow(e);
        }
        return result.get();
    }

    public void clear() throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                ActionLogger.this.getStorage().reset();
                Logger.debug("ActionLogger Clear");
                latch.countDown();
            }
        });
        // Returns after at most 100 milliseconds even if the reset has not run yet.
        latch.await(100, TimeUnit.MILLISECONDS);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        public Companion() {
        }

        public final ActionLogger getInstance(@NonNull Context context) {
            ActionLogger current = ActionLogger.instance;
            if (current != null) {
                return current;
            }
            synchronized (this) {
                // Checked again under the lock so two threads racing past the first read create
                // only one instance.
                if (ActionLogger.instance == null) {
                    Context applicationContext = context.getApplicationContext();
                    ActionLogger.instance = new ActionLogger(applicationContext);
                }
                return ActionLogger.instance;
            }
        }
    }

    public static final Companion Companion = new Companion();
}
