package com.norratra.ad.dns.source

import java.util.concurrent.ConcurrentHashMap

/**
 * Finds a usable IP for a domain by asking its sources in order: each source's IPs go to
 * acceptResult; a source with none, or whose IPs are all rejected (acceptResult calls
 * tryNextSource), hands over to the next.
 */
abstract class DnsResolver {

    private val sourceIndex = ConcurrentHashMap<String, Int>()

    abstract fun getSourceStrategy(): List<DnsSource>

    abstract fun acceptResult(domain: String, ips: List<String>?, sourceTag: String, isV4: Boolean): Boolean

    fun raceQuery(domain: String) {
        sourceIndex[domain] = 0
        querySource(domain, 0)
    }

    fun tryNextSource(domain: String) {
        val next = (sourceIndex[domain] ?: 0) + 1
        sourceIndex[domain] = next
        querySource(domain, next)
    }

    private fun querySource(domain: String, index: Int) {
        val sources = getSourceStrategy()
        if (index >= sources.size) {
            sourceIndex.remove(domain)
            return
        }
        val source = sources[index]
        val ips = source.query(domain)
        if (ips.isNullOrEmpty()) {
            tryNextSource(domain)
        } else {
            acceptResult(domain, ips, source.tag, true)
        }
    }

    /**
     * 0 for an IP of the wanted family (v6 or v4), -1 for anything else.
     */
    fun validateIp(ip: String, domain: String, isV6: Boolean): Int {
        val v4 = Regex("^(25[0-5]|2[0-4]\\d|1?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|1?\\d?\\d)){3}$")
        val ok = if (isV6) ip.contains(':') else v4.matches(ip)
        return if (ok && domain.isNotEmpty()) 0 else -1
    }
}
