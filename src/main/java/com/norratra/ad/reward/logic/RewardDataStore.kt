package com.norratra.ad.reward.logic

import java.util.concurrent.ConcurrentHashMap

/**
 * The reward shows' data by key: the adapter saves a show's wrapper before it starts the page,
 * the page reads it by its intent's "key_listener".
 */
class RewardDataStore {

    fun saveWrapper(key: String, wrapper: RewardVideoWrapper?) {
        if (wrapper != null) {
            wrappers[key] = wrapper
        }
    }

    companion object {
        @JvmField
        val instance = RewardDataStore()

        @JvmField
        val wrappers = ConcurrentHashMap<String, RewardVideoWrapper>()

        @JvmStatic
        fun getRewardData(key: String): RewardVideoWrapper? = wrappers[key]
    }
}
