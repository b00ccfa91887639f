package com.norratra.ad.adapter.common

import android.content.Context
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.Params

/**
 * The base of a network's native ad adapter (NativeAdControllerImpl drives it): loads the
 * position's ads and tells its listener the result, the ads under "native_ad_list" in the
 * success event's params.
 */
abstract class NativeADAdapter(context: Context, entry: AdNetworkEntry, params: Params) :
    AdAdapter(context, entry, params) {

    abstract fun loadAd()

    /** The network the ads come from. */
    open fun getAdvertiserName(): String = adnEntry.advertiser
}
