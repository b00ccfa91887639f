package com.norratra.ad.common.splash

import com.norratra.ad.env.kv.KvStorageFactory
import com.norratra.ad.operation.config.OperationSplashConfig

/**
 * The least time between two splash ads of a position: its operation splash config's
 * adShowInterval (ms), measured from the last show the host reported for that kind of start.
 */
object SplashIntervalManager {

    private val storage by lazy { KvStorageFactory.getSharedPreferences("tme_ad_open_time") }

    private fun key(posId: String, isHotStart: Boolean) = "${posId}_${if (isHotStart) "hot" else "cold"}"

    /**
     * True when the position may show a splash ad now.
     */
    @JvmStatic
    fun checkInterval(posId: String, isHotStart: Boolean): Boolean {
        val interval = OperationSplashConfig(posId).adShowInterval
        val lastShow = storage.getLong(key(posId, isHotStart), 0L)
        return System.currentTimeMillis() - lastShow >= interval
    }

    @JvmStatic
    fun updateLastShowTime(posId: String, isHotStart: Boolean): Boolean {
        return storage.edit().putLong(key(posId, isHotStart), System.currentTimeMillis()).commit()
    }
}
