/*
 * Runs tasks on a given executor; with null it builds a pool that hands each task to an idle or
 * new thread and retires threads after 500 ms idle.
 */
package executor;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    public Executor executor;

    public TaskExecutor(Executor executor) {
        this.executor = executor == null ? new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                500, TimeUnit.MILLISECONDS, new SynchronousQueue<>()) : executor;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
