/*
 * Holds resolved IP queues per Domain under a group key and hands out copies. Reads go through
 * getIpList under the read lock. Writes go through updateIpList under the write lock, which merges
 * with any existing queue via IpQueueMerger.
 */
package app.dns

import app.dns2.HostComparator
import app.dns2.HostRecord
import app.url.IpQueueMerger
import java.util.PriorityQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

/**
 * 将dns结果进行缓存，以便调用端可以获取到之前拿到的IP
 */
class DomainIpCache {

    // 按cacheKey分组的域名IP缓存
    private val domainCaches: ConcurrentHashMap<String, ConcurrentHashMap<Domain, PriorityQueue<HostRecord>>> =
        ConcurrentHashMap()
    /**
     * Nothing in this class reassigns the key, so every access uses the DEFAULT group.
     */
    private var cacheKey: String = DEFAULT_IP

    // 读写锁：写操作时独占锁，读操作可以并发执行
    private val rwLock = ReentrantReadWriteLock()
    private val readLock = rwLock.readLock()
    private val writeLock = rwLock.writeLock()

    companion object {
        private const val DEFAULT_IP = "DEFAULT"
    }

    /**
     * Scans the cached keys. On an equal Domain it bumps that cached instance's count and returns
     * it, so callers share one key object; an unseen host gets a fresh Domain that is not added to
     * the cache.
     */
    fun acquireDomain(host: String): Domain {
        val inputDomain =  Domain(host)
        getCurrentDomainIps().keys.forEach {
            if (it == inputDomain) {
                it.count.incrementAndGet()
                return it
            }
        }
        return inputDomain
    }

    @Synchronized
    fun getCurrentDomainIps(): ConcurrentHashMap<Domain, PriorityQueue<HostRecord>> {
        // Creates the group's map on first use; the live map is returned, not a copy.
        var domainIpCachesTmp = domainCaches[cacheKey] ?: ConcurrentHashMap()
        domainCaches[cacheKey] = domainIpCachesTmp
        return domainIpCachesTmp
    }

    /**
     * 获取域名IP列表的副本
     * 使用读锁
     */
    fun getIpList(domain: Domain): PriorityQueue<HostRecord>? {
        readLock.withLock {
            val internalQueue = getCurrentDomainIps()[domain] ?: return null
            val clonedQueue =
                PriorityQueue<HostRecord>(16, HostComparator())
            clonedQueue.addAll(internalQueue)
            return clonedQueue
        }
    }

    /**
     * 将[newIpList]更新到当前缓存中，若缓存中已存在该域名的IP列表，则通过[IpQueueMerger.mergeQueues]进行合并
     *
     * [forceUpdate]决定合并时两个列表的先后顺序
     * 使用写锁
     */
    fun updateIpList(
        domain: Domain,
        newIpList: PriorityQueue<HostRecord>,
        forceUpdate: Boolean
    ): PriorityQueue<HostRecord> = writeLock.withLock {
        var finalQueue = newIpList
        val currQueue = getCurrentDomainIps()[domain]
        if (currQueue != null) {
            // forceUpdate only chooses which queue is passed first to mergeQueues; a null merge
            // result leaves newIpList as the queue stored.
            val mergedQueue: PriorityQueue<HostRecord>? = if (forceUpdate) {
                IpQueueMerger.mergeQueues(newIpList, currQueue)
            } else {
                IpQueueMerger.mergeQueues(currQueue, newIpList)
            }
            if (mergedQueue != null) {
                finalQueue = mergedQueue
            }
        }

        // The chosen queue itself is stored, and the caller gets a copy that keeps its comparator.
        getCurrentDomainIps()[domain] = finalQueue
        PriorityQueue(finalQueue)
    }


}
