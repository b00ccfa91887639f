/*
 * Sends video play tracking pings for one ad. prepareTrackers turns the ad's "play" tracking URL
 * into one TrackingUrl per play event and sets each event's triggered flag to false.
 * trackPlayStart, trackQuartile and trackComplete then add query parameters to that URL and fire
 * it in the background through triggerUrl. Until prepareTrackers has found a non-empty URL,
 * trackers is empty and every event is skipped without a request. Only the quartile path checks
 * triggered, so start and complete can be sent more than once.
 */
package com.norratra.ad.ams.exposure

import com.norratra.ad.base.net.Request
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.http.HttpClient
import com.norratra.ad.http.RequestRunnable
import com.norratra.ad.common.log.Logger
import com.norratra.ad.util.ActivityStateTracker
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.getTrackingNoJudge
import com.norratra.ad.tmead.core.madmodel.isIEGAd

class PlayTrackHandler(val adInfo: AdInfo) {

    /**
     * Set only when prepareTrackers finds a non-empty play URL; nothing in this class reads it.
     */
    var prepared = false

    /** Whether the play's start has been tracked (trackPlayStart). */
    var isStarted = false
        private set
    val triggered = HashMap<String, Boolean>()
    val trackers = HashMap<String, TrackingUrl>()

    fun prepareTrackers() {
        val originUrl = adInfo.getTrackingNoJudge("play")
        if (originUrl.isNullOrEmpty()) {
            return
        }
        val eventNames =
            arrayOf("start", "firstQuartile", "midpoint", "thirdQuartile", "complete")
        eventNames.forEach {
            triggered[it] = false
            trackers[it] = TrackingUrl(it, originUrl)
        }
        prepared = true
    }

    class TrackingUrl(val action: String, val originUrl: String)

    fun trackPlayStart() {
        isStarted = true
        //移动端播放动作回传
        trackEvent(0, trackers["start"])

        //IEG广告只上报移动端播放上报URL
        if(adInfo.isIEGAd()){
            return
        }
        //第三方播放监测回传
        Logger.debug("AdPlayTrackHandler", "监测三方链")
        /**
         * Third-party URLs are sent as they are, with none of the parameters that trackEvent adds.
         */
        adInfo.report?.videoPlayUrl?.forEach { url ->
            triggerUrl(url)
        }
    }

    /**
     * The player resumed at actionTime: a play whose start was not tracked yet (it began with a
     * resume, e.g. without auto play) tracks its start now.
     */
    fun onResume(actionTime: Int) {
        // Once the start is tracked, later resumes send nothing; prepareTrackers runs first so the
        // trackers and flags exist before the start ping.
        if (!isStarted) {
            Logger.debug("AdPlayTrackHandler", "onResume at $actionTime, start not tracked yet")
            prepareTrackers()
            trackPlayStart()
        }
    }

    fun trackQuartile(actionTime: Int, playPos: Int) {
        // Inclusive windows: playPos 25 gives firstQuartile, 50 gives midpoint and 35 returns
        // without sending anything.
        val action = when (playPos) {
            in 20..30 -> "firstQuartile"
            in 45..55 -> "midpoint"
            in 70..80 -> "thirdQuartile"
            else -> return
        }
        trackWithAction(action, actionTime)
    }

    fun trackComplete(actionTime: Int) {
        trackEvent(actionTime, trackers["complete"])
    }

    fun trackWithAction(action: String, actionTime: Int) {
        // A missing flag (not prepared) or a true flag skips the call, so repeated positions
        // inside one window send a single ping.
        triggered[action]?.takeIf { !it }?.let {
            Logger.debug("AdPlayTrackHandler", "trackWithAction, action = $action")
            trackEvent(actionTime, trackers[action])
            triggered[action] = true
        }
    }

    fun trackEvent(actionTime: Int, trackingUrl: TrackingUrl?) {
        trackingUrl ?: return
        val eventUrl = when {
            trackingUrl.originUrl.isEmpty() -> {
                ""
            }
            else -> {
                // For actionTime 15 this appends "&action=midpoint&eventsTime=<epoch
                // seconds>&onForeground=true&elapsing=15" to the origin URL; an empty origin gives
                // "", which triggerUrl drops with a warning.
                val onForeground = ActivityStateTracker.isForeground
                "${trackingUrl.originUrl}&action=${trackingUrl.action}&eventsTime=${System.currentTimeMillis() / 1000}&onForeground=$onForeground&elapsing=$actionTime"
            }
        }
        triggerUrl(eventUrl)
    }

    fun triggerUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            Logger.warn("AdPlayTrackHandler", "[triggerTrack], url is empty")
            return
        }
        Logger.debug("AdPlayTrackHandler", "播放检测链 url: $url")
        val httpClient = HttpClient.getInstance()
        val request = Request.Builder().withUrl(url).build()
        // The request runs on the executor picked by its executorType; this method returns at once
        // and handles no response or failure.
        ExecutorUtils.execute2(request.executorType, RequestRunnable(httpClient, request))
    }
}
