package com.norratra.ad.adapter.mad.reward

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Process
import android.webkit.WebView
import com.norratra.ad.adapter.common.RewardVideoAdapter
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.base.util.thread.ViewUtils
import com.norratra.ad.cache.base.AdShowListener
import com.norratra.ad.cache.base.LoadAdHandler
import com.norratra.ad.cache.base.ShowPerformanceInfoBuilder
import com.norratra.ad.integration.AudioContext
import com.norratra.ad.sdk.CoreAds
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.sdk.getMap
import com.norratra.ad.sdk.getString
import com.norratra.ad.log.Logger2
import com.norratra.ad.tools.perf.PerformanceReporter
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.report.model.ExposeInfo
import com.norratra.ad.report.model.ExposeType
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.reward.logic.RewardDataStore
import com.norratra.ad.reward.logic.RewardVideoWrapper
import com.norratra.ad.tmead.core.activity.ActivityProxy
import com.norratra.ad.tmead.core.activity.TMECoreActivity
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.tmead.core.madmodel.useThumbPlayer
import java.lang.ref.SoftReference
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject

// Part of the MADRewardVideoAdAdapter class: it shows the reward ad, handles expiry and
// switching, and sends the reward and image-preload reports. It uses these members declared elsewhere:
//   private fun checkEvvivoValid()
//   private fun getRewardAdCacheManager(): RewardAdCache
//   fun showAd(context: Context)
class MADRewardVideoAdAdapter: RewardVideoAdapter(), AdShowListener {

    val loadAdHandler: LoadAdHandler

    var isAlreadySetFreeTime: AtomicInteger = AtomicInteger()

    var msgAutoRefreshRewardFreeTime: Int
    
    val msgAutoRefreshRewardFreeTimeDefDelayTime: Long
    
    public var switchAdapterLoadAd: SoftReference<((Boolean) -> Boolean)>? = null

    var hasShown: Boolean = false

    var reduceTime: Int = 0

    var switchTimes: Int = 0

    var isSwitched = false

    var activityProxySoftRef: SoftReference<ActivityProxy>? = null

    var activitySoftRef: SoftReference<Activity>? = null

    @Volatile var key: String? = null

    @Volatile var useVL: Boolean = false

    @Volatile var rspBody: RspBody? = null

    @Volatile var rewardVideoWrapper: RewardVideoWrapper? = null

    var handler: Handler

    @Volatile var posForm: Int

    companion object {
        private const val TAG = "MADRewardVideoAdAdapter"
    }

    private fun realShowAd(context: Context) {
        // Every check runs inside the posted block, so it sees rspBody as it is at run time, not
        // at call time.
        ViewUtils.post {
            if (rspBody == null) {
                onAdEvent(
                    AdEvent(
                        AdEvent.Builder(9)
                            .put("errCode", 4001224)
                            .put("errMsg", "广告为空")
                    )
                )
                return@post
            }
            val rewardAdCacheManager = getRewardAdCacheManager()
            val oldRspBody = rspBody
            rewardAdCacheManager.checkInit()
            // This must be read before the block below marks the body as shown, or every first
            // show would count as a repeat. The map is keyed by identity hash, so only this exact
            // object counts, not an equal copy.
            val hasShown = (oldRspBody != null) && rewardAdCacheManager.shownMap.get(System.identityHashCode(oldRspBody)) == 1
            val oldCacheManager = getRewardAdCacheManager()
            val posId = adnEntry.getPosId()
            val oldRspBody2 = rspBody
            oldCacheManager.checkInit()
            if (oldRspBody2 != null) {
                // 记录该广告已展示
                if (posId != "30203401") {
                    oldCacheManager.shownMap.put(System.identityHashCode(oldRspBody2), 1)
                }
                // The body leaves the cache before showing, so the next load cannot hand out the
                // same object again.
                oldCacheManager.removeCache(posId, oldRspBody2)
            }
            // The wrapper is stored under the same key that goes out as key_listener below.
            RewardDataStore.instance.saveWrapper(key, rewardVideoWrapper)
            rewardVideoWrapper?.adLoadResult = loadAdHandler.loadInfo.loadResult
            val useAdFreeTime = adInfo?.ui?.useAdFreeTime
            if (useAdFreeTime == 1) {
                val rewardFreeTime = adInfo?.ui?.rewardFreeTime ?: 0
                // Whole minutes by integer division: 150 seconds gives 2. Anything under 60 gives
                // 0, which schedules the auto refresh below.
                isAlreadySetFreeTime.set(rewardFreeTime / 60)
            }
            if (isAlreadySetFreeTime.get() <= 0) {
                handler.sendEmptyMessageDelayed(msgAutoRefreshRewardFreeTime, msgAutoRefreshRewardFreeTimeDefDelayTime)
            }
            if (!isSwitched) {
                Logger2.info(TAG, "广告是否已经展示过 :$hasShown")
                // The repeat check applies only to a first show. A switched ad may reuse a body
                // already marked as shown.
                if (hasShown) {
                    onAdEvent(
                        AdEvent(
                            AdEvent.Builder(9)
                                .put("errCode", 4001224)
                                .put("errMsg", "广告已展示过")
                        )
                    )
                    AdEventReporter.instance.report(
                        "error",
                        null,
                        "cacheShowRepeat",
                        posId = adnEntry.getPosId()
                    )
                    return@post
                }
            }

            val posConfigBean = PosConfigManager.instance.getPosConfig(adnEntry.getPosId(), false)

            rewardVideoWrapper?.showing = true
            adInfo?.apply {
                // 检查广告是否过期
                if (base?.expiresTime != -1L && (System.currentTimeMillis() / 1000 > base?.expiresTime ?: 0L)) {
                    onAdEvent(
                        AdEvent(
                            AdEvent.Builder(9)
                                .put("errCode", 4001224)
                                .put("errMsg", "广告已过期")
                        )
                    )
                    MadReportManager.reportAction(
                        this,
                        "ad_expires",
                        actionEntity = 12
                    )
                    Logger2.error(TAG, "ad = ${base?.cl} is expires!")
                    // Passing false asks the switch callback to move on instead of showing this
                    // expired ad.
                    switchAdapterLoadAd?.get()?.invoke(false)
                    return@post
                }
                // 报告曝光
                MadReportManager.reportAction(
                    adInfo = this,
                    action = "show",
                    storeStatusFlag = MadReportManager.encodeParams(
                        mutableMapOf<String, Any?>(
                            "channel_type" to params.getString("channel_type"),
                            "useActivityProxy" to true
                        )
                    ),
                    sourceId = params.getMap("custom_param").get("source_id")?.toString()
                )
                AdEventReporter.instance.report(
                    eventCode = "show",
                    adInfo = this
                )
                // 上报展示性能数据，1: 普通播放器，2: ThumbPlayer
                val errorType = Ref.IntRef().apply { element = 1 }
                if (this@MADRewardVideoAdAdapter.adInfo?.let { useThumbPlayer(it) } == true) {
                    errorType.element = 2
                }
                PerformanceReporter.report(this@MADRewardVideoAdAdapter.adInfo?.playSeq, ShowPerformanceInfoBuilder(errorType, this@MADRewardVideoAdAdapter))

                // 把 audio_context 带给广告
                (params.get("audio_context") as? AudioContext)?.also {
                    this.extra["audio_context"] = it
                }
            }
            // 切换展示时需要回到前台才能展示
            if (isSwitched && switchAdapterLoadAd?.get()?.invoke(true) != true) {
                Logger2.info(TAG, "switch:$isSwitched not foreground")
                // 没有切到前台，暂不展示激励
                return@post
            }

            if (!isSwitched) {
                // The flag is reset only on a first show. A switched ad keeps its current state.
                adInfo?.hasShown?.compareAndSet(true, false)
            }
            if (rewardVideoWrapper != null && posConfigBean != null) {
                posConfigBean.maxShowAdCount
            }
            // The volatile fields are read once, so the log line and the route choice agree.
            val routeUseVL = useVL
            val routePosForm = posForm
            Logger2.debug("ActivityRouter", "goToRewardActivity, useVL:$routeUseVL, posForm:$routePosForm")
            val intent = Intent(context, TMECoreActivity::class.java)
            intent.putExtra(
                "proxyName",
                if (routeUseVL && routePosForm == 1) "vlReward" else if (routePosForm == 2) "feedReward" else "normalReward"
            )
            intent.putExtra("key_trace_id", params.getString("trace_id"))
            Logger2.info(TAG, "show ad key: $key useVL:$useVL, switch:$isSwitched, adInfo = ${adInfo?.base?.cl}")
            checkEvvivoValid()
            AdEventReporter.instance.report(
                "reward_evvivo",
                adInfo,
                "check",
                result = if (rewardVideoWrapper?.evvivoReady == true) "1" else "0",
                preloadRes = rewardVideoWrapper?.evvivoValid == true
            )
            intent.putExtra("key_listener", key)
            intent.putExtra("key_use_transparent_theme", rewardVideoWrapper?.useTransparentTheme)
            // The free-time extra is sent only when positive. A zero or unset value leaves it out.
            if (isAlreadySetFreeTime.get() > 0) {
                intent.putExtra("key_free_time", isAlreadySetFreeTime.get())
            }
            if (context !is Activity) {
                // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
                // throws on Android.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // 非初始化进程中使用 WebView 时需要设置独立的数据目录
            try {
                // setDataDirectorySuffix exists from API 28 on. It throws if a WebView was already
                // used in this process, hence the catch. It is skipped when a suffix is already
                // configured.
                if (Build.VERSION.SDK_INT >= 28) {
                    val initPid = CoreAds.initPid
                    if (initPid != null) {
                        if (initPid != Process.myPid() && CoreAds.dataDirectorySuffix.isEmpty()) {
                            Logger2.info("CoreAds", "initPid is different")
                            WebView.setDataDirectorySuffix("tmead" + Process.myPid())
                        }
                    }
                }
            } catch (e: Throwable) {
                Logger2.warn("CoreAds", "error: " + e.message)
            }
            try {
                // A failed start is only logged. By this point the body has already left the
                // cache.
                context.startActivity(intent)
            } catch (e: Throwable) {
                Logger2.logError(TAG, "start activity error", e)
            }
        }
    }

    /*** 删除没有 evvivo_info 的广告*/
    @Throws(JSONException::class)
    private fun removeAdIfNeeded() {
        val adInfoList = rewardVideoWrapper?.adInfoList
        val rewardInfoList = rewardVideoWrapper?.rewardInfoList
        // Filtering runs only when both lists hold at least two entries, so a lone ad is never
        // removed. Ads with a null amsSdkExt are kept. Malformed JSON throws JSONException to the
        // caller.
        if (adInfoList != null && adInfoList.size >= 2 && rewardInfoList != null && rewardInfoList.size >= 2) {
            val iterator = adInfoList.iterator()
            while (iterator.hasNext()) {
                val amsSdkExt = iterator.next().amsSdkExt
                if (amsSdkExt != null && !JSONObject(amsSdkExt).has("evvivo_info")) {
                    Logger2.info(TAG, "removeAdIfNeeded, no evvivo info")
                    iterator.remove()
                }
            }
        } else {
            Logger2.debug(TAG, "adList or rewardInfoList is null or less than 2")
        }
    }

    /**
     * 上报AMS接口为领取事件
     * 路径 ad.report.interactiveUrl， 替换__ACTION_TYPE__为3020
     */
    private fun reportAMSRewardReceive() {
        val interactiveUrl = adInfo?.report?.interactiveUrl
        Logger2.info(TAG, "report ams reward receive, url = $interactiveUrl")
        // For example, "...&t=__ACTION_TYPE__" is sent as "...&t=3020". A null or empty url sends
        // nothing.
        if (interactiveUrl.isNullOrEmpty().not()) {
            interactiveUrl
                    ?.replace("__ACTION_TYPE__", "3020")
                    ?.let {
                        MadReportManager.sendGetReport(it, "reportRewardReceive3020")
                    }
        }
    }


    private fun reportImagePreload(imageSize: Long, withoutPreloadCover: Long, preloadRes: Boolean) {
        AdEventReporter.instance.report(
            eventCode = "image_preload",
            adInfo = adInfo,
            preloadRes = preloadRes,
            withoutPreloadCover = withoutPreloadCover,
            imageSize = imageSize
        )
    }

    private fun reportMADEvent(madReportEvent: MadReportEvent) {
        adInfo?.apply {
            val exposeType = ExposeType.fromValue(madReportEvent.exposeType)
            val exposeDuration = madReportEvent.duration
            val exposePercent = madReportEvent.percent
            var exposeInfo: ExposeInfo? = null
            // ExposeInfo is built only when type, duration and percent are all present. Duration
            // and percent are cut to Int.
            if (exposeType != null && exposeDuration != null && exposePercent != null) {
                exposeInfo = ExposeInfo(exposeType, exposeDuration.toInt(), exposePercent.toInt())
            }
            MadReportManager.reportVideoAction(adInfo = this,
                action = madReportEvent.action,
                cause = madReportEvent.cause,
                actionEntity = madReportEvent.actionEntity,
                clickPos = madReportEvent.clickPos,
                needFilterSame = madReportEvent.needFilterSame,
                exposeInfo = exposeInfo,
                sceneId = madReportEvent.sceneId,
                completionExt = madReportEvent.completionExt,
                extraMsg = madReportEvent.extraMsg)
        }
    }

    private fun showSwitchAd() {
        Logger2.info(TAG, "showSwitchAd")
        // The reduced time is handed to the wrapper before showing again, and each call adds one
        // to switchTimes.
        rewardVideoWrapper?.reduceTimeSec = reduceTime
        switchTimes += 1
        // Each of the two references that still holds an object triggers its own showAd call.
        activityProxySoftRef?.let {
           if(it.get() != null){
               showAd(context)
           }
        }
        activitySoftRef?.let {
            if(it.get() != null){
                showAd(context)
            }
        }
    }
}
