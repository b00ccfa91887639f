package app.webview;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the web core's background work (web view pool preloading) on the main thread when it is
 * next idle: web views may only be made on the main thread, so the work waits for the UI's work
 * instead of taking another thread.
 */
public final class BackgroundExecutor {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private BackgroundExecutor() {
    }

    public static void execute(Runnable task) {
        MAIN.post(() -> Looper.myQueue().addIdleHandler(() -> {
            task.run();
            return false;
        }));
    }
}
