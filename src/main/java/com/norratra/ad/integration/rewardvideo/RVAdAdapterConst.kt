package com.norratra.ad.integration.rewardvideo

/**
 * Maps an ad network key to the fully qualified class name of its reward video adapter;
 * RewardVideoControllerImpl hands this map to AdapterFactory.
 */
object RVAdAdapterConst {
    val ADAPTER_CONFIG: Map<String, String> = mapOf(
            "MAD" to "com.norratra.ad.adapter.mad.reward.MADRewardVideoAdAdapter",
            "AMS" to "com.norratra.ad.adapter.ams.AMSRewardVideoAdapter",
            "PANGLE" to "com.norratra.ad.adapter.pangle.reward.PangleRewardVideoAdapter"
    )
}
