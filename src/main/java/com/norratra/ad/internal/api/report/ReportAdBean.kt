/*
 * Holds an ad's platform and its image scale and size strings, each empty by default.
 */
package com.norratra.ad.internal.api.report

/**
 * 广告相关的模型
 */
data class ReportAdBean(
        var platform: String = "", // 平台
        var imgScale: String = "",
        var imgSize: String = ""
) {
    override fun toString(): String {
        return "ReportAdBean(platform='$platform', imgScale='$imgScale', imgSize='$imgSize')"
    }
}
