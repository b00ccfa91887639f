package com.norratra.ad.webdownload

import com.norratra.ad.log.Logger2

class RewardReportLambda(
    private val rewardTask: WebDownloadTask.RewardCallback
) : Function0<Unit> {
    /**
     * Forwards the reward jump data as TMEAdJumpAction; nothing happens if the task has no action
     * listener.
     */
    override fun invoke() {
        Logger2.info("WebDownloadTask", "reward report sus")
        rewardTask.outer.task.actionListener?.onEvent(
            "TMEAdJumpAction",
            rewardTask.jumpData
        )
    }
}
