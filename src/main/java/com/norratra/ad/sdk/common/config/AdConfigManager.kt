package com.norratra.ad.sdk.common.config

import com.norratra.ad.env.kv.KvStorageFactory
import com.norratra.ad.internal.api.config.AdPosBean
import com.norratra.ad.util.GsonUtils

/** The TME splash positions' config, kept in the SDK's store between starts. */
class AdConfigManager private constructor() {

    val configCache = ConfigCache()

    fun getAdPosBean(posId: String): AdPosBean? = configCache.getConfig()?.posList?.firstOrNull { it.posId == posId }

    /** A stored config: the environment it was fetched in, its end (in seconds) and its positions. */
    data class LocalConfig(val envId: Int? = null, val expireTime: Long? = null, val posList: List<AdPosBean>? = null)

    class ConfigCache {
        private val store by lazy { KvStorageFactory.getSharedPreferences("tme_ad_splash_config") }

        fun getConfig(): LocalConfig? =
            store.getString(KEY, null)?.let { runCatching { GsonUtils.fromJson(it, LocalConfig::class.java) }.getOrNull() }

        fun saveConfig(config: LocalConfig) {
            store.edit().putString(KEY, GsonUtils.toJson(config)).apply()
        }
    }

    companion object {
        private const val KEY = "config"
        val instance by lazy { AdConfigManager() }
    }
}
