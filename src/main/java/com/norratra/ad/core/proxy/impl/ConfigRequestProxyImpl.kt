/*
 * Builds the config fetch URL by joining the host for TmeAdsCore.environment with a versioned
 * sdk/config path.
 */
package com.norratra.ad.core.proxy.impl

import com.norratra.ad.base.config.ConfigRequestProxy
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.init.url.Environment

class ConfigRequestProxyImpl : ConfigRequestProxy {

    override fun getFetchConfigUrl(version: String): String {
        // An empty version becomes "0", so version "" in TEST yields the test host followed by
        // sdk/config?version=0.
        return "sdk/config?version=${version.ifEmpty { "0" }}".let {
            when (TmeAdsCore.environment) {
                Environment.RELEASE -> "https://ad.norratra.com/"
                Environment.TEST -> "https://adtest.norratra.com/"
            } + it
        }
    }

}
