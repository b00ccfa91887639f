// Stand-in for part of the TME security SDK's Java side (its obfuscated class bridge.BridgeProxy),
// written from this project's caller (app.http.HttpClient): the SDK's own executor for its reports.
package bridge;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The executor the SDK's HTTP client runs its calls on. */
public final class BridgeProxy {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "tmesec-http");
        t.setDaemon(true);
        return t;
    });

    private BridgeProxy() {
    }

    public static Executor executor() {
        return EXECUTOR;
    }
}
