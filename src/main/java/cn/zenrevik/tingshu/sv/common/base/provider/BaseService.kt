/*
 * Declares a routed provider that runs Runnables through execute, with a companion locator that
 * looks up the instance registered under "/base/service" and casts it. Nothing is cached, so every
 * read of locator goes through the router again.
 */
package cn.zenrevik.tingshu.sv.common.base.provider

import com.alibaba.android.arouter.facade.template.IProvider
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import router.Router

interface BaseService : IProvider {
    fun execute(runnable: Runnable)

    companion object {
        val locator: BaseService
            get() {
                val switches: ByteArray? = SwordSwitches.switches1
                if (switches == null || switches[875].toInt() shr 1 and 1 <= 0) {
                    var baseService: Any? = Router.getInstance().build("/base/service").navigation()
                    // The cast throws if navigation returns null or an object of another type.
                    return baseService as BaseService
                }
                val proxyResult = SwordProxy.proxyOneArg(null, this, 7002)
                if (proxyResult.isSupported) {
                    return proxyResult.result as BaseService
                }
                var baseService2: Any? = Router.getInstance().build("/base/service").navigation()
                return baseService2 as BaseService
            }
    }
}
