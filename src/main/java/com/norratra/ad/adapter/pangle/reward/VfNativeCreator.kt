/*
 * Supplies the TTVfNative behind the adapter's lazy mTTNative by resolving an application context
 * and asking the SDK's VfManager to create the loader from it. The context comes from
 * TmeAdsCore.context if set, otherwise from SdkEnv.application, otherwise from reflection on
 * ActivityThread.currentApplication, whose result is cached in SdkEnv.application. If that lookup
 * fails, it throws IllegalStateException.
 */
package com.norratra.ad.adapter.pangle.reward

import android.app.Application
import android.content.Context
import android.util.Log
import com.bykv.vk.openvk.TTVfNative
import com.bykv.vk.openvk.TTVfSdk
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.init.TmeAdsCore

/**
 * Because it is a function object, it can be passed straight to lazy as the initializer.
 */
object VfNativeCreator : () -> TTVfNative {
    override fun invoke(): TTVfNative {
        val vfManager = TTVfSdk.getVfManager()
        val context: Context = if (TmeAdsCore.context == null) {
            try {
                if (SdkEnv.application != null) {
                    SdkEnv.application!!
                } else {
                    val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                    currentApplicationMethod.isAccessible = true
                    val currentApplication = currentApplicationMethod.invoke(null)
                    Log.i("UniSDK_SdkEnv", "getContext from invoke $currentApplication")
                    SdkEnv.application = currentApplication as Application
                    currentApplication
                }
            } catch (e: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
        } else {
            TmeAdsCore.context!!
        }
        return vfManager.createVfNative(context)
    }
}
