/*
 * Turns an AdReportInfo into a flat action report record for Gson, with JSON keys taken from the
 * SerializedName annotations. parseAdReportInfo copies the action, cause, entity and click
 * position and writes booleans as 1 or 0. It fills the exposure fields only for expose, click and
 * show actions, and the feedback action only for negative feedback. valid() accepts every
 * instance.
 */
package com.norratra.ad.tmead.core.track.mad

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.norratra.ad.integration.report.track.info.AdReportInfo
import com.norratra.ad.integration.report.track.info.BaseReportInfo

@Keep
data class Action(
    @SerializedName("action")
    var action: String? = null,

    @SerializedName("action_cause")
    var actionCause: String? = null,

    @SerializedName("action_entity")
    var actionEntity: Int? = null,

    @SerializedName("on_foreground")
    var onForeground: Int? = null,

    @SerializedName("expose_type")
    var exposeType: Int? = null,

    @SerializedName("expose_duration")
    var exposeDuration: Int? = null,

    @SerializedName("expose_percent")
    var exposePercent: Int? = null,

    @SerializedName("jump_mode")
    var jumpMode: Int? = null,

    @SerializedName("click_pos")
    var clickPos: Int? = null,

    @SerializedName("click_type")
    var clickType: Int? = null,

    @SerializedName("play_type")
    var playType: Int? = null,

    @SerializedName("feedback_action")
    var feedbackAction: String? = null,

    @SerializedName("nfb_act_txt")
    var nfbActTxt: String? = null,

    @SerializedName("nfb_remark")
    var nfbRemark: String? = null,

    @SerializedName("hot_launch")
    var hotLaunch: Int? = null,

    @SerializedName("splash_select_times")
    var splashSelectTimes: Int? = null
) : BaseReportInfo() {
    /**
     * No field is checked, so every Action passes validation, even one whose fields are all null.
     */
    override fun valid(): Boolean {
        return true
    }

    override fun parseAdReportInfo(adReportInfo: AdReportInfo) {
        // The action has to be assigned first, because both branches below compare against it.
        this.action = adReportInfo.actionInfo.actionValue()
        this.actionCause = adReportInfo.actionInfo.actionCause
        this.actionEntity = adReportInfo.actionInfo.actionEntity
        // Uses the position from clickInfo, and falls back to the top-level clickPos when
        // clickInfo or its position is null.
        this.clickPos = adReportInfo.clickInfo?.position ?: adReportInfo.clickPos
        this.onForeground = if (adReportInfo.foreground) 1 else 0
        // When hotLaunch is null the field keeps its earlier value, which is null by default,
        // instead of becoming 0.
        adReportInfo.hotLaunch?.let {
            this.hotLaunch = if (it) 1 else 0
        }
        if (action == ReportAction.EXPOSE.value || action == ReportAction.CLICK.value || action == ReportAction.SHOW.value) {
            exposeType = adReportInfo.exposeInfo?.exposeType?.value
            exposeDuration = adReportInfo.exposeInfo?.exposeDuration
            exposePercent = adReportInfo.exposeInfo?.exposePercent
            splashSelectTimes = adReportInfo.splashSelectTimes
        }
        if (action == ReportAction.NEG_FEEDBACK.value) {
            feedbackAction = adReportInfo.feedbackInfo?.feedbackItem?.action
        }
    }
}
