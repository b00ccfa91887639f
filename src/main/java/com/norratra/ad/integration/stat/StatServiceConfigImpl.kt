package com.norratra.ad.integration.stat

import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.init.url.Environment
import com.norratra.ad.stat.StatServiceConfigProxy

/**
 * 获取动态上报地址
 */
class StatServiceConfigImpl : StatServiceConfigProxy {

    /**
     * 返回动态上报地址
     */
    override fun getReportUrl(): String {
        // The when covers every Environment, so adding one will not compile until it is
        // given an address here.
        var url =
            when (TmeAdsCore.environment) {
                Environment.RELEASE -> "https://adstats.norratra.com/"
                Environment.TEST -> "https://adtest.norratra.com/"
            }

        return "$url"
    }
}
