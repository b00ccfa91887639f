package com.norratra.ad.cache

import android.content.SharedPreferences
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.env.kv.KvStorageFactory
import com.norratra.ad.init.Params
import com.norratra.ad.operation.config.OperationSplashConfig
import org.json.JSONObject

/**
 * The splash ads' counters: the per-day frequency counts ("timestampMillis|count", the count
 * starting at 0 for the first time of a day, as FrequencyManager reads them) and the per-user
 * exposure records.
 */
object SplashCache {

    fun getFrequencyStorage(): SharedPreferences = KvStorageFactory.getSharedPreferences("tme_splash_frequency")

    fun getStorage(): SharedPreferences? = KvStorageFactory.getSharedPreferences("tme_splash_user_exposure")

    /**
     * Counts one more time of the key today; a record of another day starts again.
     */
    fun increase(key: String) {
        val storage = getFrequencyStorage()
        val now = AdTimeUtils.getCurrentTime()
        val parts = storage.getString(key, "")?.split("|")
        val count = if (parts != null && parts.size == 2 &&
            AdTimeUtils.isSameDayOfMillis(parts[0].toLongOrNull() ?: 0L, now)
        ) {
            (parts[1].toIntOrNull() ?: 0) + 1
        } else {
            0
        }
        storage.edit().putString(key, "$now|$count").apply()
    }

    /**
     * Whether the member level is one of the position's "x levels" ("amsXLevelUserType", as
     * "[0,1,...]"), whose AMS exposures are counted per user.
     */
    fun isInXLevel(memberLevel: Int, config: OperationSplashConfig): Boolean {
        val levels = config.store.get(config.keyPrefix() + "amsXLevelUserType", "")
        return levels.replace("[", "").replace("]", "").split(",").contains(memberLevel.toString())
    }

    /** Starts the user's exposure record again when it is of another day. */
    fun prepare(params: Params, config: OperationSplashConfig) {
        val uin = params.getString("uin", "")
        val storage = getStorage() ?: return
        val json = JSONObject(storage.getString(uin, "{}") ?: "{}")
        val now = AdTimeUtils.getCurrentTime()
        if (!AdTimeUtils.isSameDayOfMillis(json.optLong("day", 0L), now)) {
            storage.edit().putString(uin, JSONObject().put("exposure_count", 0).put("day", now).toString()).apply()
        }
    }

    /**
     * Whether an x-level user has reached the position's daily maximum of AMS exposures
     * ("amsXLevelMaxExposure"; 0 sets none).
     */
    fun isBlocked(hotStart: Boolean, config: OperationSplashConfig, params: Params, memberLevel: Int): Boolean {
        if (!isInXLevel(memberLevel, config)) return false
        val max = config.store.get(config.keyPrefix() + "amsXLevelMaxExposure", 0)
        if (max <= 0) return false
        val json = JSONObject(getStorage()?.getString(params.getString("uin", ""), "{}") ?: "{}")
        return json.optInt("exposure_count", 0) >= max
    }
}
