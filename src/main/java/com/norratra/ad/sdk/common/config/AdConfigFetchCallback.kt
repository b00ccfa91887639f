/*
 * The config request ends in onFailure or onResponse. Only onResponse writes to the manager's
 * configCache, and only after the answer and its nested content both parse and pass the checks.
 * The listener hears false for every rejection and true after a save.
 */
package com.norratra.ad.sdk.common.config

import android.webkit.ValueCallback
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.internal.api.config.AdConfig
import com.norratra.ad.internal.api.config.AdPosConfig
import com.norratra.ad.log.Logger2
import com.norratra.ad.sdk.base.net.NetworkUtil
import com.norratra.ad.sdk.common.manager.AdSdkManager
import com.norratra.ad.util.GsonUtils

/**
 * The config answer: its content (the positions' config) is stored with the environment and the
 * time it ends; on a failure the stored config [cacheConfig] stays. [listener] hears whether a new
 * config was stored.
 */
class AdConfigFetchCallback(
    private val manager: AdConfigManager,
    private val listener: ValueCallback<Boolean>?,
    private val cacheConfig: AdConfigManager.LocalConfig?
) : RequestTypeCallback<String> {

    override fun onRequestStart() {}

    override fun onFailure(request: Request, error: HttpErrorException) {
        // The cached config is only logged here; it is neither changed nor removed.
        Logger2.warn(TAG, "广告配置请求失败 ${error.errorCode} ${error.errMessage}, 缓存配置: $cacheConfig")
        listener?.onReceiveValue(false)
    }

    override fun onResponse(request: Request, response: String) {
        // runCatching turns a parse failure into null, so bad JSON is rejected below like an
        // invalid answer.
        val config = runCatching { GsonUtils.fromJson(response, AdConfig::class.java) }.getOrNull()
        val conf = config?.conf
        // The conf's content is itself a JSON text, parsed a second time into the position config.
        val posConfig = conf?.content?.let { runCatching { GsonUtils.fromJson(it, AdPosConfig::class.java) }.getOrNull() }
        // The answer is rejected on a non-zero retCode, a missing conf, unparsable content or a
        // null position config.
        if (config?.retCode != 0 || conf == null || posConfig?.config == null) {
            Logger2.warn(TAG, "广告配置无效: $config")
            listener?.onReceiveValue(false)
            return
        }
        val envId = NetworkUtil.instance.loadEnvInfo(AdSdkManager.instance.mAppContext).second
        // The expiry is in seconds: at 1000 s now, with periods 60 and 300, the larger one gives
        // 1300.
        val expireTime = System.currentTimeMillis() / 1000 + maxOf(conf.period, posConfig.period)
        manager.configCache.saveConfig(AdConfigManager.LocalConfig(envId, expireTime, posConfig.config))
        Logger2.info(TAG, "广告配置已更新: $posConfig")
        listener?.onReceiveValue(true)
    }

    companion object {
        private const val TAG = "TMEAD:SPLASH:NorraTraAd_"
    }
}
