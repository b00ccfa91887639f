package com.norratra.ad.dns.source

/**
 * A resolved address of a domain: the IP, how long it may be kept (s, 0: until replaced), and the
 * kind of source it came from.
 */
data class DnsResult(val ip: String, val ttl: Long, val domain: String, val sourceType: Int)
