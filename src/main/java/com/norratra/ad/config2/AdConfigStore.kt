package com.norratra.ad.config2

import com.norratra.ad.common.storage.KeyValueStore

class AdConfigStore : KeyValueStore("tme_ad_config_key") {

    companion object {
        val INSTANCE by lazy { AdConfigStore() }
    }

    /**
     * 0 when no time was saved for this type.
     */
    fun getUpdateTime(type: String): Long {
        return getLong(type + "_updateTime", 0L)
    }

    // Stored as a "|"-separated list; unparsable entries become 0
    fun getConfigTimeList(): List<Long> {
        // An empty stored string splits into one empty element, so nothing saved yields [0], never
        // an empty list.
        val timeList = getString("configTimeList", "").split("|")
        val result = timeList.map { it.toLongOrNull() ?: 0L }
        return result.toMutableList()
    }

    fun saveConfigTimeList(list: List<Long>) {
        putString("configTimeList", list.joinToString("|"))
    }

    /**
     * Forgets what was fetched of this config type: its token becomes the given one and its
     * update time goes.
     */
    fun clearConfigCache(type: String, token: String) {
        saveToken(type, token)
        remove(type + "_updateTime")
    }

    fun saveToken(type: String, token: String) {
        putString(type + "_token", token)
    }
}
