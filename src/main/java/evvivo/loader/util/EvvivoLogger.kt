package evvivo.loader.util

import android.util.Log

/**
 * The evvivo loader's log. Lines go to the callback set by [init] (the app sets
 * evvivo.LogPrinter), or to android.util.Log until one is set. Errors carry their stack trace.
 */
object EvvivoLogger {

    /** Where the log lines go. */
    interface LogCallback {
        fun verbose(tag: String?, msg: String?)
        fun debug(tag: String?, msg: String?)
        fun info(tag: String?, msg: String?)
        fun warn(tag: String?, msg: String?)

        /** A line about one page project (module). */
        fun logInfo(tag: String?, module: String?, msg: String?)
    }

    @Volatile
    private var callback: LogCallback? = null

    @JvmStatic
    fun init(logCallback: LogCallback?) {
        callback = logCallback
    }

    @JvmStatic
    fun debug(tag: String?, msg: String?) {
        callback?.debug(tag, msg) ?: Log.d(tag, msg ?: "")
    }

    @JvmStatic
    fun info(tag: String?, msg: String?) {
        callback?.info(tag, msg) ?: Log.i(tag, msg ?: "")
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) = info(tag, msg)

    @JvmStatic
    fun log(tag: String?, msg: String?) = info(tag, msg)

    @JvmStatic
    fun warn(tag: String?, msg: String?) {
        callback?.warn(tag, msg) ?: Log.w(tag, msg ?: "")
    }

    @JvmStatic
    fun w(tag: String?, msg: String?) = warn(tag, msg)

    @JvmStatic
    @JvmOverloads
    fun error(tag: String?, msg: String?, throwable: Throwable? = null) {
        val line = if (throwable == null) msg else msg + "\n" + Log.getStackTraceString(throwable)
        callback?.warn(tag, line) ?: Log.e(tag, line ?: "")
    }

    @JvmStatic
    fun exception(tag: String?, msg: String?, throwable: Throwable?) = error(tag, msg, throwable)

    @JvmStatic
    fun logException(tag: String?, throwable: Throwable?) = error(tag, throwable?.message, throwable)

    /** A step in the life of a page of the project [module]. */
    @JvmStatic
    fun lifeCycle(tag: String?, module: String?, msg: String?) {
        callback?.logInfo(tag, module, msg) ?: Log.i(tag, "$module $msg")
    }
}
