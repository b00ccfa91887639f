/*
 * Verifies HTTPS connections made to an IP address. It accepts when the DNS cache maps the
 * original Host to the peer host, or when the Host contains either listed domain, and the
 * certificate must still match the original Host; a null Host always fails.
 */
package com.norratra.ad.http

import com.norratra.ad.httpdns.HttpDnsResolver
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

/**
 *
 *  描述：直连ip  hostName验证
 *
 */
internal class IpHostnameVerifier(private val hostname: String?) : HostnameVerifier {

    override fun verify(hostname: String?, session: SSLSession?): Boolean {
        val trusted = HttpDnsResolver.dnsCache[this.hostname] == hostname ||
                this.hostname?.contains("qq.com") == true ||
                this.hostname?.contains("norratra.com") == true
        // 证书仍需与原始域名匹配
        return trusted && this.hostname != null &&
                HttpsURLConnection.getDefaultHostnameVerifier().verify(this.hostname, session)
    }
}
