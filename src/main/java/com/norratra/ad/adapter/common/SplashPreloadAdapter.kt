package com.norratra.ad.adapter.common

import android.content.Context
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.Params

/**
 * The base of a network's splash preload adapter (SplashPreloadControllerImpl drives it): execute
 * loads the position's splash material ahead and reports the load's end to the listener.
 */
abstract class SplashPreloadAdapter(context: Context, entry: AdNetworkEntry, params: Params) :
    AdAdapter(context, entry, params) {

    abstract fun execute()
}
