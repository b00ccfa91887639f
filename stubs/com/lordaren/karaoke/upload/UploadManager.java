// Stand-in for the upload SDK's engine (com.lordaren.karaoke.upload.UploadManager, one-letter
// names as this project calls them): written from this project's callers; not the vendor's code.
// It does no file transfer of its own: a task sends its first request through the task's own
// WNS path (sendQnuRequest), after handing back the task's id, and ends with whatever that
// request answers.
package com.lordaren.karaoke.upload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

import app.wns.callback.ConfigProvider;
import app.wns.callback.TransferListener;

public final class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();
    private static final AtomicLong nextTaskId = new AtomicLong(1);
    private static final HashMap<Long, TransferListener> tasks = new HashMap<>();

    /** The shared engine. */
    public static UploadManager c() {
        return INSTANCE;
    }

    /** Prepares the engine; nothing to prepare in the stand-in. */
    public void d() {
    }

    /** The key the server is expected to store the file under: its file name. */
    public static String b(String filePath) {
        return new File(filePath).getName();
    }

    /** Starts an upload task and returns its id; the listener hears how it ends. */
    public long h(boolean pre, ConfigProvider provider, String filePath, String a, String b, String hash,
            long fileSize, int bizType, int c, int d, String uid, String token, String e, String f,
            String expectKey, int subBizType, String authStr, String ext, int mode, TransferListener listener) {
        final long taskId = nextTaskId.getAndIncrement();
        synchronized (tasks) {
            tasks.put(taskId, listener);
        }
        // The engine starts a task after it has handed back its id (callers give the id to their
        // task when this returns, and the answer names the task by it): the first request goes
        // out from the caller's message queue, once the caller is done.
        Runnable send = () -> {
            if (!provider.sendQnuRequest(0, "", provider.getControlPackageData(), 30)) {
                finish(taskId, -1, 0, "send failed");
            }
        };
        Looper looper = Looper.myLooper();
        if (looper == null) {
            send.run();
        } else {
            new Handler(looper).post(send);
        }
        return taskId;
    }

    /** Cancels a task; its listener is told once. */
    public void a(long taskId, int source) {
        TransferListener listener;
        synchronized (tasks) {
            listener = tasks.remove(taskId);
        }
        if (listener != null) {
            listener.onCanceled(taskId, 0, source);
        }
    }

    /** The answer to a task's request: a failure (any code) ends it as failed, else as done. */
    public static void f(long taskId, int step, int wnsCode, int bizCode, String bizMsg, byte[] bizBuffer) {
        finish(taskId, bizCode, wnsCode, bizMsg);
    }

    private static void finish(long taskId, int result, int wnsCode, String msg) {
        TransferListener listener;
        synchronized (tasks) {
            listener = tasks.remove(taskId);
        }
        if (listener == null) {
            return;
        }
        if (result == 0 && wnsCode == 0) {
            listener.onSucceed(taskId, 0);
        } else {
            listener.onFailed(taskId, result, wnsCode, msg, 0, 0, null, null);
        }
    }
}
