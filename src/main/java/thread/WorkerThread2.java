package thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Messenger;

/**
 * A started handler thread with its handler: messages go to the given callback. The messenger
 * lets another side post to the same handler.
 */
public class WorkerThread2 {

    private final HandlerThread thread;
    private final Handler handler;
    private Messenger messenger;

    public WorkerThread2(String name, boolean daemon, int priority, Handler.Callback callback) {
        thread = new HandlerThread(name, priority);
        thread.setDaemon(daemon);
        thread.start();
        handler = new Handler(thread.getLooper(), callback);
    }

    public WorkerThread2(String name, boolean daemon, Handler.Callback callback) {
        this(name, daemon, 0, callback);
    }

    public Handler getHandler() {
        return handler;
    }

    public synchronized Messenger getMessenger() {
        if (messenger == null) {
            messenger = new Messenger(handler);
        }
        return messenger;
    }
}
