package com.norratra.ad.env.report

import com.norratra.ad.common.log.Logger
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * The SDK's report front: turns each report into its field map, with the table (atta id) it
 * belongs to, off the caller's thread, and hands it to the report sink. The sink is the SDK log
 * unless the host sets another one (the data collector itself is an outside service).
 */
class AdEventReporter private constructor() {

    /**
     * Receives the table id and the fields of each report.
     */
    fun interface ReportSink {
        fun send(attaId: String, fields: Map<String, Any?>)
    }

    @Volatile
    var sink: ReportSink = ReportSink { attaId, fields -> Logger.info(TAG, "report $attaId $fields") }

    fun report(report: BaseReport) {
        ExecutorUtils.execute2(ExecutorType.IO, Runnable { send(report) })
    }

    private fun send(report: BaseReport) {
        try {
            sink.send(report.getAttaId(), report.createReportMap())
        } catch (e: Throwable) {
            Logger.errorWithThrowable(TAG, "report error", e)
        }
    }

    companion object {
        private const val TAG = "AdEventReporter"

        @JvmStatic
        val instance: AdEventReporter by lazy { AdEventReporter() }

        fun report(report: BaseReport) = instance.report(report)

        /**
         * An SDK event of an ad (its id and source) or of a position: value is the event's result
         * code, extra its detail, timeCost how long it took (ms).
         */
        fun report(
            action: String,
            adInfo: AdInfo?,
            posId: String? = null,
            value: String? = null,
            extra: String? = null,
            timeCost: Long? = null
        ) {
            report(ActionReport(action).apply {
                this.adId = adInfo?.base?.cl
                this.adSource = adInfo?.base?.adSource?.toString()
                this.posId = posId ?: adInfo?.posId
                this.code = value
                this.extraInfo = extra
                this.timeCost = timeCost
            })
        }

        /**
         * A position's refused ad request of a user: code says why ("-101" no config or requests
         * off, "-102" too frequent).
         */
        fun report(uin: String, posId: String, code: String) {
            report(ActionReport("request").apply {
                this.uin = uin
                this.posId = posId
                this.code = code
            })
        }

        /**
         * An SDK event in its full form: its sub-action, time cost (or count), position, code and
         * detail, then the request protocol, ticket, request seq, times and ext.
         */
        fun report(
            action: String,
            adInfo: AdInfo?,
            subAction: String?,
            timeCost: Long?,
            posId: String?,
            code: String?,
            extraInfo: String?,
            reqProtocol: Long? = null,
            ticket: String? = null,
            reqSeq: String? = null,
            times: Long? = null,
            ext: String? = null
        ) {
            report(ActionReport(action).apply {
                this.adId = adInfo?.base?.cl
                this.adSource = adInfo?.base?.adSource?.toString()
                this.subAction = subAction
                this.timeCost = timeCost
                this.posId = posId ?: adInfo?.posId
                this.code = code
                this.extraInfo = extraInfo
                this.reqProtocol = reqProtocol
                this.ticket = ticket
                this.reqSeq = reqSeq
                this.times = times
                this.ext = ext
            })
        }

        /**
         * An SDK event (such as "cleanCache") of a position, with its data in ext.
         */
        fun reportSdkEvent(eventName: String, posId: String?, data: String?) {
            report(ActionReport(eventName).apply {
                this.posId = posId
                ext = data
            })
        }
    }
}
