/*
 * Lazily starts one background HandlerThread, builds a Handler on its looper, and holds tasks in
 * pendingTasks until that looper is ready. All three static methods lock on the class, so
 * concurrent first calls share one thread and one handler, and these methods touch the pending
 * list only under that lock.
 */
package bee;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

final public class BeeHandler {

    public static volatile HandlerThread handlerThread;
    public static volatile Handler handler;
    public static final List<Runnable> pendingTasks = new ArrayList<>(4);
    public static volatile boolean looperPrepared = false;

    public synchronized static @NonNull Handler getHandler() {
        if (handler == null) {
            final HandlerThread thread = getHandlerThread();
            // Spin until the thread has created its looper.
            while (thread.getLooper() == null) {
            }
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static synchronized @NonNull HandlerThread getHandlerThread() {
        if (handlerThread == null) {
            // Runs the queued tasks once the looper is ready.
            final HandlerThread thread = new HandlerThread("BEE-HANDLER-THREAD") {
                @Override
                public void onLooperPrepared() {
                    // Called on the new thread after its looper exists and before it starts
                    // looping, so queued tasks run there ahead of any posted message.
                    runPendingTasks();
                }
            };
            thread.start();
            handlerThread = thread;
        }
        return handlerThread;
    }

    public static synchronized void runPendingTasks() {
        looperPrepared = true;
        for (Runnable task : pendingTasks) {
            task.run();
        }
        pendingTasks.clear();
    }
}
