/*
 * Supplies Handlers through two Factory objects, fetched by get with a null argument: one on the
 * main looper, one on a background HandlerThread.
 */
package app.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.core.Factory;

public class HandlerProvider {
    public static final Factory<Handler, Void> businessHandlerFactory = new Factory<Handler, Void>() {
        @Override
        public Handler create(Void arg) {
            // Each create call starts a new thread; start must precede getLooper, which waits
            // until that thread's looper is ready.
            HandlerThread thread = new HandlerThread("sBusinessHandler");
            thread.start();
            return new Handler(thread.getLooper());
        }
    };
    public static final Factory<Handler, Void> mainHandlerFactory = new Factory<Handler, Void>() {
        @Override
        public Handler create(Void arg) {
            return new Handler(Looper.getMainLooper());
        }
    };

    public static Handler getBusinessHandler() {
        return businessHandlerFactory.get(null);
    }

    public static Handler getMainHandler() {
        return mainHandlerFactory.get(null);
    }
}
