/*
 * Checks runOnHandler, which posts a block to a handler's thread and waits for it up to a timeout.
 * It returns true when the block finished in time and false when it did not. A negative timeout
 * throws IllegalArgumentException. Each test starts a real HandlerThread and quits it in finally,
 * so no thread is left running.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * In paused mode a HandlerThread runs its own looper, so the block really runs on another thread
 * while the test waits.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HandlerExtensionsTest {

    @Test
    public void taskOnAnotherThreadIsAwaitedAndRunOnce() {
        HandlerThread thread = new HandlerThread("handler-task");
        thread.start();
        AtomicInteger runs = new AtomicInteger();
        try {
            boolean done = HandlerExtensionsKt.runOnHandler(new Handler(thread.getLooper()), 0, 5000,
                    () -> { runs.incrementAndGet(); return Unit.INSTANCE; });
            // The block finished within 5000 ms, so true is returned.
            assertTrue(done);
            // The counter shows the block ran exactly once.
            assertEquals(1, runs.get());
        } finally {
            thread.quitSafely();
        }
    }

    @Test
    public void taskThatOutlastsTheTimeoutReportsFalse() {
        HandlerThread thread = new HandlerThread("handler-task-slow");
        thread.start();
        try {
            boolean done = HandlerExtensionsKt.runOnHandler(new Handler(thread.getLooper()), 0, 50,
                    () -> { sleep(500); return Unit.INSTANCE; });
            // The block sleeps 500 ms but the wait is 50 ms, so false is returned before the block
            // ends.
            assertFalse(done);
        } finally {
            thread.quitSafely();
        }
    }

    @Test
    public void negativeTimeoutIsRefused() {
        HandlerThread thread = new HandlerThread("handler-task-bad");
        thread.start();
        try {
            // A timeout of -1 is refused with IllegalArgumentException.
            assertThrows(IllegalArgumentException.class, () -> HandlerExtensionsKt.runOnHandler(
                    new Handler(thread.getLooper()), 0, -1, () -> Unit.INSTANCE));
        } finally {
            thread.quitSafely();
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the interruption is not lost.
            Thread.currentThread().interrupt();
        }
    }
}
