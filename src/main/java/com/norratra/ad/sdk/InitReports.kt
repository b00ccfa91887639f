package com.norratra.ad.sdk

import com.norratra.ad.base.performance.PerformanceInfo

/**
 * Reported when the SDK is used before it was initialized (once per process).
 */
object SdkCheckReport : () -> Any {
    override fun invoke(): Any = PerformanceInfo("sdkCheck").setSubAction("notInit")
}

/**
 * Reported when the SDK was used before init and did not start itself.
 */
object InitResultStep : () -> Any {
    override fun invoke(): Any = PerformanceInfo("sdkInit").setSubAction("autoInitSkip").setResult(0)
}
