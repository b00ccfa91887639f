/*
 * Wraps a Runnable or Callable so that it can wait to run without keeping its enclosing instance
 * alive, catches what it throws, and reports timing and failures to PerformanceReporter. wrap
 * moves the enclosing instance out of the job's this$0 field into the weak reference, and
 * checkShouldRun puts it back just before the job runs or skips the job if it was collected. run
 * serves jobs built from a Runnable and call serves those built from a Callable; each first stores
 * the creation time in threadStartTime and reports the wait time.
 */
package com.norratra.ad.executor

import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.common.log.Logger
import com.norratra.ad.common.performance.PerformanceReporter
import com.norratra.ad.init.TmeAdsCore
import java.lang.ref.WeakReference
import java.util.concurrent.Callable

/**
 * Wraps a job so that its outer instance is only held weakly,
 * catches its errors and reports performance data.
 **/
class SafeJob<T> : WeakReference<Any?>, Runnable, Callable<T> {

    companion object {

        /**
         * Set to the job's creation time at the start of each run or call on the running thread,
         * and left there afterwards.
         */
        @JvmField
        val threadStartTime = ThreadLocal<Long>()

        fun wrap(run: Runnable, canAutoRetrieve: Boolean): Runnable {
            var outerClassInstance: Any? = null
            if (canAutoRetrieve) {
                try {
                    // this$0 is the synthetic field through which an inner or anonymous class
                    // reaches its enclosing instance; clearing it leaves the SafeJob's weak
                    // reference as the job's only link to that instance. A class without this
                    // field keeps outerClassInstance null and always runs.
                    val field = run.javaClass.getDeclaredField("this\$0")
                    field.isAccessible = true
                    outerClassInstance = field.get(run)
                    try {
                        // If clearing fails, the job keeps its strong reference but is still
                        // checked against the weak one.
                        field.set(run, null)
                    } catch (ignore: Throwable) {
                    }
                } catch (ignore: Throwable) {
                }
            }
            return SafeJob<Any>(run, outerClassInstance, canAutoRetrieve)
        }
    }

    private var description: String? = null
    private var hasOwner = false
    private var autoRetrieve = false
    private var runnable: Runnable? = null
    private var callable: Callable<T>? = null
    private var createTime = System.currentTimeMillis()
    private var waitTime: Long = 0
    private var isRunnable = false

    constructor(originJob: Runnable, outerClassInstance: Any?, canAutoRetrieve: Boolean) : super(outerClassInstance) {
        hasOwner = outerClassInstance != null
        runnable = originJob
        autoRetrieve = canAutoRetrieve
        description = originJob.toString()
        isRunnable = true
    }

    constructor(originJob: Callable<T>, outerClassInstance: Any?, canAutoRetrieve: Boolean) : super(outerClassInstance) {
        hasOwner = outerClassInstance != null
        callable = originJob
        autoRetrieve = canAutoRetrieve
        description = originJob.toString()
        isRunnable = false
    }

    /**
     * Gives true when there is no owner to check; otherwise true only if the owner is still
     * reachable and was written back into this$0, and false if it was collected or the reflection
     * throws.
     */
    fun checkShouldRun(): Boolean {
        return if (autoRetrieve && hasOwner) {
            val ownerRef: Any? = this.get()
            if (ownerRef != null) {
                try {
                    (if (isRunnable) runnable else callable)?.let {
                        val field = it.javaClass.getDeclaredField("this\$0")
                        field.isAccessible = true
                        field.set(it, ownerRef)
                        true
                    }
                } catch (e: Throwable) {
                    Logger.errorWithThrowable("SafeJob", "checkShouldRun error", e)
                    null
                }
            } else {
                null
            } ?: false
        } else {
            true
        }
    }

    fun reportJobWaitTime() {
        try {
            // Measured from construction to the start of run or call, e.g. built at 1000 ms and
            // started at 1250 ms gives 250; it is reported only off the main thread and on
            // AD_REQ-named threads.
            waitTime = System.currentTimeMillis() - createTime
            // main thread
            if (ExecutorUtils.isMainThread()) {
                return
            }
            val thread = Thread.currentThread()
            val name = thread.name
            if (name != null && name.startsWith(ExecutorType.AD_REQ.threadName)) {
                PerformanceReporter.report {
                    PerformanceInfo("jobWaitTime").setCostTime(waitTime).setSubAction(
                        "adReq_${
                            if (TmeAdsCore.threadPoolOptEnabled) "optOpen" else "optClose"
                        }"
                    )
                }
                Logger.info(
                    "SafeJob",
                    "reportJobWaitTime, ad jobWaitTime:$waitTime"
                )
            }
        } catch (e: Throwable) {
            Logger.errorWithThrowable("SafeJob", "reportJobWaitTime error", e)
        }
    }

    override fun run() {
        threadStartTime.set(createTime)

        // A SafeJob made from a Callable does nothing in run, just as call returns null for one
        // made from a Runnable.
        if (!isRunnable) return
        reportJobWaitTime()
        if (checkShouldRun()) {
            try {
                runnable?.also {
                    it.run()
                }
            } catch (e: Throwable) {
                // In test mode the error is rethrown, wrapped in Exception, instead of being
                // logged and reported.
                if (SdkEnv.isTestMode()) {
                    throw Exception(e)
                }
                Logger.errorWithThrowable("SafeJob", "safeJob catch error: ${e.message}", e)
                PerformanceReporter.reportError(RunErrorReport(e))
            }
        } else {
            Logger.info("SafeJob", "$description is recycled.")
            if (SdkEnv.isTestMode()) {
                return
            }
            PerformanceReporter.report(RunRecycledReport)
        }
    }

    override fun call(): T? {
        threadStartTime.set(createTime)

        if (isRunnable) return null
        reportJobWaitTime()
        return if (checkShouldRun()) {
            try {
                callable?.call()
            } catch (e: Throwable) {
                if (SdkEnv.isTestMode()) {
                    throw Exception(e)
                }
                Logger.errorWithThrowable("SafeJob", "safeJob catch error: ${e.message}", e)
                PerformanceReporter.reportError(CallErrorReport(e))
                null
            }
        } else {
            Logger.info("SafeJob", "$description is recycled.")
            if (SdkEnv.isTestMode()) {
                return null
            }
            PerformanceReporter.report(CallRecycledReport)
            null
        }
    }
}
