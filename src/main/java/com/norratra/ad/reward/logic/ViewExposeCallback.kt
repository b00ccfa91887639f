package com.norratra.ad.reward.logic

import com.norratra.ad.report.model.ExposeInfo
import com.norratra.ad.report.model.ExposeType
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * The reward page's ad was on screen long enough: its exposure is reported and the adapter hears
 * it.
 */
open class ViewExposeCallback(val adInfo: AdInfo, val controller: RewardAdController) : Runnable {
    override fun run() {
        MadReportManager.reportExposeAction(adInfo, ExposeInfo(ExposeType.STRICT, 0, 50))
        controller.listener?.onAdExpose()
    }
}
