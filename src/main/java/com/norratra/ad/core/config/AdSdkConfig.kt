package com.norratra.ad.core.config

import com.norratra.ad.config.TmeConfigManager

/** SDK switches read from the SDK config. */
object AdSdkConfig {
    /** Whether the cyclic banner pages on ViewPager2 (the default) rather than ViewPager. */
    val useViewPager2: Boolean
        get() = TmeConfigManager.getBooleanConfig("useViewPager2", true)
}
