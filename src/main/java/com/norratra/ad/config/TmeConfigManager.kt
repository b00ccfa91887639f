/*
 * Holds the SDK's global remote configuration as a JSON object and exposes it through typed
 * getters and through volatile fields derived from it. On first access the object reads the last
 * saved config file from app storage and derives every field from it. fetchConfig requests a fresh
 * config. A reply with retCode 0 is written to that file, replaces the in-memory JSON, stores its
 * version and mark size in key-value storage, and re-derives the fields. The stored version is
 * sent as the version query parameter of the next request. Other code reads the fields without
 * locks, and @Volatile makes each write visible across threads.
 */
package com.norratra.ad.config

import android.content.Context
import android.os.Build
import android.webkit.ValueCallback
import com.norratra.ad.base.config.DomainConfig
import com.norratra.ad.base.config.SdkGlobalConfig
import com.norratra.ad.base.net.Request
import com.norratra.ad.config2.ConfigManager2
import com.norratra.ad.core.url.UrlBuilder
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.env.kv.KvStorageFactory
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.log.AdLoggers
import com.norratra.ad.log.Logger2
import com.norratra.ad.privacy.PrivacyReportTask
import com.norratra.ad.util.DeviceUtils
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.GsonUtils
import com.google.gson.JsonObject
import java.io.File
import java.util.Locale

/**
 * 接入层配置管理类
 */
object TmeConfigManager {

    /**
     * Copied from config key "madReportBeanOpt" on each applyConfig; 0 when the key is missing or
     * is not an integer.
     */
    @Volatile
    var madReportBeanOpt: Int = 0

    /**
     * Copied from "galleryBannerUseThumbPlayer" the same way, with default 0.
     */
    @Volatile
    var galleryBannerUseThumbPlayer: Int = 0

    /**
     * This is the outcome of a percentage draw in isCacheOldHit, not the raw config value, so two
     * devices with the same config can hold different values, and a later applyConfig can change
     * it.
     */
    @Volatile
    var maReportBatch: Boolean = false

    /**
     * Drawn the same way from "maReportByPB".
     */
    @Volatile
    var maReportByPB: Boolean = false

    /** How many characters of the token go into a report's ad mark (MADReportObj; at least 16). */
    val markKeySize: Int?
        get() = getIntConfig("markKeySize", 0)

    /**
     * Also a percentage draw, from key "imageToWebp"; a config value of 100 or more makes it true
     * on every apply.
     */
    @Volatile
    var imageToWebp: Boolean = false

    /** Whether an image url is normalised (earlier webp marks dropped) before it is made webp. */
    @Volatile
    var webpUrlNormalizeEnabled: Boolean = false

    /**
     * 0 关闭转avif
     * 1 开启转avif
     */
    @Volatile
    var imageToAvif: Boolean = false

    @Volatile
    var quicLoadedWaitTime: Int = -1 // 等待多久开始播放新视频，默认-1不等待

    @Volatile
    var configReadOpt: Boolean = false // 配置重构方案，默认关闭

    /**
     * Parsed from the "domain" object of the config; null while no config model is loaded.
     */
    @Volatile
    var domainConfig: DomainConfig? = null

    /**
     * 自动清理配置
     * 默认值，如果接入层没有传参，默认保留时间 7天
     */
    @Volatile
    var autoCleanDay: Int = 7

    /**
     * 自动清理配置
     * 默认值，如果接入层没有传参，默认全局上限阈值 400M
     */
    @Volatile
    var autoCleanSize: Int = 400

    /**
     * 是否启用自动清理
     */
    @Volatile
    var autoCleanToday: Int = 0

    /**
     * 是否启用弱网
     */
    @Volatile
    var enableWeakNet: Int = 0

    /**
     * 弱网预下载时长
     */
    @Volatile
    var weakNetEdgeTime = 5000

    /**
     * Delay (ms) before ad requests may switch to QUIC ("reqByQuicSwitchDelay"; QUIC is not built in).
     */
    @Volatile
    var reqByQuicSwitchDelay = 0

    /**
     * 弱网速度
     */
    @Volatile
    var weakNetSpeed = 128.0

    /**
     * 强网速度
     */
    @Volatile
    var fastNetSpeed = 1024.0

    /**
     * 弱网上报采样
     */
    @Volatile
    var weakNetReportSample = 1

    /**
     * 是否使用新的在线播放器
     */
    @Volatile
    var useNewPlayOnline: Int = 0

    /**
     * 允许重复请求的间隔
     */
    @Volatile
    var allowRepeatRequestInterval: Int = 10 * 1000

    /**
     * 是否重试策略
     * 0:关闭，1:第二次切回直链重试，2:第二次请求中转链接重试
     */
    @Volatile
    var httpStrategy: Int = 0
    @Volatile
    var httpAutoAdapter: Int = 0  //是否混合请求

    //0-success 1-fail -1-none
    @Volatile
    var lastFetchState = -1

    /**
     * Null only before the first applyConfig; after that it holds the raw "banAutoSkipList"
     * string, or an empty string when the key is absent.
     */
    @Volatile
    var banAutoSkipList: String? = null

    /**
     * 接入层全局配置
     */
    private var configModel: JsonObject? = null

    /**
     * In-memory copy of the mark size; getMarkTicSize treats null and 0 alike as "not cached" and
     * then reads the key-value store.
     */
    @Volatile
    private var cachedMarkTicSize: Int? = null

    /**
     * 0:jsb兼容老版本
     * 1:只做广播
     */
    @Volatile
    var landingPageCallbackOpt: Int? = 0

    /**
     * 0:保留广播&listener
     * 1:只做listener
     */
    @Volatile
    var landingPageListenerCallbackOpt: Int? = 0

    /**
     * Codes parsed from the "|"-separated "videoReworkErrorCode" entry; an empty list, not null,
     * once applyConfig has run.
     */
    @Volatile
    var videoReworkErrorCodeList: ArrayList<Int>? = null

    /**
     * Runs on first access to the object. Kotlin runs object initializers in textual order, so
     * this block must stay after the fields that init and applyConfig write, or their later
     * initializers would overwrite the loaded values.
     */
    init {
        init()
    }

    private fun getConfigFilePath(): String {
        // Falls back to the SDK environment's context when TmeAdsCore.appContext is null.
        val ctx: Context = TmeAdsCore.appContext ?: SdkEnv.getContext()
        // Resolves to <filesDir>/TMEAds/tme_ads_global_config; init reads and saveConfigToDisk
        // writes this same file.
        return ctx.filesDir.absolutePath + File.separator + "TMEAds" + File.separator + "tme_ads_global_config"
    }

    public fun getRawConfig(key: String): Any? {
        // Returns the raw JSON element, or null when no model is loaded or the key is absent.
        return configModel?.get(key)
    }

    /**
     * getStringConfig
     *
     * @param key key
     * @param defaultValue defaultValue
     * @return String
     */
    public fun getStringConfig(key: String, defaultValue: String): String {
        // With no model loaded, result stays null and the caller's defaultValue is returned.
        val result = configModel?.let {
            with(GsonUtils) { it.getString(key, defaultValue) }
        }
        Logger2.debug(LOG_TAG, "getStringConfig $key -> $result")
        return result ?: defaultValue
    }

    /**
     * getBooleanConfig
     *
     * @param key key
     * @param defaultValue defaultValue
     * @return Boolean
     */
    fun getBooleanConfig(key: String, defaultValue: Boolean): Boolean {
        // The value is read with an empty-string default, so a missing key falls to the else
        // branch and returns defaultValue.
        val result = getStringConfig(key, "")
        // Matching ignores case: "TRUE" or "Yes" gives true and "0" gives false, while "2" or an
        // empty string gives defaultValue.
        return when (result.lowercase(Locale.getDefault())) {
            "0", "no", "false" -> false
            "1", "yes", "true" -> true
            else -> defaultValue
        }
    }

    /**
     * getIntConfig
     *
     * @param key key
     * @param defaultValue defaultValue
     * @return Int
     */
    fun getIntConfig(key: String, defaultValue: Int): Int {
        val result = getStringConfig(key, "")
        // A value that is not a whole decimal Int, such as "", "1.5" or a number beyond Int range,
        // throws here and yields defaultValue; "12" gives 12.
        return try {
            result.toInt()
        } catch (e: NumberFormatException) {
            defaultValue
        }
    }

    /**
     * 应用配置
     * @param globalConfig 配置信息
     */
    private fun applyConfig(globalConfig: SdkGlobalConfig?) {

        // 2. 如、配置文件存在、则写入本地
        globalConfig?.run {
            // Only a non-null content block replaces the saved file and the in-memory model. When
            // init passes null, the current model is kept and only the fields below are
            // re-derived.
            conf?.content?.let {
                saveConfigToDisk(it)
                // The text goes to disk first and is then parsed, so the file and configModel come
                // from the same string.
                configModel = GsonUtils.fromJson(it, JsonObject::class.java)
                Logger2.debug(LOG_TAG, "内存配置更新为 $it")
            }
        }

        // 3. 更新configVersion
        globalConfig?.conf?.version?.run {
            // The version saved here is read back by fetchConfig for the version query parameter.
            updateConfigVersion(this)
        }

        globalConfig?.conf?.markTicSize?.run {
            val markSize = this.toInt()
            updateConfigSize(markSize)
        }

        // Each isCacheOldHit call draws a fresh random number, so these flags can flip between
        // applies even when the config is unchanged.
        maReportBatch = isCacheOldHit("maReportBatch")
        maReportByPB = isCacheOldHit("maReportByPB")
        imageToWebp = isCacheOldHit("imageToWebp")
        // Only an exact integer 1 enables these; "2" or "true" leave them false.
        webpUrlNormalizeEnabled = getIntConfig("webpUrlNormalize", 0) == 1
        imageToAvif = getIntConfig("imageToAvif", 0) == 1
        getBooleanConfig("useViewPager2", false)
        // -1 is kept when the key is absent, which the field comment treats as no wait.
        quicLoadedWaitTime = getIntConfig("quicLoadedWaitTime", -1)
        reqByQuicSwitchDelay = getIntConfig("reqByQuicSwitchDelay", 0)
        configReadOpt = isCacheOldHit("configReadOpt")
        domainConfig = configModel?.let { with(GsonUtils) { it.getObject("domain", DomainConfig::class.java) } }

        // 自动清理配置
        autoCleanDay = getIntConfig("autoCleanDay", 7)
        autoCleanSize = getIntConfig("autoCleanSize", 400)
        autoCleanToday = getIntConfig("autoCleanToday", 0)

        enableWeakNet = getIntConfig("enableWeakNet", 0)
        weakNetEdgeTime = getIntConfig("weakNetEdgeTime", 5000)
        val weakNetSpeedValue = getStringConfig("weakNetSpeed", "")
        // A parse failure keeps the built-in speed: a missing key gives "" and so 128.0, while
        // "256.5" gives 256.5.
        weakNetSpeed = try {
            weakNetSpeedValue.toDouble()
        } catch (e: Throwable) {
            128.0
        }
        val fastNetSpeedValue = getStringConfig("fastNetSpeed", "")
        fastNetSpeed = try {
            fastNetSpeedValue.toDouble()
        } catch (e: Throwable) {
            1024.0
        }
        weakNetReportSample = getIntConfig("weakNetReportSample", 1)
        useNewPlayOnline = getIntConfig("useNewPlayOnline", 0)
        httpStrategy = getIntConfig("httpStrategy", 0)
        httpAutoAdapter = getIntConfig("httpAutoAdapter", 0)
        allowRepeatRequestInterval = getIntConfig("allowRepeatRequestInterval", 10 * 1000)

        banAutoSkipList = getStringConfig("banAutoSkipList","")
        // Example: "1001|abc||2002" splits into four parts. The blank part is skipped, and "abc"
        // maps to Integer.MAX_VALUE and is dropped, leaving [1001, 2002]. A real code equal to
        // Integer.MAX_VALUE would be dropped as well.
        videoReworkErrorCodeList = getStringConfig("videoReworkErrorCode", "").split("|").run {
            val array = ArrayList<Int>()
            forEach {
                if (it.isNotBlank()) {
                    Logger2.debug(LOG_TAG, "videoReworkErrorCodeList, code = $it")
                    val code = it.toIntOrNull() ?: Integer.MAX_VALUE
                    if (code != Integer.MAX_VALUE) {
                        array.add(code)
                    }
                }
            }
            array
        }

        // getMarkTicSize returns the cached value when it is non-zero, so a markTicSize persisted
        // above reaches this field only if the cache was null or 0. Otherwise it reads the stored
        // size, or 16 when none is stored.
        cachedMarkTicSize = getMarkTicSize()

        landingPageCallbackOpt = getIntConfig("landingPageCallbackOpt", 0)
        landingPageListenerCallbackOpt = getIntConfig("landingPageListenerCallbackOpt", 0)

        madReportBeanOpt = getIntConfig("madReportBeanOpt", 0)
        galleryBannerUseThumbPlayer = getIntConfig("galleryBannerUseThumbPlayer", 0)
    }

    /**
     * 配置接口返回
     */
    private val ConfigResultCallback: ValueCallback<String> = object : ValueCallback<String> {
        // Only a non-empty reply whose retCode is 0 is applied and logged as success. An empty
        // string counts as a failed request. A reply that parses to null or carries another
        // retCode logs "retCode=…" and then reaches the failure log.
        override fun onReceiveValue(value: String) {
            val result = value
            val errorMsg: String = if (result.isNotEmpty()) {
                val globalConfig = GsonUtils.fromJson(result, SdkGlobalConfig::class.java)
                if (globalConfig?.retCode == 0) {
                    applyConfig(globalConfig)
                    AdLoggers.logSdkCompleteSuccess()
                    // Returning here skips the error and failure logging below, which both other
                    // cases reach.
                    return
                }
                "[fetchConfig],retCode=${globalConfig?.retCode}"
            } else {
                "[fetchConfig],onFailure"
            }
            Logger2.error(LOG_TAG, errorMsg)
            AdLoggers.logSdkCompleteFail()
        }
    }

    private const val LOG_TAG = "TMEConfig"

    /**
     * 拉取配置
     * @param delayTime 不为空时强制拉取
     */
    fun fetchConfig(delayTime: Long? = null) {
        Logger2.debug(LOG_TAG, "TMEConfig 触发配置拉取")
        val appId = TmeAdsCore.sdkVersionTag
        // With no app id, no request is made and the same failure signal as a bad reply is logged.
        if (appId.isEmpty()) {
            Logger2.error(LOG_TAG, "request error no appId!")
            AdLoggers.logSdkCompleteFail()
            return
        }
        // ConfigManager2 is given a builder lambda and ConfigResultCallback; the reply string
        // reaches applyConfig only through that callback.
        ConfigManager2.requestConfig("SDK", {
            // delayTime matters only for being non-null, which buildHeaders turns into a force
            // header.
            val headers = buildHeaders(null, delayTime)
            val updateTime = ""
            if (updateTime.isNotEmpty()) {
                headers["update-time"] = updateTime
            }
            // Reads the version saved by updateConfigVersion; when none is stored the URL becomes
            // sdk/config?version=0.
            val time =
                KvStorageFactory.getSharedPreferences("tme_ads_config").getString("tme_ads_global_config_ver", "") ?: ""
            val param = Request.Builder().withUrl(UrlBuilder.buildUrl("sdk/config" + "?version=${
                if (time.isEmpty()) {
                    "0"
                } else {
                    time
                }
            }"))
                .addHeaders(headers)
        param.build()
        }, ConfigResultCallback)
        // 进入配置请求前
        if (TmeAdsCore.privacyCallback != null) {
            // Queued on the IO executor only when a privacy callback is registered, right after
            // requestConfig returns and independent of the reply.
            ExecutorUtils.execute2(
                ExecutorType.IO,
                PrivacyReportTask(1, "configRequest", 0, null, null, 0, null)
            )
        }
    }


    /**
     * 构造请求配置请求头
     * @param exp 实验 id
     * @return 请求Header
     */
    fun buildHeaders(exp: String? = null, delayTime: Long? = null): HashMap<String, String> {
        // A fresh map is built on each call, so a caller can add headers without affecting other
        // requests.
        val headersMap = HashMap<String, String>()
        headersMap["Device-Brand"] = DeviceUtils.getBrand()
        headersMap["Device-Mfr"] = DeviceUtils.getManufacturer()
        headersMap["Device-Model"] = DeviceUtils.getModel()
        headersMap["Device-Os"] = "Android"
        headersMap["Device-Idfa"] = ""
        headersMap["Os-Version"] = Build.VERSION.SDK_INT.toString()
        headersMap["And-Os-Version"] = DeviceUtils.getOsVersion() ?: ""
        headersMap["App-Version"] = DeviceUtils.getAppVersionName()
        headersMap["App-Name"] = DeviceUtils.getPackageName()
        headersMap["Sdk-Version"] = "2.10.0"
        headersMap["Sdk-Name"] = "com.norratra.ad"
        headersMap["App-Id"] = TmeAdsCore.sdkVersionTag
        headersMap["Qimei"] = TmeAdsCore.qimei
        headersMap["Qimei-Ver"] = TmeAdsCore.qimeiVersion
        headersMap["Open-Udid"] = DeviceUtils.deviceLabel
        DeviceUtils.getBaseToken()
        headersMap["Device-Id"] = ""
        headersMap["User-Id"] = TmeAdsCore.userId
        headersMap["User-Id-Type"] = TmeAdsCore.sourceType.toString()
        headersMap["Inner-Version"] = TmeAdsCore.innerVersion
        headersMap["User-Tags"] = TmeAdsCore.userTags
        // Exp-Id is added only for a non-null exp.
        exp?.run {
            headersMap["Exp-Id"] = exp
        }
        // force=1 is set for any non-null delayTime, so fetchConfig(0) is forced as well.
        delayTime?.let {
            headersMap["force"] = "1"
        }
        return headersMap
    }

    /**
     * 更新configVersion
     */
    private fun updateConfigVersion(version: String) {
        Logger2.debug(LOG_TAG, "updateConfigVersion $version")
        val editor = KvStorageFactory.getSharedPreferences("tme_ads_config").edit()
        // When the store gives no editor, nothing is saved, and fetchConfig keeps sending the
        // previously stored version.
        editor?.run {
            putString("tme_ads_global_config_ver", version)?.apply()
        }
    }

    /**
     * 更新 configSize
     */
    private fun updateConfigSize(markTicSize: Int) {
        Logger2.debug(LOG_TAG, "updateConfigSize $markTicSize")
        val editor = KvStorageFactory.getSharedPreferences("tme_ads_config").edit()
        editor?.run {
            putInt("tme_ads_global_mark_size", markTicSize)?.apply()
        }
    }

    /**
     * 获取 markTicSize
     */
    private fun getMarkTicSize(): Int {
        // Example: a cached 20 returns 20; a null or 0 cache with nothing stored returns 16.
        return this.cachedMarkTicSize?.takeIf { it != 0 } ?: KvStorageFactory.getSharedPreferences("tme_ads_config")
            .getInt("tme_ads_global_mark_size", 16)
    }

    /**
     * 信息写入磁盘
     */
    private fun saveConfigToDisk(content: String) {
        Logger2.debug(LOG_TAG, "saveConfigToDisk: $content")
        val filePath = getConfigFilePath()
        // Writes the same text that applyConfig then parses, so init can rebuild the model from
        // this file on the next start.
        val success = FileUtils2.writeFileFromString(FileUtils2.toFileOrNull(filePath), content, false)
        Logger2.debug(LOG_TAG, "saveConfigToDisk result: $success")
    }

    /**
     * 灰度命中
     */
    private fun isCacheOldHit(key: String): Boolean {
        val cacheOld = getIntConfig(key, 0)
        // Math.random() lies in [0, 1), so random lies in [0, 100).
        val random = Math.random() * 100
        // Percentage rollout: a config value of 30 gives true on roughly 30% of calls; 0 or less
        // never hits, and 100 or more hits on every call.
        val hit = cacheOld > random
        Logger2.info(LOG_TAG, "cacheOld = $cacheOld, random = $random, $key = $hit")
        return hit
    }


    /**
     * 初始化
     * 从磁盘中读取配置文件
     */
    private fun init() {
        // 1. 如果模型已经存在，不需要从磁盘读取。
        if (configModel != null) {
            // Guards against a second load replacing a model that applyConfig already set.
            return
        }
        // 2. 如果模型不存在，需要从磁盘中读取
        val content = FileUtils2.readFileAsString(getConfigFilePath())

        // 获取到配置json，转换为模型，进行存储
        configModel = GsonUtils.fromJson(content, JsonObject::class.java)

        // Primes the cache from the key-value store before applyConfig, whose own getMarkTicSize
        // call then keeps this value when it is non-zero.
        cachedMarkTicSize = getMarkTicSize()

        // Passing null re-derives every field from the model just read, without rewriting the file
        // or storing a version.
        applyConfig(null)
    }

}
