package com.norratra.ad.core.model

/**
 * The strategy server's answer: retCode 0 carries new strategies per position (flowStrategies),
 * 1 means unchanged; period is how long (s) they stay valid.
 */
class StrategyResult(
    val retCode: Int = -1,
    val timestamp: Long = 0L,
    val period: Long = 0L,
    val flowStrategies: Map<String, AdStrategyConfig>? = null
)
