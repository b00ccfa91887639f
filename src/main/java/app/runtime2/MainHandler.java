/*
 * Holds a Handler on the main looper, created at class load, so postToMain queues runnables to run
 * on the main thread.
 */
package app.runtime2;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {
    public static MainHandler mainHandler = new MainHandler(Looper.getMainLooper());

    public MainHandler(Looper looper) {
        super(looper);
    }

    public static void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
