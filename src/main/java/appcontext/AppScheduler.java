package appcontext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's scheduler of repeating background tasks, each kept under a key until it is
 * cancelled.
 */
public final class AppScheduler {

    /** A task the scheduler runs; onRun is called on the scheduler's thread. */
    public abstract static class ScheduledTask implements Runnable {
        public abstract void onRun();

        @Override
        public final void run() {
            onRun();
        }
    }

    private static final AppScheduler INSTANCE = new AppScheduler();

    private final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1, r -> {
        Thread t = new Thread(r, "app-scheduler");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, ScheduledFuture<?>> tasks = new ConcurrentHashMap<>();

    private AppScheduler() {
    }

    public static AppScheduler getInstance() {
        return INSTANCE;
    }

    public boolean hasTask(String key) {
        return tasks.containsKey(key);
    }

    /** Runs task after delayMillis, then every periodMillis, replacing a task under the same key. */
    public void schedule(String key, long delayMillis, long periodMillis, ScheduledTask task) {
        ScheduledFuture<?> old = tasks.put(key,
                executor.scheduleAtFixedRate(task, delayMillis, periodMillis, TimeUnit.MILLISECONDS));
        if (old != null) {
            old.cancel(false);
        }
    }

    public void cancel(String key) {
        ScheduledFuture<?> future = tasks.remove(key);
        if (future != null) {
            future.cancel(false);
        }
    }
}
