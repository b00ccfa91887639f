package com.norratra.ad.thirdparty

import android.webkit.ValueCallback
import com.norratra.ad.init.Params

/**
 * Another network's side of a MAD load (ThirdPartyAdapterRegistry names each network's handler):
 * its SDK's start, its slot type of an ad type, and the bidding token that a MAD request carries.
 */
interface IThirdPartyADHandler {
    fun getThirdPartyADType(adType: String, slotAdType: Int?): Int

    fun initSDK(appId: String?, initCallback: ValueCallback<Boolean>?)

    fun getADToken(params: Params, posId: String, adType: String, slotAdType: Int?): String
}
