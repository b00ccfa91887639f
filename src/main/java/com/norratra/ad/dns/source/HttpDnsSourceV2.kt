package com.norratra.ad.dns.source

import java.net.Inet4Address
import java.net.InetAddress

/**
 * The domain's IPv4 addresses as the system resolver gives them.
 */
class HttpDnsSourceV2(tag: String) : DnsSource(tag) {
    override fun query(domain: String): List<String>? {
        return try {
            InetAddress.getAllByName(domain).filterIsInstance<Inet4Address>().mapNotNull { it.hostAddress }
                .takeIf { it.isNotEmpty() }
        } catch (e: Throwable) {
            null
        }
    }
}
