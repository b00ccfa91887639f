package com.norratra.ad.httpdns

import com.norratra.ad.config.TmeConfigManager
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * Probes one IP of a domain and keeps it as the best one when it answered faster than the best so
 * far.
 */
internal class ProbeTask(
    private val ip: String,
    private val startTime: Long,
    private val minRtt: Ref.LongRef,
    private val latch: CountDownLatch,
    private val resolver: HttpDnsResolver,
    private val domain: String,
    private val bestIp: Ref.ObjectRef<String?>
) : Runnable {
    override fun run() {
        try {
            val path = TmeConfigManager.domainConfig?.maPathGetPbAd ?: ""
            if (resolver.probeHost(domain, ip, path)) {
                val rtt = System.currentTimeMillis() - startTime
                synchronized(minRtt) {
                    if (rtt < minRtt.element) {
                        minRtt.element = rtt
                        bestIp.element = ip
                    }
                }
            }
        } finally {
            latch.countDown()
        }
    }
}
