/*
 * Connects a WebRewardController's reward video to Hippy script. Load, show, readiness and report
 * results answer a promise once through EvvivoAdUtil.normalCallBack. Playback callbacks (show,
 * expose, click, close, completion, rewards) go out as rewardEventCallBack events through
 * sendRewardEvent, each with a fixed event code. loadAd must run first, because it stores the
 * promise and includeAdInfo that onADLoad, onError, onVideoError and reportEvent reuse later.
 */
package com.norratra.ad.evvivo.bridge.reward

import android.content.Context
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.modules.javascriptmodules.EventDispatcher
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.config2.AdSourceMapManager
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.torlalin.EvvivoAdUtil
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.rewardvideo.RewardADEvent
import com.norratra.ad.common.log.Logger
import com.norratra.ad.reward.WebRewardController

class EvvivoRewardVideo(val engineContext: HippyEngineContext?) :
    WebRewardController() {

    /**
     * Holds the promise from the latest loadAd. Load, error and report results resolve it, so a
     * new loadAd changes where they go.
     */
    var promise: Promise? = null

    /**
     * Set on each loadAd; decides whether onADLoad sends the ad_info_json extra as adInfo.
     */
    private var includeAdInfo: Boolean = false

    /**
     * Builds the event map from slotId and resourceId plus the given values. The optional reward
     * fields and extParam are added only when non-null, while token is always pushed. Any
     * exception is logged, not thrown.
     */
    fun sendRewardEvent(
        event: Int,
        rewardType: Int? = null,
        rewardValue: Int? = null,
        rewardLevel: Int? = null,
        token: String?,
        msg: String = "",
        extParam: String? = null
    ) {
        try {
            val m = HippyMap().apply {
                pushString("posId", slotId)
                pushString("rewardSourceID", resourceId)
                pushInt("event", event)
                pushString("msg", msg)
                rewardType?.let { pushInt("rewardType", it) }
                rewardValue?.let { pushInt("rewardValue", it) }
                rewardLevel?.let { pushInt("rewardLevel", it) }
                pushString("token", token)
                extParam?.let { pushString("extParam", it) }
            }
            engineContext?.moduleManager?.getJavaScriptModule(
                EventDispatcher::class.java)
                ?.receiveNativeEvent("rewardEventCallBack", m)
            Logger.info("WebReward", "rewardCallBack $m")
        } catch (e: Exception) {
            Logger.error("WebReward", "normalCallBack error ${e.message}")
        }
    }

    override fun onADLoad() {
        super.onADLoad()
        try {
            // Replaces sceneTag with the position mapped from slotId and resourceId when a mapping
            // exists. A lookup exception is only logged.
            AdSourceMapManager.getPosId(slotId, resourceId)?.let { sceneTag = it }
        } catch (e: Exception) {
            Logger.info("WebReward", "updateRealPosId ")
        }

        // Answers the load promise with code 0, the verify token, the custom params and the
        // extras. sub_ad_count and sub_ad_infos use as?, so values of another type become null.
        EvvivoAdUtil.normalCallBack(0, token = loadedAd?.verifyContent, extParam = loadedAd?.customParams, promise = promise,
            veAdGold = loadedAd?.getExtra("vip_earning_gold") as Int?,
            adInfo = if (includeAdInfo) loadedAd?.getExtra("ad_info_json")?.toString() else null,
            subAdCount = loadedAd?.getExtra("sub_ad_count") as? Int,
            subAdInfos = loadedAd?.getExtra("sub_ad_infos") as? String
            )
    }

    override fun onADClick() {
        sendRewardEvent(4, token = shownAd?.verifyContent)
    }

    override fun onADExpose() {
        sendRewardEvent(1, token = shownAd?.verifyContent)
    }

    override fun onADClose() {
        sendRewardEvent(3, token = shownAd?.verifyContent)
    }

    override fun onADShow() {
        sendRewardEvent(0, token = shownAd?.verifyContent)
    }

    /**
     * Each reward callback sets rewardReceived before notifying. They share event 5 and differ by
     * rewardType: 0 normal, 1 extra, 2 gradient level.
     */
    override fun onReward() {
        rewardReceived = true
        sendRewardEvent(5, rewardType = 0, token = shownAd?.verifyContent)
    }

    override fun onExtraReward() {
        rewardReceived = true
        sendRewardEvent(5, rewardType = 1, token = shownAd?.verifyContent)
    }

    override fun onVideoComplete() {
        sendRewardEvent(2, token = shownAd?.verifyContent)
    }

    override fun onRewardGradientLevelAndTime(
        rewardLevel: Int,
        rewardValue: Int
    ) {
        rewardReceived = true
        rewardCount = rewardLevel
        sendRewardEvent(5, rewardType = 2, rewardLevel = rewardLevel, rewardValue = rewardValue, token = shownAd?.verifyContent)
    }

    override fun onRewardGradientLive(rewardLevel: Int, rewardValue: Int) {
        sendRewardEvent(6, rewardType = 6, rewardLevel = rewardLevel, rewardValue = rewardValue, token = shownAd?.verifyContent)
    }

    override fun onLandingPageReward() {
        sendRewardEvent(7, rewardType = 3, token = shownAd?.verifyContent)
    }

    /**
     * Errors reach the load promise as code 5 with the message errorCode_errorMsg; for example,
     * code 1001 and "timeout" give "1001_timeout".
     */
    override fun onError(error: AdError) {
        super.onError(error)
        EvvivoAdUtil
            .normalCallBack(5, "${error.errorCode}_${error.errorMsg}",
                loadedAd?.verifyContent, promise = promise)
    }

    override fun onVideoError() {
        EvvivoAdUtil
            .normalCallBack(3, token = loadedAd?.verifyContent, promise = promise)
    }

    /**
     * Only type 21 (event 8 with the token from extra, skipped when extra is null) and type 23
     * (event 9) are forwarded.
     */
    override fun onRewardADEvent(rewardADEvent: RewardADEvent) {
        when (rewardADEvent.type) {
            21 -> {
                val extra = rewardADEvent.extra ?: return

                val token = extra.getString("token")
                Logger.info("WebReward", "onRewardADEvent reward, token = $token")
                sendRewardEvent(8, rewardType = 4, token = token)
            }
            23 -> {
                Logger.info("WebReward", "onRewardADEvent EVENT_TYPE_ON_AD_SHOW_AGAIN")
                sendRewardEvent(9, token = shownAd?.verifyContent)
            }
            else -> {}
        }
    }

    /**
     * Sends code 2 when no usable ad exists. Otherwise it sends 0 with token and params if showAd
     * succeeds, and 3 if it fails. It answers the promise passed here, not the stored one.
     */
    fun sendShowStatus(context: Context, promise: Promise?) {
        if(isAdUnavailable()) {
            EvvivoAdUtil.normalCallBack(2, promise = promise)
        } else {
            if(super.showAd(context)) {
                EvvivoAdUtil.normalCallBack(0, token = loadedAd?.verifyContent, extParam = loadedAd?.customParams, promise = promise)
            } else {
                EvvivoAdUtil.normalCallBack(3, token = loadedAd?.verifyContent ?: "", promise = promise)
            }
        }
    }

    /**
     * Stores promise and includeAdInfo before loading so later callbacks can use them. An
     * immediate load failure answers with code 2.
     */
    fun loadAd(context: Context, slotId: String, resourceId: String, loadParams: LoadAdParams, promise: Promise?, willGetExtra: Boolean, includeAdInfo: Boolean) {
        this.includeAdInfo = includeAdInfo
        this.promise = promise
        if(!super.loadAd(context, slotId, resourceId, loadParams, willGetExtra)) {
            EvvivoAdUtil.normalCallBack(2, promise = promise)
        }
    }

    fun sendReadiness(promise: Promise?) {
        val notReady = !super.reportReceiveReward()
        EvvivoAdUtil.normalCallBack(if (notReady) 1 else 0, promise = promise)
    }

    /**
     * Also answers the stored load promise with 0 on success or 1 otherwise, then returns the
     * parent's result unchanged.
     */
    override fun reportEvent(event: MadReportEvent?): Boolean {
        val success = super.reportEvent(event)
        EvvivoAdUtil.normalCallBack(if (success) 0 else 1, promise = promise)
        return success
    }
}
