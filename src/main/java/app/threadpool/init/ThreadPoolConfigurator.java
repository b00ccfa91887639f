/*
 * Supplies a thread-pool configuration by filling the given builder from the device's processor
 * count; the other two callbacks do nothing.
 */
package app.threadpool.init;

import com.tencent.threadpool.a_2;
import com.tencent.threadpool.c_2;
import com.tencent.threadpool.policy.ScheduledPolicyFactory;

import java.util.concurrent.TimeUnit;

/**
 * 自定义线程池配置
 */
public class ThreadPoolConfigurator implements c_2.c_3 {

    @Override
    public void a(c_2.e_2 config) {

    }

    @Override
    public a_2 c(a_2.b_2 builder) {
        // Values scale with cores: with 4 processors the builder gets 8 and 12, then max(8, 6) =
        // 8, and 72 hours passed as 259200000 ms.
        int coreProcessorCount = Runtime.getRuntime().availableProcessors();
        return builder
                .c(coreProcessorCount * 2, coreProcessorCount * 3)
                .d((int) Math.max(8, coreProcessorCount * 1.5f))
                .b(TimeUnit.HOURS.toMillis(72))
                .f(true)
                .g(ScheduledPolicyFactory.PolicyType.FS_POLICY)
                .e(false)
                .a();
    }

    @Override
    public void b() {

    }
}
