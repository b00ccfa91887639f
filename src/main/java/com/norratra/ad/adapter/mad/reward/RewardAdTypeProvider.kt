/*
 * Picks the reward cache singleton for an ad entry's position. It returns RewardCacheNew when that
 * position's config has rewardAdLocalCache true, otherwise RewardCacheOld, including when no
 * config is found.
 */
package com.norratra.ad.adapter.mad.reward

import com.norratra.ad.c.c.c.reward.RewardCacheNew
import com.norratra.ad.c.c.c.reward.RewardCacheOld
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.config2.PosConfigManager

class RewardAdTypeProvider(private val entry: AdNetworkEntry) : Function0<Any> {

    override fun invoke(): Any {
        val bean = PosConfigManager.getPosConfig(entry.posId, false)
        return if (bean?.rewardAdLocalCache == true) {
            RewardCacheNew.instance
        } else {
            RewardCacheOld.instance
        }
    }
}
