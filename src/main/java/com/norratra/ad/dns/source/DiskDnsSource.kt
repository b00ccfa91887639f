package com.norratra.ad.dns.source

import com.norratra.ad.env.kv.KvStorageFactory

/**
 * The last IP that was probed good for each domain, kept on disk so the next start can use it
 * first.
 */
class DiskDnsSource(tag: String) : DnsSource(tag) {

    private val storage by lazy { KvStorageFactory.getSharedPreferences("tme_ad_dns_$tag") }

    override fun query(domain: String): List<String>? {
        val ip = storage.getString(domain, "") ?: ""
        return if (ip.isEmpty()) null else listOf(ip)
    }

    /**
     * Keeps the chosen IP of the domain.
     */
    fun skipWriteBack(domain: String, result: DnsResult) {
        storage.edit().putString(domain, result.ip).apply()
    }
}
