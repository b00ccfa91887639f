/*
 * Builds a network_speed performance record for one average speed, storing the speed as completion
 * time and the weak-net edge time and weak-net speed settings as DNS and connection times.
 */
package com.norratra.ad.http

import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.config.TmeConfigManager

internal class AverageSpeedReport(private val speed: Double) : () -> Any {
    override fun invoke() = PerformanceInfo("network_speed")
        .setSubAction("average_speed")
        .setCompleteTime(speed.toLong())
        .setDnsTime(TmeConfigManager.weakNetEdgeTime.toLong())
        .setConnTime(TmeConfigManager.weakNetSpeed.toLong())
}
