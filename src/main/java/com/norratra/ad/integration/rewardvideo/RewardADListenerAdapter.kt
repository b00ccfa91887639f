/*
 * Forwards BaseAdListener callbacks to a RewardADListener, turning the numeric event types seen in
 * onAdEvent into specific reward calls. A null listener makes every callback a no-op.
 */
package com.norratra.ad.integration.rewardvideo

import com.norratra.ad.BaseAdListener
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.operation.external.AdError

//nullable
class RewardADListenerAdapter(private val adListener: RewardADListener?) : BaseAdListener() {
    override fun onAdLoaded(event: AdEvent) {
        adListener?.onADLoad()
    }

    override fun onAdExposed() {
        adListener?.onADExpose()
    }

    override fun onAdClicked() {
        adListener?.onADClick()
    }

    override fun onAdError(error: AdError) {
        adListener?.onError(error)
    }

    override fun onAdEvent(event: AdEvent) {
        // Returns before the event is inspected when there is no listener.
        val rewardADListener = adListener ?: return
        when (event.type) {
            2 -> rewardADListener.onReward()
            // Type 1 also carries a videoCached flag read from the event params; any type not
            // listed, such as 0 or 7, is dropped silently.
            1 -> rewardADListener.onVideoCached(event.params.getBoolean("videoCached"))
            4 -> rewardADListener.onADClose()
            6 -> rewardADListener.onADShow()
            5 -> rewardADListener.onADSkip()
            3 -> rewardADListener.onVideoComplete()
        }
    }
}
