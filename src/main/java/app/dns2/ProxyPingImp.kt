/*
 * Checks a host by opening a TCP connection to its address and effective port with a 200 ms
 * timeout. It asks the default ProxySelector for the URL's proxies, connects directly when the
 * list is empty, and otherwise succeeds if any proxy connects. It reports failure when no selector
 * was available.
 */
package app.dns2

import com.tencent.component.utils.LogUtil
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.Socket

class ProxyPingImp(host: HostRecord) : PingImp(host) {

    companion object {

    }

    private val proxySelector: ProxySelector? = try {
        ProxySelector.getDefault()
    } catch (ex: Exception) {
        null
    }

    override fun ping(): Boolean {
        val selector = proxySelector ?: return false
        val proxyList = selector.select(host.url.toURI()) ?: return false
        return if (proxyList.isEmpty()) {
            pingWithoutProxy()
        } else {
            pingWithProxy(proxyList)
        }
    }

    /**
     * any stops at the first proxy that connects; each failure is logged and the next proxy is
     * tried.
     */
    fun pingWithProxy(proxyList: List<Proxy>) = proxyList.any {
        try {
            val socket = Socket(it)
            socket.connect(InetSocketAddress(host.address, host.port), 200)
            socket.closeQuietly()
            true
        } catch (ex: Throwable) {
            LogUtil.b("PingSocketImp", "pingWithProxy failed -> $host, exception=$ex")
            false
        }
    }

    fun pingWithoutProxy() = try {
        Socket(Proxy.NO_PROXY).apply {
            connect(InetSocketAddress(host.address, host.port), 200)
            closeQuietly()
        }
        true
    } catch (ex: Throwable) {
        LogUtil.b("PingSocketImp", "pingWithoutProxy failed -> $host, exception=$ex")
        false
    }

}
