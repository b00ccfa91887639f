/*
 * Sends SDK log lines to a TMELog. It uses tmeLog when that has been set, and otherwise looks one
 * up in ProxyRegistry on each call. Every level method returns at once when
 * TmeAdsCore.isLogEnabled() is false. Otherwise it adds the current thread id to the front of the
 * tag.
 */
package com.norratra.ad.log

import com.norratra.ad.base.log.TMELog
import com.norratra.ad.common.proxy.ProxyRegistry
import com.norratra.ad.init.TmeAdsCore

object Logger2 {

    /**
     * Volatile, so a logger set on one thread is seen by the others without extra locking.
     */
    @Volatile
    var tmeLog: TMELog? = null

    @JvmStatic
    fun getLog(): TMELog {
        // This lookup is not stored back into tmeLog, so it runs again on every call while tmeLog
        // is null.
        return tmeLog ?: ProxyRegistry.instance.get(TMELog::class.java)
    }

    @JvmStatic
    fun debug(tag: String, msg: String) {
        if (!TmeAdsCore.isLogEnabled()) {
            return
        }
        // For example, on thread 12 the tag "CoreLogger" becomes "UniSDK_12:CoreLogger".
        getLog().d(
            "UniSDK_${Thread.currentThread().id}:$tag",
            msg
        )
    }

    @JvmStatic
    fun error(tag: String, msg: String) {
        if (!TmeAdsCore.isLogEnabled()) {
            return
        }
        getLog().e(
            "UniSDK_${Thread.currentThread().id}:$tag",
            msg
        )
    }

    /** errorWithThrowable under the reward adapter's pieces' name. */
    @JvmStatic
    fun logError(tag: String, msg: String, throwable: Throwable) = errorWithThrowable(tag, msg, throwable)

    @JvmStatic
    fun errorWithThrowable(
        tag: String,
        msg: String,
        throwable: Throwable
    ) {
        if (!TmeAdsCore.isLogEnabled()) {
            return
        }
        getLog().e(
            "UniSDK_${Thread.currentThread().id}:$tag",
            msg, throwable
        )
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        if (!TmeAdsCore.isLogEnabled()) {
            return
        }

        getLog().i(
            "UniSDK_${Thread.currentThread().id}:$tag",
            msg
        )
    }

    @JvmStatic
    fun verbose(tag: String, msg: String) {
        if (!TmeAdsCore.isLogEnabled()) {
            return
        }

        getLog().v(
            "UniSDK_${Thread.currentThread().id}:$tag",
            msg
        )
    }

    @JvmStatic
    fun warn(tag: String, msg: String) {
        if (!TmeAdsCore.isLogEnabled()) {
            return
        }

        getLog().w(
            "UniSDK_${Thread.currentThread().id}:$tag",
            msg
        )
    }
}
