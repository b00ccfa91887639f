package com.norratra.ad.env

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import com.norratra.ad.init.TmeAdsCore
import java.lang.reflect.Method

object SdkEnv {

    /** The SDK's environment, as callers written against its instance name it. */
    val instance: SdkEnv
        get() = this

    fun isDebuggable(): Boolean {
        val ctx = getContext()
        // Infix and binds tighter than !=, so this tests the masked FLAG_DEBUGGABLE bit.
        return 0 != ctx.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
    }

    @Volatile
    var debuggable: Boolean? = null

    fun getContext(): Context {
        // TmeAdsCore.appContext always wins. The cached or reflected Application is used only
        // while it is null.
        return if (TmeAdsCore.appContext == null) {
            try {
                // The reflected Application is cached, so reflection runs at most until one lookup
                // succeeds.
                application ?: run {
                    // 未初始化时通过ActivityThread反射获取当前Application
                    val activityThread = Class.forName("android.app.ActivityThread")
                    val method: Method =
                        activityThread.getDeclaredMethod("currentApplication")
                    method.isAccessible = true

                    val application = method.invoke(null)
                    Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                    val app = application as Application
                    this.application = app
                    app
                }
            } catch (e: Throwable) {
                // Any failure, including a null result failing the cast, surfaces as this
                // IllegalStateException.
                throw java.lang.IllegalStateException("sdk not init. context is null")
            }
        } else {
            TmeAdsCore.appContext!!
        }
    }

    /**
     * 测试模式
     */
    /**
     * Makes sure the SDK has a context (the init's, or the current Application's), or throws.
     */
    fun ensureInit() {
        getContext()
    }

    fun isTestMode(): Boolean =
        TmeAdsCore.isTestEnvironment || isDebuggable() || TmeAdsCore.grayEnabled

    @Volatile
    var application: Application? = null

    /**
     * Whether the process is 64-bit, cached by ExecutorUtils.optPoolSize (null until it asks).
     */
    @Volatile
    var is64Bit: Boolean? = null
}
