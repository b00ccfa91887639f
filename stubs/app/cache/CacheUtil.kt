// Stand-in for the app's entry to the AiSee feedback SDK (the "aisee://feedback" page of the
// outside feedback service): that SDK is not in this build, so there is no feedback page to show.
package app.cache

import com.tencent.component.utils.LogUtil

object CacheUtil {
    /** Would open the feedback service's page; with no feedback SDK here, only logs the call. */
    fun showFeedbackPage() {
        LogUtil.i("CacheUtil", "showFeedbackPage: no feedback SDK in this build")
    }
}
