package com.norratra.ad.sdk.adconfig

import com.norratra.ad.core.model.AdStrategyConfig
import java.util.concurrent.atomic.AtomicReference

/**
 * The strategy config the SDK's ad loading starts from (the first position's, set when the
 * strategies are loaded).
 */
object AdConfigHolder {
    val instance: AdConfigHolder
        get() = this

    @Volatile
    var current: AdStrategyConfig? = null
        private set

    /** The AMS ext config (a JSON text, "" while none is held) that VL card scripts read as amsExt. */
    val config: AtomicReference<String> = AtomicReference("")

    fun update(config: AdStrategyConfig?) {
        current = config
    }

    /** Makes sure the strategies are there: fetches them when none has been loaded yet. */
    fun ensureConfig(appId: String) {
        if (current == null) {
            com.norratra.ad.strategy.StrategyManager.instance.fetchConfig()
        }
    }
}
