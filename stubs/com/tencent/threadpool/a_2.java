// Stand-in for Tencent's thread pool library configuration (com.tencent.threadpool.a_2): the pool
// sizes and options built by a_2.b_2 and applied by c_2.b.
package com.tencent.threadpool;

import com.tencent.threadpool.policy.ScheduledPolicyFactory;

public final class a_2 {
    public int corePoolSize;
    public int maxPoolSize;
    public int scheduledPoolSize;
    public long keepAliveMillis;
    public boolean allowCoreTimeout;
    public boolean monitor;
    public ScheduledPolicyFactory.PolicyType policy = ScheduledPolicyFactory.PolicyType.FIFO_POLICY;

    /** Builder of the configuration. */
    public static final class b_2 {
        private final a_2 config = new a_2();

        /** Core and maximum sizes of the shared pool. */
        public b_2 c(int core, int max) {
            config.corePoolSize = core;
            config.maxPoolSize = max;
            return this;
        }

        /** Size of the scheduled pool. */
        public b_2 d(int size) {
            config.scheduledPoolSize = size;
            return this;
        }

        /** How long an idle thread lives. */
        public b_2 b(long keepAliveMillis) {
            config.keepAliveMillis = keepAliveMillis;
            return this;
        }

        /** Whether core threads time out too. */
        public b_2 f(boolean allow) {
            config.allowCoreTimeout = allow;
            return this;
        }

        public b_2 g(ScheduledPolicyFactory.PolicyType policy) {
            config.policy = policy;
            return this;
        }

        /** Whether the pool's tasks are monitored. */
        public b_2 e(boolean monitor) {
            config.monitor = monitor;
            return this;
        }

        public a_2 a() {
            return config;
        }
    }
}
