package com.norratra.ad.platform.pangle

import android.webkit.ValueCallback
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

    /** [init], then [callback] hears whether the SDK is ready. */
    fun initSdk(appId: String?, callback: ValueCallback<Boolean>? = null) {
        init(appId)
        callback?.onReceiveValue(ready.get())
    }

    /**
     * Pangle's slot type of an ad type: 7 a reward video, 3 a splash, a native ad its position's
     * own type ([slotAdType]: 1 banner, 5 feed, 9 draw feed; feed when none); 0 for any other.
     */
    fun toInternalAdType(adType: String, slotAdType: Int?): Int {
        return when (adType) {
            "reward_video" -> 7
            "splash" -> 3
            "native" -> slotAdType ?: 5
            else -> 0
        }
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
