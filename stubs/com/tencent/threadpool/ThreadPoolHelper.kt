// Stand-in for Tencent's thread pool library front (com.tencent.threadpool.ThreadPoolHelper):
// a shared background pool, a main-thread handler and a timer, under the names callers use.
package com.tencent.threadpool

import android.os.Handler
import android.os.Looper
import java.util.Timer
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class ThreadPoolHelper private constructor() {

    /** The pool as an object: the members that callers reach through `instance`/`INSTANCE`. */
    class Pool internal constructor() {
        private val pools = ConcurrentHashMap<String, ExecutorService>()

        fun execute(task: Runnable) = executor.execute(task)

        fun post(task: Runnable) = postToMain(task)

        fun runOnMainThread(task: Runnable) = Companion.runOnMainThread(task)

        /** A pool of its own, named after the tasks that run in it. */
        fun getPool(name: String): ExecutorService =
            pools.getOrPut(name) { createThreadPool(name, 1, 4, LinkedBlockingQueue()) }

        fun createThreadPool(name: String, core: Int, max: Int, queue: BlockingQueue<Runnable>): ThreadPoolExecutor =
            ThreadPoolExecutor(core, max, 60L, TimeUnit.SECONDS, queue, namedFactory(name))

        fun forkExecutorService(name: String, core: Int, max: Int, queue: BlockingQueue<Runnable>): ForkThreadPoolExecutor =
            ForkThreadPoolExecutor(name, core, max, queue)
    }

    /** Runs tasks on the main thread, now or after a delay. */
    class MainScheduler internal constructor() {
        fun schedule(task: Runnable) = postToMain(task)

        fun scheduleDelayed(task: Runnable, delayMillis: Long) {
            mainThread.postDelayed(task, delayMillis)
        }
    }

    companion object {
        internal fun namedFactory(name: String): ThreadFactory {
            val count = AtomicInteger()
            return ThreadFactory { r -> Thread(r, name + "-" + count.incrementAndGet()).apply { isDaemon = true } }
        }

        /** The shared background pool; c_2.b sizes it from the app's configuration. */
        @JvmField
        val executor: ThreadPoolExecutor = ThreadPoolExecutor(
            4, 16, 60L, TimeUnit.SECONDS, LinkedBlockingQueue(), namedFactory("ThreadPoolHelper")
        )
        @JvmField val defaultPool: ExecutorService = executor
        @JvmField val cachedPool: ExecutorService = Executors.newCachedThreadPool(namedFactory("cached"))
        @JvmField val BACKGROUND_EXECUTOR: ExecutorService = executor

        @JvmField val INSTANCE: Pool = Pool()
        @JvmField val instance: Pool = INSTANCE

        @JvmField val mainThread: Handler = Handler(Looper.getMainLooper())
        @JvmField val main: Handler = mainThread
        @JvmField val defaultHandler: Handler = mainThread
        @JvmField val default: Handler = mainThread
        @JvmField val mainScheduler: MainScheduler = MainScheduler()

        @JvmField val timer: Timer = Timer("ThreadPoolHelper-timer", true)

        @JvmStatic
        fun execute(task: Runnable) = executor.execute(task)

        @JvmStatic
        fun post(task: Runnable) = postToMain(task)

        @JvmStatic
        fun postToMain(task: Runnable) {
            mainThread.post(task)
        }

        /** Runs at once when already on the main thread, else posts it there. */
        @JvmStatic
        fun runOnMainThread(task: Runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainThread.post(task)
        }

        /** Runs the task on the main thread after the delay; cancelling the future drops it. */
        @JvmStatic
        fun postDelayed(task: Runnable, delayMillis: Long): Future<*> {
            val future = FutureTask<Unit>(task, Unit)
            mainThread.postDelayed(future, delayMillis)
            return future
        }
    }
}
