/*
 * Wraps a RewardAdExecutor so that only one reward video shows at a time, and turns its callbacks
 * into three outcomes for the caller's Listener. showAd sets requested, attaches the lazily built
 * ad listener and asks the executor to show. onReward marks the ad as rewarded. onADClose then
 * reports onRewarded with the executor's verify content, or onClosed if no reward was marked. Ad
 * errors report their code and message and clear requested.
 */
package cn.zenrevik.tingshu.sv.business.ad.movie

import android.app.Activity
import cn.zenrevik.tingshu.sv.business.ad.common.RewardAdExecutor
import com.norratra.ad.integration.AudioContext
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.rewardvideo.RewardADListener

/**
 * 微短剧激励视频广告Helper
 */
class MovieRewardAdHelper(
  posId: String,
  context: AudioContext?,
  private var listener: Listener?
) {

  private val executor = RewardAdExecutor(posId, context)
  /**
   * Blocks a second show while one is in progress; cleared on close, error or video error.
   */
  private var requested = false

  /**
   * Set by onReward and read in onADClose, then reset after it is reported so the next show starts
   * unrewarded.
   */
  @Volatile
  private var rewarded = false

  private val adListener by lazy {
    object : RewardADListener {
      override fun onADLoad() {
      }

      override fun onVideoCached(cached: Boolean) {
      }

      override fun onADExpose() {
      }

      override fun onError(error: AdError) {
        requested = false
        listener?.onError(error.errorCode, error.errorMsg)
      }

      /**
       * Clears requested without notifying the caller, so a video error reaches the Listener
       * through neither onError nor onClosed.
       */
      override fun onVideoError() {
        requested = false
      }

      override fun onADClose() {
        requested = false
        listener?.let {
          if (rewarded) {
            it.onRewarded(executor.getVerifyContent())
            rewarded = false
          } else {
            it.onClosed()
          }
        }
      }

      override fun onReward() {
        rewarded = true
      }

      override fun onExtraReward() {
      }

      override fun onADShow() {
      }

      override fun onADClick() {
      }

      override fun onVideoComplete() {
      }

      override fun onADSkip() {
      }

      override fun onVideoVolumeChanged(muted: Boolean) {
      }
    }
  }

  fun showAd(activity: Activity) {
    if (!requested) {
      requested = true
      executor.setListener(adListener)
      executor.showAd(activity)
    }
  }

  interface Listener {
    fun onError(code: Int, errMsg: String)
    fun onRewarded(verifyContent: String?)
    fun onClosed()
  }

  companion object
}
