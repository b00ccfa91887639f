/*
 * Holds one reported ad event, with every field mutable and defaulting to an empty string, zero,
 * false or null, so an instance can be created empty and filled in step by step.
 */
package com.norratra.ad.internal.api.report

data class ReportEventBean(
    /**
     * 事件名
     */
    var type: String = "",
    /**
     * 事件时间
     */
    var timestamp: Long = 0L,
    var isHotStartUp: Boolean = false,
    /**
     * 广告位
     */
    var placement: ReportPlacementBean? = null,
    /**
     * 行为方
     */
    var caller: ReportCallerBean? = null,
    /**
     * 广告
     */
    var ad: ReportAdBean? = null,
    /**
     * 广告唯一标识
     */
    var traceid: String = "",
    var upstream: String = "",
    var ext: String = "",
    /**
     * 异常数据
     */
    var errInfo: String = ""
) {
    /**
     * String fields print inside single quotes, and nested beans print through their own toString.
     */
    override fun toString(): String {
        return "ReportEventBean(type='$type', timestamp=$timestamp, isHotStartUp=$isHotStartUp, " +
            "placement=$placement, caller=$caller, ad=$ad, traceid='$traceid', upstream='$upstream', " +
            "ext='$ext', errInfo='$errInfo')"
    }
}
