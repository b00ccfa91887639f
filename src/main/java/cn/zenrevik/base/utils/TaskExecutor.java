package cn.zenrevik.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work off the main thread: at once on a fresh pool thread, or queued with its kind. */
public final class TaskExecutor {
    /** IMMEDIATELY: a thread of its own; NET: the network queue; NORMAL: the general queue. */
    public enum ThreadMode {
        IMMEDIATELY, NET, NORMAL
    }

    private static final ExecutorService IMMEDIATE = Executors.newCachedThreadPool();
    private static final ExecutorService NET = Executors.newFixedThreadPool(3);
    private static final ExecutorService NORMAL = Executors.newSingleThreadExecutor();

    private TaskExecutor() {
    }

    public static void execute(ThreadMode mode, Runnable task) {
        switch (mode) {
            case NET:
                NET.execute(task);
                break;
            case NORMAL:
                NORMAL.execute(task);
                break;
            default:
                IMMEDIATE.execute(task);
                break;
        }
    }
}
