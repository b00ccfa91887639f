/*
 * Keeps the cached IP lists in DomainIpCache probed on one okhttp task queue. The constructor
 * schedules a repeating full pass over every cached domain, and partDetect queues one-shot probes
 * for a single domain. Both kinds of task ping the records of a domain's queue, then pass that
 * queue to updateIpList with forceUpdate false so it is merged with what the cache holds. Limiters
 * kept in companion objects are shared by all detector instances.
 */
package app.dns

import app.url.IpQueueMerger
import app.url.RateLimiter
import com.tencent.component.utils.LogUtil
import java.net.URISyntaxException
import java.util.concurrent.TimeUnit
import okhttp3.internal.concurrent.Task
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner

/**
 * 定期对缓存中的域名IP列表进行探测并更新到[DomainIpCache]中，也支持对单个域名进行探测
 */
class DnsDetector(taskRunner: TaskRunner, private val dnsDatabase: DomainIpCache) {
    /**
     * 任务队列，用于定期执行[FullDetectTask]以及执行[PartDetectTask]
     */
    private val taskQueue: TaskQueue = taskRunner.newQueue()

    /**
     * 全量探测的间隔，单位纳秒
     */
    private val fullDetectDelayNanos = TimeUnit.MINUTES.toNanos(5)

    /**
     * 全量探测任务，定期探测缓存中所有域名的IP列表
     */
    private val fullDetectTask: FullDetectTask =
        FullDetectTask(fullDetectDelayNanos, dnsDatabase)

    init {
        // The first full pass runs one interval after construction, not at once; later runs follow
        // from the delay that runOnce returns.
        taskQueue.schedule(fullDetectTask, fullDetectDelayNanos)
    }

    /**
     * 对指定域名缓存的IP列表进行探测，并将结果更新到缓存中
     */
    fun partDetect(domain: Domain) {
        // Any exception from scheduling is logged and swallowed, so a caller never fails because a
        // probe could not be queued.
        try {
            taskQueue.schedule(PartDetectTask(dnsDatabase, domain))
        } catch (e: Exception) {
            LogUtil.l(LOGTAG, "partDetect [$domain] failed, due to $e")
        }

    }

    class FullDetectTask(
        private val fullDetectDelay: Long,
        private val dnsDatabase: DomainIpCache
    ) :
        Task("Dns Detector Full Detect") {
        /**
         * Returning the interval on failure too keeps the task rescheduled every five minutes;
         * okhttp drops a task only when runOnce returns -1.
         */
        override fun runOnce(): Long {
            return try {
                fullDetect()
            } catch (e: Exception) {
                LogUtil.l(LOGTAG, "runOnce -> fullDetect failed, due to $e")
                fullDetectDelay
            }

        }

        /**
         * 全量检测
         *
         */
        @Throws(URISyntaxException::class)
        fun fullDetect(): Long {
            // When the shared limiter refuses, the pass is skipped but the same interval is
            // returned, so the next attempt still comes five minutes later.
            if (!slowDownLimiter.tryAcquire()) {
                LogUtil.g(name, "FullDetectTask -> slow down...")
                return fullDetectDelay
            }
            // toSortedMap copies only the map; its values are the cached queues themselves, so the
            // pings below act on records held in the cache.
            val sortedMap = dnsDatabase.getCurrentDomainIps().toSortedMap(DomainComparator())
            sortedMap.entries.forEach {
                val queue = it.value
                queue.forEach {
                    it.ping(System.currentTimeMillis())
                }
            }
            // Writing back starts only after every domain has been pinged.
            sortedMap.keys.forEach { dnsServer ->
                val newIpList = sortedMap[dnsServer]
                newIpList?.run {
                    dnsDatabase.updateIpList(dnsServer, this, false)
                }
            }
            return fullDetectDelay
        }

        companion object {

            private val slowDownLimiter: RateLimiter = RateLimiter()
        }

    }

    /**
     * 部分检测
     */
    class PartDetectTask(private val dnsDatabase: DomainIpCache, private val domain: Domain) :
        Task("Dns Detector Part Detect") {

        /**
         * The first request for a domain only creates its limiter and returns true without drawing
         * on it; later requests go through tryAcquire. The map lives in the companion, so the
         * throttle spans all tasks.
         */
        private fun shouldDetect(): Boolean {
            synchronized(lastDetectTimes) {
                val rateLimiter = lastDetectTimes[domain]
                if (rateLimiter != null) {
                    return rateLimiter.tryAcquire()
                } else {
                    lastDetectTimes[domain] = RateLimiter(1, TimeUnit.MINUTES)
                }
            }
            return true

        }

        /**
         * -1 makes this a one-shot task; a failure is logged and not retried.
         */
        override fun runOnce(): Long {
            return try {
                detect()
            } catch (e: Exception) {
                LogUtil.l(LOGTAG, "runOnce -> partDetect failed, due to $e")
                -1L
            }
        }

        @Throws(URISyntaxException::class)
        private fun detect(): Long {
            if (!shouldDetect()) {
                LogUtil.g(name, "PartDetectTask -> slow down... previous detect has been achieved 1 minutes ago")
                return -1
            }
            // If copyQueue yields null, nothing is pinged or written.
            val tmpIpList = IpQueueMerger.copyQueue(dnsDatabase.getCurrentDomainIps(), domain)
            tmpIpList?.run {
                val it = iterator()
                while (it.hasNext()) {
                    it.next().ping(System.currentTimeMillis())
                }
                val newIpList = dnsDatabase.updateIpList(domain, this, false)
                LogUtil.g(name, "PartDetectTask -> domainIpCachesKey=$domain, first=${newIpList.peek()}")
            }
            return -1
        }

        companion object {
            private val lastDetectTimes: HashMap<Domain, RateLimiter> = HashMap()
        }

        /**
         * Equality and hash use only the domain, so two part-detect tasks for the same domain
         * compare equal.
         */
        override fun equals(other: Any?): Boolean {
            return if (other is PartDetectTask) {
                domain == other.domain
            } else {
                false
            }
        }

        override fun hashCode(): Int {
            return domain.hashCode()
        }

    }

    companion object {
        private const val LOGTAG = "DnsDetector"
    }
}
