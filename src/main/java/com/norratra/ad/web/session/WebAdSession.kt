package com.norratra.ad.web.session

import android.content.Context
import android.webkit.ValueCallback
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.config2.AdSourceMapManager
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.rewardvideo.RewardADEvent
import com.norratra.ad.j.f.f.RewardCallbackHelper
import com.norratra.ad.log.Logger2
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.reward.WebRewardController
import com.norratra.ad.web.bridge.JsBridge
import org.json.JSONObject

/**
 * One reward ad of an ad web page ("posId_rewardSourceID", held by WebAdStore): loaded, shown,
 * rewarded and reported at the page's calls (TMEWebAD's reward handlers). Each call's result
 * goes to that call's callback (RewardCallbackHelper: ret, msg, token, extParam); the ad's later
 * events go to the callback the page gave through "rewardEventCallBack", else to the page's
 * handler of that name.
 */
class WebAdSession(private val webView: JsBridge?) : WebRewardController() {

    /** The page's callback for the ad's events. */
    var eventCallback: ValueCallback<Any?>? = null

    /** The callback of the last load, answered when the load ends. */
    private var loadCallback: ValueCallback<Any?>? = null

    private var includeAdInfo = false

    /**
     * Loads the ad (from the local cache only when showCache); 2 at once when a load is already
     * running, else the load's end answers: 0 loaded, 5 failed, 3 its video failed.
     */
    fun load(context: Context, posId: String, sourceId: String, params: LoadAdParams, callback: ValueCallback<Any?>?,
             showCache: Boolean, includeAdInfo: Boolean) {
        val previousIncludeAdInfo = this.includeAdInfo
        val previousCallback = loadCallback
        this.includeAdInfo = includeAdInfo
        loadCallback = callback
        if (!loadAd(context, posId, sourceId, params, showCache)) {
            this.includeAdInfo = previousIncludeAdInfo
            loadCallback = previousCallback
            RewardCallbackHelper.notifyResult(2, null, null, null, callback)
        }
    }

    /** Shows the loaded ad: 0 shown, 2 no ad loaded, 3 it cannot be shown. */
    fun show(context: Context, callback: ValueCallback<Any?>?) {
        when {
            isAdUnavailable() -> RewardCallbackHelper.notifyResult(2, null, null, null, callback)
            showAd(context) -> RewardCallbackHelper.notifyResult(0, null, loadedAd?.verifyContent, loadedAd?.customParams, callback)
            else -> RewardCallbackHelper.notifyResult(3, null, loadedAd?.verifyContent, null, callback)
        }
    }

    /** Reports the reward as received: 0 reported, 1 no ad to report it. */
    fun receiveReward(callback: ValueCallback<Any?>?) {
        RewardCallbackHelper.notifyResult(if (reportReceiveReward()) 0 else 1, null, null, null, callback)
    }

    /** Reports the page's event of the ad: 0 reported, 1 no ad to report it. */
    fun report(event: MadReportEvent, callback: ValueCallback<Any?>?) {
        RewardCallbackHelper.notifyResult(if (reportEvent(event)) 0 else 1, null, null, null, callback)
    }

    /**
     * Event codes: 0 show, 1 expose, 2 video complete, 3 close, 4 click, 5 reward, 6 live
     * gradient, 7 landing page, 8 token reward, 9 show again.
     */
    private fun sendRewardEvent(event: Int, rewardType: Int? = null, rewardValue: Int? = null, rewardLevel: Int? = null,
                                token: String? = shownAd?.verifyContent) {
        try {
            val data = JSONObject()
            data.put("posId", slotId)
            data.put("rewardSourceID", resourceId)
            data.put("event", event)
            data.put("msg", "")
            rewardType?.let { data.put("rewardType", it) }
            rewardValue?.let { data.put("rewardValue", it) }
            rewardLevel?.let { data.put("rewardLevel", it) }
            data.put("token", token ?: "")
            val callback = eventCallback
            if (callback != null) {
                callback.onReceiveValue(data)
            } else {
                webView?.callHandler("rewardEventCallBack", data.toString(), null)
            }
            Logger2.info("WebReward", "rewardCallBack $data")
        } catch (e: Exception) {
            Logger2.error("WebReward", "rewardCallBack error ${e.message}")
        }
    }

    override fun onADLoad() {
        super.onADLoad()
        try {
            AdSourceMapManager.getPosId(slotId, resourceId)?.let { sceneTag = it }
        } catch (e: Exception) {
            Logger2.info("WebReward", "updateRealPosId ")
        }
        RewardCallbackHelper.notifyResult(0, null, loadedAd?.verifyContent, loadedAd?.customParams, loadCallback,
            if (includeAdInfo) loadedAd?.getExtra("ad_info_json")?.toString() else null)
    }

    override fun onError(error: AdError) {
        super.onError(error)
        RewardCallbackHelper.notifyResult(5, "${error.errorCode}_${error.errorMsg}", loadedAd?.verifyContent, null, loadCallback)
    }

    override fun onVideoError() {
        RewardCallbackHelper.notifyResult(3, null, loadedAd?.verifyContent, null, loadCallback)
    }

    override fun onADShow() = sendRewardEvent(0)

    override fun onADExpose() = sendRewardEvent(1)

    override fun onVideoComplete() = sendRewardEvent(2)

    override fun onADClose() = sendRewardEvent(3)

    override fun onADClick() = sendRewardEvent(4)

    override fun onReward() {
        rewardReceived = true
        sendRewardEvent(5, rewardType = 0)
    }

    override fun onExtraReward() {
        rewardReceived = true
        sendRewardEvent(5, rewardType = 1)
    }

    override fun onRewardGradientLevelAndTime(rewardLevel: Int, rewardTime: Int) {
        rewardReceived = true
        rewardCount = rewardLevel
        sendRewardEvent(5, rewardType = 2, rewardLevel = rewardLevel, rewardValue = rewardTime)
    }

    override fun onRewardGradientLive(rewardLevel: Int, rewardTime: Int) {
        sendRewardEvent(6, rewardType = 6, rewardLevel = rewardLevel, rewardValue = rewardTime)
    }

    override fun onLandingPageReward() = sendRewardEvent(7, rewardType = 3)

    override fun onRewardADEvent(event: RewardADEvent) {
        when (event.type) {
            21 -> sendRewardEvent(8, rewardType = 4, token = event.extra?.getString("token") ?: return)
            23 -> sendRewardEvent(9)
            else -> {}
        }
    }
}
