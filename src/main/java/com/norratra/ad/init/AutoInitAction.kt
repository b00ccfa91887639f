/*
 * Called with a qimei and an optional version, where null becomes an empty string, it builds
 * non-debug InitParams with the duanju source type and initializes TmeAdsCore with an app id. It
 * then marks init done, starts the PerformanceActions timing and logs success.
 */
package com.norratra.ad.init

import android.util.Log
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.constant.SourceType
import com.norratra.ad.common.performance.PerformanceReporter

/**
 * @desc 自动初始化sdk
 */
object AutoInitAction : (String, String?) -> Unit {
    override fun invoke(qimei: String, qimeiVersion: String?) {
        val initParams = InitParams.newBuilder()
            .debugMode(false)
            .setQimei(qimei)
            .setQimeiVersion(qimeiVersion ?: "")
            .sourceType(SourceType.mediaToSourceType("duanju"))
            .build()
        TmeAdsCore.initWithMainPkgName(
            initParams,
            "YOUR_APP_ID"
        )
        // Set after initWithMainPkgName returns, so any value written during that call is
        // overwritten with true.
        TmeAdsCore.initDone = true
        PerformanceReporter.markActionBegin(PerformanceActions)
        Log.i("UniSDK", "auto init success")
    }
}
