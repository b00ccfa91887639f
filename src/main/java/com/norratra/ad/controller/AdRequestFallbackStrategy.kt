package com.norratra.ad.controller

import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AdStrategyConfig

/**
 * Request mode 2: every enabled network in priority order, until one gives an adapter.
 */
class AdRequestFallbackStrategy<A : AdAdapter>(controller: AdNetworkLoader<A>) :
    AdRequestStrategy<A>(controller) {

    override fun candidates(config: AdStrategyConfig): List<AdNetworkEntry> = enabledEntries(config)
}
