/*
 * Supplies an AppContext built from TmeAdsCore.appContext if set, then from SdkEnv.application,
 * and finally from the current Application found by reflection on
 * ActivityThread.currentApplication.
 */
package com.norratra.ad.reward.delegate

import android.app.Application
import android.util.Log
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.init.device.AppContext

object SdkContextProvider :() -> AppContext{
    override fun invoke(): AppContext {
        // The reflected Application is cached in SdkEnv.application so later calls skip
        // reflection; any failure there, including a null result failing the cast, becomes an
        // IllegalStateException.
        return AppContext(if (TmeAdsCore.appContext == null) SdkEnv.application ?: try {
            val activityThread = Class.forName("android.app.ActivityThread")
            val m = activityThread.getDeclaredMethod("currentApplication")
            m.isAccessible = true
            val currentApplication = m.invoke(null)
            Log.i("UniSDK_SdkEnv", "getContext from invoke $currentApplication")
            val app = currentApplication as Application
            SdkEnv.application = app
            app
        } catch (e: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        } else TmeAdsCore.appContext!!)
    }
}
