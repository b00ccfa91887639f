/*
 * Builds splash and splash-preload adapters for an ad network entry. It picks the class-name table
 * that matches the adapter kind and passes it, with the context, entry and params, to
 * AdAdapterFactory.createAdapter. The result may be null.
 */
package com.norratra.ad.integration.splash

import android.content.Context
import com.norratra.ad.AdAdapterFactory
import com.norratra.ad.adapter.common.SplashAdapter
import com.norratra.ad.adapter.common.SplashPreloadAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.Params

object SplashAdapterFactory {

    /**
     * Both tables are keyed by the same network names, "AMS" and "TME", so each network has one
     * splash class and one preload class.
     */
    val splashAdapterClassNames = mapOf<String, String>(
        "AMS" to "com.norratra.ad.adapter.ams.AMSSplashAdapter",
        "TME" to "com.norratra.ad.adapter.tme.TMESplashAdapter"
    )

    private val splashPreloadAdapterClassNames = mapOf<String, String>(
        "AMS" to "com.norratra.ad.adapter.ams.AMSSplashPreloadAdapter",
        "TME" to "com.norratra.ad.adapter.tme.TMESplashPreloadAdapter"
    )

    fun createSplashAdAdapter(
        context: Context,
        entry: AdNetworkEntry,
        params: Params
    ): SplashAdapter? {
        return AdAdapterFactory.createAdapter(context, entry, params, splashAdapterClassNames)
    }

    fun createSplashPreloaderAdapter(
        context: Context,
        entry: AdNetworkEntry,
        params: Params
    ): SplashPreloadAdapter? {
        return AdAdapterFactory.createAdapter(
            context, entry, params, splashPreloadAdapterClassNames
        )
    }
}
