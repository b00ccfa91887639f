/*
 * Registers three common proxy bindings with ProxyRegistry, then calls registerExtra so a subclass
 * can add its own; EmptyRegistry adds none.
 */
package com.norratra.ad.core.proxy

import com.norratra.ad.base.proxy.CrashMonitorService
import com.norratra.ad.base.proxy.OAIDManagerProxy
import com.norratra.ad.core.proxy.impl.StatReporterFactoryImpl
import com.norratra.ad.common.proxy.ProxyRegistry
import com.norratra.ad.stat.proxy.StatReporterFactoryProxy

abstract class BaseRegistry {

    companion object {}

    abstract fun registerExtra()

    fun register() {
        ProxyRegistry.instance.run {
            // The stat factory is bound by class, while OAID and crash monitoring are bound by
            // class-name strings.
            register(StatReporterFactoryProxy::class.java, StatReporterFactoryImpl::class.java)
            register(OAIDManagerProxy::class.java, "com.norratra.ad.adapter.ams.AMSOAIDManager")
            register(CrashMonitorService::class.java, "com.norratra.ad.crash.CrashMonitorServiceImpl")
        }.also {
            registerExtra()
        }
    }

    class EmptyRegistry : BaseRegistry() {
        override fun registerExtra() {}
    }
}
