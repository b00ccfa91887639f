package com.norratra.ad.business.reward.vlbanner

import android.view.ViewGroup
import com.norratra.ad.e.vectorlayout.VLRenderManager
import com.norratra.ad.init.AdEventListener
import com.norratra.ad.log.Logger2
import com.norratra.ad.reward.logic.RewardVideoWrapper
import com.norratra.ad.tmead.core.madmodel.AdInfo
import org.json.JSONObject

/**
 * The reward ad's VL banner in the host's container (bindVLView): the ad, the show's data and the
 * render manager that draws the card; the card's events come back here.
 */
class VLBannerHolder(
    val adContainer: ViewGroup,
    val adInfo: AdInfo?,
    val rewardVideoWrapper: RewardVideoWrapper?
) : AdEventListener {

    var vlRenderManager: VLRenderManager? = null

    override fun onEvent(eventName: String?, params: JSONObject?) {
        Logger2.debug("RewardVLBanner", "onEvent $eventName, ad:${adInfo?.base?.cl}")
    }

    override fun onDowngrade(downgrade: Boolean, reason: Int) {
        Logger2.warn("RewardVLBanner", "onDowngrade $downgrade, reason:$reason")
    }
}
