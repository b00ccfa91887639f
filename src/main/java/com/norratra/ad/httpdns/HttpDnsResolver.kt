/*
 * Checks whether a domain can be reached at a given IP and caches the IP that wins. acceptResult
 * takes candidate IPs for a domain and drops those that validateIp rejects. It posts a ProbeTask
 * for each remaining IP, sharing the latch, the minRtt cell and the bestIp cell, then waits at
 * most 15 seconds. If bestIp was set, acceptResult caches it and hands it to the disk source; if
 * not, it calls tryNextSource. sendProbe is a separate blocking probe: it POSTs a protobuf report
 * to a URL over a fixed IP, and ProbeCallback signals it when the call ends.
 */
package com.norratra.ad.httpdns

import android.text.TextUtils
import com.norratra.ad.base.net.Request
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.dns.source.DiskDnsSource
import com.norratra.ad.dns.source.DnsResolver
import com.norratra.ad.dns.source.DnsResult
import com.norratra.ad.dns.source.DnsSource
import com.norratra.ad.dns.source.HttpDnsSource
import com.norratra.ad.dns.source.HttpDnsSourceV2
import com.norratra.ad.e.proto.AdReport
import com.norratra.ad.e.proto.AdReportEvent
import com.norratra.ad.e.proto.AdReqInfoProto
import com.norratra.ad.init.app.AppInfoProvider
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.http.HttpClient
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.log.Logger2
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * Httpdns解析器
 */
internal class HttpDnsResolver : DnsResolver() {

    /**
     * Returned unchanged by getSourceStrategy, so this list's order is the order the base class
     * receives. acceptResult relies on index 0 being the DiskDnsSource.
     */
    private val resolvers = arrayListOf<DnsSource>(
        DiskDnsSource(
            "Http"
        ),
        HttpDnsSourceV2("Http"), HttpDnsSource()
    )

    /**
     * dnsCache lives in the companion, so every resolver instance shares one domain-to-IP map. A
     * later successful acceptResult for the same domain overwrites the earlier entry.
     */
    companion object {
        // 内存缓存
        val dnsCache = ConcurrentHashMap<String, String>()

        /**
         * 探测
         */
        fun sendProbe(resolver: HttpDnsResolver, sdkVersion: String = TmeAdsCore.sdkVersionTag, url: String, ip: String): Boolean {
            // Builds the report first, then sends it as a gzip-labelled protobuf POST, and returns
            // only after the callback has counted down the latch.
            val adReport = AdReport.newBuilder()
            val adReportEvent = AdReportEvent.newBuilder()
                .setSdkVersion(sdkVersion)
                .setSequence(
                    2
                )
                .setCity("2.10.0")
                .setPageId(AppInfoProvider.getInstance().getPageId())
                .build()
            adReport.setInfo(adReportEvent)
            adReport.setDetail(AdReqInfoProto.newBuilder()
                .setPosId(999999999L)
                .setChannelId(0)
                .setUpperLimit(1)
                .build())

            val build = adReport.build()
            // The callback writes success before it counts down, so once await returns, this
            // thread sees the value the callback set.
            val latch = CountDownLatch(1)
            // 默认是探测失败
            val success = Ref.BooleanRef()
            success.element = false

            // An empty url returns false before any request is made, though the report has already
            // been built by this point.
            if (TextUtils.isEmpty(url)) {
                return false
            }

            Request.Builder().apply {
                this.url = url
                this.businessName = "use_ip_connect"
                // The connection goes to ip, while the Host header keeps the URL's own host name.
                // This lets a chosen IP be tested without going through system DNS.
                this.useIpConnect = true
                this.ip = ip
                val host = URL(url).host
                this.addHeader("Host", host)
                this.addHeader("Accept", "application/proto")
                this.addHeader("Content-Type", "application/proto")
                this.addHeader("Content-Encoding", "gzip")
                this.requestBody = with(TmeAdsCore) { build.toRequestBody() }
                this.method = "POST"
                this.executorType = ExecutorType.IO
            }.build().let {
                HttpClient.getInstance().execute(it, ProbeCallback(url, ip, build!!, success, latch))
                // await has no timeout here, so the calling thread stays blocked until onResponse
                // or onFailure runs.
                latch.await()
                return success.element
            }
        }
    }

    override fun getSourceStrategy() = resolvers

    /**
     * 探测域名能否解析
     */
    fun probeHost(host: String, ip: String, path: String): Boolean {
        try {
            val url = "https://" + host + path
            val success =
                sendProbe(this, url = url, ip = ip)
            return success
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 探测IP并缓存可用结果，成功时返回true
     */
    override fun acceptResult(domain: String, ips: List<String>?, sourceTag: String, isV4: Boolean): Boolean {
        //默认是探测失败
        var probeResult = false
        val bestIp = Ref.ObjectRef<String?>()
        bestIp.element = null
        // When ips is null the whole block is skipped: the result is false and tryNextSource is
        // not called.
        ips?.let { ipList ->
            //最小的rtt，记录最小延迟
            val minRtt = Ref.LongRef()
            minRtt.element = Long.MAX_VALUE
            // One count per IP. Rejected IPs count down at once so the wait never holds for them.
            // With 3 IPs and one rejected, the count drops to 2 straight away and the two
            // ProbeTasks must clear the rest. An empty list gives a count of 0, so await returns
            // immediately.
            val countDownLatch = CountDownLatch(ipList.size)
            ipList.forEach {
                val ipr = validateIp(it, domain, false)
                if (ipr < 0) {
                    countDownLatch.countDown()
                    return@forEach
                } else {
                    val startTimeStamp = System.currentTimeMillis()
                    ViewUtils.post(
                        ProbeTask(
                            it,
                            startTimeStamp,
                            minRtt,
                            countDownLatch, this@HttpDnsResolver,
                            domain, bestIp
                        )
                    )
                }
            }

            //计数归零或超时后返回，防止阻塞
            countDownLatch.await(
                15,
                TimeUnit.SECONDS
            )

            // Reached once the count hits zero or 15 seconds pass. Whatever a ProbeTask stored in
            // bestIp by then is used; if none was stored, tryNextSource is called and the result
            // stays false.
            bestIp.element?.let {
                dnsCache[domain] = it
                DnsResult(it, 0, domain, 0).apply {
                    Logger2.info("HttpDnsResolver", "acceptResult save ip $this ")
                    // skipWriteBack is called only when index 0 of resolvers is a DiskDnsSource.
                    val httpSource = resolvers[0]
                    if (httpSource is DiskDnsSource) {
                        httpSource.skipWriteBack(domain, this)
                    }
                    probeResult = true
                }

            } ?: kotlin.run { tryNextSource(domain) }

        }
        return probeResult
    }
}
