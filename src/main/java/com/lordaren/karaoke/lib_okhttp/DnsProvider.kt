/*
 * Resolves hostnames to addresses for OkHttp clients, picking a path by ClientType and keeping a
 * per-domain cache of HostRecord queues. The plain path runs through systemDns, which asks the
 * platform resolver, drops IPv6 via removeIpv6 and falls back to a provider found by type; Image
 * clients instead try MSDK, SelfDefine and System in turn. lookup2 first consults getCachedIpList,
 * whose RateLimiter decides whether the cached queue is served, and otherwise hands a snapshot of
 * the priority-ordered providers to DnsScheduler. Results returned by the scheduler, or pushed
 * later through DetectListener, are stored by cacheIpList, and each shared collection is guarded
 * by synchronizing on itself.
 */
package com.lordaren.karaoke.lib_okhttp

import com.tencent.component.utils.LogUtil
import com.lordaren.karaoke.lib_okhttp_base.ClientType
import app.dns.ClientSwitches
import app.dns.DnsScheduler
import app.dns.Domain
import app.dns2.HostComparator
import app.dns2.HostRecord
import okhttp3.Dns
import app.url.RateLimiter
import java.net.Inet6Address
import java.net.InetAddress
import java.net.URL
import java.util.PriorityQueue
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class DnsProvider {

    enum class DnsProviderType {
        System, MSDK, SelfDefine, FINAL
    }

    /**
     * Ordering uses priority while equality and hash use the Dns instance alone; because TreeSet
     * deduplicates through compareTo, adding a second wrapper with an equal priority is rejected
     * even when its Dns differs.
     */
    data class DnsWrapper(val priority: Int, val dns: Dns, val type: DnsProviderType) :
        Comparable<DnsWrapper> {
        override fun equals(other: Any?): Boolean {
            if (other !is DnsWrapper) return false
            return dns == other.dns
        }

        override fun compareTo(other: DnsWrapper): Int {
            return priority - other.priority
        }

        override fun hashCode(): Int {
            return dns.hashCode()
        }
    }

    /**
     * Per-domain cache entry: the limiter stays with the domain across cacheIpList calls while
     * ipList is swapped, and the queue orders records with HostComparator.
     */
    data class TriggerWrapper(
        val trigger: RateLimiter = RateLimiter(LOOKUP_TIME_GAP, TimeUnit.SECONDS),
        var ipList: PriorityQueue<HostRecord> = PriorityQueue(16, HostComparator())
    )

    private val resolver = DnsScheduler()

    private val lookupTriggers = ConcurrentHashMap<Domain, TriggerWrapper>()

    private val systemDns = object : Dns {
        /**
         * Returns the platform's addresses after removeIpv6; when that is empty or getAllByName
         * throws, asks the FINAL-type provider, ending with an empty list if none is registered or
         * it finds nothing.
         */
        fun lookupByClient(hostname: String, type: ClientType): List<InetAddress> {
            try {
                val resultList = InetAddress.getAllByName(hostname).toList()
                return removeIpv6(resultList).takeIf { it.isNotEmpty() } ?: lookupByProvider(
                    hostname,
                    DnsProviderType.FINAL,
                    type
                ).takeIf { it.isNotEmpty() } ?: arrayListOf()
            } catch (e: Throwable) {
                LogUtil.b(TAG, "systemDnsProvider failed for [$hostname], due to $e")
                return lookupByProvider(
                    hostname,
                    DnsProviderType.FINAL,
                    type
                ).takeIf { it.isNotEmpty() } ?: arrayListOf()
            }
        }

        override fun lookup(hostname: String): List<InetAddress> {
            return lookupByClient(hostname, ClientType.Default)
        }
    }

    /**
     * Image clients take the first non-empty answer from MSDK, SelfDefine, then System; every
     * other type uses systemDns. A null or empty outcome is retried once through systemDns.
     */
    fun defaultLookupByClient(hostname: String, clientType: ClientType): List<InetAddress> {
        val list = when (clientType) {
            ClientType.Player -> systemDns.lookupByClient(hostname, clientType)

            ClientType.Image -> lookupByProviders(
                hostname,
                arrayOf(
                    DnsProviderType.MSDK,
                    DnsProviderType.SelfDefine,
                    DnsProviderType.System
                ),
                ClientType.Image
            )

            ClientType.Downloader -> systemDns.lookupByClient(hostname, clientType)
            ClientType.Default -> systemDns.lookupByClient(hostname, clientType)
        }
        LogUtil.g(
            TAG,
            "defaultLookupByClient -> hostname=[$hostname], clientType=[$clientType], size=[${list?.size}]"
        )
        return if (list.isNullOrEmpty()) {
            systemDns.lookupByClient(hostname, clientType)
        } else list
    }

    /**
     * Example: [IPv4 a, IPv6 b] becomes [a], while [IPv6 b] alone comes back unchanged. With
     * httpDnsEnabled on, nothing is filtered.
     */
    fun removeIpv6(original: List<InetAddress>?): List<InetAddress> {
        if (original.isNullOrEmpty()) {
            return emptyList()
        }
        if (ClientSwitches.httpDnsEnabled) {
            return original
        }
        // Keep the original list when it holds only IPv6 addresses
        val removeResult = original.filter {
            it !is Inet6Address
        }.takeIf { it.isNotEmpty() }
        return removeResult ?: original
    }

    /**
     * Only the System entry at priority 3 is added here; lookupByProvider matches entries by type
     * and takes the first in priority order.
     */
    private val dnsProviders = TreeSet<DnsWrapper>().apply {
        add(DnsWrapper(3, systemDns, DnsProviderType.System))
    }

    /**
     * Serves the cache only when tryAcquire returns false and the queue is non-empty; otherwise
     * null makes lookup2 resolve again. A copy is returned so a caller polling it leaves the
     * stored queue intact.
     */
    fun getCachedIpList(domain: Domain): PriorityQueue<HostRecord>? {
        synchronized(lookupTriggers) {
            val group = lookupTriggers[domain] ?: return null
            val limited = group.trigger.tryAcquire()
            val hasValidCache = group.ipList.isNotEmpty()
            if (limited.not() && hasValidCache) {
                return PriorityQueue(group.ipList)
            }
            return null
        }
    }

    /**
     * Lets DnsScheduler push later results; empty queues are ignored so they never replace a
     * cached entry.
     */
    private val detectListener = object : DetectListener {

        override fun onDetect(domain: Domain, ipList: PriorityQueue<HostRecord>) {
            if (ipList.isNotEmpty()) {
                LogUtil.g(TAG, "extraDetectListener -> domain=[$domain], first=[${ipList.peek()}]")
                cacheIpList(domain, PriorityQueue<HostRecord>(ipList))
            }
        }
    }

    fun lookup2(
        domain: Domain,
        url: URL,
        allowTimeout: Boolean,
        clientType: ClientType = ClientType.Default
    ): PriorityQueue<HostRecord> {
        // 是否需要阻断
        getCachedIpList(domain)?.let {
            LogUtil.g(TAG, "lookup -> hit lookup cache, domain=[${domain}]")
            return it
        }
        LogUtil.g(TAG, "lookup -> miss lookup cache, domain=[${domain}]")
        val startTime = System.currentTimeMillis()
        // Copied under the lock so the scheduler iterates a stable list even if providers change
        // meanwhile.
        val providerList = synchronized(dnsProviders) {
            ArrayList<DnsWrapper>(dnsProviders)
        }
        val ipList = resolver.execute(
            domain,
            url,
            clientType,
            providerList,
            allowTimeout,
            detectListener
        )

        // Empty results are not cached, so any earlier entry stays in place.
        if (ipList.isNotEmpty()) {
            cacheIpList(domain, PriorityQueue(ipList))
        }
        LogUtil.g(
            TAG,
            "look up cost -> [${System.currentTimeMillis() - startTime}], first=[${ipList.peek()}], size=[${ipList.size}]"
        )
        // Hands back a separate copy from the queue just cached.
        return PriorityQueue(ipList)
    }

    /**
     * Returns null rather than an empty list when every provider yields nothing;
     * defaultLookupByClient treats both alike.
     */
    private fun lookupByProviders(
        hostname: String,
        providerTypes: Array<DnsProviderType>,
        clientType: ClientType
    ): List<InetAddress>? {
        for (type in providerTypes) {
            val result = lookupByProvider(hostname, type, clientType)
            if (result.isNotEmpty()) {
                return result
            }
        }
        return null
    }

    private fun lookupByProvider(
        hostname: String,
        providerType: DnsProviderType,
        clientType: ClientType
    ): List<InetAddress> {
        val wrapper = synchronized(dnsProviders) {
            dnsProviders.firstOrNull { it.type == providerType }
        }
        return wrapper?.run {
            dns.lookup(hostname)
        } ?: arrayListOf()
    }

    /**
     * Shares the lookupTriggers lock with getCachedIpList. An existing entry keeps its limiter and
     * only swaps the queue; a new domain gets a fresh limiter.
     */
    fun cacheIpList(domain: Domain, ipList: PriorityQueue<HostRecord>) {
        synchronized(lookupTriggers) {
            lookupTriggers[domain]?.run {
                this.ipList = ipList
                return
            }
            lookupTriggers[domain] = TriggerWrapper(ipList = ipList)
        }
    }


    fun interface DetectListener {
        fun onDetect(domain: Domain, ipList: PriorityQueue<HostRecord>)
    }

    companion object {
        private const val TAG = "DnsProvider"

        /**
         * Seconds, given to the RateLimiter of each new cache entry.
         */
        private const val LOOKUP_TIME_GAP: Long = 30
    }
}
