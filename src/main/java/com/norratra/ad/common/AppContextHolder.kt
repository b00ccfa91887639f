package com.norratra.ad.common

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * Holds the host Application for SDK code that runs before or outside init.
 */
object AppContextHolder {

    @Volatile
    @JvmStatic
    var application: Application? = null

    @JvmStatic
    val context: Context?
        get() = application

    @Volatile
    private var debuggable: Boolean? = null

    /** True when the host app is built debuggable; false while no application is known. */
    @JvmStatic
    fun isDebuggable(): Boolean {
        debuggable?.let { return it }
        val app = application ?: return false
        return (app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0).also { debuggable = it }
    }
}
