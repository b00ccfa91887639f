package com.norratra.ad.business.reward.vlbanner

import com.norratra.ad.log.Logger2
import org.json.JSONObject

/** Hands the host's reward info (JSON) to the banner's card. */
class VLDataUpdateTask(private val holder: VLBannerHolder, private val data: String) : Runnable {
    override fun run() {
        try {
            holder.vlRenderManager?.updateVLData(JSONObject(data), holder)
        } catch (e: Exception) {
            Logger2.errorWithThrowable("RewardVLBanner", "updateVLData", e)
        }
    }
}
