/*
 * Adds one binding to BaseRegistry's common set, so StrategiesDefaultConfigProxy resolves to
 * KWChangTingDefaultStrategies once register() has run.
 */
package com.norratra.ad.biz.kwct

import com.norratra.ad.core.proxy.BaseRegistry
import com.norratra.ad.core.strategy.StrategiesDefaultConfigProxy
import com.norratra.ad.common.proxy.ProxyRegistry

class KWChangTingRegistry : BaseRegistry() {
    override fun registerExtra() {
        ProxyRegistry.instance.register(StrategiesDefaultConfigProxy::class.java, KWChangTingDefaultStrategies::class.java)
    }
}
