package com.norratra.ad.mediation.base.asset

import com.norratra.ad.common.log.Logger
import com.norratra.ad.init.broadcast.BroadcastManager
import com.norratra.ad.nativead.adapter.BaseNativeAdAsset

/**
 * The part of a native asset's release that the base owns (posted by the asset's release): its
 * receiver of the SDK's events leaves the event manager, if the asset had registered it.
 */
class BaseNativeAdAssetRunnable(private val asset: BaseNativeAdAsset) : Runnable {
    override fun run() {
        if (!asset.eventManagerRegistered) {
            return
        }
        asset.eventManagerRegistered = false
        Logger.debug("BaseNativeAdAsset", "unregisterEventManager ${asset.hashCode()}")
        BroadcastManager.getOrInitInstance().unregisterReceiver(asset.receiverRef.get())
    }
}
