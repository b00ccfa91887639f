package com.norratra.ad.strategy

import com.norratra.ad.core.model.AdStrategyConfig

/**
 * The strategies built into the SDK, used for a position until the server's arrive. This build
 * carries none: a position without a fetched or cached strategy has no ad networks.
 */
object DefaultStrategyHolder {
    val configs: Map<String, AdStrategyConfig> = emptyMap()
}
