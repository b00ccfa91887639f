/*
 * Each static method passes its arguments unchanged to the same-named ThreadUtil method, so this
 * class adds no state, checks or threading of its own.
 */
package com.lordaren.modular.common.base.util;

/**
 * Main-thread posting, as ThreadUtil does it.
 */
public final class DelayedTasks {

    private DelayedTasks() {
    }

    public static boolean isMainThread() {
        return ThreadUtil.isMainThread();
    }

    public static void post(Runnable task) {
        ThreadUtil.post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        ThreadUtil.postDelayed(task, delayMs);
    }

    /**
     * An alias of postDelayed: both call ThreadUtil.postDelayed with the same task and delay.
     */
    public static void runDelayed(Runnable task, long delayMs) {
        ThreadUtil.postDelayed(task, delayMs);
    }

    public static void removeCallbacks(Runnable task) {
        ThreadUtil.removeCallbacks(task);
    }
}
