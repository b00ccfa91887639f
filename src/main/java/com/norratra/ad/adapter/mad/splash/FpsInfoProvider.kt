/*
 * Builds a PerformanceInfo labelled vl_fps or native_fps by isVl and passes it through a
 * CacheStatsTracker and FrameRateSession to ViewUtils.reportFrameRate. It then returns that same
 * info object.
 */
package com.norratra.ad.adapter.mad.splash

import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.common.data.perf.CacheStatsTracker
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.util.FrameRateSession

class FpsInfoProvider(private val isVl: Boolean) : Function0<Any> {

    override fun invoke(): Any {
        val info = PerformanceInfo(if (isVl) "vl_fps" else "native_fps")
        ViewUtils.reportFrameRate(FrameRateSession(30, CacheStatsTracker(info)))
        return info
    }
}
