/*
 * Loads, prepares and shows a reward video ad for one ad position, then turns the reward page's
 * callbacks into AdEvent codes for the host. A load goes through loadAdHandler, whose answers
 * arrive at onPreloadSuccess or onGetAdToShowSuccess. Both run preHandleAd, the latter only when
 * the answer differs from the stored body; preHandleAd stores the RspBody, fills the shared
 * RewardVideoWrapper, starts cover and video preloads and lets the vector-layout check give the
 * final answer. realShowAd then settles cache bookkeeping, expiry and free time, and starts
 * TMECoreActivity with the wrapper's key so the page can find the wrapper in RewardDataStore. The
 * page reports back through AdapterEventListener and video preloading reports through
 * DownloadProgressListener, both holding the adapter softly; every wrapper setter does nothing
 * until a load or show has made the wrapper and again after release.
 */
package com.norratra.ad.adapter.mad.reward

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.SystemClock
import android.webkit.ValueCallback
import com.norratra.ad.adapter.common.RewardVideoAdapter
import com.norratra.ad.init.Params
import com.norratra.ad.init.callback.AdLoadCallback
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.e.vectorlayout.VLUtil
import com.norratra.ad.cache.base.AdShowListener
import com.norratra.ad.cache.base.CacheCallback
import com.norratra.ad.cache.base.RewardAdCache
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.reward.logic.RewardEventListener
import com.norratra.ad.reward.logic.RewardVideoWrapper
import com.norratra.ad.tmead.core.activity.ActivityProxy
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.PosAdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.log.Logger2
import com.norratra.ad.c.c.c.reward.RewardAdLoadHandler
import com.norratra.ad.c.c.c.reward.RewardLoadHandlerBase
import com.norratra.ad.c.c.c.reward.RewardMadLoadAdHandler
import com.norratra.ad.cache.base.PreloadCallbackDecorator
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.common.performance.PerformanceReporter
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.business.reward.vlbanner.VLBannerHolder
import com.norratra.ad.business.reward.vlbanner.VLDataUpdateTask
import com.norratra.ad.tmead.core.madmodel.RewardInfo
import java.lang.ref.SoftReference
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.download.DownloadError
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.download.DownloadManager
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.tmead.core.activity.ActivityProxyExt
import com.norratra.ad.tmead.core.madmodel.isAMSAd
import com.norratra.ad.tmead.core.madmodel.isPangleAd
import org.json.JSONException
import android.app.Application
import android.util.Log
import com.norratra.ad.core.player.thumbplayer.ThumbPlayerManager
import com.norratra.ad.download.video.strategy.ThumbPlayerHelper
import com.norratra.ad.common.log.Logger
import com.norratra.ad.tmead.core.madmodel.usePartPreDownload
import com.norratra.ad.tmead.core.madmodel.usePcdn
import com.norratra.ad.tmead.core.madmodel.useThumbPlayer
import android.content.Intent
import android.os.Build
import android.os.Process
import android.webkit.WebView
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.cache.base.ShowPerformanceInfoBuilder
import com.norratra.ad.integration.AudioContext
import com.norratra.ad.report.model.ExposeInfo
import com.norratra.ad.report.model.ExposeType
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.reward.logic.RewardDataStore
import com.norratra.ad.tmead.core.activity.TMECoreActivity
import kotlin.jvm.internal.Ref
import android.os.Bundle
import android.view.ViewGroup
import com.norratra.ad.r.c.reward.EvvivoRewardAd
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.util.GsonUtils
import com.norratra.ad.tmead.core.madmodel.BaseInfo
import com.norratra.ad.tmead.core.madmodel.LandingPageInfo
import com.norratra.ad.tmead.core.madmodel.UiInfo
import com.norratra.ad.log.AdLoggers
import com.norratra.ad.adload.AdLoadException
import android.view.View
import com.norratra.ad.ams.exposure.AdActionHandler
import com.norratra.ad.report.ieg.IegReporter
import com.norratra.ad.report.tme.TmeReportManager
import com.norratra.ad.landing.LandingPageRecordUtil
import com.norratra.ad.tmead.core.madmodel.getCustomParamInt
import android.widget.FrameLayout
import com.norratra.ad.download.DownloadTask
import java.io.File
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.init.AdListener as AdCallback
import com.norratra.ad.log.Logger2 as AdLogger
import com.norratra.ad.common.log.Logger as LogUtil
import androidx.core.util.set
import java.util.function.Consumer

/**
 * 激励视频广告适配器
 */
class MADRewardVideoAdAdapter(context: Context, entry: AdNetworkEntry, params: Params) :
    RewardVideoAdapter(context, entry, params), AdShowListener {

    companion object {
        const val TAG = "MADRewardVideoAdAdapter"
        const val SOURCE_ID = "source_id"
        const val AMS_ACTION_TYPE_REWARD_RECEIVE = "3020"
        const val POS_FORM_NORMAL_AD = 0
        const val POS_FORM_SHOPPING_AD = 1
        const val POS_FORM_FEED_AD = 2
        /**
         * Compared with posAd.skipPlay in onSkipToAppStore; only this value pays the reward when
         * the user jumps to the app store.
         */
        const val REWARD_SKIP_PLAY = 1
        /**
         * Prefix of the performance ticket for a partial download, followed by the strategy
         * number, e.g. strategy 2 gives "realPartPreDownloadStrategy: 2"; a full download uses the
         * same text with 0.
         */
        private const val DOWNLOAD_TYPE_REAL_PARTIAL = "realPartPreDownloadStrategy: "
    }

    init {
        // Every params object handed to this adapter carries platform MAD from construction on, so
        // later loads and reports read it from there.
        this.params.put("platform", "MAD")
    }

    /**
     * Callback handed over by a switch (onSwitchToActivity or onSwitchToActivityProxy). It is
     * invoked with false when a switched load fails or the shown ad has expired, and with true
     * before a switched show, where only a true result lets the show go on. It is held softly, so
     * once cleared it behaves like a callback that did not return true.
     */
    private var switchAdapterLoadAd: SoftReference<(Boolean) -> Boolean>? = null
    // A position that may show its cached ads asks anew before a show, with the cache as fallback.
    private val loadAdHandler: RewardLoadHandlerBase =
        if (PosConfigManager.getPosConfig(entry.posId, false)?.rewardAdLocalCache == true) RewardAdLoadHandler(
            PreloadCallbackDecorator(this, entry, params),
            entry,
            params
        ) else RewardMadLoadAdHandler(
            PreloadCallbackDecorator(this, entry, params),
            entry,
            params
        )
    /**
     * Built on first use from loadAdHandler, so the cache always belongs to whichever handler the
     * position config chose at construction.
     */
    private val rewardAdCacheManager: RewardAdCache by lazy { loadAdHandler.rewardCache() }
    /**
     * The JvmName keeps this function's JVM name apart from the getter name that the lazy property
     * rewardAdCacheManager compiles to.
     */
    @JvmName("rewardCacheManager")
    private fun getRewardAdCacheManager(): RewardAdCache = rewardAdCacheManager
    /**
     * Proxy page the ad was shown in or switched to. A soft reference does not keep the page from
     * being collected under memory pressure, so every reader checks get() and skips when it is
     * gone.
     */
    private var activityProxySoftRef: SoftReference<ActivityProxy>? = null
    /**
     * Activity the ad was shown in or switched to; read by showSwitchAd and returned by getExtra
     * for current_activity_sRef.
     */
    private var activitySoftRef: SoftReference<Activity>? = null
    /**
     * Main-looper handler for the free-time timeout armed by realShowAd. It only acts while
     * isAlreadySetFreeTime is still 0, i.e. no first frame and no earlier call has stored a
     * positive free time, and then applies the ad's rewardFreeTime divided by 60 (e.g. 180 gives
     * 3). Returning false lets the Handler's own handleMessage see the message as well, which does
     * nothing for a plain Handler.
     */
    private var handler: Handler? = Handler(context.mainLooper) {
        // 首帧未到达时超时自动更新 freeTime
        if (it.what == msgAutoRefreshRewardFreeTime && isAlreadySetFreeTime.get() == 0) {
            Logger2.debug(TAG, "超时自动更新 freeTime")
            adInfo?.let { info ->
                val freeTime = info.ui?.rewardFreeTime ?: 0
                // Integer division: 59 gives 0, which setRewardFreeTime stores as 0, so the free
                // time stays unset and a later first frame can still set it.
                setRewardFreeTime(freeTime / 60)
            }
        }
        false
    }
    /**
     * Set by either switch callback and never cleared in this class. It changes preloading (switch
     * count), load failure handling, the repeat-show check, the foreground check and whether show
     * callbacks post event 6.
     */
    private var isSwitched = false
    /**
     * Sum of the deltas from switch callbacks; showSwitchAd hands it to the wrapper as
     * reduceTimeSec.
     */
    private var reduceTime = 0
    /**
     * Set by every show callback and by a video error; hasShown() returns it.
     */
    private var hasShown = false
    /**
     * Guards onRewardVerify so the rewardType "1" path pays at most once per adapter, next to the
     * wrapper's receiveReward flag.
     */
    private var hasReward = false

    /**
     * Last response handled by preHandleAd, stored before any of its checks. The reward cache keys
     * its maps by this object's identity hash, so an equal but different RspBody object counts as
     * a new ad there. Only a non-switched load failure clears it.
     */
    @Volatile
    private var rspBody: RspBody? = null
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * posForm of the first pos info of the last handled response (null read as 0); realShowAd uses
     * it to choose the page's proxy name.
     */
    @Volatile
    private var posForm: Int = 0

    /**
     * Volatile so that a wrapper or response set on one thread is seen by readers on another.
     * Each safe call below reads this field again, so a setter that writes several fields can
     * touch two wrappers if it is replaced in between. When it is null, every setter does nothing.
     */
    @Volatile
    private var rewardVideoWrapper: RewardVideoWrapper? = null

    /**
     * RewardDataStore key of the wrapper: the elapsedRealtime milliseconds as text at creation.
     * The page receives it as key_listener, and release removes the stored wrapper by it.
     */
    @Volatile
    private var key: String? = null

    /**
     * true only for loadType 1 or 2 of the current ad; no ad, no base or any other load type gives
     * false.
     */
    fun shouldCache(): Boolean {
        val base = adInfo?.base
        when (base?.loadType) {
            1, 2 -> return true
        }
        return false
    }

    /**
     * Load failure with the fixed code used whenever preHandleAd failed without an Int code or a
     * load threw.
     */
    private fun onAdapterLoadFail(msg: String) {
        onAdapterLoadFail(4001114, msg)
    }

    /**
     * With a listener, the stored body is handed to it at once on the calling thread; without one,
     * the adapter itself receives it on the main thread through onPreloadSuccess, which runs
     * preHandleAd again.
     */
    fun onAdCached(showListener: AdShowListener?) {
        if (showListener != null) {
            callbackLoadSuccess(showListener)
            return
        }
        ViewUtils.runOnMainThread {
            callbackLoadSuccess(this)
        }
    }

    /** The cached answer completes the listener's load (nothing without one). */
    private fun callbackLoadSuccess(listener: AdShowListener) {
        rspBody?.let { listener.onPreloadSuccess(it) }
    }

    /**
     * null until preHandleAd has stored a body, or after a non-switched load failure cleared it.
     */
    fun getReportParams(isShow: Boolean): JSONObject? {
        return rspBody?.toReportParams(isShow)
    }

    /**
     * evvivo 资源是否有效
     */
    private fun checkEvvivoValid() {
        try {
            Logger2.info(TAG, "check evvivo info cl:" + adInfo?.base?.cl)
            // The return inside let exits checkEvvivoValid itself. JSON parse errors are caught and
            // logged below.
            adInfo?.amsSdkExt?.let { ext ->
                val info = JSONObject(ext)
                if (!info.has("evvivo_info")) {
                    Logger2.info(TAG, "no evvivo info")
                    return
                }

                // Read with the throwing get only after has() passed; a value that is not a JSON
                // object ends the check without marking anything.
                val evvivoJsInfo = info["evvivo_info"]

                if (evvivoJsInfo !is JSONObject) {
                    return
                }

                // optInt and optString fall back to 0 and an empty string when a key is missing,
                // and the test below treats both as absent.
                val evvivoType = evvivoJsInfo.optInt("evvivo_type", 0)
                val evvivoModuleId = evvivoJsInfo.optString("evvivo_module_id")
                val evvivoTemplateId = evvivoJsInfo.optString("evvivo_template_id")

                Logger2.info(TAG, "evvivo info check: $evvivoType $evvivoModuleId $evvivoTemplateId")

                // evvivoValid is only ever set to true here. It needs a non-zero type plus a
                // non-empty module id and template id.
                if (evvivoType != 0 && evvivoModuleId.isNotEmpty() && evvivoTemplateId.isNotEmpty()) {
                    rewardVideoWrapper?.evvivoValid = true
                }
            }
        } catch (t: Throwable) {
            Logger2.errorWithThrowable(TAG, "checkEvvivoValid", t)
        }
    }

    /**
     * 判断vl资源是否已经下载；vl不可用时，除 posForm 为 1 外都按成功处理，只是不展示vl视图
     */
    private fun checkVLThenCallbackLoadSuccess(posForm: Int, cacheCallback: CacheCallback) {
        Logger2.info(TAG, "checkVLThenCallbackLoadSuccess, posForm = $posForm")
        // Only posForm 1 turns a VL problem into a load failure; for 0, 2 or any other form every
        // VL failure path below still calls success, with useVL false so the page is started
        // without the VL view.
        val failOnError = posForm == 1
        // A render manager prepared earlier answers at once, with no config, file or download
        // check.
        if (loadAdHandler.vlRenderManager.prepared) {
            Logger2.info(TAG, "checkVLThenCallbackLoadSuccess, vlPrepareSucceed")
            useVL = true
            cacheCallback.success()
        } else {
            val posConfig = PosConfigManager.getPosConfig(adnEntry.posId)
            val vlUrl = posConfig?.vectorLayoutUrl
            // Without a VL url for the position there is nothing to prepare, so the answer depends
            // only on failOnError.
            if (vlUrl.isNullOrBlank()) {
                Logger2.warn(TAG, "checkVLThenCallbackLoadSuccess, vlUrl is null")
                useVL = false
                if (failOnError) {
                    cacheCallback.onCallbackFailed("VLUrl 为空", null)
                } else {
                    cacheCallback.success()
                }
                return
            }
            // A file already on disk is prepared synchronously and the answer is given before this
            // method returns.
            if (VLUtil.isVLDownloaded(vlUrl)) {
                Logger2.info(TAG, "checkVLThenCallbackLoadSuccess, vl file exists")
                useVL = loadAdHandler.vlRenderManager.prepareVLView(
                    "",
                    VLUtil.getVLFileName(vlUrl),
                    context,
                    JSONObject()
                )
                if (!useVL && failOnError) {
                    cacheCallback.onCallbackFailed("VLView初始化失败", null)
                } else {
                    cacheCallback.success()
                }
            } else {
                // The answer for a file that still has to be downloaded is given from here, after
                // this method has returned; it is true when the file is ready, and then the view
                // is prepared exactly as for a file already on disk.
                val downloadCallback = ValueCallback<Boolean> {
                    if (it) {
                        Logger2.info(TAG, "checkVLThenCallbackLoadSuccess, download vl")
                        useVL = loadAdHandler.vlRenderManager.prepareVLView(
                            "",
                            VLUtil.getVLFileName(vlUrl),
                            context,
                            JSONObject()
                        )
                        if (!useVL && failOnError) {
                            cacheCallback.onCallbackFailed("VLView初始化失败", null)
                        } else {
                            cacheCallback.success()
                        }
                    } else {
                        useVL = false
                        Logger2.info(TAG, "checkVLThenCallbackLoadSuccess, download failed")
                        if (failOnError) {
                            cacheCallback.onCallbackFailed("VL文件下载失败", null)
                        } else {
                            cacheCallback.success()
                        }
                    }
                }
                VLUtil.downloadVLIfNeed(
                    vlUrl,
                    adnEntry.posId,
                    downloadCallback
                )
            }
        }
    }

    /**
     * 将rewardInfo组装给rewardWrapper
     */
    private fun configRewardInfo(posAdInfo: PosAdInfo) {
        // Appends this pos info's reward infos to the wrapper's existing list instead of replacing
        // it, so every pos info of a response, and every later response, adds to the same list.
        // Without a wrapper the list is built but the final assignment does nothing.
        val infoList = rewardVideoWrapper?.rewardInfoList ?: ArrayList<RewardInfo>()
        posAdInfo.rewardInfo?.let {
            Logger2.debug(TAG, "configRewardInfo, rewardInfoList size = ${it.size}")
            infoList.addAll(it)
        }
        rewardVideoWrapper?.rewardInfoList = infoList
    }

    /**
     * Keeps an existing wrapper untouched. Otherwise makes one, keys it by the current
     * elapsedRealtime, wires a new AdapterEventListener and the shared params, registers it in
     * RewardDataStore and seeds its ad list with the current ad.
     */
    private fun createRewardWrapperIfNeeded() {
        if (rewardVideoWrapper != null) return
        val key = SystemClock.elapsedRealtime().toString()
        this.key = key
        // Kept in a local as well, so the store and the ad list receive exactly this object even
        // if the volatile field is replaced meanwhile.
        val wrapper = RewardVideoWrapper()
        rewardVideoWrapper = wrapper
        rewardVideoWrapper?.listener = AdapterEventListener(this)
        rewardVideoWrapper?.params = params // 给RewardVideoWrapper一个Params引用
        Logger2.info(TAG, "createRewardWrapper key: $key")
        RewardDataStore.instance.saveWrapper(key, wrapper)
        adInfo?.run {
            wrapper.adList.add(this)
        }
    }

    /**
     * Copies the pos-level display fields of one pos info into the JSON that preHandleAd stores as
     * posInfoJson. Any throw yields null, so posInfoJson stays null and the next posForm 1
     * response tries again.
     */
    private fun getPosInfoJson(posAdInfo: PosAdInfo): JSONObject? {
        try {
            return JSONObject().apply {
                put("pos_form", posAdInfo.posForm)
                put("expose_limit_min_time", posAdInfo.exposeLimitMinTime)
                put("title", posAdInfo.title)
                put("subtitle", posAdInfo.subtitle)
                put("img", posAdInfo.img)
                put("progress_bar_icon", posAdInfo.progressBarIcon)
                put("progress_bar_color", posAdInfo.progressBarColor)
                put("progress_bar_txt", posAdInfo.progressBarTxt)
                put("browse_time", posAdInfo.browseTime)
                put("reward_number", posAdInfo.rewardNumber)
                put("reward_type", posAdInfo.rewardType)
                put("browse_reward_time", posAdInfo.browseRewardTime)
                put("subtitle_reachtime_txt", posAdInfo.subtitleReachTimeTxt)
                put("subtitle_has_done_txt", posAdInfo.subtitleHasDoneTxt)
                put("close_tip_txt", posAdInfo.closeTipTxt)
                put("close_tip_reachtime_txt", posAdInfo.closeTipReachTimeTxt)
            }
        } catch (t: Throwable) {
            Logger2.errorWithThrowable(TAG, "getPosInfoJson", t)
        }
        return null
    }

    /**
     * Fires the videoCached event only for an ad without a video url, so such an ad counts as
     * cached once loading succeeds; for an ad with video the event comes from preloadVideoIfNeeded
     * or DownloadProgressListener instead.
     */
    private fun handleCached(url: String?) {
        if (url.isNullOrEmpty()) {
            onAdEvent(
                AdEvent(
                    AdEvent.Builder(1)
                        .put("videoCached", true)
                )
            )
        }
    }

    /**
     * Checks the ad against the position's checkResourceType list in order: 1 needs an image url,
     * 2 a video url, 3 either of them. The first failing type logs and returns false, a passing
     * type moves on to the next, and any other value returns true at once. Without a config or
     * list the ad passes. E.g. [2] with only an image fails; [3] with only an image passes.
     */
    private fun isResourceUrlValid(adInfo: AdInfo?): Boolean {
        val posId = adnEntry.posId
        val posConfig = PosConfigManager.getPosConfig(posId)
        posConfig?.checkResourceType?.forEach {
            val msg = when (it) {
                1 -> {
                    if (adInfo?.ui?.img.isNullOrEmpty().not()) {
                        // return@forEach skips only to the next type; the message below is built
                        // only for a failing type.
                        return@forEach
                    }
                    "pos id : $posId, img url is empty"
                }
                2 -> {
                    if (adInfo?.ui?.video.isNullOrEmpty().not()) {
                        return@forEach
                    }
                    "pos id : $posId, video url is empty"
                }
                3 -> {
                    if (adInfo?.ui?.img.isNullOrEmpty().not() || adInfo?.ui?.video.isNullOrEmpty().not()) {
                        return@forEach
                    }
                    "pos id : $posId, video and img url are empty"
                }
                else -> {
                    return true
                }
            }
            Logger2.error(TAG, msg)
            return false
        }
        return true
    }

    /**
     * Starts at 1 and grows by one with each showSwitchAd; preloadAd sends it as
     * key_reward_change_times on every switched load.
     */
    private var switchTimes = 1

    // 激励广告剩余播放时长，
    private var rewardLeftTime = 30000

    private val logTag = "MADRewardVideoAdAdapter"

    /****************************激励视频业务逻辑*******************************/
    private var isAlreadySetFreeTime: AtomicInteger = AtomicInteger(0)

    /**
     * Written by checkVLThenCallbackLoadSuccess, including from its download callback, and read by
     * realShowAd to choose the vlReward page.
     */
    @Volatile
    private var useVL: Boolean = false

    /**
     * what code of the free-time timeout message, removed again once a first frame or a proxy page
     * sets the free time.
     */
    private var msgAutoRefreshRewardFreeTime = 0
    /**
     * Delay in milliseconds for sendEmptyMessageDelayed: the page has 3 seconds to report its
     * first frame before the handler applies the free time itself.
     */
    private val msgAutoRefreshRewardFreeTimeDefDelayTime = 3000L

    /**
     * Receives the reward page's callbacks through the wrapper and turns them into adapter state
     * and AdEvent codes. The adapter is held softly, so each callback first checks that it is
     * still there and otherwise does nothing; several callbacks read the reference again on each
     * use, so a collection between two reads drops only the later steps.
     */
    class AdapterEventListener(adapter: MADRewardVideoAdAdapter) : RewardEventListener {
        /**
         * Also read by the adapter's own adapterRef property, which onDestroyAd uses to tell
         * whether the wrapper still carries this listener.
         */
        val adapterRef = SoftReference(adapter)

        /**
         * Pays once: the wrapper's receiveReward flag and the adapter's hasReward both stop
         * repeats, and only rewardType "1" pays. In the in-feed layout the verify message is
         * stored on the entry instead of being sent to the wrapper's eventListener. The receive
         * report goes out before the flags are set and the duration is stored; event 2 to the host
         * comes last. Any throw is logged, and a throw before the flags are set leaves the reward
         * unpaid for a later call.
         */
        override fun onRewardVerify(duration: Int) {
            val adapter = adapterRef.get() ?: return
            try {
                // 如果已上报获得过奖励
                if (adapter.rewardVideoWrapper?.receiveReward == true) {
                    Logger2.info(TAG, "onRewardVerify, already received reward, return")
                    return
                }
                val rewardType = adapter.adInfo?.posAd?.rewardType ?: ""
                Logger2.info(TAG, "onRewardVerify, rewardType = $rewardType, duration = $duration")
                if (rewardType == "1" && !adapter.hasReward) {
                    val eventListener = adapter.rewardVideoWrapper?.eventListener
                    if (adapter.adnEntry.layoutStyle == ViewAdGroup.LAYOUT_STYLE_IN_FEED) {
                        adapter.adnEntry.rewardVerifyMsg = ViewUtils.getAdRspBody(adapter.adInfo)
                    } else {
                        eventListener?.onRewardVerify(ViewUtils.getAdRspBody(adapter.adInfo))
                    }
                    // 获得奖励后，上报ac=3020，获得奖励
                    adapter.reportAMSRewardReceive()
                    adapter.hasReward = true
                    adapter.rewardVideoWrapper?.receiveReward = true
                    adapter.rewardVideoWrapper?.rewardDuration = duration.toLong()
                    // The host hears the reward as the plain reward event (no level, token or plugin).
                    onReward(0, false, null, false)
                } else {
                    Logger2.info(TAG, "onRewardVerify, invalid rewardType = $rewardType")
                }
            } catch (e: Throwable) {
                Logger2.debug(TAG, "onRewardVerify")
                Logger2.errorWithThrowable(TAG, "onRewardVerify() error", e)
            }
        }

        /**
         * Reports event 4 only; unlike onClose it does not release the adapter, so the wrapper and
         * page references stay.
         */
        override fun onAdClosed() {
            val adapter = adapterRef.get() ?: return
            Logger2.info(TAG, "AdapterEventListener onAdClosed")
            adapter.onAdEvent(AdEvent(AdEvent.Builder(4)))
        }

        /**
         * Pings every exposure monitor url of the current ad before posting the expose event.
         */
        override fun onAdExposed() {
            val adapter = adapterRef.get() ?: return
            Logger2.info(TAG, "AdapterEventListener onAdExposed")
            adapter.adInfo?.ui?.exposureMonitorUrls?.forEach { it ->
                ViewUtils.pingUrl(it, adapter.adInfo)
            }
            adapter.onAdEvent(AdEvent(AdEvent.Builder(AdEvent.EXPOSE)))
        }

        override fun onAdClicked() {
            val adapter = adapterRef.get() ?: return
            Logger2.info(TAG, "AdapterEventListener onAdClicked")
            adapter.onAdEvent(AdEvent(AdEvent.Builder(AdEvent.CLICK)))
        }

        /**
         * Forwards the page's free time to the host's free-time listener; unlike the adapter's
         * setRewardFreeTime it does not touch isAlreadySetFreeTime.
         */
        override fun setRewardFreeTime(freeTime: Int) {
            val adapter = adapterRef.get() ?: return
            Logger2.info(TAG, "AdapterEventListener setRewardFreeTime $freeTime")
            adapter.getFreeTimeChangeListener()?.freeTimeChangeBlock?.onRewardFreeTimeChanged(freeTime)
        }

        override fun onRewardResume() {
            val adapter = adapterRef.get() ?: return
            Logger2.info(TAG, "AdapterEventListener onRewardResume")
            adapter.getFreeTimeChangeListener()?.freeTimeChangeBlock?.onRewardResume()
        }

        override fun onRewardTimeOut() {
            val adapter = adapterRef.get() ?: return
            Logger2.info(TAG, "AdapterEventListener onRewardTimeOut")
            adapter.getFreeTimeChangeListener()?.freeTimeChangeBlock?.onRewardTimeOut()
        }

        override fun onRewardAdSkipped(duration: Int) {
            val adapter = adapterRef.get() ?: return
            Logger2.info(TAG, "AdapterEventListener onRewardAdSkipped, duration = $duration")
            adapter.getFreeTimeChangeListener()?.freeTimeChangeBlock?.onRewardAdSkipped()
        }

        override fun onLogoClicked(url: String) {
            val adapter = adapterRef.get() ?: return
            // The logo's click is the ad's click report, its url as the click's id.
            adapter.adInfo?.let { MadReportManager.reportClickAction(it, clickId = url) }
        }

        /**
         * Pays without the verify path, but only when the wrapper has no reward recorded yet and
         * skipPlay equals REWARD_SKIP_PLAY. The verify message and the skipped flag go on the
         * entry, the current ad is added to the wrapper's list unless an ad with the same src_id
         * is already there, and then the base's onAdapterReward runs.
         */
        override fun onSkipToAppStore(exposeDuration: Int) {
            val adapter = adapterRef.get() ?: return
            if (adapter.rewardVideoWrapper?.receiveReward == true) return
            if (adapter.adInfo?.posAd?.skipPlay == REWARD_SKIP_PLAY) {
                // 跳转应用商店且需要直接发奖励
                adapter.adnEntry.rewardVerifyMsg = ViewUtils.getAdRspBody(adapter.adInfo)
                adapter.adnEntry.isVideoSkipped = true
                adapter.rewardVideoWrapper?.adList?.run {
                    adapter.adInfo?.let { adInfo ->
                        if (this.firstOrNull { it.base?.src_id == adInfo.base?.src_id } == null) {
                            add(adInfo)
                        }
                    }
                }
                adapter.onAdapterReward()
            }
        }

        override fun onVideoFirstFrameArrived(duration: Int) {
            val adapter = adapterRef.get() ?: return
            // Once a positive free time is stored, a repeated first-frame callback is ignored, so
            // the free time cannot be set twice.
            if (adapter.isAlreadySetFreeTime.get() > 0) {
                Logger2.debug(TAG, "freeTime 已经设置 已经收到onVideoFirstFrameArrived 忽略")
                return
            }
            // The first frame arrived, so the pending timeout is dropped before the free time is
            // taken from the ad.
            adapter.handler?.removeMessages(adapter.msgAutoRefreshRewardFreeTime)
            Logger2.debug(TAG, "收到onVideoFirstFrameArrived")
            val freeTime = adapter.adInfo?.ui?.rewardFreeTime ?: 0
            // Integer division as in the timeout, e.g. rewardFreeTime 150 gives 2 and 40 gives 0,
            // which leaves the free time unset.
            val min = (freeTime / 60).toInt()
            adapter.setRewardFreeTime(min)
        }

        override fun onAdPlayStart() {
            adapterRef.get()?.onAdEvent(AdEvent.factory(11))
        }


        override fun onAdEventSeventeen() {
            adapterRef.get()
                ?.onAdEvent(AdEvent.factory(17))
        }


        /**
         * For position 30203401 only, marks the current body's identity hash with 1 in the cache's
         * countByType; realShowAd in turn skips the shownMap mark for that position. Every
         * position then gets event 10004.
         */
        override fun onAdExpose() {
            Logger2.debug(
                TAG,
                "onAdExpose"
            )
            adapterRef.get()?.let {
                val posId = it.entry.posId
                if (posId == "30203401") {
                    val cacheManager = it.getRewardAdCacheManager()!!
                    val body = it.rspBody
                    if (body != null) {
                        cacheManager.countByType[System.identityHashCode(body)] = 1
                    }
                }
            }
            adapterRef.get()?.onAdEvent(AdEvent.factory(10004))
        }


        override fun onAdClick() {
            Logger2.debug(TAG, "onAdClick")
            adapterRef.get()?.onAdEvent(AdEvent.factory(10005))
        }


        override fun onSkippedVideo() {
            Logger2.debug(TAG, "onSkippedVideo: ")
            adapterRef.get()
                ?.onAdEvent(AdEvent.factory(5))
        }


        override fun onEmptyCallback() {
        }


        override fun onAdShowAgain() {
            Logger2.debug(TAG, "onAdShowAgain")
            adapterRef.get()?.onAdEvent(AdEvent.factory(23))
        }


        /**
         * Records the proxy page, adopts the shown ad as the current adInfo and marks it shown,
         * then posts event 6 unless switched. Unlike onAdShowActivity it posts even when the ad
         * was already marked shown.
         */
        override fun onAdShowProxy(activityProxySoft: ActivityProxy, adInfo: AdInfo?) {
            Logger2.debug(TAG, "onAdShow")
            adapterRef.get()?.hasShown = true
            adapterRef.get()?.activityProxySoftRef = SoftReference(activityProxySoft)
            // 关联到MadAdInfo
            adInfo?.let {
                adapterRef.get()?.setAdInfo(it)
                it.hasShown.set(true)
            }
            if (adapterRef.get()?.isSwitched != true) {
                adapterRef.get()
                    ?.onAdEvent(AdEvent.factory(6))
            }
        }


        /**
         * Records the activity and adopts the shown ad, then posts event 6 only for the call that
         * flips the ad's hasShown from false to true, and never while switched; realShowAd resets
         * that flag before a new, non-switched show.
         */
        override fun onAdShowActivity(activity: Activity, adInfo: AdInfo?) {
            Logger2.debug(TAG, "onAdShow")
            adapterRef.get()?.hasShown = true
            adapterRef.get()?.activitySoftRef = SoftReference(activity)
            // 关联到MadAdInfo
            adInfo?.let {
                adapterRef.get()?.setAdInfo(it)
                if (adapterRef.get()?.isSwitched != true) {
                    it.hasShown?.let { hasShown ->
                        if (hasShown.compareAndSet(false, true)) {
                            adapterRef.get()
                                ?.onAdEvent(AdEvent.factory(6))
                        }
                    }
                }
            }

        }


        override fun onRewardWithToken(token: String) {
            Logger2.debug(
                TAG,
                "onRewardWithToken, token = $token"
            )
            adapterRef.get()?.onAdEvent(AdEvent.factory(21) {
                putRT("reward_token", token)
            })
        }


        /**
         * Builds event 2 from the arguments plus the wrapper's reward info list, an empty list
         * when there is no wrapper or list; a null token is sent as an empty string.
         */
        override fun onReward(
            rewardLevel: Int,
            isRewardLevelLivePluginLoadSuc: Boolean,
            token: String?,
            isPluginCallFinalLevelFirst: Boolean
        ) {
            Logger2.debug(TAG, "onReward rewardLevel:$rewardLevel")
            adapterRef.get()?.onAdEvent(AdEvent.factory(2) {
                putRT("reward_level_live", isRewardLevelLivePluginLoadSuc)
                putRT("reward_token", token ?: "")
                putRT(
                    "reward_info",
                    adapterRef.get()?.rewardVideoWrapper?.rewardInfoList ?: ArrayList<RewardInfo>()
                )
                putRT("evvivo_load_failed", isPluginCallFinalLevelFirst)
                putRT("reward_level", rewardLevel)
            })
        }


        /**
         * Starts a switch: adds delta to reduceTime (e.g. 5 then delta 3 gives 8), keeps the
         * next-ad callback and the proxy page, sets isSwitched and preloads at once. For a
         * single-ad response preHandleAd then shows the new ad through showSwitchAd.
         */
        override fun onSwitchToActivityProxy(
            delta: Int,
            activityProxy: ActivityProxy,
            loadNextAd: (Boolean) -> Boolean
        ) {
            adapterRef.get()?.reduceTime = adapterRef.get()?.let { it.reduceTime + delta } ?: 0
            adapterRef.get()?.switchAdapterLoadAd = SoftReference(loadNextAd)
            adapterRef.get()?.isSwitched = true
            adapterRef.get()?.activityProxySoftRef = SoftReference(activityProxy)
            adapterRef.get()?.preloadAd()
        }


        /**
         * Same as the proxy switch but for an activity page, and the preload is deferred with
         * ViewUtils.post instead of running inline.
         */
        override fun onSwitchToActivity(
            delta: Int,
            activity: Activity,
            loadNextAd: (Boolean) -> Boolean
        ) {
            adapterRef.get()?.reduceTime = adapterRef.get()?.let { it.reduceTime + delta } ?: 0
            adapterRef.get()?.switchAdapterLoadAd = SoftReference(loadNextAd)
            adapterRef.get()?.isSwitched = true
            adapterRef.get()?.activitySoftRef = SoftReference(activity)
            adapterRef.get()?.preloadAd(true)
        }


        override fun onAdPlayEvent() {
            adapterRef.get()?.onAdEvent(AdEvent.factory(18))
        }


        override fun notifyShowSQRewardAd(action: Int) {
            Logger2.debug(
                TAG,
                "notifyToShowSQRewardAd"
            )
            adapterRef.get()?.onAdEvent(AdEvent.factory(13) {
                putRT("action", action)
            })
        }


        override fun onIgnoredEvent() {
        }


        override fun notifyAutoOpenClose(status: Int) {
            adapterRef.get()?.onAdEvent(AdEvent.factory(12) {
                putRT("reward_auto_open_close_from", status)
            })
        }


        /**
         * Passes any event code through unchanged, with the info map copied into the event's
         * entries when present.
         */
        override fun notifyCommonEvent(eventType: Int, info: Map<String, Any>?) {
            Logger2.debug(
                TAG, "notifyCommonEvent, type:$eventType"
            )
            adapterRef.get()?.onAdEvent(AdEvent.factory(eventType) {
                info?.let { putAll(it) }
            })
        }


        /**
         * Deferred preload, the same path the activity switch takes, but isSwitched is left as it
         * is.
         */
        override fun onPreloadRequested() {
            adapterRef.get()?.preloadAd(true)
        }


        /**
         * Drops the current body from the position's cache; skipped when the adapter is gone or
         * has no posId.
         */
        override fun cacheRewardBody() {
            val adapter = adapterRef.get()
            val posId = adapter?.adnEntry?.posId ?: ""
            if (posId.isNotEmpty() && adapter != null) {
                adapter.getRewardAdCacheManager()
                    ?.removeCache(posId, adapter.rspBody)
            }
        }

        override fun onVideoVolumeChanged(videoMute: Boolean) {
            adapterRef.get()?.onAdEvent(
                AdEvent(
                    AdEvent.Builder(7)
                        .put("videoMute", videoMute)
                )
            )
        }


        override fun onExtraReward() {
            Logger2.debug(
                TAG,
                "onExtraReward"
            )
            adapterRef.get()?.onAdEvent(
                AdEvent(
                    AdEvent.Builder(10)
                )
            )
        }

        override fun onExtraReward(type: Int) {
            Logger2.info(
                TAG,
                "onExtraReward flag $type"
            )
            adapterRef.get()?.onAdEvent(
                AdEvent(
                    AdEvent.Builder(24)
                        .put("extra_reward_flag", type)
                )
            )
        }


        override fun onRewardDataPassthrough(msg: String) {
            Logger2.info(
                TAG,
                "onRewardDataPassthrough "
            )
            adapterRef.get()?.onAdEvent(
                AdEvent(
                    AdEvent.Builder(25)
                        .put("passthrough", msg)
                )
            )
        }


        override fun onShowCloseDialog(view: View, type: Int) {
            LogUtil.d(TAG, "onShowCloseDialog")
            adapterRef.get()?.onAdEvent(
                AdEvent(
                    AdEvent.Builder(14)
                        .put("view", view)
                        .put("mode", type)
                )
            )
        }


        override fun onAdCustomContainer(frameLayout: FrameLayout) {
            adapterRef.get()?.onAdEvent(
                AdEvent(
                    AdEvent.Builder(16)
                        .put("reward_custom_container", frameLayout)
                )
            )
        }


        override fun onVideoError() {
            adapterRef.get()?.hasShown = true
            adapterRef.get()?.onAdEvent(
                AdEvent(
                    AdEvent.Builder(8)
                )
            )
        }


        override fun onVideoComplete() {
            LogUtil.d(TAG, "onVideoComplete")
            adapterRef.get()?.onAdEvent(
                AdEvent(
                    AdEvent.Builder(3)
                )
            )
        }


        /**
         * Reports event 4 and then releases the adapter, so afterwards the wrapper is gone from
         * the store and every wrapper setter does nothing.
         */
        override fun onClose() {
            LogUtil.d(TAG, "onClose")
            adapterRef.get()?.onAdEvent(
                AdEvent(
                    AdEvent.Builder(4)
                )
            )
            //关闭销毁
            adapterRef.get()?.release()
        }

      override fun onLandingPageReward() {
          LogUtil.d(TAG, "onLandingPageReward")
          adapterRef.get()?.onAdEvent(
              AdEvent(
                  AdEvent.Builder(20)
              )
          )
      }

      /**
       * Keeps the time left to earn the reward, read by getRewardLeftTime (30000 until the first
       * update). A video shorter than the reward time counts down to its own end, e.g. duration
       * 15000, skip 30000, progress 5000 gives 10000; otherwise skip minus progress, clamped at 0,
       * e.g. skip 30000 with progress 12000 gives 18000 and with progress 31000 gives 0.
       */
      override fun onProgressUpdate(skipTime: Int, progress: Int, duration: Int) {
          if (duration < skipTime) {
              // 视频时长短于奖励时长，按视频剩余时长计算
              adapterRef.get()?.rewardLeftTime = duration - progress
          } else {
              // 按奖励时长计算，最小为0
              val leftTime = skipTime - progress
              if (leftTime >= 0) {
                  adapterRef.get()?.rewardLeftTime = leftTime
              } else {
                  adapterRef.get()?.rewardLeftTime = 0
              }
          }
      }
    }











    /**
     * 预下载入口
     */
    private fun preloadAd(loadMore: Boolean = false) {
        Logger2.info(TAG, "preloadAd")
        // A switched load first records switchTimes in params under key_reward_change_times, so
        // the handler sees how often the ad was switched.
        if (isSwitched) {
            getParams().putInt(
                "key_reward_change_times",
                switchTimes
            )
        }
        // loadMore defers the handler call with ViewUtils.post instead of running it inline; the
        // activity switch and onPreloadRequested take this path, loadAd and the proxy switch do
        // not.
        if (loadMore) {
            ViewUtils.post {
                // 预下载入口
                loadAdHandler.preloadAd(
                    params.getString("trace_id"),
                    isSwitched
                )
            }
        } else {
            // 预下载入口
            loadAdHandler.preloadAd(
                params.getString("trace_id"),
                isSwitched
            )
        }
    }

    @Throws(JSONException::class)
    /** The end of a third-party (Pangle) ad's load is this adapter's own load result. */
    private fun getThirdPartyAdLoadCallback(): AdLoadCallback = object : AdLoadCallback {
        override fun onLoaded(params: Params) = onAdapterLoadSuccess(params)

        override fun onError(errCode: Int, errMsg: String) = onAdapterLoadFail(errCode, errMsg)
    }

    /**
     * Checks a response and prepares it for showing. The body is stored before any check, so a
     * later failure can still remove it from the cache in onAdapterLoadFail. Steps: merge ads and
     * reward infos, record posForm, check resource urls, hand a third-party ad to its loader,
     * merge ads into the wrapper by posForm, choose adInfo and start preloads, then let the VL
     * check give the answer. Most paths answer callback with success or failure; a third-party ad
     * answers through getThirdPartyAdLoadCallback and a switched single ad is shown at once.
     */
    private fun preHandleAd(rspBody: RspBody, callback: CacheCallback) {
        this.rspBody = rspBody
        val posInfoList = rspBody.rptMsgPosAdInfo
        if (posInfoList.isNullOrEmpty()) {
            callback.onCallbackFailed("广告数据rptMsgPosAdInfo为空", null)
            return
        }
        var posForm = 0
        // mutableListOf is backed by a java.util.ArrayList on the JVM, so the cast holds.
        @Suppress("UNCHECKED_CAST")
        val adList = mutableListOf<AdInfo>() as ArrayList<AdInfo>
        posInfoList.forEachIndexed { index, posAdInfo ->
            posAdInfo.rptMsgAdInfo?.apply {
                adList.addAll(this)
            }
            configRewardInfo(posAdInfo)
            // 以第一个posInfo的PosForm为准
            if (index == 0) {
                posForm = posAdInfo.posForm ?: 0
            }
        }

        this.posForm = posForm
        if (adList.isEmpty()) {
            callback.onCallbackFailed("广告列表adList为空", null)
            return
        }
        // Only the first ad's urls are checked against the position's resource types.
        if (!isResourceUrlValid(adList.first())) {
            AdEventReporter.report(
                "resource_url_empty",
                adInfo
            )
            callback.onCallbackFailed("素材链接校验失败", null)
            return
        }

        Logger2.debug(
            TAG,
            "preHandleAd, adList size = ${adList.size}, key = $key, rewardVideoWrapper = $rewardVideoWrapper"
        )
        // 穿山甲广告跳过渲染直接走三方广告流程
        val firstAdInfo = adList.first()
        if (firstAdInfo.isPangleAd()) {
            //针对三方广告单独调用三方广告流程
            getThirdPartyAdManager().getAdLoader().loadCallback = getThirdPartyAdLoadCallback()
            // An ad for which isPangleAd() is true skips the wrapper, preloads and VL check; its
            // params carry the ad under ad_info and the load result comes back through the
            // third-party load callback.
            getThirdPartyAdManager().loadThirdPartyAd(
                getContext(),
                firstAdInfo,
                "reward_video",
                adnEntry,
                getParams().apply {
                    put("ad_info", firstAdInfo)
                },
            )
            return
        }

        // 广告数据加载成功后更新激励视频数据
        getParams().put("ad_adapter", this)
        // posForm 2 and 1 append to the wrapper's list, so earlier ads stay; any other form
        // replaces the list. Only a live ActivityProxyExt page is told: form 2 with the new ads,
        // form 1 with null.
        when (posForm) {
            2 -> {
                rewardVideoWrapper?.apply {
                    this.adInfoList?.addAll(adList)
                }
                if (activityProxySoftRef != null && activityProxySoftRef!!.get() is ActivityProxyExt) {
                    // 通知页面更新广告数据
                    (activityProxySoftRef!!.get() as ActivityProxyExt).notifyDataSetChanged(
                        adList,
                    )
                }
            }
            1 -> {
                // 请求实时广告时需要设置广告位信息
                if (rewardVideoWrapper?.posInfoJson == null) {
                    posInfoList.firstOrNull()?.let { posAdInfo ->
                        val posInfoJson = getPosInfoJson(posAdInfo)
                        rewardVideoWrapper?.posInfoJson = posInfoJson
                    }
                }
                rewardVideoWrapper?.apply {
                    this.adInfoList?.addAll(adList)
                }
                if (activityProxySoftRef != null && activityProxySoftRef!!.get() is ActivityProxyExt) {
                    // 通知页面更新实时广告数据
                    (activityProxySoftRef!!.get() as ActivityProxyExt).notifyDataSetChanged(
                        null,
                    )
                }
            }
            else -> {
                rewardVideoWrapper?.apply {
                    // 每次加载都清空后添加新数据，避免重复多余的广告添加
                    this.adInfoList?.clear()
                    this.adInfoList?.addAll(adList)
                }
            }
        }
        val adInfo = adList.first()
        var mode = 0
        // One ad: for posForm 1 an existing current ad is kept, otherwise this ad becomes current.
        // Card materials (ids 600 or 65) with enableImageTextClickReward 1 set mode 2, anything
        // else leaves mode 0.
        if (adList.size == 1) {
            // 只有一个广告信息
            if (posForm == 1 && null != getAdInfo()) {
                // 已有广告数据时不更新
            } else {
                setAdInfo(adInfo)
            }

            val adMaterialId = adInfo.ui?.adMaterialId
            val isCard = adMaterialId == 600 || adMaterialId == 65
            val enableReward = adInfo.ui?.enableImageTextClickReward == 1

            if (isCard && enableReward) {
                mode = 2
            }

            val videoSkipPlay = adInfo.ui?.rewardSkipPlay
            // An ad with rewardSkipPlay 1 fails a normal load with its own code; on a switch it is
            // still shown.
            if (videoSkipPlay == 1 && !isSwitched) {
                callback.onCallbackFailed("激励视频跳过播放", 4001501)
                return
            }

            val videoUrl = adInfo.ui?.video
            // On a switch the ad is shown straight away through showSwitchAd; this path starts no
            // cover or video preload, runs no VL check and does not answer callback.
            if (isSwitched) {
                showSwitchAd()
            } else {
                // The cover and video preloads start before the VL check and run beside it; for a
                // single ad the video path downloads only when partial download or
                // rewardPreloadVideoFull allows it.
                preloadImageCoverIfNeed(adInfo.ui?.img)
                preloadVideoIfNeeded(videoUrl, false)
                checkVLThenCallbackLoadSuccess(
                    posForm,
                    object : CacheCallback {
                        override fun onCallbackFailed(msg: String, data: Any?) {
                            callback.onCallbackFailed(msg, data)
                        }

                        // Success is passed on first, then an ad without a video url is marked
                        // cached.
                        override fun success() {
                            callback.success()
                            handleCached(videoUrl)
                        }
                    }
                )
            }
        } else {
            // 有多个广告信息
            if (posForm != 1) {
                // Several ads outside posForm 1: the wrapper's whole list is filtered and its
                // first remaining ad becomes current, so with posForm 2 that can be an ad of an
                // earlier response. In posForm 1 an existing current ad is kept. The preloads
                // below use the current ad's urls, not necessarily the first ad of this response.
                removeAdIfNeeded()
                val adListSize = rewardVideoWrapper?.adInfoList?.size ?: 0
                if (adListSize > 0) {
                    // 取过滤后的第一个广告
                    setAdInfo(rewardVideoWrapper?.adInfoList?.first())
                } else {
                    // An empty list after filtering leaves adInfo at its previous value; loading
                    // still goes on to the preloads and VL check.
                    Logger2.error(TAG, "after filter, adList is null or empty!")
                }
            } else if (null == getAdInfo()) {
                // 尚无广告信息时取第一个广告
                setAdInfo(adList.first())
            }
            val videoResourceUrl = getAdInfo()?.ui?.video
            val imageResourceUrl = getAdInfo()?.ui?.img
            preloadImageCoverIfNeed(imageResourceUrl)
            preloadVideoIfNeeded(videoResourceUrl, true)
            checkVLThenCallbackLoadSuccess(
                posForm,
                object : CacheCallback {
                    override fun onCallbackFailed(msg: String, data: Any?) {
                        callback.onCallbackFailed(msg, data)
                    }

                    override fun success() {
                        callback.success()
                        handleCached(videoResourceUrl)
                    }
                }
            )
            mode = 1
        }

        // Event 15 carries mode (0 single ad, 1 several ads, 2 single card with click reward) and
        // goes out before the VL check answers when the VL file is still downloading.
        onAdEvent(
            AdEvent(
                AdEvent.Builder(15).put("mode", mode)
            )
        )

        val adInfoBody = getAdInfo()
        try {
            if (adInfoBody != null && !adInfoBody.isAMSAd()) {
                val customParam = getAdInfo()?.customParam
                if (!customParam.isNullOrEmpty()) {
                    val customParams = getAdInfo()?.customParam ?: ""
                    val jsonObj = JSONObject(customParams)
                    jsonObj.optInt("ad_type")
                }
            }
        } catch (e: Exception) {
            Logger2.errorWithThrowable(TAG, "isMusicRecommend json error ", e)
        }

        rewardVideoWrapper?.apply {
            // Pos-level passthrough and Evvivo settings come from the first pos info only.
            sdkPassthroughPosInfo = rspBody.rptMsgPosAdInfo?.firstOrNull()?.sdkPassthroughPosInfo
        }

        rewardVideoWrapper?.apply {
            // Only the value 1 turns Evvivo on; null or any other value turns it off.
            evvivoEnable = rspBody.rptMsgPosAdInfo?.firstOrNull()?.evvivoEnable == 1
        }
    }

    /**
     * 预加载图片封面
     */
    private fun preloadImageCoverIfNeed(imageResourceUrl: String?) {
        // Downloads the cover into the image cache unless the url is empty or the position's cover
        // preload is off. Outcomes go to reportImagePreload: preload off gives size 0 with flag 1,
        // success gives the file length, failure gives size 0 with a failed result.
        if (imageResourceUrl.isNullOrEmpty()) {
            Logger2.info(TAG, "image cover is null, dismiss cover preload")
            return
        }
        // The current ad's position decides, not the url passed in.
        if (!PosConfigManager.shouldPreloadCover(adInfo?.posId)) {
            Logger2.info(TAG, "image cover preload strategy false")
            reportImagePreload(
                imageSize = 0,
                withoutPreloadCover = 1,
                preloadRes = true
            )
            return
        }

        // Written where the cover is looked up (getLocalPreloadedCover).
        val loadTask = File(FileUtils2.getImageCachePath(imageResourceUrl)).let {
            // The cache path is split into directory and file name for the task, so
            // getImageCachePath must give a path that has a parent directory;
            // getLocalPreloadedCover returns the same path.
            DownloadTask(it.parentFile!!, it.name, imageResourceUrl)
        }
        Logger2.info(TAG, "start preload image cover")
        // Prefers the context from SDK init, else the SdkEnv context.
        DownloadManager.getInstance(
            TmeAdsCore.context ?: SdkEnv.getContext()
        ).download(loadTask, imageResourceUrl, object : DownloadListener2 {
            override fun onPartialDownloadCompleted(
                rangeStart: Long,
                rangeEnd: Int,
                localCompletedSize: Long
            ) {
                // do nothing
            }

            override fun onCompleted() {
                val imageSize = File(
                    loadTask.filePath
                ).length()
                reportImagePreload(imageSize, 0, true)
            }

            override fun onFailed(error: DownloadError) {
                reportImagePreload(0, 0, false)
            }

            override fun onCanceled() {
                // do nothing
            }
        })
    }



    /**
     * Starts caching a video. A url already cached reports videoCached at once. ThumbPlayerManager
     * preloads when it is initialized and enabled and the ad allows both ThumbPlayer and partial
     * download; otherwise DownloadManager fetches it, except for a single-ad response with neither
     * partial download nor rewardPreloadVideoFull. Every flag, size and duration comes from the
     * current adInfo, so preHandleAd sets adInfo before calling this.
     */
    private fun preloadVideoIfNeeded(videoResourceUrl: String?, multiMode: Boolean) {
        if (videoResourceUrl.isNullOrEmpty()) {
            return
        }

        if (FileUtils2.isCachedUrl(videoResourceUrl)) {
            Logger.d(TAG, "preloadVideoIfNeeded, file exits")
            onAdEvent(AdEvent(AdEvent.Builder(1).put("videoCached", true)))
        } else {
            val useThumbPlayer = adInfo?.let { useThumbPlayer(it) } == true
            val partPreDownload = adInfo?.let { usePartPreDownload(it) } == true
            // extra partPredownloadMs as a Long; missing or not numeric gives 0.
            val partPreDownloadTime =
                adInfo?.extra?.get("partPredownloadMs")?.toString()?.toLongOrNull() ?: 0L
            if (ThumbPlayerManager.initialized && ThumbPlayerManager.enabled && useThumbPlayer && partPreDownload) {
                Logger.i(TAG, "preloadVideo by ThumbPlayer")
                // duration times 1000, e.g. 15 gives 15000; a missing duration gives 0.
                val videoDuration = (adInfo?.ui?.duration ?: 0) * 1000L
                ThumbPlayerManager.preloadVideo(
                    adInfo?.let { usePcdn(it) } == true,
                    videoResourceUrl,
                    DownloadProgressListener(
                        this, videoResourceUrl
                    ), partPreDownloadTime, videoDuration, (adInfo?.ui?.minInitialPlaybackData ?: 0).toLong()
                )
            } else {
                if (!partPreDownload && !multiMode && !TmeAdsCore.rewardPreloadVideoFull) {
                    Logger.i(TAG, "非多条拼接，回包后不做全量视频预加载")
                    return
                }
                // Minimum partial size from extra partPredownloadMinSize, else 100 * 1024 =
                // 102400.
                val minDownloadSize =
                    adInfo?.extra?.get("partPredownloadMinSize")?.toString()?.toLongOrNull()
                        ?: 100 * 1024L
                val videoDuration = 1000L * (adInfo?.ui?.duration ?: 0)
                Logger.i(
                    TAG,
                    "preloadVideo by MediaPlayer, usePartPreDownload = $partPreDownload, minDownloadSize = $minDownloadSize, videoDuration = $videoDuration, preloadMs = $partPreDownloadTime，posId = ${adInfo?.entryPosId}"
                )
                // createTask may return null, which ends preloading without the start report
                // below.
                val preloadRequest = DownloadManager.createTask(
                    videoResourceUrl,
                    partPreDownload,
                    minDownloadSize,
                    videoDuration,
                    partPreDownloadTime,
                    adInfo?.entryPosId,
                    (adInfo?.ui?.minInitialPlaybackData ?: 0).toLong(),
                    ThumbPlayerHelper.isStrategyEnabled(
                        videoResourceUrl, adInfo?.posId, useThumbPlayer
                    )
                ) ?: return
                // Use the context from SDK init, else fetch the current Application by reflection
                val context: Context = TmeAdsCore.context ?: try {
                    // The reflected Application is stored in SdkEnv.application, so later calls
                    // skip the reflection. Any throw in this lookup becomes an
                    // IllegalStateException that leaves this method; preHandleAd's callers catch
                    // it and report a load failure.
                    SdkEnv.application ?: run {
                        val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                            .getDeclaredMethod("currentApplication")
                        currentApplicationMethod.isAccessible = true
                        val application = currentApplicationMethod.invoke(null)
                        Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                        SdkEnv.application = application as Application
                        application
                    }
                } catch (e: Throwable) {
                    throw IllegalStateException("sdk not init. context is null")
                }
                val uri = preloadRequest.url
                DownloadManager.getInstance(context)
                    .download(preloadRequest, uri, DownloadProgressListener(
                        this, uri
                    ))
            }
        }
        // Reached after the cached, ThumbPlayer and DownloadManager paths, but not after the early
        // returns above.
        AdEventReporter.report("preload", adInfo, "start", null, null, null, null)
    }

    // Part of the MADRewardVideoAdAdapter class: it shows the reward ad, handles expiry and
    // switching, and sends the reward and image-preload reports. It uses these members declared elsewhere:
    //   private fun checkEvvivoValid()
    //   private fun getRewardAdCacheManager(): RewardAdCache
    //   fun showAd(context: Context)




    
    














    private fun realShowAd(context: Context) {
        // Runs through ViewUtils.post. Order: no body gives an error event; the cache's shown mark
        // is read and then written; the wrapper is saved under key; the free-time timeout is
        // armed; a repeated non-switched show is refused; expiry is checked and the show reported;
        // a switch asks its callback whether to continue; finally TMECoreActivity is started with
        // proxy name, trace id, key and free time.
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
            // hasShown is read before this show marks the body, so it reflects earlier shows only;
            // both maps are keyed by the body's identity hash.
            val hasShown = (oldRspBody != null) && rewardAdCacheManager.shownMap.get(System.identityHashCode(oldRspBody)) == 1
            val oldCacheManager = getRewardAdCacheManager()
            val posId = adnEntry.posId
            val oldRspBody2 = rspBody
            oldCacheManager.checkInit()
            // The body is marked shown (except for position 30203401, which onAdExpose counts
            // instead) and removed from the position's cache before the repeat check below runs.
            if (oldRspBody2 != null) {
                // 记录该广告已展示
                if (posId != "30203401") {
                    oldCacheManager.shownMap.put(System.identityHashCode(oldRspBody2), 1)
                }
                oldCacheManager.removeCache(posId, oldRspBody2)
            }
            // loadAd makes a wrapper without storing it, so this save is what lets the page find
            // the current wrapper under the key it receives.
            RewardDataStore.instance.saveWrapper(key ?: "", rewardVideoWrapper)
            val useAdFreeTime = adInfo?.ui?.useAdFreeTime
            // With useAdFreeTime 1 the ad's free time divided by 60 is stored at once, skipping
            // setRewardFreeTime; if the stored value is still 0 or less, the 3000 ms timeout is
            // armed to wait for the first frame.
            if (useAdFreeTime == 1) {
                val rewardFreeTime = adInfo?.ui?.rewardFreeTime ?: 0
                isAlreadySetFreeTime.set(rewardFreeTime / 60)
            }
            if (isAlreadySetFreeTime.get() <= 0) {
                handler?.sendEmptyMessageDelayed(msgAutoRefreshRewardFreeTime, msgAutoRefreshRewardFreeTimeDefDelayTime)
            }
            // A switched show may reuse a body already marked shown; a normal one gets an error
            // event and a cacheShowRepeat report and the page is not started.
            if (!isSwitched) {
                Logger2.info(TAG, "广告是否已经展示过 :$hasShown")
                if (hasShown) {
                    onAdEvent(
                        AdEvent(
                            AdEvent.Builder(9)
                                .put("errCode", 4001224)
                                .put("errMsg", "广告已展示过")
                        )
                    )
                    AdEventReporter.report(
                        "error",
                        null,
                        "cacheShowRepeat",
                        null,
                        adnEntry.posId,
                        null,
                        null
                    )
                    return@post
                }
            }

            val posConfigBean = PosConfigManager.getPosConfig(adnEntry.posId, false)

            rewardVideoWrapper?.showing = true
            // Expiry check: expiresTime -1 means no expiry; otherwise the ad has expired once the
            // current Unix second exceeds it, e.g. expiresTime 1000 and now 1001 seconds. A
            // missing base compares against 0 and so counts as expired. Expiry also tells a switch
            // callback false and stops the show.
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
                    MadReportManager.reportCustomAction(
                        this,
                        "ad_expires",
                        visible = 12
                    )
                    Logger2.error(TAG, "ad = ${base?.cl} is expires!")
                    switchAdapterLoadAd?.get()?.invoke(false)
                    return@post
                }
                // 报告曝光
                MadReportManager.reportCustomAction(
                    this,
                    "show",
                    extraMsg = MadReportManager.toExtraJson(
                        mutableMapOf<String, Any?>(
                            "channel_type" to params.getString("channel_type"),
                            "useActivityProxy" to true
                        )
                    )
                )
                AdEventReporter.report(
                    "show",
                    this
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

            // Resets the ad's shown flag so onAdShowActivity can post event 6 for this show; a
            // switched show keeps it and posts nothing.
            if (!isSwitched) {
                adInfo?.hasShown?.compareAndSet(true, false)
            }
            if (rewardVideoWrapper != null && posConfigBean != null) {
                posConfigBean.maxShowAdCount
            }
            val routeUseVL = useVL
            val routePosForm = posForm
            Logger2.debug("ActivityRouter", "goToRewardActivity, useVL:$routeUseVL, posForm:$routePosForm")
            // useVL with posForm 1 picks vlReward, posForm 2 picks feedReward whatever useVL is,
            // anything else normalReward; e.g. useVL true with posForm 0 gives normalReward.
            val intent = Intent(context, TMECoreActivity::class.java)
            intent.putExtra(
                "proxyName",
                if (routeUseVL && routePosForm == 1) "vlReward" else if (routePosForm == 2) "feedReward" else "normalReward"
            )
            intent.putExtra("key_trace_id", params.getString("trace_id"))
            Logger2.info(TAG, "show ad key: $key useVL:$useVL, switch:$isSwitched, adInfo = ${adInfo?.base?.cl}")
            // Evvivo validity is checked right before launch and reported together with the
            // wrapper's evvivoReady flag.
            checkEvvivoValid()
            AdEventReporter.report(
                "reward_evvivo",
                adInfo,
                "check",
                null,
                null,
                if (rewardVideoWrapper?.evvivoReady == true) "1" else "0",
                (rewardVideoWrapper?.evvivoValid == true).toString()
            )
            intent.putExtra("key_listener", key)
            intent.putExtra("key_use_transparent_theme", rewardVideoWrapper?.transparentBackground == true)
            // key_free_time is only sent when a positive free time is stored.
            if (isAlreadySetFreeTime.get() > 0) {
                intent.putExtra("key_free_time", isAlreadySetFreeTime.get())
            }
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // 非初始化进程中使用 WebView 时需要设置独立的数据目录
            try {
                // From Android 9 (API 28) WebView refuses to share its data directory between
                // processes, so a process other than the one that ran init sets a per-process
                // suffix unless webViewSuffix is configured. setDataDirectorySuffix throws when
                // WebView was already used in the process, which the catch only logs.
                if (Build.VERSION.SDK_INT >= 28) {
                    val initPid = TmeAdsCore.initPid
                    if (initPid != null) {
                        if (initPid != Process.myPid() && TmeAdsCore.webViewSuffix.isEmpty()) {
                            Logger2.info("CoreAds", "initPid is different")
                            WebView.setDataDirectorySuffix("tmead" + Process.myPid())
                        }
                    }
                }
            } catch (e: Throwable) {
                Logger2.warn("CoreAds", "error: " + e.message)
            }
            try {
                // A failed launch is only logged; the host gets no error event for it.
                context.startActivity(intent)
            } catch (e: Throwable) {
                Logger2.logError(TAG, "start activity error", e)
            }
        }
    }

    /*** 删除没有 evvivo_info 的广告*/
    @Throws(JSONException::class)
    private fun removeAdIfNeeded() {
        // Filters only when both the ad list and the reward info list hold at least 2 entries. Ads
        // whose amsSdkExt lacks evvivo_info are removed; ads without amsSdkExt stay. Invalid JSON
        // throws JSONException out through preHandleAd, whose callers report a load failure.
        val adInfoList = rewardVideoWrapper?.adInfoList
        val rewardInfoList = rewardVideoWrapper?.rewardInfoList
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
        // Nothing is sent when the current ad has no interactive url or it is empty.
        if (interactiveUrl.isNullOrEmpty().not()) {
            interactiveUrl
                    ?.replace("__ACTION_TYPE__", "3020")
                    ?.let {
                        MadReportManager.sendGetReport(it, "reportRewardReceive3020")
                    }
        }
    }


    /**
     * Maps its arguments onto one image_preload report: withoutPreloadCover as text, the result as
     * "1" or "0" and the image size as times.
     */
    private fun reportImagePreload(imageSize: Long, withoutPreloadCover: Long, preloadRes: Boolean) {
        AdEventReporter.report(
            "image_preload",
            adInfo,
            withoutPreloadCover.toString(),
            null,
            null,
            if (preloadRes) "1" else "0",
            null,
            times = imageSize
        )
    }

    /**
     * ExposeInfo is attached only when duration, percent and a type known to ExposeType.fromValue
     * are all present; otherwise the action goes out without it. Nothing is sent without a current
     * ad.
     */
    private fun reportMADEvent(madReportEvent: MadReportEvent) {
        adInfo?.apply {
            val exposeType = ExposeType.fromValue(madReportEvent.exposeType)
            val exposeDuration = madReportEvent.duration
            val exposePercent = madReportEvent.percent
            var exposeInfo: ExposeInfo? = null
            if (exposeType != null && exposeDuration != null && exposePercent != null) {
                exposeInfo = ExposeInfo(exposeType, exposeDuration.toInt(), exposePercent.toInt())
            }
            MadReportManager.reportVideoAction(this,
                madReportEvent.action,
                clickId = madReportEvent.cause,
                visible = madReportEvent.actionEntity,
                fPos = madReportEvent.clickPos,
                exposeInfo = exposeInfo,
                sceneId = madReportEvent.sceneId,
                completionExt = madReportEvent.completionExt,
                extraMsg = madReportEvent.extraMsg)
        }
    }

    /**
     * Hands the summed switch deltas to the wrapper, counts the switch, then calls showAd for the
     * proxy reference and then for the activity reference, each only while its referent is still
     * there.
     */
    private fun showSwitchAd() {
        Logger2.info(TAG, "showSwitchAd")
        rewardVideoWrapper?.reduceTimeSec = reduceTime
        switchTimes += 1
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



    override fun getEPCM(): Int = 0

    override fun getECPMLevel(): String? = ""

    override fun getCustomParams(): String? = getAdInfo()?.getCustomParam()

    /**
     * No ad or no base reads as Long.MIN_VALUE; otherwise the base's expiresTime, with
     * Long.MAX_VALUE only when that is null.
     */
    override fun getExpireTimestamp(): Long = if (getAdInfo() == null || getAdInfo()?.getBase() == null) Long.MIN_VALUE
    else getAdInfo()?.getBase()?.getExpiresTime() ?: Long.MAX_VALUE

    /**
     * Shows the VL banner in container using the render manager of the load handler and, when the
     * bundle holds reward_info text, posts a data update task with it.
     */
    override fun bindVLView(container: ViewGroup, bundle: Bundle) {
        // The wrapper takes the render manager held by the load handler, the banner reads it from there
        rewardVideoWrapper?.apply {
            vlRenderManager = loadAdHandler.vlRenderManager
        }
        val vlBannerHolder = VLBannerHolder(container, adInfo, rewardVideoWrapper)
        val wrapper = vlBannerHolder.rewardVideoWrapper
        vlBannerHolder.vlRenderManager = wrapper?.vlRenderManager
        Logger2.info("RewardVLBanner", "showVLBanner vlRenderMgr = ${vlBannerHolder.vlRenderManager}")
        vlBannerHolder.vlRenderManager?.showVLView(vlBannerHolder.adContainer, null, vlBannerHolder)
        val data = bundle.getString("reward_info")
        if (data.isNullOrEmpty()) {
            Logger2.warn("RewardVLBanner", "updateVLData, data is null or empty")
        } else {
            Logger2.debug("RewardVLBanner", "updateVLData, data:$data")
            ViewUtils.post(VLDataUpdateTask(vlBannerHolder, data))
        }
    }

    /**
     * Answers host lookups by key from the current ad, the wrapper or the activity reference;
     * unknown keys and missing data give null.
     */
    override fun getExtra(key: String): Any? {
        when (key) {
            "ad_info_json" -> {
                // Without a current ad, the first ad of the first pos info of the cache's best
                // response becomes the current ad before it is serialized, so this lookup can
                // change adInfo.
                getAdInfo()?.let { return it.toJsonStr() } ?: run {
                    setAdInfo(getRewardAdCacheManager().getBestAd(getAdnEntry().getPosId())?.rptMsgPosAdInfo
                        ?.firstOrNull()
                        ?.rptMsgAdInfo
                        ?.firstOrNull())
                    return getAdInfo()?.toJsonStr()
                }
            }
            "pos_id" -> return getAdInfo()?.getPosId()
            "sub_posId" -> return getAdInfo()?.getBase()?.getSubPosId()
            "reward_content_prefix" -> return getAdInfo()?.getUi()?.getRewardContextPrefix()
            "reward_content_text" -> return getAdInfo()?.getUi()?.getRewardContentText()
            "reward_float_text" -> return getAdInfo()?.getUi()?.getRewardFloatText()
            "reward_float_short_text" -> return getAdInfo()?.getUi()?.getRewardFloatShortText()
            "reward_text_color" -> return getAdInfo()?.getUi()?.getRewardTextColor()

            "sub_ad_count" -> return rewardVideoWrapper?.subAdInfos?.size//激励视频广告数量
            "sub_ad_infos" -> return rewardVideoWrapper?.adList?.run { GsonUtils.toJson(this) }//激励视频广告信息

            "reward_gold" -> return getAdInfo()?.getUi()?.getRewardGold()
            "click_reward_time" -> return getAdInfo()?.getUi()?.getClickRewardTime()
            "first_reward_time" -> return getAdInfo()?.getUi()?.getFirstRewardTime()
            "second_reward_time" -> return getAdInfo()?.getUi()?.getSecondRewardTime()
            "unfinished_reward_text" -> return getAdInfo()?.getUi()?.getUnfinishedRewardText()
            "finished_reward_toast" -> return getAdInfo()?.getUi()?.getFinishedRewardToast()
            "finished_reward_toast_guest" -> return getAdInfo()?.getUi()?.getFinishedRewardToastGuest()
            "extra_reward_add_duration" -> return getAdInfo()?.getUi()?.getExtraRewardAddDuration()
            "next_active_reward_gold" -> return getAdInfo()?.getUi()?.getNextActiveRewardGold()

            "close_current_reward" -> return getAdInfo()?.getUi()?.getCloseCurrentReward()
            "gift_reward_txt" -> return getAdInfo()?.getUi()?.getGiftRewardTxt()
            "gift_reward_flip_txt" -> return getAdInfo()?.getUi()?.getGiftRewardFlipTxt()
            "gift_reward_flip_image" -> return getAdInfo()?.getUi()?.getGiftRewardFlipImage()

            "app_icon" -> return getAdInfo()?.getUi()?.getAppIcon()
            "reward_icon" -> return getAdInfo()?.getUi()?.getRewardIcon()

            "pkg_name" -> return getAdInfo()?.getLandingPage()?.getPkgName()
            "app_name" -> return getAdInfo()?.getLandingPage()?.getAppName()
            "unfinished_reward_sub_text" -> return getAdInfo()?.getUi()?.getUnfinishedRewardSubText()
            "active_task_sub_txt" -> return getAdInfo()?.getUi()?.getActiveTaskSubTxt()
            "active_task_txt" -> return getAdInfo()?.getUi()?.getActiveTaskTxt()
            "task_id" -> return getAdInfo()?.getUi()?.getTaskId()
            "task_id_guest" -> return getAdInfo()?.getUi()?.getTaskIdGuest()
            "active_task_biz_task_id" -> return getAdInfo()?.getUi()?.getActiveTaskBizTaskId()

            "current_activity_sRef" -> return activitySoftRef

            "evvivo_enable" -> return rewardVideoWrapper?.evvivoEnable
            "ad_show_type" -> return getAdInfo()?.getUi()?.getAdShowType()
            "extra_reward_flag" -> return getAdInfo()?.getUi()?.getExtraRewardFlag()
            "reward_banner_img" -> return getAdInfo()?.getUi()?.getRewardBannerImg()
            "reward_banner_img_guest" -> return getAdInfo()?.getUi()?.getRewardBannerImgGuest()
            "top_tip_icon" -> return getAdInfo()?.getUi()?.getTopTipIcon()
            "top_tip_unmet_text" -> return getAdInfo()?.getUi()?.getTopTipUnmetText()
            "reward_ad_free_time" -> return getAdInfo()?.getUi()?.getRewardAdFreeTime()
            "next_active_cd" -> return getAdInfo()?.getUi()?.getNextActiveCd()
            "ad_source" -> return getAdInfo()?.getBase()?.getAdSource()
            "giftlist_title" -> return getAdInfo()?.getUi()?.getGiftListTitle()
            "giftlist_txt" -> return getAdInfo()?.getUi()?.getGiftListTxt()
            "giftlist_image" -> return getAdInfo()?.getUi()?.getGiftListImage()
            "close_tip_req_next_title" -> return getAdInfo()?.getUi()?.getCloseTipReqNextTxtTitle()
            "close_tip_req_next_btn_txt" -> return getAdInfo()?.getUi()?.getCloseTipReqNextBtnTxt()
            "close_tip_req_next_sub_txt" -> return getAdInfo()?.getUi()?.getCloseTipReqNextSubTxt()
            "close_tip_req_next_btn_color" -> return getAdInfo()?.getUi()?.getCloseTipReqNextBtnColor()
            "vip_earning_toast" -> return getAdInfo()?.getUi()?.getVipEarningToast()
            "vip_earning_gold" -> return getAdInfo()?.getUi()?.getVipEarningGold()
        }
        return null
    }

    /**
     * Puts the current body back into the position's cache, with 0 for its identity hash in
     * countByType.
     */
    override fun cacheCurrentAd() {
        Logger2.info(TAG, "cacheCurrentAd")
        rspBody?.apply {
            rewardAdCacheManager.countByType.put(System.identityHashCode(this), 0)
            rewardAdCacheManager.putCache(adnEntry.posId, this)
        }?:run {
            Logger2.warn(TAG, "cacheCurrentAd fail")
        }
    }

    override fun closeAD() {
        rewardVideoWrapper?.apply {
            controllerRef?.get()?.let { rewardAdController ->
                Logger2.info("RewardAd", "preformCloseADOnCall")
                // Closing is skipped once the activity is finishing or destroyed. The native ad
                // mode is closed first; only without one is the dynamic bridge closed, and only
                // when it is a EvvivoRewardAd.
                if (!rewardAdController.activity.isFinishing && !rewardAdController.activity.isDestroyed) {
                    rewardAdController.rewardPage?.closeAd() ?: run {
                        (rewardAdController.evvivoDynamicAd as? EvvivoRewardAd)?.onDestroy()
                    }
                } else {
                    Logger2.warn("RewardAd", "preformCloseADOnCall but activity on finishing")
                }
            }
        }
    }

    override fun allowBackPress(allow: Boolean) {
        rewardVideoWrapper?.allowBackPress = allow
    }

    override fun allowShowOpenVip(allow: Boolean) {
        rewardVideoWrapper?.allowShowOpenVip = allow
    }








    /**
     * Returns the path the cover preload writes to, whether or not that download has finished;
     * null when the ad has no image url.
     */
    override fun getLocalPreloadedCover(): String? {
        return if (getAdInfo()?.ui?.img.isNullOrEmpty()) {
            null
        } else {
            adInfo?.ui?.img?.let { FileUtils2.getImageCachePath(it) }
        }
    }

    /**
     * Starts a fresh load: a new key and a new wrapper wired to a new listener and the params
     * replace the current ones, then preloadAd runs inline. RewardDataStore gets this wrapper only
     * later, in realShowAd.
     */
    override fun loadAd() {
        AdLoggers.rewardAdLogger.logRequestStart(adnEntry.placementId)
        key = SystemClock.elapsedRealtime().toString()
        rewardVideoWrapper = RewardVideoWrapper()
        rewardVideoWrapper?.listener = AdapterEventListener(this)
        rewardVideoWrapper?.params = getParams()
        AdLogger.info(TAG, "load ad key: $key")
        preloadAd()
    }

    override fun getRewardTime(): Int {
        return getAdInfo()?.ui?.rewardTime ?: 0
    }

    override fun getSourceIdsConfig(): String? {
        return getAdInfo()?.extra?.get("sourceIdsCfg")?.toString()
    }

    override fun getSourceIdsConfigMd5Code(): String? {
        return getAdInfo()?.extra?.get("sourceIdsCfgMd5")?.toString()
    }

    /**
     * 是否需要发放奖励
     */
    override fun needGetRewardType(type: Int) {
        rewardVideoWrapper?.rewardType = type
    }

    /**
     * A switched failure only tells the switch callback false; the host hears nothing and the body
     * stays. Otherwise the base reports the failure, the body leaves the cache and rspBody is
     * cleared, so a later showAd in preload mode reports an empty ad.
     */
    override fun onAdapterLoadFail(errCode: Int, errMsg: String) {
        AdLogger.warn(TAG, "$errCode, $errMsg")
        if (isSwitched) {
            switchAdapterLoadAd?.get()?.invoke(false)
        } else {
            super.onAdapterLoadFail(errCode, errMsg)
            getRewardAdCacheManager().removeCache(getAdnEntry().posId, rspBody)
            rspBody = null
        }
    }

    override fun getVerifyContent(): String {
        return getAdInfo()?.base?.verifyStr.orEmpty()
    }

    /**
     * Shows at once when the answer equals the stored body by RspBody's equals; otherwise runs
     * preHandleAd on it and shows only on success. Failures, thrown or reported, go to
     * onAdapterLoadFail, with the Int code when the callback gave one.
     */
    override fun onGetAdToShowSuccess(context: Context, response: RspBody) {
        AdLoggers.rewardAdLogger.logShowSuccess(getEntry().placementId)
        val sameBody = response == rspBody
        AdLogger.info(TAG,
            "${System.identityHashCode(this@MADRewardVideoAdAdapter)} onGetAdToShowSuccess, 跟预加载的是否同一条广告:$sameBody, 广告信息:${getRewardAdCacheManager().describeAd(response)}")
        if (sameBody) {
            realShowAd(context)
        } else {
            try {
                preHandleAd(response, object : CacheCallback {
                    override fun success() {
                        AdLogger.info(TAG, "onGetAdToShowSuccess, preHandleAd success")
                        realShowAd(context)
                    }

                    override fun onCallbackFailed(msg: String, errorCode: Any?) {
                        AdLogger.error(TAG, "onGetAdToShowSuccess, preHandleAd fail, $errorCode, $msg")
                        if (errorCode is Int) {
                            onAdapterLoadFail(errorCode, msg)
                        } else {
                            onAdapterLoadFail(msg)
                        }
                    }
                })
            } catch (e: Throwable) {
                AdLogger.errorWithThrowable(TAG, "onGetAdToShowSuccess", e)
                onAdapterLoadFail(e.message ?: "")
            }
        }
    }

    /**
     * The host gets event 9 with the fixed code 4001224 and the exception's code and message
     * joined in errMsg.
     */
    override fun onGetAdToShowFail(exception: AdLoadException, body: RspBody?) {
        AdLogger.warn(TAG, "${System.identityHashCode(this@MADRewardVideoAdAdapter)} onGetAdToShowFail, exception:$exception")
        onAdEvent(AdEvent(AdEvent.Builder(9).addEntry("errCode",
            4001224).addEntry("errMsg",
            "${exception.errorCode}, ${exception.errorMsg}")))
        AdLoggers.rewardAdLogger.logShowFail(getEntry().placementId, exception.toString())
    }

    /**
     * A preload becomes the base's load success only after preHandleAd, including its VL check,
     * has succeeded.
     */
    override fun onPreloadSuccess(response: RspBody) {
        AdLoggers.rewardAdLogger.logPreloadSuccess(getEntry().placementId)
        AdLogger.info(TAG, "${System.identityHashCode(this@MADRewardVideoAdAdapter)} onPreloadSuccess")
        try {
            preHandleAd(response, object : CacheCallback {
                override fun success() {
                    AdLogger.info(TAG, "onPreloadSuccess, preHandleAd success")
                    onAdapterLoadSuccess(getParams())
                }

                override fun onCallbackFailed(msg: String, errorCode: Any?) {
                    AdLogger.info(TAG, "onPreloadSuccess, preHandleAd fail")
                    if (errorCode is Int) {
                        onAdapterLoadFail(errorCode, msg)
                    } else {
                        onAdapterLoadFail(msg)
                    }
                }
            })
        } catch (e: Throwable) {
            AdLogger.errorWithThrowable(TAG, "onPreloadSuccess", e)
            onAdapterLoadFail(e.message ?: "")
        }
    }

    override fun onPreloadFail(errorCode: Int, errorMsg: String) {
        AdLogger.error(TAG, "${System.identityHashCode(this@MADRewardVideoAdAdapter)} onPreloadFail, $errorCode, $errorMsg")
        AdLoggers.rewardAdLogger.logPreloadFail(getEntry().placementId, errorMsg)
        onAdapterLoadFail(errorCode, errorMsg)
    }

    override fun playWithAudioFocus(playWithAudioFocus: Boolean) {

    }

    override fun removeCacheAd() {
        AdLogger.info(TAG, "removeCacheAd")
        getRewardAdCacheManager().removeCache(getAdnEntry().posId, rspBody)
    }

    override fun pauseAd() {
        AdLogger.info(TAG, "pauseAd")
        // Only acts while the wrapper still references a live page controller; resumeAd below
        // works the same way.
        rewardVideoWrapper?.controllerRef?.get()?.onPause()
    }

    override fun isAdValid(): Boolean {
        return true
    }

    /**
     * Without a current ad it never counts as expired, whatever the base decides.
     */
    override fun isExpired(): Boolean {
        return getAdInfo() != null && super.isExpired()
    }

    /**
     * Clears the wrapper stored under key and the current wrapper; after loadAd these can be
     * different objects, so both are cleared. Then drops the page references and the switch
     * callback. key itself is kept.
     */
    override fun release() {
        AdLogger.debug(TAG, "release")
        key?.let {
            val removed = RewardDataStore.wrappers.remove(it)
            removed?.listener = null
            removed?.adInfos?.clear()
            removed?.adCallback = null
            removed?.controllerRef = null
        }
        rewardVideoWrapper?.listener = null
        rewardVideoWrapper?.adInfos?.clear()
        rewardVideoWrapper?.controllerRef?.clear()
        rewardVideoWrapper?.controllerRef = null
        rewardVideoWrapper?.params = null
        rewardVideoWrapper = null
        activityProxySoftRef?.clear()
        activityProxySoftRef = null
        activitySoftRef?.clear()
        activitySoftRef = null
        switchAdapterLoadAd = null
    }

    override fun isVLPrepareFinished(): Boolean {
        if (loadAdHandler.vlRenderManager.prepared) {
            AdLogger.info(TAG, "isVLPrepareFinished, hasPrepared")
            return true
        }
        return false
    }

    override fun hasShown() = hasShown

    override fun getRewardLeftTime(): Int {
        return rewardLeftTime
    }








    /**
     * Routes a page report by action: reward_receive sends the MAD report and the receive report,
     * expose builds strict or loose exposure info and may also report to TmeReportManager,
     * repeatable_expo sends the plain MAD report, ad_web_click handles and reports the click, and
     * any other action goes out as a custom action. Each path needs a current ad to send anything.
     */
    override fun reportEvent(madReportEvent: MadReportEvent) {
        val actionEntity = madReportEvent.actionEntity
        Logger.d(logTag, "reportEvent, adInfo != null is ${adInfo != null}")
        when (madReportEvent.action) {
            "reward_receive" -> {
                reportMADEvent(madReportEvent)
                reportAMSRewardReceive()
            }
            "expose" -> {
                // Only exposeType 1 is strict; any other value, null included, is loose.
                val exposeType =
                    if (madReportEvent.exposeType == 1) ExposeType.STRICT else ExposeType.LOOSE
                // An expose report must carry duration and percent; without them the !! throws.
                val exposeInfo = ExposeInfo(exposeType, madReportEvent.duration!!, madReportEvent.percent!!
                )
                val extraInfo = IegReporter.ExtraInfo()
                madReportEvent.width?.let { extraInfo.adWidth = it }
                madReportEvent.height?.let {
                    extraInfo.adHeight = it
                }
                adInfo?.run {
                    MadReportManager.reportExposeAction(
                        this, exposeInfo, visible = actionEntity,
                        extraInfo = extraInfo
                    )
                    if (madReportEvent.report2Cello == true) {
                        TmeReportManager.reportExposure(this, false)
                    }
                }
            }
            "repeatable_expo" -> {
                reportMADEvent(madReportEvent)
            }
            "ad_web_click" -> {
                val cause = madReportEvent.cause
                val needAnimation = params.getString("need_animation")
                Logger.i(logTag, "adInfo = $adInfo actionCause = $cause, need animation = $needAnimation")
                adInfo?.run {
                    // The click is handled with needReport false and reported once below with its
                    // cause; the landing page type it returns is kept in LandingPageRecordUtil.
                    LandingPageRecordUtil.landingPageType = AdActionHandler.handleClick(context,
                        this, needReport = false, needAnimation = needAnimation)
                    MadReportManager.reportClickAction(this, cause, actionEntity)
                }
            }
            else -> {
                adInfo?.apply {
                    MadReportManager.reportCustomAction(
                        this, madReportEvent.action,
                        madReportEvent.cause, madReportEvent.clickPos, actionEntity,
                        extraMsg = madReportEvent.extraMsg)
                }
            }
        }
    }

    override fun resumeAd() {
        Logger.i(logTag, "resumeAd")
        rewardVideoWrapper?.controllerRef?.get()?.onResume()
    }

    override fun setAccountBalance(balance: Long) {
        val accountBalance = rewardVideoWrapper?.accountBalance
        // The page is refreshed only when the balance changed; a null stored balance counts as
        // changed.
        if (accountBalance == null || accountBalance != balance) {
            rewardVideoWrapper?.accountBalance = balance
            rewardVideoWrapper?.controllerRef?.get()?.refreshDisplayBalance(balance)
        }
    }

    override fun setAutoClose(autoClose: Boolean) {
        rewardVideoWrapper?.autoClose = autoClose
    }

    /**
     * A null channel type leaves the value already in params.
     */
    override fun setChannelType(channelType: String?) {
        channelType?.let {
            Logger.d(logTag, "set channel_type = $it")
            params.putString("channel_type", it)
        }
    }

    override fun setCloseAction(closeClick: ValueCallback<Boolean>?) {
        Logger.i(logTag, "setCloseAction")
        rewardVideoWrapper?.closeClickCallback = closeClick
    }

    override fun setCloseDialog(closeDialog: View?) {
        rewardVideoWrapper?.closeDialog = closeDialog
    }

    /**
     * Null texts are stored as empty strings; setRewardADCloseDialogTips writes the same close-tip
     * fields, so whichever call comes later wins.
     */
    override fun setCloseDialogTips(dialogText: String?, confirmButtonText: String?, cancelButtonText: String?, closeTipUnmetText: String?) {
        rewardVideoWrapper?.closeDialogText = dialogText ?: ""
        rewardVideoWrapper?.closeTipUnmetText = closeTipUnmetText ?: ""
        rewardVideoWrapper?.closeTipConfirmText = confirmButtonText ?: ""
        rewardVideoWrapper?.closeTipCancelText = cancelButtonText ?: ""
    }

    override fun setCloseDialogTipsColor(dialogTextColor: String?, confirmButtonTextColor: String?, cancelButtonTextColor: String?) {
        rewardVideoWrapper?.dialogTextColor = dialogTextColor ?: ""
        rewardVideoWrapper?.confirmButtonTextColor = confirmButtonTextColor ?: ""
        rewardVideoWrapper?.cancelButtonTextColor = cancelButtonTextColor ?: ""
    }

    override fun setCustomAutoOpenCloseView(view: View) {
        rewardVideoWrapper?.customAutoOpenCloseView = view
    }

    override fun setCustomExtraRewardInfo(extraInfo: String?) {
        rewardVideoWrapper?.customExtraRewardInfo = extraInfo
    }

    /**
     * Stored on the wrapper for a page started later and also pushed to a live ActivityProxyExt
     * page.
     */
    override fun setCustomFloatPlayerView(view: View, layoutParams: ViewGroup.LayoutParams) {
        rewardVideoWrapper?.customFloatPlayerView = view
        rewardVideoWrapper?.customFloatLayoutParams = layoutParams
        (activityProxySoftRef?.get() as? ActivityProxyExt)?.setCustomFloatPlayerView(view,layoutParams)
    }

    override fun setCustomFlowInfo(info: JSONObject?) {
        rewardVideoWrapper?.customFlowInfo = info
    }

    override fun setCustomGradientRewardInfo(gradientInfo: String?) {
        rewardVideoWrapper?.gradientRewardInfo = gradientInfo
    }

    override fun setCustomReqNextView(view: View?) {
        rewardVideoWrapper?.customReqNextView = view
    }

    override fun setLeftTopTips(unmetTipsText: CharSequence?, hasDoneTipsText: CharSequence?, lessThanRewardTimeText: CharSequence?) {
        Logger.d(logTag, "setLeftTopTips, unmetTipsText = $unmetTipsText, hasDoneTipsText = $hasDoneTipsText, lessThanRewardTimeText = $lessThanRewardTimeText")
        rewardVideoWrapper?.leftTopUnmetTipsText = unmetTipsText ?: ""
        rewardVideoWrapper?.leftTopHasDoneTipsText = hasDoneTipsText ?: ""
        rewardVideoWrapper?.leftTopLessThanRewardTimeText = lessThanRewardTimeText ?: ""
    }

    override fun setLoadAdParams(params: Params) {
    }

    override fun setOneMoreAdTips(oneMoreAdTips: String?) {
    }

    /**
     * Stored in params under report_extra_map for the report paths that read params.
     */
    override fun setReportPassThroughMap(reportExtra: HashMap<String, Any>) {
        params.put("report_extra_map", reportExtra)
    }

    /**
     * Its video texts land in the same close-tip fields as setCloseDialogTips.
     */
    override fun setRewardADCloseDialogTips(videoDialogText: String?, videoConfirmButtonText: String?, videoCancelButtonText: String?,
         pageDialogText: String?, pageConfirmButtonText: String?, pageCancelButtonText: String?) {
        rewardVideoWrapper?.closeDialogText = videoDialogText ?: ""
        rewardVideoWrapper?.closeTipConfirmText = videoConfirmButtonText ?: ""
        rewardVideoWrapper?.closeTipCancelText = videoCancelButtonText ?: ""
    }

    override fun setRewardADTopTips(videoUnmetTipsText: String?, videoHasDoneTipsText: String?, pageUnmetTipsText: String?, pageHasDoneTipsText: String?) {
        rewardVideoWrapper?.leftTopUnmetTipsText = videoUnmetTipsText ?: ""
        rewardVideoWrapper?.leftTopHasDoneTipsText = videoHasDoneTipsText ?: ""
    }

    override fun setRewardADTopTipsV2(videoShorterThanRewardTipsText: String?,videoUnmetTipsText: String?, videoHasDoneTipsText: String?) {
        rewardVideoWrapper?.shorterThanRewardTipsText = videoShorterThanRewardTipsText
        rewardVideoWrapper?.videoUnmetTipsText = videoUnmetTipsText
        rewardVideoWrapper?.videoHasDoneTipsText = videoHasDoneTipsText
    }

    /**
     * 设置免领免看时间
     */
    override fun setRewardFreeTime(freeTime: Int) {
        // The first positive value wins and blocks every later call, the timeout and the
        // first-frame path; 0 is stored but blocks nothing. The timeout is cancelled only when a
        // live ActivityProxyExt received the value; otherwise it stays armed but finds the value
        // already set and does nothing.
        if (isAlreadySetFreeTime.get() > 0) {
            Logger.d(logTag, "already setRewardFreeTime, return it")
            return
        }
        Logger.d(logTag, "setRewardFreeTime")
        isAlreadySetFreeTime.set(freeTime)
        val activityProxyExt = activityProxySoftRef?.get() as? ActivityProxyExt
        if (activityProxyExt != null) {
            activityProxyExt.setRewardFreeTime(freeTime)
            handler?.removeMessages(msgAutoRefreshRewardFreeTime)
        }
    }

    override fun setRewardPass(rewardPass: String?) {
        rewardVideoWrapper?.rewardPass = rewardPass
    }

    override fun setRewardPassExt(rewardPass: String?) {
        rewardVideoWrapper?.rewardPassExt = rewardPass
    }

    override fun setSwitchCloseDialogTipsColor(buttonBgColor: String) {
        rewardVideoWrapper?.switchButtonBgColor = buttonBgColor
    }

    override fun setTransparentTheme(transparentTheme: Boolean) {
        rewardVideoWrapper?.transparentTheme = transparentTheme
    }




    override fun setVideoVolumeOn(isVolumeOn: Boolean) {
        Logger2.debug(
            TAG,
            "setVideoVolumeOn, isVolumeOn = $isVolumeOn"
        )
        // muteState 0 means sound on, 1 sound off; a live ActivityProxyExt page is switched right
        // away.
        rewardVideoWrapper?.muteState = if (isVolumeOn) 0 else 1
        val activityProxy: ActivityProxy? = activityProxySoftRef?.get()
        if (activityProxy is ActivityProxyExt) {
            activityProxy.setVideoVolumeOn(isVolumeOn)
        }
    }




    override fun showAutoOpenCloseButton(show: Boolean) {
        rewardVideoWrapper?.autoOpenClose = show
    }

    override fun showRewardToast() {
        rewardVideoWrapper?.controllerRef?.get()?.showToast()
    }

    /**
     * With reward_ad_show_preload the stored body is shown at once, or an empty-ad failure is
     * reported; otherwise a wrapper is ensured and the handler is asked for an ad, answering at
     * onGetAdToShowSuccess or onGetAdToShowFail.
     */
    override fun showAd(context: Context) {
        Logger2.info(TAG, "${System.identityHashCode(this)} showAd")
        if (params.getBoolean("reward_ad_show_preload", false)) {
            val body = rspBody
            if (body == null) {
                onGetAdToShowFail(
                    AdLoadException(
                        4001224,
                        "广告为空"
                    ),
                    null
                )
            } else {
                onGetAdToShowSuccess(context, body)
            }
        } else {
            createRewardWrapperIfNeeded()
            loadAdHandler.getAdToShow(context, null, isSwitched)
        }
    }


    /**
     * Forwarded only when the render manager holds a rendered view.
     */
    override fun vlEventPost(eventId: String, params: Map<String, Any>) {
        Logger2.debug(
            TAG,
            "vlEventPost, eventId = $eventId"
        )
        loadAdHandler.vlRenderManager.renderView?.vlEventPost(
            eventId,
            params
        )
    }

    /**
     * SUPPORT_MULTI_PROCESS defaults to true; a single-process host gets REWARD_AUTO_OPEN_CLOSE
     * true in params before the handler loads.
     */
    fun load(lifecycle: SdkLifecycle) {
        val supportMuti = params.getBoolean(
            ParamKey.SUPPORT_MULTI_PROCESS, true
        )
        Logger2.info(
            TAG,
            "$supportMuti ${this.hashCode()} load, evvivoJson=${params.getString(ParamKey.PLAY_FLOW_EVVIVO_JSON)}, callback=$adCallback"
        )
        // 标识参数在activity中设置
        if (!supportMuti) {
            params.put(
                ParamKey.REWARD_AUTO_OPEN_CLOSE, true
            )
        }
        loadAdHandler.load(lifecycle)
    }

    override fun setAdInteractionListener(adCallback: AdCallback) {
        Logger2.debug(
            TAG, "${this.hashCode()} setAdInteractionListener"
        )
        super.setAdInteractionListener(adCallback)
        loadAdHandler.setAdInteractionListener()
    }

    fun loadOnly(lifecycle: SdkLifecycle) {
        loadAdHandler.adLoader.loadOnly(lifecycle)
    }

    fun preloadRewardAd() {
        // No new preload while one has already succeeded or is still running.
        if (loadAdHandler.adLoader.preloadSuccess() || loadAdHandler.adLoader.loading()) {
            return
        }
        loadAdHandler.adLoader.preloadRewardAd()
    }

    /** This adapter as its wrapper's listener holds it (none before a load made the wrapper). */
    private val adapterRef
        get() = (rewardVideoWrapper?.listener as? AdapterEventListener)?.adapterRef

    /**
     * Destroys the handler first, then posts the wrapper's onDestroy only while the wrapper's
     * listener is an AdapterEventListener. The wrapper is read when the post runs, so a release
     * before then leaves nothing to destroy.
     */
    fun onDestroyAd() {
        Logger2.info(TAG, "${this.hashCode()} onDestroyAd")
        loadAdHandler.onDestroy()
        cancelLoadTimeOutTimer()
        adapterRef?.let {
            ViewUtils.post {
                rewardVideoWrapper?.onDestroy()
            }
        }
    }

    /** A MAD reward load arms no timer of its own (the controller's request carries the timeout). */
    private fun cancelLoadTimeOutTimer() {}

    /** The host shows the ad in another process than the one that loaded it. */
    private fun isMultiProcess(): Boolean = params.getBoolean(ParamKey.SUPPORT_MULTI_PROCESS, true)

    /**
     * In preload mode, ready means a body is stored, and a multi-process host also receives that
     * answer through the Consumer kept in params under ADAPTER_PRELOAD_SUC_CALLBACK; otherwise the
     * loader decides.
     */
    fun isReady(): Boolean {
        Logger2.info(
            TAG,
            "${this.hashCode()} isReady: ${loadAdHandler.adLoader.getIsReady()}"
        )
        if (params.getBoolean(ParamKey.REWARD_AD_SHOW_PRELOAD, false)) {
            val tmp = rspBody != null
            if (isMultiProcess()) {
                (params.get(ParamKey.ADAPTER_PRELOAD_SUC_CALLBACK) as Consumer<Boolean>?)?.accept(
                    tmp
                )
            }
            return tmp
        }
        return loadAdHandler.adLoader.getIsReady()
    }

    fun setBidResultCallback(bidResultCallback: IBidCallback) {
        this.loadAdHandler.setBidResultCallback(bidResultCallback)
    }




    // This file is an excerpt of the reward video ad adapter. It holds the listeners that pass
    // reward, playback and download events back to the adapter, plus the companion object.
    // Members used here but declared elsewhere in the class:
    // fun release()




  class DownloadProgressListener(
      adapter: MADRewardVideoAdAdapter,
    private val uri: String
  ) : DownloadListener2 {

    /**
     * Held softly: once the adapter is collected, events still log and report, with a null ad and
     * no AdEvent.
     */
    private val adapterRef: SoftReference<MADRewardVideoAdAdapter> = SoftReference(adapter)

    /**
     * Set in onStarted; every cost reported below is measured from it.
     */
    private var startTime = 0L
      /**
       * Size announced in onConnected, reported as downloaded bytes on completion or failure.
       */
      private var totalBytes = 0L

      // 上次打印的进度，每10%打印一次
      private var lastProgress = -1

      // 一次流程中流式缓存次数，只回调一次缓存结果
      private var partialCount = 0
    override fun onStarted() {
      Logger2.debug(
        TAG,
        "download onStarted"
      )
      startTime = System.currentTimeMillis()
    }

    override fun onConnecting() {
      Logger2.debug(
        TAG,
        "download onConnecting"
      )
    }

    override fun onConnected(
      totalSize: Long,
      isRangeSupport: Boolean,
      partialDownload: Boolean
    ) {
      Logger2.debug(
        TAG, "download " +
                "onConnected, totalSize = {" +
                "$totalSize}, isRangeSupport = {" +
                "$isRangeSupport}"
      )
      // The size is stored on the current ad; a partial download also reports its start.
      totalBytes = totalSize
      adapterRef.get()?.adInfo?.totalSize = totalSize
      if (partialDownload) {
          PerformanceReporter.report(adapterRef.get()?.adInfo?.playSeq) {
              PerformanceInfo("download_complete").setSubAction("partial_download_start").setPosId(adapterRef.get()?.adInfo?.posId)
          }
      }
    }

    override fun onProgress(downSize: Long, totalSize: Long, progress: Int) {
      // Logs each multiple of 10 once, e.g. progress 20, 20, 25, 30 logs 20 and 30.
      if (progress != lastProgress && progress % 10 == 0) {
        lastProgress = progress
          Logger2.debug(
              TAG, "onProgress, $progress")
      }
    }

      override fun onPartialDownloadCompleted(downSize: Long, partialDownloadStrategy: Int, totalSize: Long) {
          // 只回调首次流式缓存结果
          if (partialCount == 0) {
              adapterRef.get()?.onAdEvent(
                    AdEvent(AdEvent.Builder(1).put("videoCached", true))
              )
              partialCount++
          }
          // Every partial completion updates the ad's size and strategy and reports its cost,
          // while only the first one fires the cached event.
          adapterRef.get()?.adInfo?.partPreDownloadSize = downSize
          adapterRef.get()?.adInfo?.partialDownloadStrategy = partialDownloadStrategy
          val cost = System.currentTimeMillis() - startTime
          PerformanceReporter.report(adapterRef.get()?.adInfo?.playSeq) {
              PerformanceInfo("monitor_img")
                  .setSubAction("partial_download_complete")
                  .setCostTime(cost)
                  .setPosId(adapterRef.get()?.adInfo?.posId)
                  .setDownBytes(downSize)
                  .setResult(1)
                  .setResourceType(2) // 视频
                  .setImgPos(2) // 素材
                  .setTicket(DOWNLOAD_TYPE_REAL_PARTIAL + partialDownloadStrategy)
          }
    }

    override fun onCompleted() {
      Logger2.debug(
        TAG,
        "download onCompleted"
      )
      // A full download reports cached, a successful preload event and a performance record with
      // the total bytes and strategy 0.
      adapterRef.get()?.onAdEvent(
        AdEvent(AdEvent.Builder(1).put("videoCached", true))
      )

        //上报缓存下载事件(成功)
        AdEventReporter.report(
            "preload",
            adapterRef.get()?.adInfo,
            "succ",
            null,
            null,
            null,
            null
        )
      //视频加载完成
        PerformanceReporter.report(adapterRef.get()?.adInfo?.playSeq) {
            PerformanceInfo("monitor_img")
                .setResLink(uri)
                .setCostTime(System.currentTimeMillis() - startTime)
                .setDownBytes(totalBytes)
                .setResult(1)
                .setResourceType(2) // 视频
                .setImgPos(2) // 素材
                .setTicket("realPartPreDownloadStrategy: 0")
        }
    }

    override fun onPaused() {
        Logger2.debug(
            TAG,
            "download onPaused"
        )
    }

    /**
     * A canceled download reports the video as not cached, with no preload report.
     */
    override fun onCanceled() {
      Logger2.debug(
        TAG,
        "download onCanceled"
      )
      adapterRef.get()?.onAdEvent(
        AdEvent(AdEvent.Builder(1).put("videoCached", false))
      )
    }

    /**
     * A failure reports not cached, an error preload event with the error code as text ("null"
     * when there is no error object) and a failed performance record.
     */
    override fun onFailed(e: DownloadError?) {
      Logger2.debug(
        TAG,
        "download onFailed: e = {" + e?.message + "}"
      )
      adapterRef.get()?.onAdEvent(
        AdEvent(AdEvent.Builder(1).put("videoCached", false))
      )
        // 上报视频下载失败情况
        AdEventReporter.report(
                "preload",
                adapterRef.get()?.adInfo,
                "error",
                null,
                null,
                (e?.code).toString(),
                e?.message
        )
        PerformanceReporter.report(adapterRef.get()?.adInfo?.playSeq) {
            PerformanceInfo("monitor_img")
                    .setResLink(uri)
                    .setCostTime(System.currentTimeMillis() - startTime)
                    .setDownBytes(totalBytes)
                    .setErrorCode(e?.subCode)
                    .setErrorMsg(e?.message)
                    .setResult(0)
                    .setResourceType(2) // 视频
                    .setImgPos(2) // 素材
        }
    }
  }
}

/** The pieces' accessor names for the base's adInfo, params and entry. */
private fun MADRewardVideoAdAdapter.getAdInfo(): AdInfo? = adInfo

/**
 * Writes the base's adInfo, which every getter in this file and both listeners read; null clears
 * the current ad.
 */
private fun MADRewardVideoAdAdapter.setAdInfo(info: AdInfo?) {
    adInfo = info
}

private fun MADRewardVideoAdAdapter.getParams(): Params = params
private fun MADRewardVideoAdAdapter.getContext(): Context = context

private fun MADRewardVideoAdAdapter.getAdnEntry(): AdNetworkEntry = adnEntry

private fun MADRewardVideoAdAdapter.getEntry(): AdNetworkEntry = adnEntry

/** The pieces' names for the page data's ad list, settings and host callback. */
private val RewardVideoWrapper.adInfoList: ArrayList<AdInfo> get() = adList
/**
 * adInfoList, adInfos and subAdInfos all name the same adList, so clearing through one, as release
 * does, empties the list the others read.
 */
private val RewardVideoWrapper.adInfos: ArrayList<AdInfo> get() = adList
private val RewardVideoWrapper.subAdInfos: ArrayList<AdInfo> get() = adList

/**
 * Written by preHandleAd from the first pos info and returned by getExtra for evvivo_enable.
 */
private var RewardVideoWrapper.evvivoEnable: Boolean
    get() = amsEvvivoEnable
    set(value) { amsEvvivoEnable = value }

private var RewardVideoWrapper.allowBackPress: Boolean
    get() = isBackEnabled
    set(value) { isBackEnabled = value }

private var RewardVideoWrapper.allowShowOpenVip: Boolean
    get() = showOpenVip
    set(value) { showOpenVip = value }

/**
 * Nulled on the stored wrapper by release.
 */
private var RewardVideoWrapper.adCallback: com.norratra.ad.reward.logic.HostCallback?
    get() = callback
    set(value) { callback = value }

/**
 * The JvmName keeps this getter's JVM name apart from the getEntry function above, which has the
 * same receiver and would otherwise compile to the same signature.
 */
@get:JvmName("entryOfPieces")
private val MADRewardVideoAdAdapter.entry: AdNetworkEntry get() = adnEntry

private fun AdNetworkEntry.getPosId(): String = posId

/** The reward adapter's pieces' names for the page data's close tip, top tips and custom views. */
private var RewardVideoWrapper.closeDialog: View? get() = closeCoverView; set(value) { closeCoverView = value }
/**
 * Shared by setCloseDialogTips and setRewardADCloseDialogTips, so the later call's text stays.
 */
private var RewardVideoWrapper.closeDialogText: String? get() = closeTipText; set(value) { closeTipText = value }
private var RewardVideoWrapper.closeTipConfirmText: String? get() = closeTipConfirmButtonText; set(value) { closeTipConfirmButtonText = value }
private var RewardVideoWrapper.closeTipCancelText: String? get() = closeTipCancelButtonText; set(value) { closeTipCancelButtonText = value }
private var RewardVideoWrapper.dialogTextColor: String? get() = titleTextColor; set(value) { titleTextColor = value }
private var RewardVideoWrapper.customAutoOpenCloseView: View? get() = autoAdView; set(value) { autoAdView = value }
private var RewardVideoWrapper.customFloatPlayerView: View? get() = customPlayerView; set(value) { customPlayerView = value }
private var RewardVideoWrapper.customFloatLayoutParams: ViewGroup.LayoutParams? get() = customPlayerLayoutParams; set(value) { customPlayerLayoutParams = value }
private var RewardVideoWrapper.customReqNextView: View? get() = reqNextCustomView; set(value) { reqNextCustomView = value }
private var RewardVideoWrapper.leftTopUnmetTipsText: CharSequence? get() = topTipUnmetText; set(value) { topTipUnmetText = value }
private var RewardVideoWrapper.leftTopHasDoneTipsText: CharSequence? get() = topTipHasDoneText; set(value) { topTipHasDoneText = value }
private var RewardVideoWrapper.leftTopLessThanRewardTimeText: CharSequence? get() = topTipText; set(value) { topTipText = value }
/**
 * Set by setTransparentTheme and sent to the page by realShowAd as key_use_transparent_theme.
 */
private var RewardVideoWrapper.transparentTheme: Boolean get() = transparentBackground; set(value) { transparentBackground = value }
private var RewardVideoWrapper.autoOpenClose: Boolean get() = showAutoOpenCloseBubble; set(value) { showAutoOpenCloseBubble = value }

/** The pieces' play and download switches of an ad, as functions of it. */
private fun useThumbPlayer(info: AdInfo): Boolean = info.useThumbPlayer()

private fun usePartPreDownload(info: AdInfo): Boolean = info.usePartPreDownload()

private fun usePcdn(info: AdInfo): Boolean = info.usePcdn()

/** The pieces' Java-style getters of the ad's fields and its JSON form. */
private fun AdInfo.toJsonStr(): String = GsonUtils.toJson(this)
private fun AdInfo.getBase() = base
private fun AdInfo.getCustomParam() = customParam
private fun AdInfo.getLandingPage() = landingPage
private fun AdInfo.getPosId() = posId
private fun AdInfo.getUi() = ui
private fun BaseInfo.getAdSource() = adSource
private fun BaseInfo.getExpiresTime() = expiresTime
private fun BaseInfo.getSubPosId() = subPosId
private fun LandingPageInfo.getAppName() = appName
private fun LandingPageInfo.getPkgName() = pkgName
private fun UiInfo.getActiveTaskBizTaskId() = activeTaskBizTaskId
private fun UiInfo.getActiveTaskSubTxt() = activeTaskSubTxt
private fun UiInfo.getActiveTaskTxt() = activeTaskTxt
private fun UiInfo.getAdShowType() = adShowType
private fun UiInfo.getAppIcon() = appIcon
private fun UiInfo.getClickRewardTime() = clickRewardTime
private fun UiInfo.getCloseCurrentReward() = closeCurrentReward
private fun UiInfo.getCloseTipReqNextBtnColor() = closeTipReqNextBtnColor
private fun UiInfo.getCloseTipReqNextBtnTxt() = closeTipReqNextBtnTxt
private fun UiInfo.getCloseTipReqNextSubTxt() = closeTipReqNextSubTxt
private fun UiInfo.getCloseTipReqNextTxtTitle() = closeTipReqNextTxtTitle
private fun UiInfo.getExtraRewardAddDuration() = extraRewardAddDuration
private fun UiInfo.getExtraRewardFlag() = extraRewardFlag
private fun UiInfo.getFinishedRewardToast() = finishedRewardToast
private fun UiInfo.getFinishedRewardToastGuest() = finishedRewardToastGuest
private fun UiInfo.getFirstRewardTime() = firstRewardTime
private fun UiInfo.getGiftListImage() = giftListImage
private fun UiInfo.getGiftListTitle() = giftListTitle
private fun UiInfo.getGiftListTxt() = giftListTxt
private fun UiInfo.getGiftRewardFlipImage() = giftRewardFlipImage
private fun UiInfo.getGiftRewardFlipTxt() = giftRewardFlipTxt
private fun UiInfo.getGiftRewardTxt() = giftRewardTxt
private fun UiInfo.getNextActiveCd() = nextActiveCd
private fun UiInfo.getNextActiveRewardGold() = nextActiveRewardGold
private fun UiInfo.getRewardAdFreeTime() = rewardAdFreeTime
private fun UiInfo.getRewardBannerImg() = rewardBannerImg
private fun UiInfo.getRewardBannerImgGuest() = rewardBannerImgGuest
private fun UiInfo.getRewardContentText() = rewardContentText
private fun UiInfo.getRewardContextPrefix() = rewardContextPrefix
private fun UiInfo.getRewardFloatShortText() = rewardFloatShortText
private fun UiInfo.getRewardFloatText() = rewardFloatText
private fun UiInfo.getRewardGold() = rewardGold
private fun UiInfo.getRewardIcon() = rewardIcon
private fun UiInfo.getRewardTextColor() = rewardTextColor
private fun UiInfo.getSecondRewardTime() = secondRewardTime
private fun UiInfo.getTaskId() = taskId
private fun UiInfo.getTaskIdGuest() = taskIdGuest
private fun UiInfo.getTopTipIcon() = topTipIcon
private fun UiInfo.getTopTipUnmetText() = topTipUnmetText
private fun UiInfo.getUnfinishedRewardSubText() = unfinishedRewardSubText
private fun UiInfo.getUnfinishedRewardText() = unfinishedRewardText
private fun UiInfo.getVipEarningGold() = vipEarningGold
private fun UiInfo.getVipEarningToast() = vipEarningToast
