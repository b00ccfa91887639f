package com.norratra.ad.httpdns

/**
 * The SDK's resolver that races the IPs of its ad domain (started at init).
 */
internal object HttpIpRace {
    val resolver: HttpDnsResolver by lazy { HttpDnsResolver() }
}
