/*
 * Measures this process's total PSS and returns it in a PerformanceInfo labelled vl_memory or
 * native_memory by isVl. A context is needed first to reach ActivityManager. If none can be found,
 * invoke throws IllegalStateException, while a failed memory query only records 0.
 */
package com.norratra.ad.adapter.mad.splash

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import android.util.Log
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.init.TmeAdsCore
import java.lang.reflect.Method

class MemoryInfoProvider(private val isVl: Boolean) : Function0<Any> {

    override fun invoke(): Any {
        val info = PerformanceInfo(if (isVl) "vl_memory" else "native_memory")
        // Lookup order is TmeAdsCore.appContext, then SdkEnv.application, then
        // ActivityThread.currentApplication by reflection, whose result is cached in
        // SdkEnv.application. Any throw in the fallback, including a null result failing the
        // Application cast, becomes the IllegalStateException.
        val context: Context = TmeAdsCore.appContext ?: try {
            SdkEnv.application ?: run {
                // No stored application yet: ask ActivityThread for the current one
                val currentApplicationMethod: Method = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                currentApplicationMethod.isAccessible = true
                val application = currentApplicationMethod.invoke(null)
                Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                SdkEnv.application = application as Application
                application
            }
        } catch (th: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
        val t = try {
            val activityManager: ActivityManager =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Querying with only this process's pid returns a one-element array; totalPss is in
            // kilobytes.
            activityManager.getProcessMemoryInfo(intArrayOf(Process.myPid()))[0].totalPss.toLong()
        } catch (th: Throwable) {
            0L
        }
        // The PSS value, or 0 on failure, is stored through setICostTime.
        info.setICostTime(t)
        return info
    }
}
