package com.norratra.ad.controller

import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.log.Logger2

/**
 * How a position's ad networks are asked (the strategy's request mode): this one asks only the
 * first enabled network by priority (ascending); [AdRequestFallbackStrategy] goes on down the list
 * while a network gives no adapter. The adapter it builds is kept, so that the server-to-server
 * answer is parsed by the same network that made the request.
 */
open class AdRequestStrategy<A : AdAdapter>(@JvmField val controller: AdNetworkLoader<A>) {

    @Volatile
    var adapter: A? = null

    protected open fun candidates(config: AdStrategyConfig): List<AdNetworkEntry> {
        return enabledEntries(config).take(1)
    }

    protected fun enabledEntries(config: AdStrategyConfig): List<AdNetworkEntry> {
        return config.strategies.orEmpty().filter { it.enable }.sortedBy { it.priority }
    }

    /**
     * The adapter of the first candidate network that gives one, or null.
     */
    fun createAdapter(config: AdStrategyConfig): A? {
        for (entry in candidates(config)) {
            val created = try {
                controller.createAdapter(entry)
            } catch (e: Throwable) {
                Logger2.errorWithThrowable("AdRequestStrategy", "createAdapter(${entry.advertiser}) error", e)
                null
            }
            if (created != null) {
                adapter = created
                return created
            }
            Logger2.warn("AdRequestStrategy", "no adapter for ${entry.advertiser}, slot ${config.slotId}")
        }
        return null
    }

    /**
     * The server-to-server request of the position: the chosen network's request data, or null
     * when no network gives an adapter.
     */
    open fun getRequestParams(request: AdRequest, config: AdStrategyConfig): String? {
        val created = createAdapter(config) ?: return null
        return controller.toJson(created)
    }

    fun parseList(data: String): List<Any?>? = adapter?.let { controller.parseString(it, data) }

    fun parseList(data: ByteArray): List<Any?>? = adapter?.let { controller.parseBytes(it, data) }

    fun parseSingle(data: String): Any? = adapter?.let { controller.parseObject(it, data) }
}
