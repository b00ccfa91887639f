/*
 * Declares a proxiable service, bound by @ProxyImpl to ConfigRequestProxyImpl, that builds the
 * config fetch URL for a version.
 */
package com.norratra.ad.base.config

import com.norratra.ad.base.proxy.Proxiable
import com.norratra.ad.common.proxy.ProxyImpl

@ProxyImpl(impl = "com.norratra.ad.core.proxy.impl.ConfigRequestProxyImpl")
interface ConfigRequestProxy : Proxiable {

    /**
     * 获取版本配置请求路径
     */
    fun getFetchConfigUrl(version: String): String
}
