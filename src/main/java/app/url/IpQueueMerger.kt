/*
 * Builds and copies per-domain priority queues of host records, and merges stats from a second
 * queue into the entries of the first.
 */
package app.url

import app.dns.Domain
import app.dns2.HostRecord
import java.util.PriorityQueue
import java.util.concurrent.ConcurrentHashMap

object IpQueueMerger {

    /**
     * 合并结果队列：以leftQueue为基础，对rightQueue中相同的记录进行合并，返回重新排序后的新队列
     */
    fun mergeQueues(
        leftQueue: PriorityQueue<HostRecord>,
        rightQueue: PriorityQueue<HostRecord>?
    ): PriorityQueue<HostRecord> {
        val list = mutableListOf<HostRecord>().apply {
            addAll(leftQueue)
        }
        // Right-side records with no equal left entry are dropped; a match passes the left
        // instance, which leftQueue also holds, to copyStatsTo.
        rightQueue?.forEach { record ->
            val index = list.indexOf(record)
            if (index >= 0) {
                val curRecord = list[index]
                record.copyStatsTo(curRecord)
            }
        }
        return PriorityQueue(list)
    }

    /**
     * Shallow copy that keeps the cached queue's ordering; returns null when the domain has no
     * cached queue.
     */
    fun  copyQueue(domainIpCaches: ConcurrentHashMap<Domain, PriorityQueue<HostRecord>>, domain: Domain): PriorityQueue<HostRecord>? {
        return domainIpCaches[domain]?.let {
            PriorityQueue(it)
        }
    }
}
