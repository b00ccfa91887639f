/*
 * Adapts the third-party ad handler interface to the Pangle SDK: ad type mapping and SDK start-up
 * are passed straight to PangleSdkHelper, and bidding tokens are taken from the Pangle manager
 * only after the helper reports ready.
 */
package com.norratra.ad.adapter.pangle

import android.webkit.ValueCallback
import com.bykv.vk.openvk.TTVfSdk
import com.bykv.vk.openvk.VfSlot
import com.norratra.ad.platform.pangle.PangleSdkHelper
import com.norratra.ad.init.Params
import com.norratra.ad.log.Logger2
import com.norratra.ad.thirdparty.IThirdPartyADHandler

class PangleHandler: IThirdPartyADHandler {

    companion object {
        const val TAG_PREFIX = "PAGNLE:"
        const val TAG = "${TAG_PREFIX}PangleHandler"
    }

    override fun getThirdPartyADType(adType: String, slotAdType: Int?): Int {
        return PangleSdkHelper.toInternalAdType(adType, slotAdType)
    }

    override fun initSDK(appId: String?, initCallback: ValueCallback<Boolean>?) {
        PangleSdkHelper.initSdk(appId, initCallback)
    }

    override fun getADToken(params: Params, posId: String, adType: String, slotAdType: Int?): String {
        // Until the helper flags the SDK as ready, no slot is built and an empty string is
        // returned, so an empty result means no token was produced.
        if(!PangleSdkHelper.ready.get()){
            return ""
        }
        val slot: VfSlot = PangleSdkHelper.createVfSlot(params, posId, 1, null)
        val adTypeInternal = PangleSdkHelper.toInternalAdType(adType, slotAdType)
        Logger2.info("PANGLE:PangleHelper","[getADToken] adTypeInternal:${adTypeInternal}")
        return TTVfSdk.getVfManager().getBiddingToken(slot, true, adTypeInternal)
    }

}
