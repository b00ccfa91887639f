package com.norratra.ad.core.strategy

import com.norratra.ad.base.proxy.Proxiable

/**
 * The host's built-in ad strategies: a strategy answer as JSON, for positions before the server's
 * arrive.
 */
interface StrategiesDefaultConfigProxy : Proxiable {
    fun getDefaultConfigJSON(): String
}
