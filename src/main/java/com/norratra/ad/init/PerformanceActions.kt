package com.norratra.ad.init

/**
 * The performance action marked when the SDK starts itself (auto init).
 */
object PerformanceActions
