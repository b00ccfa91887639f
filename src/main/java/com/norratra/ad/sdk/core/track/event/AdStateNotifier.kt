package com.norratra.ad.sdk.core.track.event

import com.norratra.ad.common.log.Logger
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * Notes what happens to a shown ad (an action such as "pause" on its video) in the SDK's log.
 */
object AdStateNotifier {

    fun notifyAction(adInfo: AdInfo, action: String) {
        Logger.info("AdStateNotifier", "notifyAction, posId:${adInfo.posId}, playSeq:${adInfo.playSeq}, action:$action")
    }
}
