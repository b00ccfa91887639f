/*
 * Resolves hostnames for OkHttp through a per-domain cache of HostRecord queues, and refreshes
 * them from DnsProvider when the cached head is older than the keep-alive window. lookup calls
 * lookupForClient, which either goes straight to the provider's default lookup or turns the sorted
 * records from queryIPs into addresses. If queryIPs returns nothing, it also falls back to the
 * provider. queryIPs formats the input, answers IP literals directly, then either runs detect or
 * reads the cache, and sorts the result with HostComparator.
 */
package app.dns

import app.dns2.HostComparator
import app.dns2.HostRecord
import app.url.UrlFormatter
import com.tencent.component.utils.LogUtil
import com.lordaren.karaoke.lib_okhttp.DnsProvider
import com.lordaren.karaoke.lib_okhttp.util.IPAddressUtil
import com.lordaren.karaoke.lib_okhttp_base.ClientType
import java.net.InetAddress
import java.net.URL
import java.util.PriorityQueue
import java.util.concurrent.TimeUnit
import okhttp3.Dns
import okhttp3.internal.concurrent.TaskRunner

class DnsManager(keepAliveDuration: Long, timeUnit: TimeUnit, taskRunner: TaskRunner) : Dns {

    private val TAG = "DnsManager"

    /**
     * Converted once to milliseconds; the shared instance passes 120 seconds, giving 120000.
     */
    private val mKeepAliveMillis: Long = timeUnit.toMillis(keepAliveDuration)

    private val cache = DomainIpCache()

    private val cleaner = DnsDetector(taskRunner, cache)

    private val provider = DnsProvider()

    /**
     * Only the queue head's age is checked: head resolved at 1000, now 122001, gap 121001 >
     * 120000, so a fresh lookup runs.
     */
    private fun shouldDetect(domain: Domain, currentTime: Long): Boolean {
        val deque = cache.getIpList(domain)
        if (null == deque || deque.isEmpty()) {
            return true
        }
        val peek: HostRecord = deque.peek() ?: return true
        val timeOff = currentTime - peek.dnsResolvedTime
        return timeOff > mKeepAliveMillis
    }

    private fun detect(domain: Domain, url: URL): PriorityQueue<HostRecord> {
        val start = System.currentTimeMillis()
        val records = provider.lookup2(domain, url, true)
        LogUtil.g(TAG, "[$domain] detect cost -> lookup cost=[${System.currentTimeMillis() - start}]")
        // The cache returns the queue it now holds for the domain, which is what callers get; the
        // flag tells it whether the lookup found any records.
        val sorted = cache.updateIpList(domain, records, records.isNotEmpty())
        LogUtil.g(TAG, "[$domain] detect cost -> write cost=[${System.currentTimeMillis() - start}]" +
                ", result size=[${sorted.size}], lookup size=[${records.size}]")
        // Runs after the cache write, so the detector sees the updated records.
        cleaner.partDetect(domain)
        LogUtil.g(TAG, "detect -> domain=$domain, url=$url, peek=[${sorted.peek()}]")
        return sorted
    }

    fun lookupForClient(hostname: String, clientType: ClientType): List<InetAddress> {
        if (ClientSwitches.shouldBypassDns(clientType)) {
            LogUtil.l(TAG, "lookup -> invokeRollback for hostname=[$hostname], clientType=[$clientType]")
            return provider.defaultLookupByClient(hostname, clientType)
        }
        // A missing or empty result from queryIPs, including bad input, ends in the provider's
        // default lookup instead of an empty list.
        val result = mutableListOf<InetAddress>()
        val sortedList = queryIPs(hostname)
        if (null == sortedList || sortedList.isEmpty()) {
            LogUtil.b(TAG, "lookup -> sortedList is null or empty, hostname=[$hostname]" +
                    ", clientType=[$clientType], just roll back")
            return provider.defaultLookupByClient(hostname, clientType)
        }
        // Order is kept, so the first address is the one HostComparator ranks first.
        sortedList.forEach {
            result.add(it.address)
        }
        LogUtil.g(TAG, "lookup -> hostname=[$hostname], clientType=[$clientType], peek=[${result[0]}]")
        return result
    }

    fun queryIPs(url: String?): Array<HostRecord>? {
        // ensure it's a standard input
        val optimizeUrl = UrlFormatter.formatUrl(url)
        // Unparsable input yields null rather than an exception.
        if (null == optimizeUrl) {
            LogUtil.l(TAG, "queryIPs -> bad input: [$url], return null")
            return null
        }
        // 1. it's pure ip address, skip this domain
        if (IPAddressUtil.isIPv4LiteralAddress(optimizeUrl.host) ||
                IPAddressUtil.isIPv6LiteralAddress(optimizeUrl.host)) {
            LogUtil.l(TAG, "queryIPs -> pure ip address [$url]")
            // For a literal address this only parses the text, with no DNS query.
            val address = InetAddress.getByName(optimizeUrl.host)
            return arrayOf(HostRecord(address, optimizeUrl, System.currentTimeMillis()))
        }
        // 2. it's a domain, check if we can use local cache, else, go to detect
        val domain = cache.acquireDomain(optimizeUrl.host)
        val currentTime = System.currentTimeMillis()
        val shouldDetect = shouldDetect(domain, currentTime)
        var sortedList: Array<HostRecord>? = null
        if (shouldDetect) {
            val sortedResult = detect(domain, optimizeUrl)
            sortedList = sortedResult.toTypedArray().apply {
                // In the detect branch a sort failure is swallowed, leaving the queue's iteration
                // order; the cached branch does not catch.
                try {
                    this.sortWith(HostComparator())
                } catch (e: Exception) {
                    // get exception when sort, just ignore it
                }
            }
        } else {
            val local = cache.getIpList(domain)
            if (null != local) {
                sortedList = local.toTypedArray<HostRecord>().apply {
                    this.sortWith(HostComparator())
                }
            }
        }

        if (null != sortedList && sortedList!!.isNotEmpty()) {
            LogUtil.g(TAG, "queryIPs -> shouldDetect=[$shouldDetect], peek=[${sortedList!![0]}]" +
                    ", size=[${sortedList!!.size}]")
        }

        return sortedList
    }

    override fun lookup(hostname: String): List<InetAddress> {
        return lookupForClient(hostname, ClientType.Default)
    }

    companion object {

        /**
         * Process-wide instance with a 120-second keep-alive on OkHttp's shared TaskRunner.
         */
        val instance: DnsManager = DnsManager(120.toLong(), TimeUnit.SECONDS, TaskRunner.INSTANCE)
    }

}
