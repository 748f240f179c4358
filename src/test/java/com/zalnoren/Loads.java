package com.zalnoren;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Lets the app's background loads (AsyncTasks on real threads) finish and their results reach the
 * main looper. track() counts each task from execute() to its end, in the order they run.
 */
public final class Loads {
    private static final AtomicInteger pending = new AtomicInteger();

    private Loads() {
    }

    public static void track() {
        // Counted before queueing, so settle never sees zero between execute() and the start of
        // the task.
        ShadowPausedAsyncTask.overrideExecutor(command -> {
            pending.incrementAndGet();
            // SERIAL_EXECUTOR runs the tasks one at a time, in execute order.
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    command.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        });
    }

    public static void settle() {
        // Caps the wait at 20 seconds, so a load that never ends cannot hang the test.
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        // Three quiet passes in a row are needed, because a delivered result can post further work
        // or start a new load.
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = pending.get() > 0;
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 20 : 5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
