/*
 * Routed feedback service that sends a submitted id to the report service and hands page display
 * to CacheUtil.
 */
package app.feedback

import android.content.Context
import app.cache.CacheUtil
import app.report4.ReportServiceProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.lordaren.modular.component.service.feedback.IFeedBackService

@Route(path = "/feedback/service")
class FeedbackService : IFeedBackService{
    override fun submitFeedback(uid: Long, aiseeID: String) {
        // The map carries only the aiseeId entry; the uid goes as its own argument, and null is
        // passed for the callback.
        val map = HashMap<String, String>()
        map["aiseeId"] = aiseeID
        ReportServiceProvider.getReportService().reportWithCallback(uid, map, null)
    }
    override fun init(context: Context) {
        // Nothing to initialize.
    }

    override fun showFeedbackPage()  {
        CacheUtil.showFeedbackPage()
    }

}
