package com.norratra.ad.operation.external

import android.util.Log

import com.norratra.ad.base.executor.TaskScheduler
import com.norratra.ad.log.AdLogger
import com.norratra.ad.impl.sdk.splash.manager.AdSdk
import com.norratra.ad.impl.sdk.splash.manager.SplashTimeoutTask
import com.norratra.ad.external.proxy.IWebPageProxy

import kotlin.ReplaceWith
import kotlin.jvm.JvmOverloads

/**
 * 广告能力入口类
 */
object TMEADManager {
    /**
     * Throws NullPointerException when no AdSdk instance exists, even though the value returned is
     * fixed.
     */
    val version: String get() {
        AdSdk.Companion.getInstance() ?: throw NullPointerException()
        return "1.17.0"
    }
    val versionCode: String get() {
        AdSdk.Companion.getInstance() ?: throw NullPointerException()
        return 310.toString()
    }

    /**
     * 初始化tmeads SDK
     * @param appId String
     */
    @JvmOverloads
    @Deprecated(message = "Not use", replaceWith = ReplaceWith("TMEAds.init"))
    fun init(isDebug : Boolean = false, appId : String) {
        val sdk = AdSdk.Companion.getInstance() ?: throw NullPointerException()

        // Only status 0 starts init; any other value makes a repeat call a logged no-op.
        if (sdk.initStatus != 0) {
            Log.w("NorraTraAd", "Please not repeat init SDK")
            return
        } else {
            AdLogger.log("SPLASH:",
                       "TME SPLASH INIT isDebug = $isDebug, appId = $appId")

            // Status stays 1 while config is written and becomes 2 once it is set.
            sdk.initStatus = 1
            // sdk配置项
            sdk.appId = appId

            // Debug selects env 1 with debug logging; otherwise env 0 with it off.
            if (isDebug) {
                sdk.env = 1
                com.norratra.ad.impl.sdk.common.log.LogConfig.debugEnabled = true
            } else {
                sdk.env = 0
                com.norratra.ad.impl.sdk.common.log.LogConfig.debugEnabled = false
            }
            sdk.initStatus = 2
            // The splash timeout task runs 30000 ms (30 s) after init.
            TaskScheduler.Companion.postDelayed(SplashTimeoutTask.INSTANCE, 30000L)
        }
    }

    /**
     * 查询sdk是否初始化
     * @return Boolean
     */
    fun isInited(): Boolean {
        return AdSdk.Companion.getInstance().isInitialized()
    }

    /**
     * 注册web自定义交互
     * @param iWebPageProxy IWebPageProxy?
     */
    fun registerWebPageProxy(iWebPageProxy: IWebPageProxy?) {
        AdSdk.Companion.getInstance().webPageProxy = iWebPageProxy
    }
}
