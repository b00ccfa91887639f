/*
 * Manages a single reward video ad for a web caller through load, show and event reporting. loadAd
 * builds the ad with a WebRewardAdapter, so the ad's load success and error set adLoaded to loaded
 * or back to idle. showAd requires that state plus an unshown, valid ad. It then registers this
 * controller as the listener and keeps the ad in shownAd, which later reports prefer over
 * loadedAd.
 */
package com.norratra.ad.reward

import android.content.Context
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.log.Logger2
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.rewardvideo.RewardADListener
import com.norratra.ad.integration.rewardvideo.TMERewardVideoAD

open class WebRewardController : RewardADListener {
    var loadedAd: TMERewardVideoAD? = null
        private set
    /**
     * Set only by showAd and never cleared, so reports keep going to the last shown ad even after
     * a new load.
     */
    var shownAd: TMERewardVideoAD? = null
        private set
    // null: idle or failed, false: loading, true: loaded
    @Volatile
    private var adLoaded: Boolean? = null
    /**
     * These three fields are reset at the start of every showAd and read when building the
     * reward_receive event.
     */
    var rewardReceived = false
    var rewardExtra = false
    var rewardCount = 0
    var slotId: String = ""
    var resourceId: String = ""
    var sceneTag: String = ""

    /**
     * Unlike showAd, a null ad fails here, because null == false evaluates to false.
     */
    fun canShowAd() = loadedAd?.hasShown() == false && loadedAd?.isAdValid() == true && adLoaded == true

    open fun showAd(context: Context): Boolean {
        rewardReceived = false
        rewardExtra = false
        rewardCount = 0
        if (isAdUnavailable()) {
            return false
        } else if (loadedAd != null && loadedAd?.hasShown() ?: false) {
            return false
        } else if (loadedAd?.isAdValid() == false) {
            return false
        }

        shownAd = loadedAd
        shownAd?.setRewardAdListener(this)
        shownAd?.showAD(context)
        Logger2.info("WebReward", "showAd ")
        return true
    }

    open fun loadAd(context: Context, slotId: String, resourceId: String, params: LoadAdParams, showCache:Boolean): Boolean {
        // 加载中
        if (adLoaded == false) {
            return false
        }
        loadedAd = TMERewardVideoAD(context, slotId, WebRewardAdapter(this@WebRewardController))
        adLoaded = false
        this.slotId = slotId
        this.resourceId = resourceId
        params.putBoolean("reward_source_cache", true)
        params.putBoolean("load_cache_only", showCache)
        loadedAd?.setLoadAdParams(params)
        loadedAd?.loadAD()
        return true
    }

    open fun reportEvent(event: MadReportEvent?): Boolean {
        Logger2.info("WebReward", "showRewardAd = $shownAd, loadRewardAd = $loadedAd")
        when {
            shownAd != null -> {
                // A null event makes the whole call return false without reporting anything.
                shownAd?.reportEvent(event ?: return false)
            }
            loadedAd != null -> {
                loadedAd?.reportEvent(event ?: return false)
            }
            else -> return false
        }
        return true
    }

    fun isAdUnavailable(): Boolean {
        return loadedAd == null || adLoaded != true
    }

    open fun reportReceiveReward(): Boolean {
        // Example: rewardCount 3 with rewardExtra true sends "3" with rewardedValidity 17, while a
        // count of 0 sends null. This branch reports to loadedAd.
        if (shownAd == null || !rewardReceived) {
            val event = MadReportEvent(
                "reward_receive",
                rewardCount.takeIf { it > 0 }?.toString(),
                rewardedValidity = if (rewardExtra) 17 else null
            )
            event.sceneId = resourceId
            if (loadedAd != null) {
                loadedAd?.reportEvent(event)
                return true
            }
            return false
        }
        Logger2.info("WebReward", "receiveReward")
        shownAd?.reportEvent(MadReportEvent(
            "reward_receive",
            rewardCount.takeIf { it > 0 }?.toString(),
            rewardedValidity = if (rewardExtra) 17 else null
        ).apply { sceneId = resourceId })
        return true
    }

    override fun onADLoad() {
        adLoaded = true
    }

    override fun onReward() {
    }

    override fun onADClose() {
    }

    override fun onADClick() {
    }

    override fun onADExpose() {
    }

    override fun onVideoCached(isCache: Boolean) {
    }


    override fun onVideoVolumeChanged(isMediaOn: Boolean) {
    }

    override fun onVideoComplete() {
    }

    override fun onError(error: AdError) {
        adLoaded = null
    }

    override fun onExtraReward() {
    }

    override fun onADShow() {
    }

    override fun onVideoError() {
    }

    override fun onADSkip() {
    }
}
