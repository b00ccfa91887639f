/*
 * Runs SDK work on thread pools that are built lazily per ExecutorType, and on one shared handler
 * thread, wrapping each job in SafeJob. getExecutor builds a pool through initializeExecutor on
 * its first request and sizes it with optPoolSize, which shrinks the sizes in a process that is
 * not 64-bit; URGENT and IDLE reuse other pools. runOrPost, post and postDelayed run a job inline
 * on the main thread or send it to the handler thread as a Message from generateMessage. That
 * message's id is kept per runnable so removeTask can cancel it, and jobs rejected by the bounded
 * pools are replayed on a separate handler thread by RejectedJobHandler.
 */
package com.norratra.ad.executor

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Process
import android.util.Log
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.common.log.Logger
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.integration.IHandlerThread
import com.norratra.ad.integration.IHandlerThreadProxy
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.random.Random

object ExecutorUtils {

    @Volatile
    private var highPriorityExecutor: ExecutorService? = null

    @Volatile
    private var ioExecutor: ExecutorService? = null

    @Volatile
    private var downloadExecutor: ExecutorService? = null

    @Volatile
    private var cpuExecutor: ExecutorService? = null

    @Volatile
    private var serialExecutor: ExecutorService? = null

    @Volatile
    private var netExecutor: ExecutorService? = null

    @Volatile
    private var adReqExecutor: ExecutorService? = null

    /**
     * When set, createHandlerThread asks it first for every new handler thread, including the
     * shared one and the rejection one, so it only affects threads created after it is assigned.
     */
    @Volatile
    var threadProxy: IHandlerThreadProxy? = null

    private val cpuCount = Runtime.getRuntime().availableProcessors()
    /**
     * Twice the processor count plus one, e.g. 9 on a 4-core device; NET, CPU, HIGH_PRIORITY and
     * AD_REQ raise it to at least 4 and double it for their maximum size, and IO uses it as its
     * maximum.
     */
    private val coreCountBase = 2 * cpuCount + 1
    private val rejectedExecutionHandler = RejectedJobHandler()
    @Volatile
    private var rejectionHandler: Handler? = null
    /**
     * Ids start at a random value from 600000 to 999999 and only grow, so each generated Message
     * gets its own what code for removeTask to match.
     */
    private val messageIdCounter = AtomicInteger(Random.nextInt(600000, 1000000))
    /**
     * Maps a runnable's identity hash to the what code of its latest message; a later message for
     * the same runnable replaces the stored id.
     */
    private val runnableMessageIds: ConcurrentHashMap<Int, Int> = ConcurrentHashMap()
    private val mainThread = Looper.getMainLooper().thread

    /**
     * The thread is created and started only on the first access to handler; start comes before
     * reading looper, because a handler thread's looper exists only once the thread runs.
     */
    private val handlerLazy: Lazy<Handler> = lazy {
        createHandlerThread("H", Process.THREAD_PRIORITY_DISPLAY).apply { start() }.let {
            Handler(it.looper)
        }
    }

    val handler by handlerLazy

    /**
     * The callback field is set by reflection to the SafeJob wrapper, so the Handler runs the
     * wrapper when it dispatches the message, while what carries a fresh id; if any step throws it
     * returns null, and callers then post the bare runnable instead.
     */
    fun generateMessage(runnable: Runnable, canAutoRetrieve: Boolean): Message? {
        var message: Message? = null
        try {
            message = Message.obtain()
            val messageCode = messageIdCounter.incrementAndGet()
            message.what = messageCode
            Message::class.java.getDeclaredField("callback").apply {
                isAccessible = true
                set(message, SafeJob.wrap(runnable, canAutoRetrieve))
            }
            runnableMessageIds[System.identityHashCode(runnable)] = messageCode
        } catch (e: Throwable) {
            Logger.error("ExecutorUtils", "generateMessage error:${e.message}")
            message = null
        }
        return message
    }

    /*
     * Creates a handler thread, prefixing its name with "TMEAds-".
     */
    fun createHandlerThread(threadName: String, priority: Int? = null): IHandlerThread {
        // E.g. "H" becomes "TMEAds-H", while "TMEAds-H" is kept as it is.
        val trueThreadName =
            if (!threadName.startsWith("TMEAds-")) "TMEAds-$threadName" else threadName
        // The proxy may return null, in which case an AdHandlerThread is built; either way the
        // caller must start the thread before using its looper.
        var handlerThread: IHandlerThread? =
            threadProxy?.create(trueThreadName, priority)
        if (handlerThread != null) {
            Logger.info("ExecutorUtils", "createHandlerThread by proxy, name:$trueThreadName")
        } else {
            handlerThread = AdHandlerThread(trueThreadName, priority)
        }
        return handlerThread
    }

    /**
     * Each pooled branch builds its pool on first use and returns the stored one after that; the
     * !! relies on initializeExecutor having set the field, so it throws if that call caught an
     * error.
     */
    fun getExecutor(type: ExecutorType): ExecutorService {
        return when (type) {
            ExecutorType.AD_REQ -> {
                if (adReqExecutor == null) {
                    initializeExecutor(type)
                }
                adReqExecutor!!
            }

            ExecutorType.HIGH_PRIORITY -> {
                if (highPriorityExecutor == null) {
                    initializeExecutor(type)
                }
                highPriorityExecutor!!
            }

            ExecutorType.CPU -> {
                if (cpuExecutor == null) {
                    initializeExecutor(type)
                }
                cpuExecutor!!
            }

            ExecutorType.NET -> {
                if (netExecutor == null) {
                    initializeExecutor(type)
                }
                netExecutor!!
            }

            ExecutorType.IO -> {
                if (ioExecutor == null) {
                    initializeExecutor(type)
                }
                ioExecutor!!
            }

            ExecutorType.SERIAL -> {
                if (serialExecutor == null) {
                    initializeExecutor(type)
                }
                serialExecutor!!
            }

            ExecutorType.DOWNLOAD -> {
                if (downloadExecutor == null) {
                    initializeExecutor(type)
                }
                downloadExecutor!!
            }

            // no pool of their own: urgent work goes with the high-priority pool, idle work with
            // the serial pool
            ExecutorType.URGENT -> getExecutor(ExecutorType.HIGH_PRIORITY)
            ExecutorType.IDLE -> getExecutor(ExecutorType.SERIAL)
        }
    }

    /**
     * Submits a task to the thread pool of the given type.
     */
    fun <T> submit(type: ExecutorType, callable: Callable<T>): Future<T>? {
        // The SafeJob has no owner and autoRetrieve off, so checkShouldRun lets it run; any throw
        // from getExecutor or from the pool's submit is logged and yields null instead of a
        // Future.
        return try {
            getExecutor(type).submit(SafeJob(callable, null, false) as Callable<T>)
        } catch (e: Throwable) {
            Logger.errorWithThrowable("ExecutorUtils", "submit error", e)
            null
        }
    }

    /**
     * Shrinks the pool sizes when the process is not 64-bit.
     */
    fun optPoolSize(corePoolSize: Int, maxPoolSize: Int): Pair<Int, Int> {
        // The 64-bit check is cached in SdkEnv.application, so it runs only on the first
        // call. It throws IllegalStateException only when there is no context and the reflective
        // lookup fails.
        if (SdkEnv.is64Bit == null) {
            // Before Process.is64Bit is read, an Application is looked for: if TmeAdsCore has none
            // and SdkEnv has none either, one is fetched through ActivityThread.currentApplication
            // by reflection.
            if (TmeAdsCore.appContext == null) {
                try {
                    if (SdkEnv.application == null) {
                        val clazz = Class.forName("android.app.ActivityThread")
                        val method = clazz.getDeclaredMethod("currentApplication")
                        method.isAccessible = true
                        val any = method.invoke(null)
                        Log.i("UniSDK_SdkEnv", "getContext from invoke $any")
                        SdkEnv.application = any as Application
                    }
                } catch (e: Throwable) {
                    error("sdk not init. context is null")
                }
            }
            SdkEnv.is64Bit = Process.is64Bit()
        }
        val result = if (SdkEnv.is64Bit == true) {
            Pair(corePoolSize, maxPoolSize)
        } else {
            // Outside 64-bit, core 8 and max 18 give 4 and 10; c is 60% rounded down, raised to 1
            // only when a positive size would drop to 0, so (1, 1) stays (1, 1) and 0 stays 0, and
            // m is never below c.
            val c = (corePoolSize * 0.6f).toInt().run { if (corePoolSize <= 0 || this > 0) this else 1 }
            val m = (maxPoolSize * 0.6f).toInt().run { if (c > this) c else this }
            Pair(c, m)
        }
        Logger.info(
            "ExecutorUtils",
            "optPoolSize, corePoolSize:$corePoolSize > ${result.first}, maxPoolSize:$maxPoolSize > ${result.second}"
        )
        return result
    }

    /**
     * Moves a rejected job onto one background handler thread, where rejected jobs run one after
     * another in the order posted. If creating that thread runs out of memory, rejectionHandler
     * stays null and nothing is posted, and the next rejection tries again.
     */
    class RejectedJobHandler : RejectedExecutionHandler {
        override fun rejectedExecution(job: Runnable?, executor: ThreadPoolExecutor) {
            if (job == null) {
                return
            }
            Logger.info("ExecutorUtils", "rejectedExecution executor name\uff1a$executor")
            if (rejectionHandler == null) {
                try {
                    val rejectedThread =
                        createHandlerThread("Rejected_Handler", Process.THREAD_PRIORITY_BACKGROUND)
                    rejectedThread.start()
                    rejectionHandler = Handler(rejectedThread.looper)
                } catch (e: OutOfMemoryError) {
                    Logger.errorWithThrowable("ExecutorUtils", "TMEAds-Rejected_Handler:", e)
                }
            }
            rejectionHandler?.also {
                it.post(job)
            }
        }
    }

    /**
     * Creates the thread pool of the given type.
     */
    fun initializeExecutor(type: ExecutorType) {
        // Each call builds a new pool and overwrites the field for that type; an error is logged
        // and leaves the field as it was. optPoolSize runs twice per pool, once for each size.
        val threadName = type.threadName
        try {
            when (type) {
                ExecutorType.IO -> {
                    // With core size 0 and an unbounded queue, a thread is started only when none
                    // is running, and the 5 s keep-alive lets it end once idle.
                    ioExecutor = ThreadPoolExecutor(
                        optPoolSize(
                            0, coreCountBase
                        ).first,
                        optPoolSize(
                            0, coreCountBase
                        ).second,
                        5L,
                        TimeUnit.SECONDS,
                        LinkedBlockingQueue(),
                        ThreadFactories.newThreadFactory(threadName, false, 1)
                    )
                }

                // On a 64-bit 4-core device, 8 core threads and up to 18 threads: while all of
                // them stay busy, jobs 1–8 start core threads, jobs 9–16 wait in the queue, jobs
                // 17–26 add threads up to 18, and job 27 goes to rejectedExecutionHandler.
                ExecutorType.NET -> {
                    val coreSize = coreCountBase.coerceAtLeast(4)
                    netExecutor = ThreadPoolExecutor(
                        optPoolSize(
                            8, coreSize * 2
                        ).first,
                        optPoolSize(
                            8, coreSize * 2
                        ).second,
                        10L,
                        TimeUnit.SECONDS,
                        LinkedBlockingQueue(8),
                        ThreadFactories.newThreadFactory(threadName, false),
                        rejectedExecutionHandler
                    ).apply {
                        // Lets even the core threads end after 10 s idle, so an idle pool holds no
                        // threads.
                        allowCoreThreadTimeOut(true)
                    }
                }

                // optPoolSize keeps (1, 1) on any process, so jobs here, IDLE ones included, run
                // one at a time in the order they were queued.
                ExecutorType.SERIAL -> {
                    serialExecutor = ThreadPoolExecutor(
                        optPoolSize(
                            1, 1
                        ).first,
                        optPoolSize(
                            1, 1
                        ).second,
                        5L,
                        TimeUnit.SECONDS,
                        LinkedBlockingQueue(),
                        ThreadFactories.newThreadFactory(threadName, false)
                    ).apply {
                        allowCoreThreadTimeOut(true)
                    }
                }

                // Same sizes and queue as NET, but with a 5 s keep-alive and
                // Process.THREAD_PRIORITY_BACKGROUND passed to the thread factory.
                ExecutorType.CPU -> {
                    val coreSize = coreCountBase.coerceAtLeast(4)
                    cpuExecutor = ThreadPoolExecutor(
                        optPoolSize(
                            8, coreSize * 2
                        ).first,
                        optPoolSize(
                            8, coreSize * 2
                        ).second,
                        5L,
                        TimeUnit.SECONDS,
                        LinkedBlockingQueue(8),
                        ThreadFactories.newThreadFactory(threadName, false,
                            Process.THREAD_PRIORITY_BACKGROUND),
                        rejectedExecutionHandler
                    ).apply {
                        allowCoreThreadTimeOut(true)
                    }
                }

                // A queue of 32, so more jobs wait before extra threads start; URGENT jobs use
                // this pool, and setHighPriorityExecutor can replace it.
                ExecutorType.HIGH_PRIORITY -> {
                    val coreSize = coreCountBase.coerceAtLeast(4)
                    highPriorityExecutor = ThreadPoolExecutor(
                        optPoolSize(
                            8, coreSize * 2
                        ).first,
                        optPoolSize(
                            8, coreSize * 2
                        ).second,
                        10L,
                        TimeUnit.SECONDS,
                        LinkedBlockingQueue(32),
                        ThreadFactories.newThreadFactory(threadName, false),
                        rejectedExecutionHandler
                    ).apply {
                        allowCoreThreadTimeOut(true)
                    }
                }

                // threadPoolOptEnabled is read once, when the pool is built;
                // SafeJob.reportJobWaitTime reports wait time only on threads whose names start
                // with AD_REQ.threadName.
                ExecutorType.AD_REQ -> {
                    val coreSize = if (TmeAdsCore.threadPoolOptEnabled) 8 else 4
                    val coreSize2 = coreCountBase.coerceAtLeast(4) * 2
                    adReqExecutor = ThreadPoolExecutor(
                        optPoolSize(
                            coreSize, coreSize2
                        ).first,
                        optPoolSize(
                            coreSize, coreSize2
                        ).second,
                        5L,
                        TimeUnit.SECONDS,
                        LinkedBlockingQueue(8),
                        ThreadFactories.newThreadFactory(threadName, false,
                            Process.THREAD_PRIORITY_BACKGROUND),
                        rejectedExecutionHandler
                    ).apply {
                        allowCoreThreadTimeOut(true)
                    }
                    Logger.info("ExecutorUtils", "adReqThreadPoolOpt:${TmeAdsCore.threadPoolOptEnabled}, max:$coreSize2")
                }
                // A SynchronousQueue holds no jobs, so each execute hands off to an idle thread or
                // starts a new one, and idle threads end after 30 s.
                ExecutorType.DOWNLOAD -> {
                    // A thread per running job, as the local video proxy's server and each of its
                    // requests run for as long as the video plays (the IO pool runs one job at a time).
                    downloadExecutor = ThreadPoolExecutor(
                        0,
                        Int.MAX_VALUE,
                        30L,
                        TimeUnit.SECONDS,
                        SynchronousQueue(),
                        ThreadFactories.newThreadFactory(threadName, false)
                    )
                }
                // served by the pools above (getExecutor)
                ExecutorType.URGENT, ExecutorType.IDLE -> {}
            }
            Logger.info("ExecutorUtils", "initializeExecutor success, $threadName")
        } catch (e: Throwable) {
            Logger.errorWithThrowable("ExecutorUtils", "initializeExecutor error, $threadName", e)
        }
    }

    /**
     * Messages from generateMessage carry the SafeJob wrapper as their callback, so
     * removeCallbacks with the original runnable would not match them, and they are removed by
     * what code instead; only the last id stored for a runnable is removed this way.
     */
    fun removeTask(runnable: Runnable) {
        val hashCode = System.identityHashCode(runnable)
        val messageCode = runnableMessageIds[hashCode]
        if (messageCode != null) {
            handler.removeMessages(messageCode)
            runnableMessageIds.remove(hashCode)
        } else {
            handler.removeCallbacks(runnable)
        }
    }

    /**
     * On the main thread the wrapped job runs before this returns; on any other thread it is
     * queued on the shared TMEAds-H handler thread, not on the main thread.
     */
    fun runOrPost(runnable: Runnable, canAutoRetrieve: Boolean) {
        if (isMainThread()) {
            SafeJob.wrap(runnable, canAutoRetrieve).run()
        } else {
            val message = generateMessage(runnable, canAutoRetrieve)
            if (message != null) {
                handler.sendMessage(message)
            } else {
                // This fallback posts the runnable without SafeJob, so no owner check or error
                // catching applies to it.
                handler.post(runnable)
            }
        }
    }

    /*
     * Whether the current thread is the main looper's thread.
     */
    fun isMainThread(): Boolean = Thread.currentThread() == mainThread

    /**
     * Gives the same result as runOrPost(run, true).
     */
    fun postOrRun(run: Runnable) {
        if (isMainThread()) {
            SafeJob.wrap(run, true).run()
        } else {
            post(run)
        }
    }

    fun post(run: Runnable) {
        runOrPost(run, true)
    }

    fun postDelayed(run: Runnable, delay: Long) {
        postDelayed(run, delay, true)
    }

    /** postDelayed's name in the expert splash adapter's pieces. */
    fun postDelayed2(run: Runnable, delay: Long, canAutoRetrieve: Boolean?) = postDelayed(run, delay, canAutoRetrieve)

    /** The download pool, as the expert splash adapter's pieces post to it. */
    object DownloadManager {
        fun post(run: Runnable) = execute2(ExecutorType.DOWNLOAD, run)
    }

    /**
     * A null canAutoRetrieve counts as true; the delay, in milliseconds, always runs out on the
     * shared handler thread, even when this is called from the main thread.
     */
    fun postDelayed(run: Runnable, delay: Long, canAutoRetrieve: Boolean?) {
        val message = generateMessage(run, canAutoRetrieve != false)
        if (message != null) {
            handler.sendMessageDelayed(message, delay)
        } else {
            handler.postDelayed(run, delay)
        }
    }

    /**
     * The host's own executor (InitParams.ioExecutor) takes the place of the high-priority pool.
     */
    fun setHighPriorityExecutor(executor: ExecutorService) {
        // Stored directly, so later getExecutor calls for HIGH_PRIORITY and URGENT return this
        // executor rather than building a pool.
        highPriorityExecutor = executor
    }

    /**
     * The job is wrapped with canAutoRetrieve on, so it is skipped if its enclosing instance has
     * been collected; a rejection from IO, SERIAL or DOWNLOAD, which keep the default policy, is
     * thrown and logged here.
     */
    fun execute2(type: ExecutorType, run: Runnable) {
        try {
            getExecutor(type).execute(SafeJob.wrap(run, true))
        } catch (e: Throwable) {
            Logger.errorWithThrowable("ExecutorUtils", "execute fail", e)
        }
    }
}
