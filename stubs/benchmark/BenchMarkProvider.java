// Stand-in for the device benchmark SDK (package benchmark), written from its callers
// (app.imagesave.DeviceScores/BenchMarkManager, app.webbridge3.WebBridgeDispatcher). The CPU score
// is measured by timing a fixed integer workload; there is no GPU to measure here, so the GPU
// score stays 0 (not measured). A result is kept in the app's preferences.
package benchmark;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Executor;

public final class BenchMarkProvider {
    private static final String PREFS = "benchmark_result";
    private static final int WORK = 2_000_000;

    public interface Callback {
        void onResult(BenchMarkResult result);
    }

    private BenchMarkProvider() {
    }

    /** The stored result of an earlier measurement, or null if none was made. */
    public static BenchMarkResult getCachedResult(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("cpu")) {
            return null;
        }
        BenchMarkResult result = new BenchMarkResult();
        result.primaryScore = prefs.getFloat("cpu", 0f);
        result.secondaryScore = prefs.getFloat("gpu", 0f);
        result.cpuLevel = levelOf(result.primaryScore);
        result.gpuLevel = levelOf(result.secondaryScore);
        return result;
    }

    /**
     * The stored result if there is one; otherwise measures on the executor, stores the result and
     * tells the callback. Returns the result when it is known by the time the executor returns.
     */
    public static BenchMarkResult fetchResult(Context context, Executor executor, Callback callback) {
        BenchMarkResult cached = getCachedResult(context);
        if (cached != null) {
            if (callback != null) {
                callback.onResult(cached);
            }
            return cached;
        }
        final BenchMarkResult[] out = new BenchMarkResult[1];
        executor.execute(() -> {
            BenchMarkResult result = measure();
            if (context != null) {
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putFloat("cpu", result.primaryScore)
                        .putFloat("gpu", result.secondaryScore)
                        .apply();
            }
            out[0] = result;
            if (callback != null) {
                callback.onResult(result);
            }
        });
        return out[0];
    }

    public static BenchMarkResult queryCpuBenchMark(Context context) {
        return fetchResult(context, Runnable::run, null);
    }

    public static BenchMarkResult queryGpuBenchMark(Context context, Executor executor, Callback callback) {
        return fetchResult(context, executor == null ? Runnable::run : executor, callback);
    }

    private static BenchMarkResult measure() {
        long start = System.nanoTime();
        long acc = 17;
        for (int i = 0; i < WORK; i++) {
            acc = acc * 31 + (i ^ (acc >>> 7));
        }
        long nanos = Math.max(1, System.nanoTime() - start);
        BenchMarkResult result = new BenchMarkResult();
        // Work units per microsecond; the sum keeps the loop from being dropped.
        result.primaryScore = (float) WORK * 1000f / nanos + (acc == 0 ? 1 : 0);
        result.cpuLevel = levelOf(result.primaryScore);
        result.gpuLevel = levelOf(result.secondaryScore);
        return result;
    }

    private static int levelOf(float score) {
        if (score <= 0) {
            return 0;
        }
        return score < 100 ? 1 : score < 400 ? 2 : 3;
    }
}
