package com.norratra.ad.platform.pangle

import com.bykv.vk.openvk.TTVfSdk
import com.bykv.vk.openvk.VfSlot
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.init.Params
import com.norratra.ad.log.Logger2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Starts the Pangle SDK once with the network entry's app id and builds its ad requests.
 */
object PangleSdkHelper {

    /** Set once the SDK has started. */
    val ready = AtomicBoolean(false)

    fun init(appId: String?) {
        if (ready.get()) {
            return
        }
        ready.set(TTVfSdk.init(SdkEnv.getContext(), appId))
        Logger2.info("PANGLE:PangleSdkHelper", "init appId = $appId, ready = ${ready.get()}")
    }

    /**
     * The request of [count] ads of the network's position [posId]; [bidAdm] is the bid answer
     * when the ad was won by bidding.
     */
    fun createVfSlot(params: Params, posId: String, count: Int, bidAdm: String?): VfSlot {
        return VfSlot.Builder()
            .setCodeId(posId)
            .setAdCount(count)
            .withBid(bidAdm)
            .build()
    }
}
