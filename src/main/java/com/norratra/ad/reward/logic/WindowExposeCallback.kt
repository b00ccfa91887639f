package com.norratra.ad.reward.logic

import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * The page's first exposure after it is attached to its window: reported once per page.
 */
class WindowExposeCallback(adInfo: AdInfo, controller: RewardAdController) : ViewExposeCallback(adInfo, controller) {
    override fun run() {
        if (controller.hasExposed) {
            return
        }
        controller.hasExposed = true
        super.run()
    }
}
