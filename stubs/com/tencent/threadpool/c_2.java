// Stand-in for Tencent's thread pool library set-up (com.tencent.threadpool.c_2): b() asks the
// app's configurator for the pool configuration and applies it to ThreadPoolHelper's pool.
package com.tencent.threadpool;

import android.content.Context;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class c_2 {

    private c_2() {
    }

    /** Hooks the library offers its configurator. */
    public static class e_2 {
    }

    /** The app's configurator of the pools. */
    public interface c_3 {
        void a(e_2 config);

        a_2 c(a_2.b_2 builder);

        void b();
    }

    public static void b(Context context, c_3 configurator) {
        configurator.a(new e_2());
        a_2 config = configurator.c(new a_2.b_2());
        if (config != null && config.maxPoolSize > 0) {
            ThreadPoolExecutor pool = ThreadPoolHelper.executor;
            int core = Math.max(1, Math.min(config.corePoolSize, config.maxPoolSize));
            if (config.maxPoolSize >= pool.getMaximumPoolSize()) {
                pool.setMaximumPoolSize(config.maxPoolSize);
                pool.setCorePoolSize(core);
            } else {
                pool.setCorePoolSize(core);
                pool.setMaximumPoolSize(config.maxPoolSize);
            }
            if (config.keepAliveMillis > 0) {
                pool.setKeepAliveTime(config.keepAliveMillis, TimeUnit.MILLISECONDS);
            }
            pool.allowCoreThreadTimeOut(config.allowCoreTimeout);
        }
        configurator.b();
    }
}
