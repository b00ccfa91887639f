/*
 * Base for periodic tasks: a caller checks isIntervalElapsed and shouldRun, runs doTask, then
 * records the finish time through setLastRefreshTime so the next check measures from it.
 */
package com.igexin.push.extension.distribution.gws.task;

/**
 * 周期性任务提交的模型接口
 */
public abstract class IntervalTask {

    public long lastRefreshTime = 0;

    public long interval = 0;

    // 更新执行结束的时刻
    public void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    // 检查任务是否满足执行的条件
    public abstract boolean shouldRun();

    // 检查任务是否达到执行的间隔时间
    public final boolean isIntervalElapsed() {
        // Strictly greater, and with both fields left at 0 the check is true, so a fresh task is
        // due at once.
        return (System.currentTimeMillis() - lastRefreshTime) > interval;
    }

    // 执行任务
    public abstract void doTask();
}
