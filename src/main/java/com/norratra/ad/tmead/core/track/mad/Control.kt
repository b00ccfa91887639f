/*
 * Holds a report's control section, which Gson serializes under snake_case keys, and sets its
 * no_forward flag from the action and material of an AdReportInfo.
 */
package com.norratra.ad.tmead.core.track.mad

import com.google.gson.annotations.SerializedName
import com.norratra.ad.d.a.Keep
import com.norratra.ad.l.a.v.j.AdReportInfo
import com.norratra.ad.l.a.v.j.BaseReportInfo

/**
 * Control段
 */
@Keep
data class Control(
    // 上报信息类型
    @SerializedName("report_type") var reportType: Int = 0,

    // 是否有效报告
    @SerializedName("is_valid") var isValid: Int? = null,

    // 是否禁止转发
    @SerializedName("no_forward") var noForward: Int? = null,

    // ieg sdk接入标识
    @SerializedName("ieg_sdk_report") var iegSdkReport: Int? = null,

    // 日志来源区分
    @SerializedName("log_src") var logSrc: Int? = null
) : BaseReportInfo() {

    override fun parseAdReportInfo(adReportInfo: AdReportInfo) {
        // Only noForward changes here. Negative feedback gives 0, and any other action outside the
        // watch-time case gives 1.
        noForward = if (adReportInfo.action.actionName() == ReportAction.NEG_FEEDBACK.value) {
            0
        } else if (adReportInfo.action.actionName() == ReportAction.VIDEO_SEE_TIME.value) {
            // For watch-time actions, material id 1735 gives 1, and every other id or a null
            // madAdInfo gives 0.
            if (adReportInfo.detail.madAdInfo?.adMaterialId == 1735) 1 else 0
        } else {
            1
        }
    }

    /**
     * Always valid, whatever the field values.
     */
    override fun valid() = true
}
