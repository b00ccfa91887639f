/*
 * Every level's call goes through write, which adds the throwable's stack trace to the message.
 * The text then goes to android.util.Log or to the proxy's method for that level. The proxy is
 * read once per call into a local, so a setLogProxy racing with a write cannot switch the target
 * partway through. The short names only forward.
 */
package com.norratra.ad.common.log

import android.util.Log
import com.norratra.ad.base.log.TMELog

/**
 * The ad SDK's log front. Lines go to the host's [TMELog] once init has set it, and to
 * android.util.Log before that.
 */
object Logger {

    @Volatile
    private var logProxy: TMELog? = null

    @JvmStatic
    fun setLogProxy(proxy: TMELog?) {
        logProxy = proxy
    }

    @JvmStatic
    fun verbose(tag: String, msg: String?) = write(Log.VERBOSE, tag, msg, null)

    @JvmStatic
    fun debug(tag: String, msg: String?) = write(Log.DEBUG, tag, msg, null)

    @JvmStatic
    fun debug(tag: String, msg: String?, t: Throwable?) = write(Log.DEBUG, tag, msg, t)

    @JvmStatic
    fun info(tag: String, msg: String?) = write(Log.INFO, tag, msg, null)

    @JvmStatic
    fun warn(tag: String, msg: String?) = write(Log.WARN, tag, msg, null)

    @JvmStatic
    fun error(tag: String, msg: String?) = write(Log.ERROR, tag, msg, null)

    @JvmStatic
    fun errorWithThrowable(tag: String, msg: String?, t: Throwable?) = write(Log.ERROR, tag, msg, t)

    /** The short names that the adapters' pieces call. */
    @JvmStatic
    fun d(tag: String, msg: String?) = debug(tag, msg)

    @JvmStatic
    fun i(tag: String, msg: String?) = info(tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String?, t: Throwable?) = errorWithThrowable(tag, msg, t)

    private fun write(level: Int, tag: String, msg: String?, t: Throwable?) {
        // Example: a null msg with no throwable logs an empty string.
        val text = if (t == null) msg.orEmpty() else msg.orEmpty() + "\n" + Log.getStackTraceString(t)
        val proxy = logProxy
        if (proxy == null) {
            Log.println(level, tag, text)
            return
        }
        // ERROR and any level not listed reach proxy.e with the bare message and the throwable
        // kept separate, not the merged text the other levels get.
        when (level) {
            Log.VERBOSE -> proxy.v(tag, text)
            Log.DEBUG -> proxy.d(tag, text)
            Log.INFO -> proxy.i(tag, text)
            Log.WARN -> proxy.w(tag, text)
            else -> if (t == null) proxy.e(tag, msg.orEmpty()) else proxy.e(tag, msg.orEmpty(), t)
        }
    }
}
