/*
 * Sends requests for one host and port without a proxy and hands every other URI, plus all failure
 * reports, to the wrapped selector.
 */
package com.norratra.ad.download2

import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

/**
 * 指定的 host 和端口直连，其余交给 proxySelector 处理
 */
class IgnoreHostProxySelector(
    val proxySelector: ProxySelector,
    val ignoreHost: String,
    val ignorePort: Int
) : ProxySelector() {

    companion object {
        val noProxyList: MutableList<Proxy> = mutableListOf(Proxy.NO_PROXY)
    }

    override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {
        proxySelector.connectFailed(uri, sa, ioe)
    }

    /**
     * A direct connection needs both host and port to match, so the same host on another port goes
     * to the wrapped selector; a null uri also gets a direct connection.
     */
    override fun select(uri: URI?): MutableList<Proxy> {
        uri?.let {
            return when {
                uri.host != ignoreHost -> {
                    proxySelector.select(uri)
                }
                uri.port != ignorePort -> {
                    proxySelector.select(uri)
                }
                else -> {
                    noProxyList
                }
            }
        }
        return noProxyList
    }
}
