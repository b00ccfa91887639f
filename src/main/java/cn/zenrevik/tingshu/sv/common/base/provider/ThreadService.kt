/*
 * Declares a routed provider that exposes an ExecutorService, plus a companion locator that
 * resolves the "/base/thread/service" route on every read. The getter follows the base-service
 * locator but tests a different switch bit and proxy id. It returns the proxy result only when the
 * proxy reports support.
 */
package cn.zenrevik.tingshu.sv.common.base.provider

import com.alibaba.android.arouter.facade.template.IProvider
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import router.Router
import java.util.concurrent.ExecutorService

interface ThreadService : IProvider {
    fun getExecutor(): ExecutorService

    companion object {
        val locator: ThreadService
            get() {
                val switches: ByteArray? = SwordSwitches.switches1
                if (switches == null || switches[875].toInt() shr 3 and 1 <= 0) {
                    var threadService: Any? = Router.getInstance().build("/base/thread/service").navigation()
                    return threadService as ThreadService
                }
                // This is reached only when the switch bit is set; if the proxy does not support
                // the call, routing falls through below.
                val proxyResult = SwordProxy.proxyOneArg(null, this, 7004)
                if (proxyResult.isSupported) {
                    return proxyResult.result as ThreadService
                }
                var threadService2: Any? =
                    Router.getInstance().build("/base/thread/service").navigation()
                return threadService2 as ThreadService
            }
    }
}
