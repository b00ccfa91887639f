package com.norratra.ad.dns.source

/**
 * One place IPs of a domain can come from; tag names it in logs and caches.
 */
abstract class DnsSource(val tag: String) {
    /**
     * The IPs of the domain, or null when this source has none.
     */
    abstract fun query(domain: String): List<String>?
}
