package com.norratra.ad.common.splash

import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.env.kv.KvStorageFactory

/**
 * The least time between two splash ads of a position, for cold and hot starts apart: the SDK
 * config's "coldSplashInterval" / "hotSplashInterval" (seconds, 0: no limit), measured from the
 * last show the host reported.
 */
object SplashIntervalManager {

    private val storage by lazy { KvStorageFactory.getStorage("tme_ad_open_time") }

    private fun key(posId: String, isHotStart: Boolean) = "${posId}_${if (isHotStart) "hot" else "cold"}"

    /**
     * True when the position may show a splash ad now.
     */
    @JvmStatic
    fun checkInterval(posId: String, isHotStart: Boolean): Boolean {
        val intervalSeconds = TmeConfigManager.getIntConfig(
            if (isHotStart) "hotSplashInterval" else "coldSplashInterval", 0
        )
        if (intervalSeconds <= 0) {
            return true
        }
        val lastShow = storage.getLong(key(posId, isHotStart), 0L)
        return System.currentTimeMillis() - lastShow >= intervalSeconds * 1000L
    }

    @JvmStatic
    fun updateLastShowTime(posId: String, isHotStart: Boolean): Boolean {
        return storage.edit().putLong(key(posId, isHotStart), System.currentTimeMillis()).commit()
    }
}
