package com.norratra.ad.evvivo.bridge

import android.content.Context
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.evvivo.bridge.reward.EvvivoRewardVideo
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.log.Logger2
import com.norratra.ad.torlalin.EvvivoAdUtil
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The reward ads of an Evvivo page (TMEEvvivoAdManagerModule's reward methods): one reward ad per
 * "posId_rewardSourceID" (the source -1 when the page gives none), loaded, shown, rewarded,
 * reported and removed at the page's request. Results go to the call's promise through
 * EvvivoAdUtil.normalCallBack, the ad's later events through the page's "rewardEventCallBack".
 */
class EvvivoRewardAd(val context: Context, val engineContext: HippyEngineContext?) {

    val adCache = ConcurrentHashMap<String, EvvivoRewardVideo>()

    fun buildCacheKey(param: HippyMap?): String = (param?.getString("posId") ?: "") + "_" + sourceIdOf(param)

    private fun sourceIdOf(param: HippyMap?): String =
        (if (param?.containsKey("rewardSourceID") == true) param.getInt("rewardSourceID") else -1).toString()

    /** Loads the page's reward ad over the network; 5 when the page gives no posId. */
    fun reqRewardAd(param: HippyMap?, engineContext: HippyEngineContext?, promise: Promise?) {
        load(param, engineContext, promise, false)
    }

    /** Loads the page's reward ad from the local cache only. */
    fun getRewardAd(param: HippyMap?, engineContext: HippyEngineContext?, promise: Promise?) {
        load(param, engineContext, promise, true)
    }

    private fun load(param: HippyMap?, engineContext: HippyEngineContext?, promise: Promise?, cacheOnly: Boolean) {
        val posId = param?.getString("posId")
        if (param == null || posId.isNullOrEmpty()) {
            EvvivoAdUtil.normalCallBack(5, "params null", promise = promise)
            return
        }
        val sourceId = sourceIdOf(param)
        // The first request for a key makes its reward ad; later requests load it again.
        val rewardVideo = adCache.getOrPut(buildCacheKey(param)) { EvvivoRewardVideo(engineContext ?: this.engineContext) }
        rewardVideo.loadAd(context, posId, sourceId, loadParams(param, sourceId), promise, cacheOnly,
            param.getBoolean("needCallbackAdInfo"))
    }

    /**
     * The user and the page's extras (extParam, a JSON object, into the custom params); values
     * the page leaves out come from the SDK's user.
     */
    private fun loadParams(param: HippyMap, sourceId: String): LoadAdParams {
        val memberLevel = param.getInt("memberLevel")
        val params = LoadAdParams.newBuilder()
            .uin(TmeAdsCore.userId)
            .loginType(TmeAdsCore.loginType)
            .loginAppId(param.getString("loginAppId")?.ifEmpty { null } ?: TmeAdsCore.loginAppId)
            .loginOpenId(param.getString("loginOpenId")?.ifEmpty { null } ?: TmeAdsCore.loginOpenid)
            .levelType(if (memberLevel != 0) memberLevel else TmeAdsCore.memberLevel)
            .deviceUuid(TmeAdsCore.openUdid)
            .enableWebAd(true)
            .customParam("source_id", sourceId)
            .build()
        val extParam = param.getString("extParam")
        if (!extParam.isNullOrEmpty()) {
            try {
                val json = JSONObject(extParam)
                val customParam = params.putMap("custom_param")
                json.keys().forEach { key -> json.opt(key)?.let { customParam[key] = it } }
            } catch (e: Exception) {
                Logger2.error(TAG, "extParam ${e.message}")
            }
        }
        return params
    }

    /**
     * Shows the loaded ad (with the page's flow info and reward pass); 2 when no ad is loaded.
     */
    fun showRewardAd(param: HippyMap?, promise: Promise?) {
        val rewardVideo = adCache[buildCacheKey(param)]
        if (rewardVideo == null) {
            EvvivoAdUtil.normalCallBack(2, "show error", promise = promise)
            return
        }
        rewardVideo.loadedAd?.run {
            param?.getMap("customFlowInfo")?.let { setCustomFlowInfo(it.toJSONObject()) }
            setRewardPass(param?.getString("rewardPass"))
            setRewardPassExt(param?.getString("rewardPassExt"))
            setReportPassThroughMap(hashMapOf("report_passthrough" to (param?.getString("report_passthrough") ?: "")))
        }
        rewardVideo.sendShowStatus(context, promise)
    }

    /** Whether the shown ad earned its reward (0) or not (1), reported to the ad's server. */
    fun receiveReward(param: HippyMap?, promise: Promise?) {
        adCache[buildCacheKey(param)]?.sendReadiness(promise)
            ?: EvvivoAdUtil.normalCallBack(1, promise = promise)
    }

    /** Closes the ad on show; 0 in every case, the message telling the cases apart. */
    fun closeRewardAd(param: HippyMap, promise: Promise?) {
        val rewardVideo = adCache[buildCacheKey(param)]
        val shownAd = rewardVideo?.shownAd
        shownAd?.closeAD()
        EvvivoAdUtil.normalCallBack(0, if (shownAd != null) "" else if (rewardVideo != null) "no ad" else "close ad fail", promise = promise)
    }

    /** Keeps the ad on show for a later show; 0 in every case, as close. */
    fun cacheRewardAd(param: HippyMap, promise: Promise?) {
        val rewardVideo = adCache[buildCacheKey(param)]
        val shownAd = rewardVideo?.shownAd
        shownAd?.cacheCurrentAd()
        EvvivoAdUtil.normalCallBack(0, if (shownAd != null) "" else if (rewardVideo != null) "no ad on show" else "cache ad fail", promise = promise)
    }

    /** Drops the cached copy of the shown (else the loaded) ad; 0 in every case, as close. */
    fun destroyRewardAd(param: HippyMap?, promise: Promise?) {
        val rewardVideo = adCache[buildCacheKey(param)]
        val rewardAd = rewardVideo?.shownAd ?: rewardVideo?.loadedAd
        rewardAd?.removeCacheAd()
        EvvivoAdUtil.normalCallBack(0, if (rewardAd != null) "" else if (rewardVideo != null) "no ad to remove" else "cache ad fail", promise = promise)
    }

    /**
     * Reports the page's event of the reward ad (its action, exposure and click fields); the
     * answer goes to this promise. Without a reward ad for the key nothing is reported.
     */
    fun reportAd(param: HippyMap, adInfo: JSONObject, promise: Promise?) {
        val rewardVideo = adCache[buildCacheKey(param)] ?: return
        rewardVideo.promise = promise
        rewardVideo.reportEvent(toReportEvent(param, adInfo.optString("action"), adInfo))
    }

    /** Reports a click on the reward ad's page; false when there is no ad to report it. */
    fun reportWebClick(param: HippyMap, adInfo: JSONObject): Boolean {
        val rewardVideo = adCache[buildCacheKey(param)] ?: return false
        val rewardAd = rewardVideo.shownAd ?: rewardVideo.loadedAd ?: return false
        rewardAd.reportEvent(toReportEvent(param, "click", adInfo))
        return true
    }

    private fun toReportEvent(param: HippyMap?, action: String, adInfo: JSONObject): MadReportEvent {
        val event = MadReportEvent(
            action,
            cause = adInfo.optString("action_cause"),
            exposeType = adInfo.optInt("expose_type", 0),
            duration = adInfo.optInt("expose_duration", 0),
            percent = adInfo.optInt("expose_percent", 0),
            feedbackAction = adInfo.optString("feedback_action", ""),
            actionEntity = adInfo.optInt("action_entity", 0),
            clickPos = adInfo.optInt("click_pos", 0)
        )
        // Without a source (-1) the scene stays as the event has it.
        val sourceId = sourceIdOf(param)
        if (sourceId != "-1") {
            event.sceneId = sourceId
        }
        Logger2.info(TAG, "reportAd action:$action scene:${event.sceneId}")
        return event
    }

    companion object {
        const val TAG = "EvvivoRewardAd"
    }
}
