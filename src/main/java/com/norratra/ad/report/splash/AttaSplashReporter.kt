/*
 * Builds ActionReport records for three splash-ad stages, select, splashLoad and show, from loose
 * and mostly nullable arguments, and hands each record to AdEventReporter.instance. Elapsed time
 * is measured from a start timestamp. reportSelect and reportPreload take it as startTime, while
 * reportShow parses it back out of reqSeq. A show report therefore gets a timeCost only when
 * reqSeq holds a numeric millisecond timestamp, such as the startTime string that the other two
 * methods use when no reqSeq is given. Select and preload return the report they sent; show
 * returns nothing.
 */
package com.norratra.ad.report.splash

import com.norratra.ad.log.Logger2
import com.norratra.ad.env.report.ActionReport
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.tmead.core.madmodel.AdInfo

object AttaSplashReporter {

    private const val TAG = "AttaSplashReport"

    fun reportSelect(
        subAction: String,
        adInfo: AdInfo? = null,
        startTime: Long? = null,
        uin: String?,
        extraInfo: String? = null,
        hotLaunch: Boolean? = null,
        posId: String?,
        code: String? = null,
        reqSeq: String? = null,
        adId: String? = null,
        adSource: String? = null,
        ext: String? = null,
        reqProtocol: Long? = 0,
        memberLevel: Int? = null,
        times: Int? = null
    ): ActionReport {
        Logger2.debug(TAG, "attaReportSelect SubAction: $subAction startTime：$startTime")
        val report = ActionReport("select").also {
            // timeCost stays null without startTime. With startTime 1000 and a clock reading of
            // 1250, it becomes 250.
            it.timeCost = startTime?.let { System.currentTimeMillis() - it }
            it.subAction = subAction
            // A null startTime with no reqSeq gives the string "null", because toString on a
            // nullable Long never returns null.
            it.reqSeq = reqSeq ?: startTime.toString()
            it.uin = uin
            it.extraInfo = extraInfo ?: ""
            // The ad id from AdInfo wins over the adId argument. adSource works the other way
            // round and prefers the argument.
            it.adId = adInfo?.base?.cl ?: adId
            it.hotLaunch = hotLaunch
            it.posId = posId
            it.code = code
            it.ext = ext
            it.adSource = adSource ?: adInfo?.base?.adSource?.toString()
            it.reqProtocol = reqProtocol
            // A missing member level or times count is sent as 0, never as null.
            it.memberLevel = memberLevel?.toLong() ?: 0
            it.times = times?.toLong() ?: 0
            // The report is sent inside also, so it has already been reported when the caller
            // receives it.
            AdEventReporter.instance.report(it)
        }
        return report
    }

    fun reportPreload(
        subAction: String,
        adInfo: AdInfo? = null,
        startTime: Long? = null,
        uin: String?,
        code: String? = null,
        posId: String?,
        reqProtocol: Long? = 0
    ): ActionReport {
        Logger2.debug(TAG, "preloadReport: $subAction startTime：$startTime")
        val report = ActionReport("splashLoad").also {
            it.timeCost = startTime?.let { System.currentTimeMillis() - it }
            it.subAction = subAction
            it.reqSeq = startTime.toString()
            it.uin = uin
            it.adId = adInfo?.base?.cl
            // Here toString is applied after the safe call, so a missing AdInfo or source yields
            // the string "null" rather than null, unlike in reportSelect.
            it.adSource = adInfo?.base?.adSource.toString()
            it.code = code
            it.posId = posId
            it.reqProtocol = reqProtocol
        }
        AdEventReporter.instance.report(report)
        return report
    }

    /** reportShow under the names that the expert splash adapter's pieces give its fields. */
    fun reportShowWithDefaults(
        reqSeq: String?,
        uin: String?,
        adSource: String?,
        posId: String?,
        extraInfo: String? = null,
        adId: String? = null,
        hotStart: Boolean? = null,
        optDiff: String? = null,
        renderByVL: Int? = 0,
        memberLevel: Int? = null,
        xTimesReqInDay: Int? = null
    ) = reportShow(reqSeq, uin, adSource, posId, extraInfo, adId, hotStart, optDiff, renderByVL, memberLevel, xTimesReqInDay)

    fun reportShow(
        reqSeq: String?,
        uin: String?,
        adSource: String?,
        posId: String?,
        extraInfo: String?,
        adId: String? = null,
        hotLaunch: Boolean? = null,
        ext: String? = null,
        code: Int? = 0,
        memberLevel: Int? = null,
        times: Int? = null
    ) {
        // Only a reqSeq that parses as a Long yields a timeCost; "abc" or null leaves it null.
        val timeCost = reqSeq?.toLongOrNull()?.let {
            System.currentTimeMillis() - it
        }

        AdEventReporter.instance.report(
            ActionReport("show").also {
                it.reqSeq = reqSeq
                it.uin = uin
                it.adSource = adSource
                it.posId = posId
                it.extraInfo = extraInfo ?: ""
                it.adId = adId
                it.hotLaunch = hotLaunch
                it.timeCost = timeCost
                it.ext = ext
                // A null code becomes "null", and the default 0 becomes "0".
                it.code = code.toString()
                it.memberLevel = memberLevel?.toLong() ?: 0
                it.times = times?.toLong() ?: 0
            }
        )
    }
}
