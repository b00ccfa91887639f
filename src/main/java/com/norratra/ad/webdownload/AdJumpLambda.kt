/*
 * Deferred callback: invoking it hands the jump action's jumpData and the report JSON to
 * ViewUtils.invokeCallback.
 */
package com.norratra.ad.webdownload

import com.norratra.ad.common.util.ui.ViewUtils
import org.json.JSONObject

class AdJumpLambda(
    private val task: WebDownloadTask.AdJumpAction,
    private val report: JSONObject
) : Function0<Unit> {
    override fun invoke() {
        ViewUtils.invokeCallback(
            task.jumpData,
            report
        )
    }
}
