package com.norratra.ad.nativecache

import com.norratra.ad.common.storage.KeyValueStore
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.log.Logger2
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.util.GsonUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject

/**
 * The disk store of the native ad cache (NativeAdCacheManager): each position's cached answers,
 * kept per user as JSON (a position id to its answers) in the SDK's key-value file, and the values
 * kept beside them (a position's last load time). Reads and writes run one after another on the
 * SDK's serial thread.
 */
class NativeAdLocalStorage : KeyValueStore("tme_native_ad_cache") {

    private fun adsKey(): String = "native_ads_${TmeAdsCore.userId}"

    /**
     * Reads the current user's cached answers of every position; the callback gets them (null when
     * none are stored or they can't be read).
     */
    fun getAllAdsAsync(callback: (ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>>?) -> Unit) {
        ExecutorUtils.execute2(ExecutorType.SERIAL, Runnable {
            callback(readAll())
        })
    }

    /**
     * Writes posId's answers of cacheMap as the current user's stored answers of that position
     * (removing the position's entry when it has none).
     */
    fun saveAdsAsync(posId: String, cacheMap: ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>>) {
        val ads = cacheMap[posId]?.toList()
        ExecutorUtils.execute2(ExecutorType.SERIAL, Runnable {
            try {
                val stored = getString(adsKey()).let { if (it.isEmpty()) JSONObject() else JSONObject(it) }
                if (ads.isNullOrEmpty()) {
                    stored.remove(posId)
                } else {
                    stored.put(posId, GsonUtils.toJson(ads))
                }
                putString(adsKey(), stored.toString())
            } catch (e: Throwable) {
                Logger2.errorWithThrowable("NativeAdLocalStorage", "saveAds($posId) error", e)
            }
        })
    }

    /** The current user's stored answers of every position, read at once (null when none). */
    fun readAll(): ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>>? {
        val json = getString(adsKey())
        if (json.isEmpty()) return null
        return try {
            val stored = JSONObject(json)
            val result = ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>>()
            for (posId in stored.keys()) {
                val ads = GsonUtils.fromJson(stored.getString(posId), Array<RspBody>::class.java)
                if (!ads.isNullOrEmpty()) {
                    result[posId] = CopyOnWriteArraySet(ads.toList())
                }
            }
            result
        } catch (e: Throwable) {
            Logger2.errorWithThrowable("NativeAdLocalStorage", "read ads error", e)
            null
        }
    }
}
