/*
 * Receives the result of a reward claim. A success increments the stored claim count only while
 * FrequencyManager.enabled is set, and every result then clears that flag.
 */
package com.norratra.ad.integration.operationsplash.operationSplash

import android.webkit.ValueCallback
import com.norratra.ad.cache.SplashCache
import com.norratra.ad.c.d.frequency.FrequencyManager
import com.norratra.ad.log.Logger2

/**
 * 奖励领取结果回调
 */
class RewardCallback : ValueCallback<Boolean> {
    companion object {

        /**
         * One lazily created instance is shared by every reward event.
         */
        val instance by lazy { RewardCallback() }
    }

    override fun onReceiveValue(value: Boolean) {
        if (value) {
            if (FrequencyManager.enabled) {
                SplashCache.increase("key_reward_receive_times")
            }
        } else {
            Logger2.debug(TMEOperationSplashAD.TAG, "onADReward fail 不记录领取次数")
        }
        FrequencyManager.enabled = false
    }
}
