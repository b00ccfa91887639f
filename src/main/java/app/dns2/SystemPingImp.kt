/*
 * Checks a host with InetAddress.isReachable and a 200 ms timeout, logging any thrown error and
 * treating it as unreachable.
 */
package app.dns2

import com.tencent.component.utils.LogUtil

class SystemPingImp(host: HostRecord) : PingImp(host) {

    companion object {
    }

    override fun ping(): Boolean {
        return try {
            host.address.isReachable(200)
        } catch (e: Throwable) {
            LogUtil.b("PingSystemImp", "ping failed -> $host, exception=$e")
            false
        }
    }

}
