/*
 * Hosts a dynamically opened "StorySquarePage" view inside a full-screen FrameLayout for the story
 * home tab. createRootView supplies the container. Each onResume derives fromPage from the home
 * tab controller and calls moveToJalderel, which builds the page view on first use and then
 * forwards a refreshFromPage event and a resume. The page view lives in jalderelView, which the
 * lifecycle callbacks share: onPause pauses it, while root-view teardown and onDestroy detach and
 * clear it so a later resume rebuilds it. moveToJalderel relies on createRootView having already
 * assigned the lateinit frameLayout.
 */
package cn.zenrevik.tingshu.sv.business.story.page.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import cn.zenrevik.tingshu.sv.business.story.StoryConstants
import cn.zenrevik.tingshu.sv.business.story.core.ui.StoryContextFragment
import cn.zenrevik.tingshu.sv.component.service.home.HomeTabController

import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.lordaren.lib_jalderel.container.KaraokeJalderelView
import com.lordaren.lib_jalderel.container.PageInfo

import kotlin.time.TimeSource

import app.core.AppContextHolder2 as AppContextHolder
import appresources.DimenIds
import displayutil.DisplayUtil
import jalderel.JalderelManager
import prefs.preference
import ui.design.StatusBarMetrics

@Route(path = "/business_story/home/fragment")
class EvriVexFragment : StoryContextFragment() {

    companion object

    /**
     * Null until moveToJalderel builds the page view, and null again after either teardown
     * callback; the null-safe calls make pause and detach do nothing while it is absent.
     */
    private var jalderelView: KaraokeJalderelView? = null
    /**
     * Assigned in createRootView; every later use, including the log lines, assumes that has
     * already happened.
     */
    private lateinit var frameLayout: FrameLayout

    /**
     * Persisted through preference under the key shown, defaulting to true; onResume sets it to
     * false once the tab is shown.
     */
    var mShowStoryRed by preference("home_main_tab_story_red", true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // "-1" is the fromPage used when no source is known; onResume falls back to the same
        // value.
        fromPage = "-1"
    }

    fun getTopMargin(): Int {
        val statusBarHeight = StatusBarMetrics.getStatusBarHeight()
        // Status bar height converted to dp plus a fixed 60, sent to the page as marginTop.
        return DisplayUtil.pxToDp(statusBarHeight.toFloat()) + 60
    }

    /**
     * Main bottom bar height from resources converted to dp, sent to the page as marginBottom.
     */
    fun getBottomMargin(): Int {
        return DisplayUtil.pxToDp(
            AppContextHolder.getResources().getDimension(DimenIds.app_bottom_bar_main_height)
        )
    }

    override fun getPageName(): String {
        return StoryConstants.PageId.HOME.id
    }

    override fun onResume() {
        super.onResume()

        // 手动消除红点
        if (mShowStoryRed) {
            mShowStoryRed = false
        }

        // A non-blank result becomes fromPage, otherwise it resets to "-1", so a value from an
        // earlier resume never carries over.
        val takeTabIcon: String? = HomeTabController.INSTANCE.takeTabIcon(600)
        if (!takeTabIcon.isNullOrBlank()) {
            LogUtil.g(
                "EvriVexFragment",
                "setNewFromPage=${takeTabIcon}"
            )
            fromPage = takeTabIcon
        } else {
            fromPage = "-1"
        }
        // Passing true makes the page receive the current fromPage and a resume call on every
        // return to this fragment.
        moveToJalderel(true)
    }

    override fun createRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = context
        if (context == null) {
            return View(context)
        }
        // Full-size container that the page view is added to, kept in frameLayout for
        // moveToJalderel and buildJalderelView.
        return FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }.also {
            frameLayout = it
        }
    }

    override fun onDestroyRootView2(view: View) {
        super.onDestroyRootView2(view)
        LogUtil.g(
            "EvriVexFragment",
            "onDestroyRootView container = $frameLayout, jalderelView = $jalderelView"
        )
        // Both teardown paths detach and null the view, so it is detached at most once. A later
        // moveToJalderel then builds a fresh view in the current frameLayout.
        jalderelView?.onDetach()
        jalderelView = null
    }

    override fun onPause() {
        super.onPause()
        LogUtil.g("EvriVexFragment", "onPause container = $frameLayout, jalderelView = $jalderelView")
        // Only pauses, so the view stays attached and the next onResume reuses it instead of
        // rebuilding it.
        jalderelView?.onPause()
    }

    override fun onDestroy() {
        LogUtil.g(
            "EvriVexFragment",
            "onDestroy container = $frameLayout, jalderelView = $jalderelView"
        )
        jalderelView?.onDetach()
        // Cleared before super.onDestroy runs.
        jalderelView = null
        super.onDestroy()
    }

    fun moveToJalderel(isRefreshFromPage: Boolean) {
        LogUtil.g(
            "EvriVexFragment",
            "moveToJalderel container = $frameLayout, jalderelView = $jalderelView"
        )
        frameLayout.setOnClickListener(null)
        if (jalderelView == null) {
            // A monotonic mark times the build, so the log shows the cost of each first open after
            // a teardown.
            val mark = TimeSource.Monotonic.markNow()
            jalderelView = buildJalderelView()
            LogUtil.g("EvriVexFragment", "buildJalderelView() cost ${mark.elapsedNow()}")
        }
        // With false, the view is only built if it is absent, and no event or resume is sent.
        if (isRefreshFromPage) {
            jalderelView?.sendEvent(
                "StorySquarePage",
                mapOf(
                    "eventType" to "refreshFromPage",
                    "fromPage" to fromPage
                )
            )
            jalderelView?.onResume()
        }
    }

    fun buildJalderelView(): KaraokeJalderelView {
        LogUtil.g("EvriVexFragment", "buildJalderelView container = ${frameLayout}, jalderelView = $jalderelView")
        // Margins are passed as strings, and fromPage holds its value at build time; later changes
        // reach the page only through the refreshFromPage event.
        val attrs = Bundle().apply {
            putString("marginTop", getTopMargin().toString())
            putString("marginBottom", getBottomMargin().toString())
            putBoolean("supportLoadingView", true)
            putString("fromPage", fromPage)
        }
        // addToContainer = true makes the manager place the view in frameLayout; the fragment's
        // context is preferred, falling back to the container's.
        return JalderelManager.openView(
            PageInfo.ViewPageInfo(
                context = context ?: frameLayout.context!!,
                pageName = "StorySquarePage",
                pageData = attrs,
                container = frameLayout,
                addToContainer = true
            )
        )
    }
}
