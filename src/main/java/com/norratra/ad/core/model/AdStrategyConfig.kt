package com.norratra.ad.core.model

import com.google.gson.annotations.SerializedName

/**
 * The strategy of one ad position (slotId, "posId" in the JSON): its ad networks and how they are
 * asked (requestMode).
 */
class AdStrategyConfig {
    @SerializedName("posId")
    var slotId: String = ""
    @SerializedName("adPlatforms")
    var strategies: List<AdNetworkEntry>? = null
    var requestMode: Int = 0

    override fun toString(): String = "AdStrategyConfig(slotId=$slotId, strategies=$strategies, requestMode=$requestMode)"
}
