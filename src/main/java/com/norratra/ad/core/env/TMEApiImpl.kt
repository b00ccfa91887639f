/*
 * Builds full URLs by prefixing a path with a host chosen from TmeAdsCore.environment.
 */
package com.norratra.ad.core.env

import com.norratra.ad.base.proxy.ApiProxy
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.init.url.Environment

class TMEApiImpl : ApiProxy {

    override fun buildUrl(path: String): String = when (TmeAdsCore.environment) {
        Environment.RELEASE -> "https://ad.norratra.com/"
        Environment.TEST -> "https://adtest.norratra.com/"
    } + path

    /**
     * In TEST the stat host is the ordinary test host, so buildStatUrl(p) equals buildUrl(p)
     * there; paths are appended as given.
     */
    override fun buildStatUrl(path: String): String = when (TmeAdsCore.environment) {
        Environment.RELEASE -> "https://adstats.norratra.com/"
        Environment.TEST -> "https://adtest.norratra.com/"
    } + path
}
