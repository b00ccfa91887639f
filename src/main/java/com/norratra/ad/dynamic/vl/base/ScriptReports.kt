package com.norratra.ad.dynamic.vl.base

import com.tencent.vectorlayout.easyscript.EasyScript
import com.tencent.vectorlayout.scripting.JavaVoidCallback
import com.tencent.vectorlayout.scripting.ScriptValue
import com.norratra.ad.common.performance.PerformanceReporter
import com.norratra.ad.env.report.ActionReport
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.log.Logger2
import org.json.JSONObject

private const val TAG = "TMEReportModuleImpl"

/**
 * The action report a card's script asks for: the action, and (optional) a JSON object of the
 * report's fields (posId, adId, adSource, ticket, reqSeq, subAction, code, ext). Null when the
 * action is blank.
 */
internal fun actionReportOf(action: String?, fieldsJson: Any?): ActionReport? {
    if (action.isNullOrBlank()) {
        Logger2.error(TAG, "report without action")
        return null
    }
    val fields = EasyScript.convert2String(fieldsJson)?.let {
        try {
            JSONObject(it)
        } catch (e: Exception) {
            null
        }
    }
    return ActionReport(action).apply {
        fields?.let { json ->
            posId = json.optString("posId").ifEmpty { null }
            adId = json.optString("adId").ifEmpty { null }
            adSource = json.optString("adSource").ifEmpty { null }
            ticket = json.optString("ticket").ifEmpty { null }
            reqSeq = json.optString("reqSeq").ifEmpty { null }
            subAction = json.optString("subAction").ifEmpty { null }
            code = json.optString("code").ifEmpty { null }
            ext = json.optString("ext").ifEmpty { null }
        }
    }
}

/** reportBusiness(eventName, posId, data): an SDK event of a position. */
object ReportBusinessCallback : JavaVoidCallback {
    override fun invoke(receiver: ScriptValue?, args: ScriptValue) {
        val eventName = EasyScript.convert2String(args[0])
        if (eventName.isNullOrBlank()) {
            Logger2.error(TAG, "reportBusiness without event name")
            return
        }
        AdEventReporter.reportSdkEvent(eventName, EasyScript.convert2String(args[1]), EasyScript.convert2String(args[2]))
    }
}

/** reportAtta(action, fields): an action report. */
object ReportAttaCallback : JavaVoidCallback {
    override fun invoke(receiver: ScriptValue?, args: ScriptValue) {
        actionReportOf(EasyScript.convert2String(args[0]), args[1])?.let { AdEventReporter.report(it) }
    }
}

/** reportAttaPerformance(action, fields): an action report through the performance reporter. */
object ReportAttaPerformanceCallback : JavaVoidCallback {
    override fun invoke(receiver: ScriptValue?, args: ScriptValue) {
        val report = actionReportOf(EasyScript.convert2String(args[0]), args[1]) ?: return
        PerformanceReporter.report { report }
    }
}

/** click(fields): a click in the card, reported as a "click" action (fields as above). */
class ClickCallback : JavaVoidCallback {
    override fun invoke(receiver: ScriptValue?, args: ScriptValue) {
        val report = actionReportOf("click", args[0]) ?: return
        Logger2.info(TAG, "click in card, posId:${report.posId}")
        AdEventReporter.report(report)
    }
}
