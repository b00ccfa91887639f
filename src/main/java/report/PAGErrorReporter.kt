package report

import android.view.View
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.uimanager.HippyViewEvent

/**
 * Tells the page that owns a PAG view how its animation goes: status events under their own
 * names ("onAnimationReady", "onAnimationStart", ...) and failures as "onAnimationError" with
 * the main and sub error codes.
 */
object PAGErrorReporter {
    fun reportError(view: View, mainErrorCode: Int, subErrorCode: Int) {
        val params = HippyMap()
        params.pushInt("errorCode", mainErrorCode)
        params.pushInt("subErrorCode", subErrorCode)
        HippyViewEvent("onAnimationError").send(view, params)
    }

    fun reportStatus(view: View, status: String) {
        HippyViewEvent(status).send(view, HippyMap())
    }
}
