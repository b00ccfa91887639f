/*
 * Offers the ad SDK's entry points (version queries, one-time init, an init check and web page
 * proxy registration), each going through the shared AdSdkManager.instance. init steps initState
 * from 0 to 1, sets appId, debugMode and LogConfig, then sets it to 2. A nonzero state makes later
 * init calls log a warning and return.
 */
package com.norratra.ad.operation.external

import android.util.Log

import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.sdk.common.manager.AdSdkManager
import com.norratra.ad.sdk.common.manager.SdkInitTimeout
import com.norratra.ad.external.proxy.IWebPageProxy

import kotlin.ReplaceWith
import kotlin.jvm.JvmOverloads

/**
 * 广告能力入口类
 */
object TMEADManager {
    val version: String get() {
        // A null manager instance throws NullPointerException; otherwise the fixed version string
        // is returned.
        AdSdkManager.instance ?: throw NullPointerException()
        return "1.17.0"
    }
    val versionCode: String get() {
        AdSdkManager.instance ?: throw NullPointerException()
        return 310.toString()
    }

    /**
     * 初始化tmeads SDK
     * @param appId String
     */
    @JvmOverloads
    @Deprecated(message = "Not use", replaceWith = ReplaceWith("TMEAds.init"))
    fun init(isDebug : Boolean = false, appId : String) {
        val sdk = AdSdkManager.instance ?: throw NullPointerException()

        // Any earlier init leaves initState at 1 or 2, so repeated calls stop here.
        if (sdk.initState != 0) {
            Log.w("NorraTraAd", "Please not repeat init SDK")
            return
        } else {
            Logger2.info("SPLASH:",
                       "TME SPLASH INIT isDebug = $isDebug, appId = $appId")

            sdk.initState = 1
            // sdk配置项
            sdk.appId = appId

            if (isDebug) {
                sdk.debugMode = 1
                com.norratra.ad.sdk.base.log.LogConfig.enabled = true
            } else {
                sdk.debugMode = 0
                com.norratra.ad.sdk.base.log.LogConfig.enabled = false
            }
            sdk.initState = 2
            // Schedules SdkInitTimeout to run 30000 ms, that is 30 s, after init finishes.
            ExecutorUtils.postDelayed(SdkInitTimeout.getInstance(), 30000L)
        }
    }

    /**
     * 查询sdk是否初始化
     * @return Boolean
     */
    fun isInited(): Boolean {
        return AdSdkManager.instance.isInited()
    }

    /**
     * 注册web自定义交互
     * @param iWebPageProxy IWebPageProxy?
     */
    fun registerWebPageProxy(iWebPageProxy: IWebPageProxy?) {
        AdSdkManager.instance.webPageProxy = iWebPageProxy
    }
}
