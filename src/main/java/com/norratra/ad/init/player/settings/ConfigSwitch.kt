package com.norratra.ad.init.player.settings

import com.norratra.ad.config.TmeConfigManager

/**
 * Whether the SDK sets up the host's video player at init ("preloadPlayer" in the SDK config).
 */
object ConfigSwitch {
    fun isEnabled(): Boolean = TmeConfigManager.getBooleanConfig("preloadPlayer", false)
}
