package com.norratra.ad.adapter.common

import android.content.Context
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.Params
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * The base of a network's native ad adapter (NativeAdControllerImpl drives it): loads the
 * position's ads and tells its listener the result, the ads under "native_ad_list" in the
 * success event's params.
 */
abstract class NativeADAdapter(context: Context, entry: AdNetworkEntry, params: Params) :
    AdAdapter(context, entry, params) {

    /** The MAD answer's ad that the network's load is for (a hand-over), else null. */
    var adInfo: AdInfo? = null

    abstract fun loadAd()

    /** The network the ads come from. */
    open fun getAdvertiserName(): String = adnEntry.advertiser

    /** The server-to-server request of the network's ads; null where the network has none. */
    open fun getS2SRequestParams(): String? = null

    /** The ads of a server-to-server answer; null where the network reads none. */
    open fun parseS2SData(adDataStr: String): List<Any?>? = null

    open fun parseS2SData(adDataBytes: ByteArray): List<Any?>? = null

    open fun parseSingleS2SData(adDataStr: String): Any? = null
}
