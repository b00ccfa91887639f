/*
 * Keeps a map from container id to its IElbeTixWrapper, so code without a reference to a container
 * can still reach one or all of them. Add, remove and every fan-out (cookie updates, activity
 * results, finish) are posted through MainThreadDispatcher.runOnMain. Lookups read the map
 * directly on the caller's thread. An unknown id never yields null: it returns the shared
 * IElbeTixWrapperDefault instead.
 */
package com.lordaren.lib_elbetix_core.contain

import android.app.Activity
import android.content.Intent
import app.common.util.MainThreadDispatcher
import app.common.util.WebLogger
import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData

/**
 * Registry of containers keyed by containId. Writes and fan-outs all run inside runOnMain blocks,
 * but getElbeTixWrapper reads the map directly.
 */
object ElbeTixWrapperManager {
    private const val TAG = "ElbeTixWrapperManage"
    internal var iElbeTixWrapperMap: HashMap<String, IElbeTixWrapper> =
        HashMap<String, IElbeTixWrapper>()

    val iElbeTixWrapperDefault = IElbeTixWrapperDefault()

    /**
     * Unknown ids return the shared default wrapper instead of null, so callers can call into the
     * result without checking it. The miss is logged as a warning.
     */
    fun getElbeTixWrapper(containId: String): IElbeTixWrapper {
        if (iElbeTixWrapperMap.containsKey(containId).not()) {
            WebLogger.warn(TAG, "getElbeTixWrapper: web contain not exist , containId = " + containId)
            return iElbeTixWrapperDefault
        }
        return iElbeTixWrapperMap.get(containId) ?: iElbeTixWrapperDefault
    }

    @Synchronized
    fun updateElbeTixCookie(cookieDataList: MutableList<WebCookieData>) {
        MainThreadDispatcher.runOnMain {
            iElbeTixWrapperMap.forEach {
                it.value.updateElbeTixCookie(cookieDataList)
            }
        }
    }
    /**
     * Adding an id that is already present replaces the old wrapper after logging a warning. Only
     * the latest wrapper for an id receives fan-outs.
     */
    fun addElbeTixWrapper(containId: String, iElbeTixWrapper: IElbeTixWrapper) {
        MainThreadDispatcher.runOnMain {
            WebLogger.info(TAG, "addElbeTixWrapper:containId=" + containId)
            if (iElbeTixWrapperMap.containsKey(containId)) {
                WebLogger.warn(TAG, "maybe err: ")
            }
            iElbeTixWrapperMap.put(containId, iElbeTixWrapper)
        }

    }

    /**
     * Every registered container receives the result, whatever its requestCode, so each wrapper
     * must ignore codes it did not ask for.
     */
    fun dispatchElbeTixActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        MainThreadDispatcher.runOnMain {
            iElbeTixWrapperMap.forEach {
                it.value.dispatchActivityOnResult(
                    activity,
                    requestCode,
                    resultCode,
                    data
                )
            }
        }
    }

    fun finishAllElbeTix() {
        MainThreadDispatcher.runOnMain {
            iElbeTixWrapperMap.forEach {
                it.value.finishElbeTix()
            }
        }
    }

    /**
     * Removing an id that is not present does nothing apart from the log line.
     */
    fun removeElbeTixWrapper(containId: String) {
        MainThreadDispatcher.runOnMain {
            WebLogger.info(TAG, "removeElbeTixWrapper:containId=" + containId)
            iElbeTixWrapperMap.remove(containId)
        }
    }

}
