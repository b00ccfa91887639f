/*
 * Resolves a domain by asking DNS providers in order on a small daemon thread pool. If the
 * caller's wait fails, the lookup is retried in the background. execute submits a LookupCallable
 * and blocks for its result, for at most one second when allowTimeout is set. If waiting throws,
 * the same callable is queued as an ExtraLookupTask on the okhttp task queue and the caller gets
 * an empty queue at once. The later result goes only to the extra listener.
 */
package app.dns

import app.dns2.HostComparator
import app.dns2.HostRecord
import com.tencent.component.utils.LogUtil
import com.lordaren.karaoke.lib_okhttp.DnsProvider
import com.lordaren.karaoke.lib_okhttp.util.IPAddressUtil
import com.lordaren.karaoke.lib_okhttp_base.ClientType
import java.net.URL
import java.util.PriorityQueue
import java.util.concurrent.Callable
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import okhttp3.internal.concurrent.Task
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner

/**
 * 在线程池中通过DNS provider列表解析域名，失败或超时时调度额外的查询任务
 */
class DnsScheduler(taskRunner: TaskRunner = TaskRunner.INSTANCE) {

    companion object {
        private const val LOGTAG = "DnsScheduler"
    }

    /**
     * Eight core and eight maximum threads with an unbounded work queue, so extra submissions wait
     * in the queue rather than growing the pool.
     */
    private val executor: ThreadPoolExecutor = ThreadPoolExecutor(
        8,
        8,
        10L,
        TimeUnit.SECONDS,
        LinkedBlockingQueue<Runnable>(),
        createThreadFactory("DnsDetectScheduler", true)
    )

    init {
        // Lets even core threads end after ten idle seconds, so the pool holds no threads while no
        // lookups run.
        executor.allowCoreThreadTimeOut(true)
    }

    private val taskQueue: TaskQueue = taskRunner.newQueue()

    fun execute(
        domain: Domain,
        url: URL,
        clientType: ClientType,
        providers: List<DnsProvider.DnsWrapper>?,
        allowTimeout: Boolean,
        extraListener: DnsProvider.DetectListener?
    ): PriorityQueue<HostRecord> {
        val lookupCallable = LookupCallable(providers, domain, clientType, url)
        var newQueue: PriorityQueue<HostRecord>

        try {
            val future: Future<*> = executor.submit(lookupCallable)
            LogUtil.g(LOGTAG, "execute -> thread-size=[${executor.poolSize}], allowTimeout=[$allowTimeout]")
            newQueue = if (allowTimeout) {
                future.get(1000, TimeUnit.MILLISECONDS) as PriorityQueue<HostRecord>
            } else {
                future.get() as PriorityQueue<HostRecord>
            }
        } catch (e: Exception) {
            // Reached on a timeout, on a lookup that threw (wrapped by the future) and on
            // interruption alike; the returned empty queue uses natural ordering, not
            // HostComparator.
            LogUtil.l(LOGTAG, "get ip failed due to $e, domain=[$domain], start extra lookup task")
            taskQueue.schedule(ExtraLookupTask(lookupCallable, domain, extraListener))
            newQueue = PriorityQueue()
        }
        return newQueue
    }

    class LookupCallable(
        private val dnsList: List<DnsProvider.DnsWrapper>?,
        private val host: Domain,
        private val clientType: ClientType,
        private val url: URL
    ) :
        Callable<PriorityQueue<HostRecord>> {
        override fun call(): PriorityQueue<HostRecord> {
            val hostComparator = HostComparator()
            val newQueue = PriorityQueue<HostRecord>(16, hostComparator)
            var existV6IP = false
            // A null provider list yields an empty queue; an exception from any lookup leaves call
            // at once and skips the remaining providers.
            dnsList?.run {
                for (dnsProvider in this) {
                    val addresses = dnsProvider.dns.lookup(host.domain)
                    for (address in addresses) {
                        val createTime = System.currentTimeMillis()
                        // Once an IPv6 address has been seen, the flag stays true for the rest of
                        // the call.
                        if (!existV6IP) { // 如果不存在IPv6IP，则继续判断IP地址是否是v6
                            existV6IP = IPAddressUtil.isIPv6LiteralAddress(address.hostAddress)
                        }
                        newQueue.add(HostRecord(address, url, createTime))
                    }
                    LogUtil.g(
                        LOGTAG,
                        "lookup -> domain=[$host], dns-wrapper=[${dnsProvider.dns.javaClass}], size=[${newQueue.size}], hasFindV6IP=[$existV6IP]"
                    )
                    // Stops after the first provider whose results bring the total to at least two
                    // records with an IPv6 address among them. Example: provider A returns two
                    // IPv4 addresses, giving size 2 but no v6, so B is asked; B adds one IPv6
                    // address, giving size 3, and the loop ends.
                    if (newQueue.size < 2 || !existV6IP) {
                        continue
                    } else {
                        break
                    }
                }
            }
            return newQueue
        }

    }

    private class DaemonThreadFactory(private val name: String, private val daemon: Boolean) :
        ThreadFactory {
        override fun newThread(r: Runnable): Thread {
            // Every thread in the pool gets the same name.
            val t = Thread(r, name)
            t.isDaemon = daemon
            return t
        }
    }

    class ExtraLookupTask(
        val callable: Callable<PriorityQueue<HostRecord>>,
        private val domain: Domain,
        private val extraListener: DnsProvider.DetectListener?
    ) :
        Task("Dns Scheduler Extra Look Up") {

        /**
         * Returns -1 in both branches, so each extra lookup runs once and is not retried.
         */
        override fun runOnce(): Long {
            return try {
                extraDetect()
            } catch (e: Exception) {
                LogUtil.g(LOGTAG, "extra lookup task failed, due to $e")
                -1
            }
        }

        @Throws(Exception::class)
        private fun extraDetect(): Long {
            LogUtil.g(name, "ExtraLookupTask -> extraDetect for domain=[$domain]")
            // Without a listener the lookup is not performed at all.
            extraListener?.run {
                this.onDetect(domain, callable.call())
            }
            return -1
        }

        /**
         * Tasks compare equal by domain alone.
         */
        override fun equals(other: Any?): Boolean {
            return if (other is ExtraLookupTask) {
                domain == other.domain
            } else {
                false
            }
        }

        override fun hashCode(): Int {
            return domain.hashCode()
        }

    }

    private fun createThreadFactory(name: String, daemon: Boolean): ThreadFactory {
        return DaemonThreadFactory(name, daemon)
    }
}
