/*
 * Keeps ad strategy configs per slot id in memory and refreshes them from a server endpoint. The
 * lazily created singleton loads one of two sources at construction: a debug file from external
 * storage in debuggable builds, or the response body cached in KvStorage. Lookups fall back to
 * built-in defaults. fetchConfig checks a stored expiry time and an in-flight flag before
 * sendConfigRequest asks ConfigManager2 for a fresh body. The response callback replaces the map
 * and saves the body, expiry and period for the next start.
 */
package com.norratra.ad.strategy

import android.text.TextUtils
import android.widget.Toast
import com.norratra.ad.base.net.Request
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.common.log.Logger
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.GsonUtils
import com.norratra.ad.core.KvStorage
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.core.model.StrategyResult
import com.norratra.ad.privacy.PrivacyReportTask
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.sdk.adconfig.AdConfigHolder
import com.norratra.ad.config2.ConfigManager2
import com.norratra.ad.core.url.UrlBuilder
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * 策略管理器，请求回来的优先使用，→ 其次本地缓存磁盘内存 → 最后使用预置的硬编码配置
 * 目前是每个广告位的配置（聚合广告）策略更新
 */
class StrategyManager {

    companion object {
        /**
         * lazy is synchronized by default, so construction, and with it initConfig's storage and
         * file reads, runs once, on the thread that first reads instance.
         */
        private val instanceLazy = lazy { StrategyManager() }
        val instance: StrategyManager by instanceLazy
    }

    /**
     * slotId -> 策略配置
     */
    private val strategyConfigs = ConcurrentHashMap<String, AdStrategyConfig>()

    /**
     * 标记是否正在更新配置
     */
    private var isUpdating = false

    /**
     * 是否正在使用SD卡中的配置
     */
    private var usingSdConfig = false

    private val storageLazy = lazy { StorageProvider.getStorage() }
    private val storage: KvStorage by storageLazy

    private val defaultConfigsLazy = lazy { DefaultStrategyHolder.configs }
    private val defaultConfigs by defaultConfigsLazy

    init {
        initConfig()
    }

    fun initConfig() {
        val cache = storage.getString("tme_ad_strategy_config", "")
        Logger.debug("StrategiesManager", "[initConfig] 初始化 config: $cache")
        // 判断是否debuggable 、读取SD卡中的配置
        if (loadDebugConfig()) return
        //初始化的时候，读取缓存中的配置，如果缓存中没有配置，就使用默认配置
        if (!TextUtils.isEmpty(cache)) {
            // Only this cached body is parsed with the key_json_serialize_opt flag; the debug file
            // and network bodies use the default fromJson call.
            val isOptSerialize = TmeAdsCore.extraMap["key_json_serialize_opt"] == 1
            val result = GsonUtils.fromJson<StrategyResult>(cache!!, isOptSerialize)
            if (result != null) {
                Logger.debug("StrategiesManager", "[initConfig] 初始化成功，使用缓存配置 $result $isOptSerialize")
                strategyConfigs.clear()
                result.flowStrategies?.let {
                    strategyConfigs.putAll(it)
                    // Only this startup path updates AdConfigHolder, with the first value of
                    // flowStrategies or null when it is empty.
                    AdConfigHolder.instance.update(it.values.firstOrNull())
                }
            }
        } else {
            // Nothing enters the map here; defaults are reached through getValidConfig's fallback.
            Logger.debug("StrategiesManager", "[initConfig] 缓存配置为空，使用默认配置")
            // 加载预置的默认配置
            DefaultStrategyHolder.configs
        }
    }

    /**
     * True only when a debuggable build reads a non-empty strategies_config file that parses with
     * non-null flowStrategies. A parsed file without flowStrategies still clears the map but
     * returns false, so initConfig goes on to the cache.
     */
    fun loadDebugConfig(): Boolean {
        if (SdkEnv.isDebuggable()) {
            val context = TmeAdsCore.appContext ?: SdkEnv.getContext()
            val external = context.getExternalFilesDir("tmesdk_debug")
            val path = arrayOf(external?.absolutePath, "strategies_config").joinTo(StringBuilder(), File.separator).toString()
            Logger.debug("StrategiesManager", "[initDebugConfig] 读取文件 $path")
            val readFileContent = FileUtils2.readFileAsString(path)
            if (TextUtils.isEmpty(readFileContent)) {
                return false
            }
            val sdCardConfig = GsonUtils.fromJson<StrategyResult>(readFileContent)
            if (sdCardConfig != null) {
                strategyConfigs.clear()
                sdCardConfig.flowStrategies?.let {
                    strategyConfigs.putAll(it)
                    usingSdConfig = true
                    Toast.makeText(context, "正在使用从SD卡中读取的策略配置", Toast.LENGTH_SHORT).show()
                    return true
                }
            }
        }
        return false
    }

    /**
     * 获取广告位对应的策略配置，内存中没有时取预置配置
     */
    fun getValidConfig(slotId: String): AdStrategyConfig? {
        Logger.info("StrategiesManager", "getConfig")
        // A slot missing from memory falls back to defaultConfigs, and null means neither has it.
        // The stored instance itself is returned, so callers that modify it modify the entry.
        var config = strategyConfigs[slotId]
        if (config == null) {
            Logger.info(
                "StrategiesManager",
                "getConfig from cache, config = null"
            )
            config = defaultConfigs[slotId]
        }
        return config
    }

    /**
     * 是否需要更新策略
     * 1、服务端过期
     * 2、终端过期时间
     */
    fun fetchConfig(forceUpdate: Boolean = false,time:Long?=null) {
        if (SdkEnv.isDebuggable() && usingSdConfig) {
            Logger.debug("StrategiesManager", "[fetchConfig] 正在使用从SD卡中读取的策略配置 无需更新")
            return
        }
        if (!forceUpdate) {
            // The stored expiry is absolute epoch milliseconds and is 0 if never written, so the
            // first call goes on. forceUpdate skips only this check, not the in-flight one below.
            val expTime = storage.getLong("tme_ad_strategy_expire_time", 0L)
            if (System.currentTimeMillis() <= expTime) {
                // 未过期 使用缓存
                Logger.debug("StrategiesManager", "[fetchConfig] 策略未过期 无需更新")
                Logger.info("CoreLogger", "[Common]ConfigIdentifier-Strategy-Complete-Cache")
                return
            }
        }
        if (forceUpdate) {
            Logger.debug("StrategiesManager", "[fetchConfig] 强制更新 发起http请求更新策略")
        } else {
            Logger.debug("StrategiesManager", "[fetchConfig] 策略失效 发起http请求更新策略")
        }

        // isUpdating is set in sendConfigRequest and cleared when its response callback runs, so
        // calls made while a request is pending stop here.
        if (isUpdating) {
            Logger.debug("StrategiesManager", "[fetchConfig] 策略正在更新")
            return
        }
        sendConfigRequest(time)
    }

    fun sendConfigRequest(time:Long?) {

        val mediumId = TmeAdsCore.sdkVersionTag
        // sdkVersionTag serves as mediumId; when it is empty, nothing is sent and isUpdating is
        // left unchanged.
        if (mediumId.isEmpty()) {
            Logger.error("StrategiesManager", "request error no appId!")
            return
        }
        isUpdating = true
        // The first lambda builds the request, with time passed as the headers' delayTime; the
        // second receives the body, where an empty body means failure.
        ConfigManager2.requestConfig("Strategy", {
            val builder = Request.Builder()
                .addHeaders(TmeConfigManager.buildHeaders(delayTime = time))
                .withUrl(
                    UrlBuilder.buildUrl("") + "sdk/ad/strategies?mediumId=${TmeAdsCore.sdkVersionTag}"
                )
            builder.build()
        }, { content ->
            isUpdating = false
            if (content.isNotEmpty()) {
                val result = GsonUtils.fromJson<StrategyResult>(content)
                if (result != null) {
                    if (result.retCode == 0) {
                        Logger.debug("StrategiesManager", "[updateConfig] 请求成功")
                        // Clearing first means slots absent from the response lose their entry and
                        // fall back to defaults.
                        strategyConfigs.clear()
                        result.flowStrategies?.let {
                            strategyConfigs.putAll(it)
                        }
                        storage.edit()?.apply {
                            // period is in seconds: a period of 600 stores now plus 600,000 ms, so
                            // fetchConfig skips requests for ten minutes. The body is kept for
                            // initConfig on the next start.
                            putLong(
                                "tme_ad_strategy_expire_time",
                                System.currentTimeMillis() + result.period * 1000
                            )
                            putString("tme_ad_strategy_config", content)
                            putLong("tme_ad_strategy_period", result.period)
                        }?.apply()
                    } else if (result.retCode == 1) {
                        // retCode 1 keeps the current configs and only pushes expiry out by the
                        // last saved period, or by 3600 seconds when none was saved.
                        val period =
                            storage.getLong("tme_ad_strategy_period", 3600L)
                        val expectTime = System.currentTimeMillis() + period * 1000
                        storage.edit()?.putLong("tme_ad_strategy_expire_time", expectTime)
                            ?.apply()
                        Logger.info("StrategiesManager", "reset expire time : $expectTime")
                    } else {
                        // Other codes leave the stored expiry as it is, so an unforced fetchConfig
                        // requests again.
                        Logger.debug(
                            "StrategiesManager",
                            "[updateConfig] 请求失败 retCode ${result.retCode}"
                        )
                    }
                }
                // Logged as success for any non-empty body, even one that failed to parse or
                // carried a failing retCode.
                Logger.info(
                    "CoreLogger",
                    "[Common]ConfigIdentifier-Strategy-Complete-Success"
                )
            } else {
                Logger.error("StrategiesManager", "[fetchConfig],onFailure")
                Logger.info(
                    "CoreLogger",
                    "[Common]ConfigIdentifier-Strategy-Complete-Fail-Default"
                )
            }


        })
        // When a privacy callback is registered, each request issued also queues a privacy report
        // task on the IO executor.
        if(TmeAdsCore.privacyCallback != null){
            ExecutorUtils.execute2(ExecutorType.IO, PrivacyReportTask(1, "configRequest", 0, null, null, 0, null))
        }
    }



}
