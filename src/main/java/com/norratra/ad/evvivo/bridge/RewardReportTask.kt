/*
 * Sends the owner's params to script as a TMEAdJumpAction event. When the report succeeded and the
 * landing page type is 6, it first adds rewardType 1 and hasTaskReward 1.
 */
package com.norratra.ad.evvivo.bridge

import com.tencent.mtt.hippy.modules.javascriptmodules.EventDispatcher
import com.norratra.ad.common.log.Logger
import com.norratra.ad.landing.LandingPageRecordUtil

class RewardReportTask(val owner: ScriptResultCallback, private val success: Boolean) : Function0<Unit> {
    override fun invoke() {
        Logger.info("EvvivoAdImpl", "reward report success res $success")
        if (success && LandingPageRecordUtil.amsLandingPageType == 6) {
            // The flags are written into the owner's own params map, so they remain on it after
            // this event.
            owner.params.pushInt("rewardType", 1)
            owner.params.pushInt("hasTaskReward", 1)
            Logger.info("EvvivoAdImpl", "callAdJumpAction downloadTask ")
        }
        owner.owner.engineContext?.moduleManager?.getJavaScriptModule(
            EventDispatcher::class.java)
            ?.receiveNativeEvent("TMEAdJumpAction",
                owner.params)
    }

}
