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

    /**
     * The held Application, or else the process's current one (found through ActivityThread and
     * then held); throws IllegalStateException when there is none.
     */
    @JvmStatic
    fun requireContext(): Context {
        application?.let { return it }
        try {
            val method = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication")
            method.isAccessible = true
            val app = method.invoke(null) as Application
            application = app
            return app
        } catch (e: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
    }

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
