/*
 * Holds the shared fields of a tracking report, which Gson writes under the snake_case keys in the
 * annotations. parseAdReportInfo fills these fields from an AdReportInfo. valid() then checks the
 * report, and for any reportType other than 1 it passes only after parsing has set a non-blank
 * ticket.
 */
package com.norratra.ad.tmead.core.track.mad

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.annotations.SerializedName
import com.norratra.ad.d.a.Keep
import com.norratra.ad.log.AdLogger
import com.norratra.ad.d.n.TimeHelper
import com.norratra.ad.l.a.v.j.AdReportInfo
import com.norratra.ad.l.a.v.j.BaseReportInfo
import com.norratra.ad.pb.DisplayUtil

@Keep
data class Common(
    @SerializedName("trace_id")
    var traceId: String? = null,
    @SerializedName("action_time")
    var actionTime: Long? = null,
    @SerializedName("process_time")
    var processTime: Int? = null,
    @SerializedName("gen_time")
    var genTime: Int? = null,
    @SerializedName("debug_request_type")
    var debugRequestType: Int? = null,
    @SerializedName("ams_trace_id")
    var amsTraceId: String? = null,
    @SerializedName("ieg_trace_id")
    var iegTraceId: String? = null,
    @SerializedName("ams_recall_flag")
    var amsRecallFlag: String? = null,
    @SerializedName("need_ads_num")
    var needAdsNum: Int? = null,
    @SerializedName("extra_msg")
    var extraMsg: String? = null,
    @SerializedName("ticket")
    var ticket: String? = null,

    var reportType: Int = 0
): BaseReportInfo() {
    override fun parseAdReportInfo(adReportInfo: AdReportInfo) {
        actionTime = TimeHelper.clock.now()
        // A non-empty extraMsg is merged with the report message; otherwise the report message
        // replaces it and may itself be null.
        extraMsg = if (!extraMsg.isNullOrEmpty()){
            extraMsg?.let { DisplayUtil.mergeExtra(it, adReportInfo.reportMsg) }
        }else{
            adReportInfo.reportMsg
        }

        if (extraMsg != null) {
            adReportInfo.baseInfo.reportPass?.let {
                // Adds report_pass to the existing JSON object; if extraMsg cannot be parsed, the
                // stack trace is printed and extraMsg stays as it was.
                try {
                    val gson = Gson()
                    val obj = gson.fromJson(extraMsg, JsonObject::class.java)
                    obj.add("report_pass", JsonPrimitive(adReportInfo.baseInfo.reportPass))
                    extraMsg = gson.toJson(obj)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // With no extra message the JSON is built by hand with the value in quotes, so
            // reportPass abc gives {"report_pass":"abc"} and a null reportPass gives {}.
            extraMsg =  "{"+if (adReportInfo.baseInfo.reportPass != null) { "\"report_pass\":\"${adReportInfo.baseInfo.reportPass}\"" } else { "" }+"}"
        }
        AdLogger.log("UniSDK:Common", "extraMsg = $extraMsg")
        ticket = adReportInfo.baseInfo.madAdInfo?.ticket
    }
    override fun valid(): Boolean {
        // Type 1 is always valid; any other type, including the default 0, needs a ticket that is
        // not null or blank.
        return when(reportType){
            1->{
                true
            }
            else->{
                ticket?.isNotBlank() ?: false
            }
        }
    }
}
