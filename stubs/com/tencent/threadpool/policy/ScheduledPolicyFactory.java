// Stand-in for Tencent's thread pool library (com.tencent.threadpool.policy.ScheduledPolicyFactory):
// the names of the scheduling policies a pool configuration can choose.
package com.tencent.threadpool.policy;

public final class ScheduledPolicyFactory {

    private ScheduledPolicyFactory() {
    }

    public enum PolicyType {
        FIFO_POLICY, FS_POLICY
    }
}
