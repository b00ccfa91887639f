package com.norratra.ad

import android.content.Context
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.Params
import com.norratra.ad.log.Logger2

/**
 * Builds a network's adapter by name: [config] maps an ad network ("AMS", "PANGLE", ...) to its
 * adapter class, which has a (Context, AdNetworkEntry, Params) constructor. Null when the network
 * has no adapter here or it cannot be built.
 */
object AdAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    fun <T : AdAdapter> createAdapter(
        context: Context,
        entry: AdNetworkEntry,
        params: Params,
        config: Map<String, String>
    ): T? {
        val className = config[entry.advertiser]
        if (className.isNullOrEmpty()) {
            Logger2.warn("AdAdapterFactory", "no adapter class for ${entry.advertiser}")
            return null
        }
        return try {
            Class.forName(className)
                .getConstructor(Context::class.java, AdNetworkEntry::class.java, Params::class.java)
                .newInstance(context, entry, params) as T
        } catch (e: Throwable) {
            Logger2.errorWithThrowable("AdAdapterFactory", "createAdapter($className) error", e)
            null
        }
    }
}
