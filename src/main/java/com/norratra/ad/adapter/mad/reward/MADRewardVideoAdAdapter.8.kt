package com.norratra.ad.adapter.mad.reward

import android.app.Activity
import android.content.Context
import com.norratra.ad.adapter.common.RewardVideoAdapter
import com.norratra.ad.log.Logger2
import com.norratra.ad.cache.base.AdShowListener
import com.norratra.ad.cache.base.LoadAdHandler
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.adload.AdLoadException
import com.norratra.ad.reward.logic.RewardEventListener
import com.norratra.ad.reward.logic.RewardVideoWrapper
import com.norratra.ad.tmead.core.activity.ActivityProxy
import com.norratra.ad.tmead.core.activity.ActivityProxyExt
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RewardInfo
import com.norratra.ad.tmead.core.madmodel.RspBody
import java.lang.ref.SoftReference

class MADRewardVideoAdAdapter : RewardVideoAdapter(), AdShowListener {

    companion object {
        private const val TAG = "MADRewardVideoAdAdapter"
    }

    override fun setVideoVolumeOn(isVolumeOn: Boolean) {
        Logger2.debug(
            TAG,
            "setVideoVolumeOn, isVolumeOn = $isVolumeOn"
        )
        // Volume on maps to muteState 0 and volume off maps to 1, so the value is the inverse of
        // the flag.
        rewardVideoWrapper?.muteState = if (isVolumeOn) 0 else 1
        val activityProxy: ActivityProxy? = activityProxySoftRef?.get()
        // Only an ActivityProxyExt receives the volume change. A plain proxy, or a cleared
        // reference, keeps its current state.
        if (activityProxy is ActivityProxyExt) {
            activityProxy.setVideoVolumeOn(isVolumeOn)
        }
    }

    private val loadAdHandler: LoadAdHandler = LoadAdHandler(this)

    override fun load(lifecycle: SdkLifecycle) {
        val supportMuti = params.getBoolean(
            ParamKey.SUPPORT_MULTI_PROCESS, true
        )
        Logger2.info(
            TAG,
            "$supportMuti ${this.hashCode()} load, evvivoJson=${params.getString(ParamKey.PLAY_FLOW_EVVIVO_JSON)}, callback=$adCallback"
        )
        // 标识参数在activity中设置
        if (!supportMuti) {
            // SUPPORT_MULTI_PROCESS defaults to true, so REWARD_AUTO_OPEN_CLOSE is forced only
            // when a caller passes false explicitly.
            params.putParams(
                ParamKey.REWARD_AUTO_OPEN_CLOSE, true
            )
        }
        loadAdHandler.load(lifecycle)
    }

    var activitySoftRef: SoftReference<Activity>? = null
    var activityProxySoftRef: SoftReference<ActivityProxy>? = null
    private var switchAdapterLoadAd: SoftReference<((Boolean) -> Boolean)>? = null

    override fun showAutoOpenCloseButton(show: Boolean) {
        rewardVideoWrapper?.autoOpenClose = show
    }

    override fun showRewardToast() {
        rewardVideoWrapper?.controllerRef?.get()?.showToast()
    }

    override fun showAd(context: Context) {
        Logger2.info(TAG, "${System.identityHashCode(this)} showAd")
        if (params.getBoolean("reward_ad_show_preload", false)) {
            val body = rspBody
            // In preload-show mode there is no load here. A missing body fails at once with code
            // 4001224.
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
            // isSwitched is passed along so the loader can tell a show that follows a switch.
            loadAdHandler.adLoader.showAd(context, null, isSwitched)
        }
    }

    private var hasShown: Boolean = false
    private var isSwitched: Boolean = false
    private var reduceTime: Int = 0

    override fun vlEventPost(eventId: String, params: Map<String, Any>) {
        Logger2.debug(
            TAG,
            "vlEventPost, eventId = $eventId"
        )
        loadAdHandler.adLoader.vlRenderManager?.getRenderView()?.vlEventPost(
            eventId,
            params
        )
    }

    /**
     * The wrapper is read from the AsyncExecutor task in onDestroyAd, so writes must be visible
     * across threads.
     */
    @Volatile
    private var rewardVideoWrapper: RewardVideoWrapper? = null

    @Volatile
    var rspBody: RspBody? = null
        get() {
            return field
        }
        set(value) {
            field = value
        }

    // Forwards reward-flow callbacks to the adapter, held softly so the adapter can be collected.
    class AdapterEventListener(adapter: MADRewardVideoAdAdapter) : RewardEventListener {

        /**
         * Every callback re-reads this reference and does nothing once the adapter is collected.
         */
        private val adapterRef: SoftReference<MADRewardVideoAdAdapter> =
            SoftReference(adapter)

        override fun onAdPlayStart() {
            adapterRef.get()?.onAdEvent(AdEvent.factory(11))
        }

        override fun onAdEventSeventeen() {
            adapterRef.get()
                ?.onAdEvent(AdEvent.factory(17))
        }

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
                        // The body is keyed by identity hash, so marks are per RspBody instance,
                        // not per content. This position requires a non-null cache manager, and
                        // the !! throws if it is missing.
                        cacheManager.countByType[System.identityHashCode(body)] = 1
                    }
                }
            }
            // Exposure event 10004 is sent for every position, not only the one checked above.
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

        override fun onAdShowProxy(activityProxySoft: ActivityProxy, adInfo: AdInfo?) {
            Logger2.debug(TAG, "onAdShow")
            // Unlike the activity path, this sets the AdInfo flag without compareAndSet and fires
            // event 6 even when adInfo is null, so each repeated call fires it again.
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

        override fun onReward(
            rewardLevel: Int,
            isRewardLevelLivePluginLoadSuc: Boolean,
            token: String?,
            isPluginCallFinalLevelFirst: Boolean
        ) {
            Logger2.debug(TAG, "onReward rewardLevel:$rewardLevel")
            adapterRef.get()?.onAdEvent(AdEvent.factory(2) {
                putRT("reward_level_live", isRewardLevelLivePluginLoadSuc)
                // A null token becomes an empty string, and a missing wrapper yields an empty
                // list, so receivers never get null for these keys.
                putRT("reward_token", token ?: "")
                putRT(
                    "reward_info",
                    adapterRef.get()?.rewardVideoWrapper?.rewardInfoList ?: ArrayList<RewardInfo>()
                )
                putRT("evvivo_load_failed", isPluginCallFinalLevelFirst)
                putRT("reward_level", rewardLevel)
            })
        }

        override fun onSwitchToActivityProxy(
            delta: Int,
            activityProxy: ActivityProxy,
            loadNextAd: (Boolean) -> Boolean
        ) {
            // Deltas add up across switches. For example, switches with delta 5 and then 3 leave
            // reduceTime at 8.
            adapterRef.get()?.reduceTime = adapterRef.get()?.let { it.reduceTime + delta } ?: 0
            adapterRef.get()?.switchAdapterLoadAd = SoftReference(loadNextAd)
            // isSwitched is set before preloadAd, so later onAdShow callbacks skip event 6 and
            // showAd passes true to the loader.
            adapterRef.get()?.isSwitched = true
            adapterRef.get()?.activityProxySoftRef = SoftReference(activityProxy)
            adapterRef.get()?.preloadAd()
        }

        override fun onSwitchToActivity(
            delta: Int,
            activity: Activity,
            loadNextAd: (Boolean) -> Boolean
        ) {
            adapterRef.get()?.reduceTime = adapterRef.get()?.let { it.reduceTime + delta } ?: 0
            adapterRef.get()?.switchAdapterLoadAd = SoftReference(loadNextAd)
            adapterRef.get()?.isSwitched = true
            adapterRef.get()?.activitySoftRef = SoftReference(activity)
            // The activity path calls preloadAd(true), while the proxy path uses the default
            // argument.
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

        override fun notifyCommonEvent(eventType: Int, info: Map<String, Any>?) {
            Logger2.debug(
                TAG, "notifyCommonEvent, type:$eventType"
            )
            adapterRef.get()?.onAdEvent(AdEvent.factory(eventType) {
                // Entries in info are merged into the event. Null info adds nothing beyond the
                // event type.
                info?.let { putAll(it) }
            })
        }

        override fun onPreloadRequested() {
            adapterRef.get()?.preloadAd(true)
        }

        override fun cacheRewardBody() {
            val adapter = adapterRef.get()
            val posId = adapter?.adnEntry?.posId ?: ""
            // The cache entry is removed only while the adapter is alive and has a non-empty
            // posId.
            if (posId.isNotEmpty() && adapter != null) {
                adapter.getRewardAdCacheManager()
                    ?.removeCache(posId, adapter.rspBody)
            }
        }
    }

    override fun setAdInteractionListener(adCallback: AdCallback) {
        Logger2.debug(
            TAG, "${this.hashCode()} setAdInteractionListener"
        )
        super.setAdInteractionListener(adCallback)
        loadAdHandler.setAdInteractionListener()
    }

    override fun loadOnly(lifecycle: SdkLifecycle) {
        loadAdHandler.adLoader.loadOnly(lifecycle)
    }

    override fun preloadRewardAd() {
        // This skips the request when a preload has already succeeded or is still in flight, which
        // avoids duplicate loads.
        if (loadAdHandler.adLoader.preloadSuccess() || loadAdHandler.adLoader.loading()) {
            return
        }
        loadAdHandler.adLoader.preloadRewardAd()
    }

    override fun onDestroyAd() {
        Logger2.info(TAG, "${this.hashCode()} onDestroyAd")
        loadAdHandler.onDestroy()
        cancelLoadTimeOutTimer()
        adapterRef?.let {
            // The wrapper is torn down on the executor, after the loader is destroyed and the
            // timeout timer is cancelled.
            AsyncExecutor.instance.execute {
                rewardVideoWrapper?.onDestroy()
            }
        }
    }

    override fun isReady(): Boolean {
        Logger2.info(
            TAG,
            "${this.hashCode()} isReady: ${loadAdHandler.adLoader.getIsReady()}"
        )
        if (params.getBoolean(ParamKey.REWARD_AD_SHOW_PRELOAD, false)) {
            // In preload-show mode, readiness means only that a body is held. In multi-process
            // mode the same result is also sent to the callback.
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

    override fun setBidResultCallback(bidResultCallback: IBidCallback) {
        this.loadAdHandler.setBidResultCallback(bidResultCallback)
    }
}
