package com.norratra.ad.sdk.splash.data

import com.norratra.ad.env.kv.KvStorageFactory
import com.norratra.ad.internal.splash.bean.SplashAdBean

/**
 * The TME splash ads: the one chosen for the current splash ([adInfo]) and, per position, the one
 * preloaded for a later start (kept in the SDK's store).
 */
class SplashAdStore private constructor() {

    data class AdInfo(val posId: String, val ad: SplashAdBean)

    @Volatile
    var adInfo: AdInfo? = null

    private val store by lazy { KvStorageFactory.getSharedPreferences("tme_ad_splash_store") }

    fun savePreloadAd(posId: String, ad: SplashAdBean) {
        ad.isPreload = true
        store.edit().putString(posId, SplashAdBean.JsonConverter.toJson(ad)).apply()
    }

    /**
     * The position's preloaded ad while it is in its time (seconds; an end of 0 or less is none),
     * else null (and dropped once out).
     */
    fun getPreloadAd(posId: String): SplashAdBean? {
        val ad = SplashAdBean.JsonConverter.fromJson(store.getString(posId, null)) ?: return null
        val now = System.currentTimeMillis() / 1000
        if (ad.expires in 1 until now) {
            store.edit().remove(posId).apply()
            return null
        }
        return ad.takeIf { it.effective <= now }
    }

    companion object {
        private val instance = SplashAdStore()

        @JvmStatic
        fun getInstance() = instance
    }
}
