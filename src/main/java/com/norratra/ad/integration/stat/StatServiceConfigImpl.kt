package com.norratra.ad.integration.stat

import com.norratra.ad.config.AdEnvironment
import com.norratra.ad.stat.StatServiceConfigProxy

/**
 * 获取动态上报地址
 */
class StatServiceConfigImpl : StatServiceConfigProxy {

    /**
     * 返回动态上报地址
     */
    override fun getReportUrl(): String {
        // The when covers every AdEnvironment.Mode, so adding a mode will not compile until it is
        // given an address here.
        var url =
            when (AdEnvironment.mode) {
                AdEnvironment.Mode.ONLINE -> "https://adstats.norratra.com/"
                AdEnvironment.Mode.TEST -> "https://adtest.norratra.com/"
            }

        return "$url"
    }
}
