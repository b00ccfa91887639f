/*
 * Runs work off the caller's thread in three ways: through a lazily started HandlerThread named
 * SDK_SUB, through a shared pool, and through SerialExecutor queues that feed tasks to that pool
 * one at a time.
 */
package thread;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadHelper {
    public static Object lock = new Object();
    /**
     * Created under the class lock with a second null check; volatile, so other threads see the
     * fully built Handler.
     */
    public static volatile Handler handler;
    public static HandlerThread handlerThread;
    public static final Executor serialExecutor = newThreadPool();

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (ThreadHelper.class) {
                if (handler == null) {
                    handlerThread = new HandlerThread("SDK_SUB");
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return handler;
    }

    public static void executeSerial(Runnable runProc) {
        try {
            serialExecutor.execute(runProc);
        } catch (RejectedExecutionException e) {
            // rejected tasks are dropped
        }
    }

    public static Executor newSerialExecutor() {
        return new SerialExecutor();
    }

    public static void post4(final Runnable proc) {
        getHandler().post(proc);
    }

    public static Executor newThreadPool() {
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
        // With zero core threads and an unbounded queue, the pool adds a worker only when none
        // exists, so tasks generally run one at a time in submission order; an idle worker exits
        // after 10 seconds.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 3, 10,
                TimeUnit.SECONDS, workQueue);

        return pool;
    }

    /**
     * Each wrapper calls runNext in finally, so the next command starts only after the current one
     * ends, even if it throws. running stays non-null while a chain is active, so execute starts a
     * chain only when idle.
     */
    public static class SerialExecutor implements Executor {
        public final Queue<Runnable> queue = new LinkedList<Runnable>();
        public Runnable running;

        public synchronized void runNext() {
            running = queue.poll();
            if (running != null) {
                serialExecutor.execute(running);
            }
        }

        @Override
        public synchronized void execute(final Runnable command) {
            queue.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        command.run();
                    } finally {
                        runNext();
                    }
                }
            });
            if (running == null) {
                runNext();
            }
        }
    }

}
