/*
 * When invoked, it logs and then forwards jumpData to the task's action listener as a
 * TMEAdJumpAction event; this is skipped if the listener is null.
 */
package com.norratra.ad.webdownload

import com.norratra.ad.log.Logger2
import org.json.JSONObject

class RewardReportLambda(
    private val task: WebDownloadTask,
    private val jumpData: JSONObject
) : Function0<Unit> {
    override fun invoke() {
        Logger2.info("WebDownloadTask", "reward report sus")
        task.actionListener?.onEvent(
            "TMEAdJumpAction",
            jumpData
        )
    }
}
