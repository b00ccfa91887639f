/*
 * Reports one fixed click event, with an empty parameter map, when an incoming bundle carries the
 * "hw_fence" flag; handleExtras runs only that check.
 */
package app.scheme2

import android.os.Bundle
import com.tencent.component.utils.LogUtil
import app.report4.ReportServiceProvider
import java.util.HashMap

object ExtraHandlerManager {
    fun handleExtras(bundle: Bundle) {
        handleAlvoZo(bundle)
    }

    fun handleAlvoZo(bundle: Bundle) {
        // A missing key reads as false, so no report is sent.
        if (bundle.getBoolean("hw_fence")) {
            LogUtil.info("ExtraHandlerManager", "fromAlvoZo")
            val params = HashMap<String, String>()
            ReportServiceProvider.getReportService()
                .reportEvent("hw_pop#reads_all_module#null#click#0", params)
        }
    }
}
