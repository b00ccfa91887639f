/*
 * Persists ad download data per user and per position in a key-value store: a JSON list of cached
 * ads, plus daily values (package names, swap counts and task-complete counts) tagged with the day
 * they were written. Every key is built from userId, a type marker and posId, so each user and
 * position keeps separate entries. Readers check what they load and write back a pruned form when
 * they drop expired or duplicate entries, so a read can change the store. Daily values count only
 * when their date prefix equals todayDate; older ones read as empty or zero.
 */
package com.norratra.ad.download

import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.common.log.Logger
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DownloadBusinessDataManager {

    val store: DownloadBusinessStore = DownloadBusinessStore("tme_ad_download_bs")

    // Daily values are stored as "<yyyyMMdd><separator><value>"
    const val separator = "##_#"

    val todayDate: String
        get() {
            // A new formatter is made on each call, so no SimpleDateFormat instance, which holds
            // mutable state, is shared between callers; the day follows the JVM default time zone.
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
            // Uses AdTimeUtils.getCurrentTime(), the same clock that the ad expiry checks use.
            return sdf.format(Date(AdTimeUtils.getCurrentTime()))
        }

    /**
     * Returns (key, adStr) pairs of unexpired cached ads for posId in stored order, and prunes
     * entries whose key is empty or whose expiredTime is at or before now. Example: three stored
     * ads with one expired give two pairs, and the store is rewritten with those two. Any parse
     * failure returns an empty list without writing.
     */
    fun getCacheAds(posId: String): List<Pair<String, String>> {
        val json = store.getString(TmeAdsCore.userId + "_cacheAd_" + posId)
        if (json.isEmpty()) {
            Logger.info("DownloadBusinessDataManager", "getCacheAd $posId, empty")
            return emptyList()
        }
        return try {
            val jsonArray = JSONArray(json)
            val len = jsonArray.length()
            val ads = mutableListOf<Pair<String, String>>()
            val tmpJsonArray = JSONArray()
            var needUpdate = false
            for (i in 0 until len) {
                val obj = jsonArray.optJSONObject(i)
                val tmpAd = CacheAd.parser.parse(obj)
                if (tmpAd != null) {
                    // optLong and optString default to 0 and an empty string, so an object missing
                    // key or expiredTime lands in the else branch and is dropped.
                    if (tmpAd.key.isNotEmpty() && tmpAd.expiredTime > AdTimeUtils.getCurrentTime()) {
                        ads.add(Pair(tmpAd.key, tmpAd.adStr))
                        // The stored JSON object is kept as loaded rather than rebuilt, so the
                        // rewritten array keeps each entry's fields unchanged.
                        tmpJsonArray.put(obj)
                    } else {
                        needUpdate = true
                    }
                }
            }
            // The store is written only when something was dropped; an empty result is saved as an
            // empty string, which the isEmpty checks read as no cache.
            if (needUpdate) {
                store.set(
                    TmeAdsCore.userId + "_cacheAd_" + posId,
                    if (tmpJsonArray.length() > 0) tmpJsonArray.toString() else ""
                )
            }
            Logger.info("DownloadBusinessDataManager", "getCacheAd $posId, success, size: ${ads.size}")
            ads
        } catch (tr: Throwable) {
            Logger.errorWithThrowable("DownloadBusinessDataManager", "getCacheAd $posId error", tr)
            emptyList()
        }
    }

    /**
     * Adds or replaces the cached ad with this key for posId, and the new entry always goes at the
     * end of the array. Expired entries are not pruned here, only on read or in removeAd. Errors
     * are caught and logged.
     */
    fun cacheAd(
        posId: String,
        expiredTime: Long,
        key: String,
        adStr: String
    ) {
        try {
            val json = store.getString(TmeAdsCore.userId + "_cacheAd_" + posId)
            val jsonArray: JSONArray = if (json.isEmpty()) {
                JSONArray()
            } else {
                JSONArray(json)
            }
            if (jsonArray.length() == 0) {
                jsonArray.put(JSONObject(CacheAd(expiredTime, key, adStr).toJson()))
            } else {
                var index = -1
                // index ends at the last entry whose key matches, and only that one entry is
                // removed.
                for (i in 0 until jsonArray.length()) {
                    val obj = jsonArray.optJSONObject(i)
                    if (obj.optString("key") == key) {
                        index = i
                    }
                }
                if (index != -1) {
                    jsonArray.remove(index)
                }
                jsonArray.put(JSONObject(CacheAd(expiredTime, key, adStr).toJson()))
            }
            store.set(TmeAdsCore.userId + "_cacheAd_" + posId, jsonArray.toString())
            Logger.info(
                "DownloadBusinessDataManager",
                "cacheAd $posId, success, key:$key, expiredTime: $expiredTime"
            )
        } catch (e: Throwable) {
            Logger.errorWithThrowable("DownloadBusinessDataManager", "cacheAd $posId error", e)
        }
    }

    /**
     * Rewrites the posId list without the given key, and also drops entries with an empty key or a
     * passed expiry, so it works as a cleanup too. It writes even when no entry matched.
     */
    fun removeAd(posId: String, key: String) {
        val json = store.getString(TmeAdsCore.userId + "_cacheAd_" + posId)
        if (json.isEmpty()) {
            Logger.warn("DownloadBusinessDataManager", "removeAd $posId, key:${key}, empty")
            return
        }
        try {
            val jsonArray = JSONArray(json)
            val len = jsonArray.length()
            val tmpJsonArray = JSONArray()
            for (i in 0 until len) {
                val obj = jsonArray.optJSONObject(i)
                val tmpAd = CacheAd.parser.parse(obj)
                if (tmpAd != null) {
                    if (tmpAd.key.isNotEmpty() && tmpAd.key != key && tmpAd.expiredTime > AdTimeUtils.getCurrentTime()) {
                        tmpJsonArray.put(obj)
                    }
                }
            }
            store.set(
                TmeAdsCore.userId + "_cacheAd_" + posId,
                if (tmpJsonArray.length() > 0) tmpJsonArray.toString() else ""
            )
            Logger.info("DownloadBusinessDataManager", "removeAd $posId, success, key:$key")
        } catch (tr: Throwable) {
            Logger.errorWithThrowable("DownloadBusinessDataManager", "removeAd $posId error, key:$key", tr)
        }
    }

    /**
     * Appends packageName to today's comma list, or starts a new list when the stored value is
     * missing, malformed or from another day. Example: "<today>##_#a" becomes "<today>##_#a,b".
     * Duplicates are appended as they are; getPackageNames removes them.
     */
    fun cachePackageName(posId: String, packageName: String) {
        Logger.info("DownloadBusinessDataManager", "cachePackageName $posId, packageName:$packageName")
        val packages = store.getString(TmeAdsCore.userId + "_packages_" + posId)
        if (packages.isNotEmpty()) {
            val splits = packages.split(separator)
            if (splits.size == 2 && splits[0] == todayDate) {
                store.set(TmeAdsCore.userId + "_packages_" + posId, "$packages,$packageName")
            } else {
                store.set(TmeAdsCore.userId + "_packages_" + posId, "$todayDate$separator$packageName")
            }
        } else {
            store.set(TmeAdsCore.userId + "_packages_" + posId, "$todayDate$separator$packageName")
        }
    }

    /**
     * Returns the stored _cacheStart_ value minus the current time. The result is 0 when nothing
     * is stored (default 0) or when the difference is negative. Example: stored 5000 at time 3000
     * gives 2000.
     */
    fun getCacheLeftTime(posId: String): Long {
        val cacheStart = store.getLong(TmeAdsCore.userId + "_cacheStart_" + posId, 0)
        if (cacheStart == 0L) {
            Logger.warn("DownloadBusinessDataManager", "getCacheLeftTime $posId, data invalid, return 0")
            return 0
        }
        val cacheLeftTime = cacheStart - AdTimeUtils.getCurrentTime()
        if (cacheLeftTime < 0) {
            Logger.warn(
                "DownloadBusinessDataManager",
                "getCacheLeftTime $posId, data < 0, return 0, value:$cacheStart, adTime: " +
                    "${AdTimeUtils.getCurrentTime()}"
            )
            return 0
        }
        Logger.info("DownloadBusinessDataManager", "getCacheLeftTime $posId, time:$cacheLeftTime")
        return cacheLeftTime
    }

    /**
     * Returns today's package names for posId with duplicates removed, in first-seen order. Data
     * from another day reads as empty but stays stored until cachePackageName overwrites it.
     * Example: "a,b,a" returns [a, b] and saves "<today>##_#a,b".
     */
    fun getPackageNames(posId: String): List<String> {
        val packages = store.getString(TmeAdsCore.userId + "_packages_" + posId)
        if (packages.isEmpty()) {
            Logger.warn("DownloadBusinessDataManager", "getPackageNames posId:$posId, empty")
            return emptyList()
        }
        val splits = packages.split(separator)
        if (splits.size != 2) {
            Logger.warn("DownloadBusinessDataManager", "getPackageNames posId:$posId, data invalid")
            return emptyList()
        }
        if (splits[0] != todayDate) {
            Logger.warn("DownloadBusinessDataManager", "getPackageNames posId:$posId, data expired")
            return emptyList()
        }
        return try {
            var needUpdate = false
            // An empty value part splits into a single empty string, which is returned as one
            // item.
            val list = splits[1].split(",")
            val tmpList = mutableListOf<String>()
            for (item in list) {
                if (!tmpList.contains(item)) {
                    tmpList.add(item)
                } else {
                    needUpdate = true
                }
            }
            if (needUpdate) {
                store.set(TmeAdsCore.userId + "_packages_" + posId, "$todayDate$separator${tmpList.joinToString(",")}")
            }
            Logger.info(
                "DownloadBusinessDataManager",
                "getPackageNames $posId, success, size:${tmpList.size}"
            )
            tmpList
        } catch (e: Throwable) {
            Logger.errorWithThrowable("DownloadBusinessDataManager", "getPackageNames $posId error", e)
            emptyList()
        }
    }

    /**
     * Reads today's swap count for posId. A value from another day is deleted and reads as 0, and
     * a count that is not a number also gives 0.
     */
    fun getSwapTimes(posId: String): Int {
        val swap = store.getString(TmeAdsCore.userId + "_swapTimes_" + posId)
        if (swap.isEmpty()) {
            Logger.warn("DownloadBusinessDataManager", "getSwapTimes $posId, empty")
            return 0
        }
        val splits = swap.split(separator)
        if (splits.size != 2) {
            Logger.warn("DownloadBusinessDataManager", "getSwapTimes $posId, data invalid")
            return 0
        }
        if (splits[0] != todayDate) {
            store.remove(TmeAdsCore.userId + "_swapTimes_" + posId)
            Logger.warn("DownloadBusinessDataManager", "getSwapTimes $posId, data expired")
            return 0
        }
        val times = splits[1].toIntOrNull()
        Logger.info("DownloadBusinessDataManager", "getSwapTimes $posId, result: $times")
        return times ?: 0
    }

    /**
     * Uses the same day-tagged counter format as getSwapTimes under the _taskComplete_ key, with
     * the same removal of old-day values and the same 0 fallbacks.
     */
    fun getTaskCompleteTimes(posId: String): Int {
        val swap = store.getString(TmeAdsCore.userId + "_taskComplete_" + posId)
        if (swap.isEmpty()) {
            Logger.warn("DownloadBusinessDataManager", "getTaskCompleteTimes $posId, empty")
            return 0
        }
        val splits = swap.split(separator)
        if (splits.size != 2) {
            Logger.warn("DownloadBusinessDataManager", "getTaskCompleteTimes $posId, data invalid")
            return 0
        }
        if (splits[0] != todayDate) {
            store.remove(TmeAdsCore.userId + "_taskComplete_" + posId)
            Logger.warn("DownloadBusinessDataManager", "getTaskCompleteTimes $posId, data expired")
            return 0
        }
        val times = splits[1].toIntOrNull()
        Logger.warn("DownloadBusinessDataManager", "getTaskCompleteTimes $posId, times:$times")
        return times ?: 0
    }

    /**
     * Stored shape of one cached ad; its JSON field names match those that CacheAdParser reads and
     * that cacheAd uses for its key lookup.
     */
    class CacheAd(
        val expiredTime: Long,
        val key: String,
        val adStr: String
    ) {
        companion object {
            val parser = CacheAdParser()
        }

        class CacheAdParser {
            /**
             * Missing fields become 0 or empty strings instead of failing, so callers depend on
             * the key and expiry checks to reject incomplete objects.
             */
            fun parse(jsonObj: JSONObject): CacheAd? {
                return try {
                    CacheAd(
                        jsonObj.optLong("expiredTime"),
                        jsonObj.optString("key"),
                        jsonObj.optString("adStr")
                    )
                } catch (tr: Throwable) {
                    null
                }
            }

        }
        /**
         * Returns "{}" on error; cacheAd would then store an entry with no key, which the next
         * read prunes.
         */
        fun toJson(): String {
            return try {
                JSONObject().apply {
                    put("expiredTime", expiredTime)
                    put("key", key)
                    put("adStr", adStr)
                }.toString()
            } catch (tr: Throwable) {
                "{}"
            }
        }
        /**
         * Equality compares all three fields, and hashCode combines the same fields with the usual
         * multiplier of 31, so equal ads get equal hashes.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return (other is CacheAd &&
                expiredTime == other.expiredTime &&
                key == other.key &&
                adStr == other.adStr)
        }

        override fun hashCode(): Int {
            var result = expiredTime.hashCode()
            result = 31 * result + key.hashCode()
            result = 31 * result + adStr.hashCode()
            return result
        }

        override fun toString(): String {
            return "CacheAd(expiredTime=$expiredTime, key=$key, adStr=$adStr)"
        }
    }
}
