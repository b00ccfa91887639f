package com.norratra.ad.adapter.mad.reward

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.SystemClock
import android.webkit.ValueCallback
import com.norratra.ad.adapter.common.RewardVideoAdapter
import com.norratra.ad.base.AdsCore
import com.norratra.ad.init.Params
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.base.event.AdEventFactory
import com.norratra.ad.e.vectorlayout.VLUtil
import com.norratra.ad.cache.common.callback.failure
import com.norratra.ad.cache.base.AdShowListener
import com.norratra.ad.cache.base.CacheCallback
import com.norratra.ad.cache.base.LoadAdHandler
import com.norratra.ad.cache.base.RewardAdCache
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.reward.logic.BridgeProxy
import com.norratra.ad.reward.logic.RewardEventListener
import com.norratra.ad.reward.logic.RewardVideoWrapper
import com.norratra.ad.tmead.core.activity.ActivityProxy
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.PosAdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.log.Logger2
import java.lang.ref.SoftReference
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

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

        const val REWARD_SKIP_PLAY = 1
    }

    init {
        // Marks every request from this adapter with the MAD platform.
        this.params.put("platform", "MAD")
    }

    private var switchAdapterLoadAd: SoftReference<(Boolean) -> Boolean>? = null
    override val loadAdHandler = LoadAdHandler(
        this,
        entry,
        params
    )
    private val rewardAdCacheManager: RewardAdCache by lazy { RewardAdCache(entry) }
    private var activityProxySoftRef: SoftReference<ActivityProxy>? = null
    private var activitySoftRef: SoftReference<Activity>? = null
    /**
     * Runs on the main looper. It only acts while isAlreadySetFreeTime is still 0, so a timeout
     * that arrives after the first frame has set the free time does nothing. Returning false lets
     * the Handler's own handleMessage run as well.
     */
    private var handler: Handler? = Handler(context.mainLooper) {
        // 首帧未到达时超时自动更新 freeTime
        if (it.what == msgAutoRefreshRewardFreeTime && isAlreadySetFreeTime.get() == 0) {
            Logger2.debug(TAG, "超时自动更新 freeTime")
            adInfo?.let { info ->
                val freeTime = info.ui?.rewardFreeTime ?: 0
                // Converts seconds to whole minutes with integer division, so a rewardFreeTime of
                // 150 gives 2. A missing ui gives 0.
                setRewardFreeTime(freeTime / 60)
            }
        }
        false
    }
    private var isSwitched = false
    private var reduceTime = 0
    private var hasShown = false

    @Volatile
    private var rspBody: RspBody? = null

    @Volatile
    private var posForm: Int = 0

    @Volatile
    private var rewardVideoWrapper: RewardVideoWrapper? = null

    @Volatile
    private var key: String? = null

    override fun shouldCache(): Boolean {
        val base = adInfo?.base
        // Only loadType 1 or 2 is cached. A missing adInfo or base means no caching.
        when (base?.loadType) {
            1, 2 -> return true
        }
        return false
    }

    private fun onAdapterLoadFail(msg: String) {
        // Every failure that carries only a message is reported with this one fixed code.
        onAdapterLoadFail(4001114, msg)
    }

    override fun onAdCached(showListener: AdShowListener?) {
        // With a listener, the success callback runs synchronously on the caller's thread. Without
        // one, it is posted to the UI thread with this adapter as the listener.
        if (showListener != null) {
            callbackLoadSuccess(showListener)
            return
        }
        ThreadManager.getInstance().runOnUIThread {
            callbackLoadSuccess(this)
        }
    }

    override fun getReportParams(isShow: Boolean): JSONObject? {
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

                val evvivoJsInfo = info["evvivo_info"]

                if (evvivoJsInfo !is JSONObject) {
                    return
                }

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
        // Only posForm 1 (POS_FORM_SHOPPING_AD) fails the load when VL is unavailable. Every other
        // form reports success with useVL false.
        val failOnError = posForm == 1
        if (loadAdHandler.helper.renderView?.prepared == true) {
            Logger2.info(TAG, "checkVLThenCallbackLoadSuccess, vlPrepareSucceed")
            // useVL is assigned before each success or failure call, so whoever handles the
            // callback sees the final value. Each path calls the callback exactly once.
            useVL = true
            cacheCallback.success()
        } else {
            val posConfig = PosConfigManager.getPosConfig(adnEntry.posId)
            val vlUrl = posConfig?.vectorLayoutUrl
            if (vlUrl.isNullOrBlank()) {
                Logger2.warn(TAG, "checkVLThenCallbackLoadSuccess, vlUrl is null")
                useVL = false
                if (failOnError) {
                    cacheCallback.failure("VLUrl 为空")
                } else {
                    cacheCallback.success()
                }
                return
            }
            if (VLUtil.isVLDownloaded(vlUrl)) {
                Logger2.info(TAG, "checkVLThenCallbackLoadSuccess, vl file exists")
                useVL = loadAdHandler.helper.renderView?.prepareVLView(
                    "",
                    VLUtil.getVLFileName(vlUrl),
                    AdsCore.appContext,
                    JSONObject()
                ) == true
                if (!useVL && failOnError) {
                    cacheCallback.failure("VLView初始化失败")
                } else {
                    cacheCallback.success()
                }
            } else {
                // Runs when the download finishes. The success or failure report for this load is
                // delayed until then.
                val downloadCallback = ValueCallback<Any> {
                    if (it as Boolean) {
                        Logger2.info(TAG, "checkVLThenCallbackLoadSuccess, download vl")
                        useVL = loadAdHandler.helper.renderView?.prepareVLView(
                            "",
                            VLUtil.getVLFileName(vlUrl),
                            AdsCore.appContext,
                            JSONObject()
                        ) == true
                        if (!useVL && failOnError) {
                            cacheCallback.failure("VLView初始化失败")
                        } else {
                            cacheCallback.success()
                        }
                    } else {
                        useVL = false
                        Logger2.info(TAG, "checkVLThenCallbackLoadSuccess, download failed")
                        if (failOnError) {
                            cacheCallback.failure("VL文件下载失败")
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
        // Appends to the wrapper's existing list. Calling this twice with the same posAdInfo adds
        // its entries twice. With no wrapper, the list is built and then dropped.
        val infoList = rewardVideoWrapper?.rewardInfoList ?: ArrayList<PosAdInfo>()
        posAdInfo.rewardInfoList?.let {
            Logger2.debug(TAG, "configRewardInfo, rewardInfoList size = ${it.size}")
            infoList.addAll(it)
        }
        rewardVideoWrapper?.rewardInfoList = infoList
    }

    private fun createRewardWrapperIfNeeded() {
        // Idempotent: the key, the BridgeProxy registration and the adInfo entry are made only
        // once per wrapper.
        if (rewardVideoWrapper != null) return
        // The key is the milliseconds since boot as a decimal string. The wrapper is registered
        // with BridgeProxy under that key.
        val key = SystemClock.elapsedRealtime().toString()
        this.key = key
        val wrapper = RewardVideoWrapper()
        rewardVideoWrapper = wrapper
        rewardVideoWrapper?.listener = AdapterEventListener(this)
        rewardVideoWrapper?.params = params // 给RewardVideoWrapper一个Params引用
        Logger2.info(TAG, "createRewardWrapper key: $key")
        BridgeProxy.register(key, wrapper)
        adInfo?.run {
            wrapper.adInfos.add(this)
        }
    }

    private fun getPosInfoJson(posAdInfo: PosAdInfo): JSONObject? {
        // Returns null if any put throws, instead of returning a partial object.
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

    private fun handleCached(url: String?) {
        // The cached event is sent only when the url is null or empty.
        if (url.isNullOrEmpty()) {
            onAdEvent(
                AdEventFactory(
                    AdEventFactory.AdEventBuilder(1)
                        .put("videoCached", true)
                )
            )
        }
    }

    private fun isResourceUrlValid(adInfo: AdInfo?): Boolean {
        val posId = adnEntry.posId
        val posConfig = PosConfigManager.getPosConfig(posId)
        // A missing config or type list counts as valid. Type 1 needs img, 2 needs video, and 3
        // needs either one. The first failing check logs and returns false.
        posConfig?.checkResourceType?.forEach {
            val msg = when (it) {
                1 -> {
                    if (adInfo?.ui?.img.isNullOrEmpty().not()) {
                        // return@forEach moves on to the next type; it does not leave the
                        // function.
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
                    // An unknown type returns true at once, and the types after it are not
                    // checked.
                    return true
                }
            }
            Logger2.error(TAG, msg)
            return false
        }
        return true
    }

    private var switchTimes = 1

    private var rewardLeftTime = 30000

    /****************************激励视频业务逻辑*******************************/
    private var isAlreadySetFreeTime: AtomicInteger = AtomicInteger(0)

    @Volatile
    private var useVL: Boolean = false

    private var msgAutoRefreshRewardFreeTime = 0
    private val msgAutoRefreshRewardFreeTimeDefDelayTime = 3000L

    /**
     * Holds the adapter through a SoftReference so the wrapper's listener does not keep the
     * adapter alive. Once the adapter is collected, every callback returns without doing anything.
     */
    class AdapterEventListener(adapter: MADRewardVideoAdAdapter) : RewardEventListener {
        val adapterRef = SoftReference(adapter)

        override fun onRewardVerify(duration: Int) {
            val adapter = adapterRef.get() ?: return
            try {
                // 如果已上报获得过奖励
                if (adapter.rewardVideoWrapper?.hasReceiveRewardReport() == true) {
                    Logger2.info(TAG, "onRewardVerify, already received reward, return")
                    return
                }
                val rewardType = adapter.adInfo?.posAd?.rewardType ?: ""
                Logger2.info(TAG, "onRewardVerify, rewardType = $rewardType, duration = $duration")
                if (rewardType == "1" && !adapter.hasReward) {
                    val eventListener = adapter.rewardVideoWrapper?.eventListener
                    // In-feed layouts keep the verify message on the entry instead of calling the
                    // event listener.
                    if (adapter.adnEntry.layoutStyle == ViewAdGroup.LAYOUT_STYLE_IN_FEED) {
                        adapter.adnEntry.rewardVerifyMsg = ViewUtils.getAdRspBody(adapter.adInfo)
                    } else {
                        eventListener?.onRewardVerify(ViewUtils.getAdRspBody(adapter.adInfo))
                    }
                    // 获得奖励后，上报ac=3020，获得奖励
                    ReportManager().reportToAMS(
                        adapter.params,
                        AMS_ACTION_TYPE_REWARD_RECEIVE,
                        adapter.clickSrcType,
                        adapter.adInfo,
                        AdsCore.getContext(),
                        adapter.reqId,
                        adnEntry = adapter.adnEntry
                    )
                    adapter.hasReward = true
                    adapter.rewardVideoWrapper?.receiveReward = true
                    adapter.rewardVideoWrapper?.duration = duration
                } else {
                    Logger2.info(TAG, "onRewardVerify, invalid rewardType = $rewardType")
                }
            } catch (e: Throwable) {
                Logger2.debug(TAG, "onRewardVerify")
                Logger2.errorWithThrowable(TAG, "onRewardVerify() error", e)
            }
        }

        override fun onAdClosed() {
            val adapter = adapterRef.get() ?: return
            Logger2.info(TAG, "AdapterEventListener onAdClosed")
            adapter.onAdEvent(AdEventFactory.getAdClosedEvent())
        }

        override fun onAdExposed() {
            val adapter = adapterRef.get() ?: return
            Logger2.info(TAG, "AdapterEventListener onAdExposed")
            adapter.adInfo?.ui?.exposureMonitorUrls?.forEach { it ->
                ViewUtils.pingUrl(it, adapter.adInfo)
            }
            adapter.onAdEvent(AdEventFactory.getAdExposedEvent())
        }

        override fun onAdClicked() {
            val adapter = adapterRef.get() ?: return
            Logger2.info(TAG, "AdapterEventListener onAdClicked")
            adapter.onAdEvent(AdEventFactory.getAdClickedEvent())
        }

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
            ReportManager().reportToAMS(
                adapter.params,
                ACTIONTYPE_CLICK,
                adapter.clickSrcType,
                adapter.adInfo,
                AdsCore.getContext(),
                adapter.reqId,
                url,
                adNetworkEntry = adapter.adnEntry
            )
        }

        override fun onSkipToAppStore(exposeDuration: Int) {
            val adapter = adapterRef.get() ?: return
            if (adapter.rewardVideoWrapper?.hasReceiveRewardReport() == true) return
            // Only a skipPlay of REWARD_SKIP_PLAY grants the reward on an app-store jump. Any
            // other value does nothing here.
            if (adapter.adInfo?.posAd?.skipPlay == REWARD_SKIP_PLAY) {
                // 跳转应用商店且需要直接发奖励
                adapter.adnEntry.rewardVerifyMsg = ViewUtils.getAdRspBody(adapter.adInfo)
                adapter.adnEntry.isVideoSkipped = true
                adapter.rewardVideoWrapper?.adInfos?.run {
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
            // Only the first caller moves the flag from 0 to 1. A repeated first-frame callback
            // therefore cannot set the free time twice.
            if (!adapter.isAlreadySetFreeTime.compareAndSet(0, 1)) {
                Logger2.debug(TAG, "freeTime 已经设置 已经收到onVideoFirstFrameArrived 忽略")
                return
            }
            // Drops the pending timeout message so the Handler fallback does not fire after the
            // real first frame.
            adapter.handler?.removeMessages(adapter.msgAutoRefreshRewardFreeTime)
            Logger2.debug(TAG, "收到onVideoFirstFrameArrived")
            val freeTime = adapter.adInfo?.ui?.rewardFreeTime ?: 0
            // Truncates to whole minutes, the same as the timeout path, so 150 seconds becomes 2.
            val min = (freeTime / 60).toInt()
            adapter.setRewardFreeTime(min)
        }
    }
}
