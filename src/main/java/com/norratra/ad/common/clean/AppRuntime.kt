package com.norratra.ad.common.clean

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Process-wide state of the SDK's cache cleaning: true while a clean runs.
 */
object AppRuntime {
    val cleaning = AtomicBoolean(false)
}
