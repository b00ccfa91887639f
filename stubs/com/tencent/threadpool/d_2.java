// Stand-in for Tencent's thread pool library dispatcher (com.tencent.threadpool.d_2): d.g posts to
// the main thread, d.i posts there after a delay, d.e runs on the background pool.
package com.tencent.threadpool;

public final class d_2 {

    public static final d_2 d = new d_2();

    private d_2() {
    }

    public void g(Runnable task) {
        ThreadPoolHelper.mainThread.post(task);
    }

    public void i(Runnable task, long delayMillis) {
        ThreadPoolHelper.mainThread.postDelayed(task, delayMillis);
    }

    public void e(Runnable task) {
        ThreadPoolHelper.executor.execute(task);
    }
}
