package com.norratra.ad.cache

import android.content.SharedPreferences
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.env.kv.KvStorageFactory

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
}
