/*
 * Wraps a RewardAdExecutor for one position id and turns its callbacks into three outcomes for the
 * RewardListener: closed, rewarded with verify content, or failed. showAd attaches the lazily
 * created callback before showing. onReward only sets a flag, and the report waits until the ad
 * closes, when the flag is read and cleared.
 */
package app.ads

import android.app.Activity
import com.norratra.ad.integration.AudioContext
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.rewardvideo.RewardADListener
import app.ad.RewardAdExecutor

class RewardAdController(
        posId: String,
        context: AudioContext?,
        private var listener: RewardListener?
) {
    /**
     * Set by onReward and cleared only after a rewarded close is reported, so a reward from one
     * showing does not carry into the next.
     */
    @Volatile
    private var rewarded = false

    private var showing = false

    interface RewardListener {
        fun onClosed()

        fun onRewarded(verifyContent: String?)

        fun onFailed(errorCode: Int, errorMsg: String)
    }

    private val rewardAd = RewardAdExecutor(posId, context)

    /**
     * Created on first access, so every show reuses one callback instance.
     */
    private val listenerLazy = lazy { createListener() }

    private fun createListener() = RewardCallback()

    /**
     * The showing flag blocks another show until the ad closes, its video fails or it reports an
     * error.
     */
    fun showAd(activity: Activity) {
        if (!showing) {
            showing = true
            rewardAd.setRewardAdListener(listenerInstance)
            rewardAd.showAd(activity)
        }
    }

    val listenerInstance: RewardCallback
        get() = listenerLazy.value


    companion object RewardAdCompanion

    inner class RewardCallback : RewardADListener {
        override fun onADLoad() {

        }

        override fun onADExpose() {
        }

        override fun onVideoCached(cached: Boolean) {

        }

        override fun onError(error: AdError) {
            showing = false
            listener?.onFailed(error.errorCode, error.errorMsg)
        }

        override fun onReward() {
            rewarded = true
        }

        override fun onADShow() {
        }

        override fun onADClick() {

        }

        override fun onVideoComplete() {
        }

        override fun onADClose() {
            showing = false
            // With no listener, the reward flag stays set.
            listener?.also {
                if (rewarded) {
                    it.onRewarded(rewardAd.getVerifyContent())
                    rewarded = false
                } else {
                    it.onClosed()
                }
            }

        }

        override fun onExtraReward() {
        }


        /**
         * A video error only frees showing, and the listener hears nothing.
         */
        override fun onVideoError() {
            showing = false
        }

        override fun onVideoVolumeChanged(mute: Boolean) {

        }

        override fun onADSkip() {

        }
    }
}
