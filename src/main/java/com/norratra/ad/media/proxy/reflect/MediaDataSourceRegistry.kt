package com.norratra.ad.media.proxy.reflect

import java.util.concurrent.ConcurrentHashMap

/**
 * The media data sources of the videos played through the reflection proxy, by original url (the
 * player takes its source from here), and the play keys (proxyKey) of the plays that use one.
 */
object MediaDataSourceRegistry {

    private val sources = ConcurrentHashMap<String, MediaDataSource>()

    @JvmField
    val proxyKeys: MutableSet<String> = ConcurrentHashMap.newKeySet()

    @JvmStatic
    fun register(url: String, dataSource: MediaDataSource) {
        sources[url] = dataSource
    }

    @JvmStatic
    fun getDataSource(url: String): MediaDataSource? = sources[url]

    @JvmStatic
    fun unregister(url: String): MediaDataSource? = sources.remove(url)
}
