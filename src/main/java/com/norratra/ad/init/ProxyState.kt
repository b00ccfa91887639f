package com.norratra.ad.init

/**
 * The host proxies TmeAdsCore holds, by interface (filled as the host registers them).
 */
class ProxyState {
    val proxies = java.util.concurrent.ConcurrentHashMap<Class<*>, Any>()
}
