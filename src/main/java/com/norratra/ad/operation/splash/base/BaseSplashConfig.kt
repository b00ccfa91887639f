package com.norratra.ad.operation.splash.base

/**
 * A splash position's config: its values are stored under keys that start with the position id.
 */
open class BaseSplashConfig(val prefix: String?) {

    fun keyPrefix(): String = "${prefix}_"
}
