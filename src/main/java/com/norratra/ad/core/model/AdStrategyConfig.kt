package com.norratra.ad.core.model

/**
 * The strategy of one ad position (slotId, "posId" in the JSON): its ad networks and how they are
 * asked (requestMode).
 */
class AdStrategyConfig {
    var slotId: String = ""
    var strategies: List<AdNetworkEntry>? = null
    var requestMode: Int = 0

    override fun toString(): String = "AdStrategyConfig(slotId=$slotId, strategies=$strategies, requestMode=$requestMode)"
}
