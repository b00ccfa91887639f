package monitor

import android.view.View

/**
 * Measures how pages launch: a page is launched (or preloaded), then marked visible, rendered,
 * drawn, interactive and finished, and its launch data reported.
 */
interface PageLaunchMonitor {
    fun launchPage(targetPage: String, fromPage: String, video: Boolean, wrapper: Boolean)

    fun preloadPage(targetPage: String)

    fun markPageVisible(pageId: String)

    fun markPageHidden(pageId: String)

    fun markPageRendered(pageId: String)

    fun markPageInteractive(pageId: String)

    fun markPageDrawn(pageId: String)

    fun setPageValue(pageId: String, value: String)

    fun setPageCode(pageId: String, code: Int)

    fun bindPageView(pageId: String, view: View?)

    fun markPageError(pageId: String)

    fun setPageProgress(pageId: String, progress: Int)

    fun markPageFinished(pageId: String)
}
