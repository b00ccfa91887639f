/*
 * Sends the owner's JSON to the page through the TMEAdJumpAction handler after a reward report.
 */
package com.norratra.ad.web.ad

import com.norratra.ad.landing.LandingPageRecordUtil
import com.norratra.ad.log.Logger2

private const val TAG = "WebAdImpl"

class RewardReportTask(
        private val impl: ConfigCallback<*>,
        private val success: Boolean) : () -> Unit {
    override fun invoke() {
        Logger2.info(TAG, "reward report success res $success")
        if (success) {
            // Only a successful report on landing page type 6, which the code marks as a download
            // task, sets rewardType and hasTaskReward to 1 before sending.
            if (LandingPageRecordUtil.landingPageType == 6) {      // 下载类任务
                impl.json.put("rewardType", 1)
                impl.json.put("hasTaskReward", 1)
                Logger2.info(TAG, "callAdJumpAction downloadTask ")
            }
        }
        impl.loader.jsCallback?.callHandler("TMEAdJumpAction", impl.json.toString(), null)
    }
}
