package com.norratra.ad.r.c.reward

import android.os.Handler
import android.os.Looper
import com.norratra.ad.log.Logger2
import com.norratra.ad.reward.delegate.MultiModeEndcardDelegate
import com.norratra.ad.reward.logic.RewardAdController
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * A page of several ads: they run in turn, each in its own mode (video or image, by its
 * material) in "multiMode"; when one's countdown ends, the page tells that the next ad comes and
 * runs it. The current mode gets the page's lifecycle; the extra card's state is kept for its
 * report.
 */
class MultiModeDelegate(val adList: List<AdInfo>?, val rewardLogic: RewardAdController) {
    var adIndex: Int = 0
    var extraCardClicked: Boolean = false
    var extraCardShown: Boolean = false
    var currentMode: AdMode? = createMode(adList?.getOrNull(adIndex))
    private var loadingTip: MultiModeEndcardDelegate? = null
    private val handler = Handler(Looper.getMainLooper())

    private fun createMode(info: AdInfo?): AdMode? {
        info ?: return null
        rewardLogic.adInfo = info
        val materialId = info.ui?.adMaterialId
        val mode = if (materialId == 600 || materialId == 65) ImageRewardView(info, rewardLogic) else SimpleVideoMode(info, rewardLogic)
        mode.mode = AdMode.REWARD_MODE_MULTI
        mode.multiModeDelegate = this
        return mode
    }

    /** One ad's countdown ended: the next one runs after the "next ad" tip, the last stays. */
    fun onModeFinished(mode: AdMode) {
        if (mode !== currentMode) return
        adIndex++
        val next = adList?.getOrNull(adIndex)
        Logger2.info(TAG, "onModeFinished, next index = $adIndex, has next = ${next != null}")
        val tip = loadingTip ?: MultiModeEndcardDelegate(rewardLogic, mode.adInfo, mode).also {
            it.endCardModel = this
            loadingTip = it
        }
        tip.onEndCardShow()
        if (next == null) {
            return
        }
        tip.showLoadingTip(adIndex + 1)
        handler.postDelayed({
            mode.stopVideo()
            mode.hideRewardView()
            mode.onDestroy()
            tip.loadingContainer?.visibility = android.view.View.GONE
            val nextMode = createMode(next)
            currentMode = nextMode
            rewardLogic.rewardPage = nextMode
            nextMode?.onCreate()
            nextMode?.onResume()
        }, NEXT_AD_DELAY_MS)
    }

    fun onCreate() {
        currentMode?.onCreate()
    }

    fun onResume() {
        currentMode?.onResume()
    }

    fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        currentMode?.onDestroy()
    }

    /** The extra card's reward goes to the adapter (event 10, as onExtraReward). */
    fun reportExtraReward() {
        rewardLogic.listener?.notifyCommonEvent(10, null)
    }

    companion object {
        private const val TAG = "RewardAd_MultiMode"
        private const val NEXT_AD_DELAY_MS = 1000L
    }
}
