package com.norratra.ad

import android.content.Context
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.Params
import com.norratra.ad.log.Logger2

/**
 * Builds a network's adapter for an ad type: the adapter class that the type's config names for
 * the entry's network (its advertiser), made with (context, entry, params).
 */
object AdapterFactory {

    /**
     * Null when the config names no adapter for the network or its class cannot be built (not in
     * the app, another constructor).
     */
    fun createAdapter(context: Context, entry: AdNetworkEntry, params: Params, adapterConfig: Map<String, String>): AdAdapter? {
        val className = adapterConfig[entry.advertiser]
        if (className == null) {
            Logger2.warn("AdapterFactory", "no adapter for ${entry.advertiser}")
            return null
        }
        return try {
            Class.forName(className)
                .getConstructor(Context::class.java, AdNetworkEntry::class.java, Params::class.java)
                .newInstance(context, entry, params) as AdAdapter
        } catch (e: Throwable) {
            Logger2.errorWithThrowable("AdapterFactory", "createAdapter $className", e)
            null
        }
    }
}
