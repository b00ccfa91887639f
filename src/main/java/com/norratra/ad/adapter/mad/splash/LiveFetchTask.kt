package com.norratra.ad.adapter.mad.splash

import android.webkit.ValueCallback
import com.norratra.ad.env.report.ActionReport
import com.norratra.ad.operation.loader.OperationSplashAdLoader

/**
 * A live splash selection of the MAD adapter's position, run on the request executor; the answer
 * goes to the adapter through LiveFetchResultListener.
 */
class LiveFetchTask(
    val adapter: MADExpoSplashAdapter,
    private val loader: OperationSplashAdLoader,
    val report: ActionReport,
    val callback: ValueCallback<MADBaseSplashAdapter.SplashResult>,
    val requestAdByPb: Boolean,
    val requestAdGzip: Boolean,
    val startTime: Long
) : Runnable {

    override fun run() {
        loader.loadOperationAd(adapter.adnEntry.placementId, adapter.params, report, LiveFetchResultListener(this))
    }
}
