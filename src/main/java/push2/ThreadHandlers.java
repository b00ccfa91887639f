/*
 * Holds factories for a main-looper Handler and for a Handler on a newly started background
 * thread. getMainHandler obtains its handler through the main factory.
 */
package push2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.core.Factory;

public class ThreadHandlers {

    public static final Factory<Handler, Void> mainHandlerProvider = new Factory<Handler, Void>() {
        @Override
        public Handler create(Void params) {
            return new Handler(Looper.getMainLooper());
        }
    };

    public static final Factory<Handler, Void> businessHandlerProvider = new Factory<Handler, Void>() {

        @Override
        public Handler create(Void params) {
            HandlerThread mBusinessThread = new HandlerThread("sBusinessHandler");
            // The thread must be started before getLooper can return its looper, and each create
            // call starts another thread.
            mBusinessThread.start();
            return new Handler(mBusinessThread.getLooper());
        }
    };

    public static Handler getMainHandler() {
        return mainHandlerProvider.get(null);
    }
}
