package app.webview;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The web core's one background worker (web view pool preloading), run in order. */
public final class BackgroundExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "webview-background");
        thread.setDaemon(true);
        return thread;
    });

    private BackgroundExecutor() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
