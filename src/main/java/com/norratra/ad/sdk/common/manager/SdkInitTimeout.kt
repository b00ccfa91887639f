package com.norratra.ad.sdk.common.manager

import com.norratra.ad.log.Logger2
import com.norratra.ad.sdk.common.config.AdConfigManager
import com.norratra.ad.sdk.splash.data.AdReporter

/** Run 30 s after the SDK's init: reports when no position config has arrived by then. */
class SdkInitTimeout private constructor() : Runnable {

    override fun run() {
        if (AdConfigManager.instance.configCache.getConfig()?.posList == null) {
            Logger2.warn("TMEAD:SPLASH:NorraTraAd_", "SDK初始化超时，未获取到广告配置")
            AdReporter.instance.report("tme_ad_init_timeout")
        }
    }

    companion object {
        private val instance = SdkInitTimeout()

        @JvmStatic
        fun getInstance() = instance
    }
}
