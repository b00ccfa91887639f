/*
 * Builds a network_speed record for a speed level change: level 3 is reported as entering weak
 * network and any other level as leaving it, with level and source stored in the image fields and
 * time as completion.
 */
package com.norratra.ad.http

import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.config.TmeConfigManager

internal class WeakLevelReport(private val level: Int, private val source: Int, private val time: Double) : () -> Any {
    // 等级 3 为弱网
    override fun invoke() = PerformanceInfo("network_speed")
        .setSubAction(if (level == 3) "enter_weak_level" else "leave_weak_level")
        .setImgType(level.toLong())
        .setImgSource(source.toLong())
        .setCompleteTime(time.toLong())
        .setDnsTime(TmeConfigManager.weakNetEdgeTime.toLong())
        .setConnTime(TmeConfigManager.weakNetSpeed.toLong())
}
