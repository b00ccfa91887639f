/*
 * Persists per-domain failure data in a KeyValueStore file. Each value is stored under the
 * caller's key plus a suffix ("_failTimes", "_lastFailTime" or "_mode"), so one file holds entries
 * for every key, such as TMEAD_HTTP.
 */
package com.norratra.ad.domain

import com.norratra.ad.common.storage.KeyValueStore

/**
 * 域名降级失败次数统计
 *
 */
internal class DomainFailCache : KeyValueStore(FILE_NAME) {

    companion object {
        private const val FILE_NAME = "tme_ad_domain_cache"

        private val CacheLazyHolder = lazy {
            DomainFailCache()
        }
    }

    fun getFailTimes(key: String): Int {
        // Returns 0 when no count has been stored for this key.
        return getInt("${key}_failTimes", 0)
    }

    fun setFailTimes(key: String, failTimes: Int) {
        putInt("${key}_failTimes", failTimes)
    }

    /**
     * 记录最后一次失败的时间
     */
    fun setLastFailTime(key: String, lastFailTime: Long) {
        putLong("${key}_lastFailTime", lastFailTime)
    }

    fun setMode(key: String, mode: String) {
        putString("${key}_mode", mode)
    }
}
