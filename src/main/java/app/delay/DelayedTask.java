/*
 * Wraps background work that yields a HashMap, with an absolute deadline for use as a Delayed
 * item; getDelay and compareTo both read only deadline, so priority never affects ordering.
 */
package app.delay;

import androidx.annotation.WorkerThread;

import java.util.HashMap;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public abstract class DelayedTask implements Delayed {
    public long deadline;
    public int priority;
    public BinderRegistry owner;

    public DelayedTask(BinderRegistry owner, long delayMs,int priority) {
        this.owner = owner;
        // Deadline is wall-clock epoch milliseconds: delayMs 500 at time T gives T+500.
        this.deadline = System.currentTimeMillis() + delayMs;
        this.priority = priority;
    }

    @WorkerThread
    public abstract HashMap compute();

    // 实现 Delayed 接口方法
    @Override
    public long getDelay(TimeUnit unit) {
        long diff = deadline - System.currentTimeMillis();
        return unit.convert(diff, TimeUnit.MILLISECONDS);
    }

    @Override
    public int compareTo(Delayed o) {
        return Long.compare(deadline, ((DelayedTask)o).deadline);
    }
}
