/*
 * Lets Gson, once this factory is registered, build three strategy model classes with their own
 * adapters, matched by exact raw class. Any other type returns null, subclasses of those three
 * included, so Gson falls back to its other factories.
 */
package com.norratra.ad.base.utils.json

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.core.model.StrategyResult

/**
 * Gives Gson the hand-written adapters of the strategy model.
 */
class StrategyTypeAdapterFactory : TypeAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Each call builds a new adapter and passes in the calling Gson instance.
        return when (type.rawType) {
            StrategyResult::class.java -> StrategyResultTypeAdapter(gson) as TypeAdapter<T>
            AdStrategyConfig::class.java -> AdStrategyConfigTypeAdapter(gson) as TypeAdapter<T>
            AdNetworkEntry::class.java -> AdNetworkEntryTypeAdapter(gson) as TypeAdapter<T>
            else -> null
        }
    }
}
