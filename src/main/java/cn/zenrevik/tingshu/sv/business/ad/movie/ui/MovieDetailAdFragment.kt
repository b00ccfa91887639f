/*
 * Shows a native ad inside a movie detail page and reports its exposures and clicks through
 * ReportUtils event strings. The host must supply an AdBridge before the root view is built,
 * because the ad asset, album data, scene tab and play position are all read through it. After the
 * view is created, a MovieDetailAdPresenter drives the ad view. The first getExternalView call
 * builds the footer and a ContainerRewardAdManager. The footer's FooterListener links countdown
 * interception and the reward button back to the fragment and the bridge.
 */
package cn.zenrevik.tingshu.sv.business.ad.movie.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ad.AdHost
import ad.AdLayoutIds
import app.movie.api.AdBridge
import cn.zenrevik.tingshu.sv.business.ad.movie.ContainerRewardAdManager
import cn.zenrevik.tingshu.sv.business.ad.movie.ui.widget.InterceptableLayout
import cn.zenrevik.tingshu.sv.common.app.SvReusableFragment
import cn.zenrevik.tingshu.sv.common.bean.FeedData
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import pagecontainer.AdContainer

import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.norratra.ad.integration.Album
import com.norratra.ad.integration.AudioContext
import com.norratra.ad.integration.StreamingContent
import com.norratra.ad.integration.nativead.TMENativeAdAsset

import report4.ReportData

@Route(path = "/business_ad/movie")
class MovieDetailAdFragment : SvReusableFragment(), AdHost {

    /**
     * Assigned only in the first getExternalView call, so any use before that must check
     * isInitialized, as onActionClicked does.
     */
    private lateinit var freeModeManager: ContainerRewardAdManager
    /**
     * Set through setAdBridge; while it is null, every lookup below falls back to null, 0, false,
     * -1 or an empty string.
     */
    private var adBridge: AdBridge? = null
    private var nativeAdAsset: TMENativeAdAsset? = null
    private var adViewController: MovieDetailAdPresenter? = null
    private var footer: MovieDetailAdFooter? = null
    /**
     * Null when the inflated root is not an InterceptableLayout, in which case isNotIntercepting
     * reports true.
     */
    private var interceptableLayout: InterceptableLayout? = null

    override fun createRootView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(AdLayoutIds.movie_detail_ad_fragment, container, false)
        interceptableLayout = view as? InterceptableLayout
        return view
    }

    override fun onRootViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onRootViewCreated2(view, savedInstanceState)
        // Reads the asset once, so setAdBridge must already have run; otherwise the presenter is
        // built with a null asset.
        nativeAdAsset = adBridge?.getFeedData()?.getAdDetail()?.adAsset
        bindViews(view)
    }

    private fun bindViews(rootView: View) {
        LogUtil.g(TAG, "bindViews")
        adViewController = MovieDetailAdPresenter(this, rootView, nativeAdAsset)
        // Passes null when buildAudioContext finds no album id.
        adViewController?.updateAudioContext(buildAudioContext())
    }

    /**
     * Returns null if any link in the bridge, feed, album chain is missing. For album id 123 with
     * no ad id and no title, it yields one StreamingContent with ad id "" and Album("123", "").
     */
    private fun buildAudioContext(): AudioContext? {
        val albumId = adBridge?.getFeedData()?.getAlbumDetail()?.lAlbumId ?: return null
        return AudioContext(
            type = 14, contentList = listOf(
                StreamingContent(
                    nativeAdAsset?.adId ?: "", album = Album(
                        albumId.toString(), adBridge?.getFeedData()?.getAlbumDetail()?.strTitle ?: ""
                    )
                )
            )
        )
    }

    override fun removeAd() {
        LogUtil.g(TAG, "removeAd")
        adBridge?.refreshList()
    }

    // 1: insert ad exposure, 2: feedback window exposure
    fun reportExposure(type: Int) {
        val isRecommendTab = isMovieRecommendTab()
        when (type) {
            1 -> {
                ReportUtils.reportEvent(
                    if (isRecommendTab) "feed_shortplay#shortplay_insert_ad#null#exposure#0" else "shortplay_card#shortplay_insert_ad#null#exposure#0"
                ) {
                    reportInsertAdExposure(isRecommendTab, this@MovieDetailAdFragment, it)
                }
            }

            2 -> {
                ReportUtils.reportEvent("ad_feedback_window#reads_all_module#null#exposure#0") {
                    reportShortplayCardExposure(
                        isRecommendTab,
                        this@MovieDetailAdFragment,
                        it
                    )
                }
            }
        }
    }

    fun reportFeedbackClick(msg: String) {
        ReportUtils.reportEvent("ad_feedback_window#reads_all_module#null#click#0") {
            reportFeedbackClickParams(
                msg,
                this@MovieDetailAdFragment,
                it
            )
        }
    }

    override fun getExternalView(container: AdContainer): View? {
        LogUtil.g(TAG, "getExternalView")
        // The footer and reward manager are built only once; later calls return the cached footer.
        if (footer == null) {
            // A missing bridge or ad detail counts as having an icon.
            val hasIcon = adBridge?.getFeedData()?.getAdDetail()?.hasIcon() ?: true
            // The button text comes from the asset extra "reward_guide_button_text" unless it is
            // absent or blank, in which case FREE_MODE_ACTION_TEXT is used.
            footer = adViewController?.createFooter(
                hasIcon, nativeAdAsset?.getExtra("reward_guide_button_text")?.toString()
                    ?.takeIf { it.isNotBlank() } ?: FREE_MODE_ACTION_TEXT, footerListener
            )
            freeModeManager =
                ContainerRewardAdManager(adBridge?.getFeedData(), buildAudioContext(), adBridge?.getScope())
            // The reward ad is preloaded only while the fragment has a context; the manager itself
            // is created either way.
            context?.let { freeModeManager.loadAd(it) }
        }
        return footer
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the asset this fragment took from the bridge and stops the presenter's
        // animations.
        nativeAdAsset?.release()
        adViewController?.cancelAnimations()
    }

    override fun onPause() {
        super.onPause()
        adViewController?.pauseAd()
    }

    override fun onResume() {
        LogUtil.a(TAG, "onResume")
        super.onResume()
        adViewController?.onResume()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        adViewController?.onWindowFocusChanged(hasFocus)
    }

    /**
     * Lazy, so the listener is first created when the footer is built.
     */
    private val footerListener by lazy {
        FooterListener(this)
    }

    fun getPlayPosition(): Int {
        // Falls back to 0 when no bridge is set.
        return adBridge?.getCurrentPosition() ?: 0
    }

    override fun getAdId(): String? {
        return adBridge?.getCurrentId()
    }

    override fun setAdBridge(bridge: AdBridge) {
        adBridge = bridge
    }

    fun isMovieRecommendTab(): Boolean {
        // False when the bridge, the feed data or its scene tab is missing.
        return FeedData.SceneTab.MOVIE_RECOMMEND == adBridge?.getFeedData()?.getSceneTab()
    }

    override fun getPageName(): String {
        return REPORT_TAB_MOVIE_DETAIL_AD
    }

    fun isNotIntercepting(): Boolean {
        // True unless the layout exists and its intercept flag is exactly true.
        return !(interceptableLayout?.intercept == true)
    }


    private class FooterListener(private val fragment: MovieDetailAdFragment) :
        MovieDetailAdFooter.AdActionListener {
        private class RewardCallback(private val fragment: MovieDetailAdFragment) :
            ContainerRewardAdManager.RewardCallback {
            override fun onReward() {
                LogUtil.g(TAG, "onReward")
                // A granted reward makes the bridge seek to its current position; no reward only
                // logs.
                fragment.adBridge?.seekToCurrentPosition()
            }

            override fun onNoReward() {
                LogUtil.g(TAG, "noReward")
            }
        }

        override fun onAttached() {
            ReportUtils.reportEvent("shortplay_card#free_ad_btn#null#exposure#0") {
                reportFreeAdExposure(fragment, it)
            }
        }

        override fun onCountdownStateChanged(doIntercept: Boolean) {
            LogUtil.g(TAG, "onInterceptStateChanged doIntercept:$doIntercept")
            // Applies the same flag to the root layout and to the ad detail's enableBlockedScroll,
            // so touch blocking and scroll blocking stay in step.
            fragment.interceptableLayout?.intercept = doIntercept
            fragment.adBridge?.getFeedData()?.getAdDetail()?.enableBlockedScroll = doIntercept
        }

        override fun onActionClicked() {
            LogUtil.a(TAG, "onActionClick")
            fragment.activity?.let {
                // Nothing happens when the fragment has no activity or getExternalView has not yet
                // created the manager. The click is reported only after show is called.
                if (fragment::freeModeManager.isInitialized) {
                    fragment.freeModeManager.show(it, RewardCallback(fragment))
                    ReportUtils.reportEvent("shortplay_card#free_ad_btn#null#click#0") {
                        reportFreeAdClick(fragment, it)
                    }
                }
            }
        }

        companion object {

            private fun reportFreeAdExposure(
                fragment: MovieDetailAdFragment, it: ReportData
            ) {
                // Uses the feed's getAlbumId with no fallback, unlike the -1 used by the outer
                // report helpers.
                it.mAlbumId = fragment.adBridge?.getFeedData()?.getAlbumId()
            }

            private fun reportFreeAdClick(
                fragment: MovieDetailAdFragment, it: ReportData
            ) {
                it.mAlbumId = fragment.adBridge?.getFeedData()?.getAlbumId()

            }
        }
    }

    companion object {
        private const val TAG = "MovieDetailAdFragment"
        private const val FREE_MODE_ACTION_TEXT = "\u514d\u6b64\u5e7f\u544a"
        private const val REPORT_TAB_MOVIE_DETAIL_AD = "shortplay_card_detail_ad"
        private const val REPORT_SOURCE_VALUE_RECOMMEND_TAB = "190030101"
        private const val REPORT_SOURCE_VALUE_OTHER_TAB = "190030401"

        /**
         * Checks the tab twice, each time at report time, to pick the source value for mStr2 and
         * the page key for mStr3.
         */
        private fun reportFeedbackClickParams(
            msg: String,
            fragment: MovieDetailAdFragment,
            it: ReportData
        ) {
            it.mStr1 = msg
            it.mStr2 = if (fragment.isMovieRecommendTab()) {
                REPORT_SOURCE_VALUE_RECOMMEND_TAB
            } else {
                REPORT_SOURCE_VALUE_OTHER_TAB
            }
            it.mStr3 = if (fragment.isMovieRecommendTab()) {
                "feed_shortplay"
            } else {
                "shortplay_card"
            }
            // Uses -1 as the album id when no album detail is available.
            it.mAlbumId = (fragment.adBridge?.getFeedData()?.getAlbumDetail()?.lAlbumId ?: -1L)
        }

        private fun reportInsertAdExposure(
            isRecommendTab: Boolean,
            fragment: MovieDetailAdFragment,
            it: ReportData
        ) {
            // The recommend tab reports "normal_insert_ad"; any other tab reports "3s_insert_ad",
            // with mStr2 fixed to "-1".
            it.mStr1 =
                if (isRecommendTab) "normal_insert_ad" else "3s_insert_ad"
            it.mStr2 = "-1"
            it.mAlbumId = (fragment.adBridge?.getFeedData()?.getAlbumDetail()?.lAlbumId ?: -1L)
        }

        private fun reportShortplayCardExposure(
            isRecommendTab: Boolean,
            fragment: MovieDetailAdFragment,
            it: ReportData
        ) {
            // Takes the tab flag computed by reportExposure instead of querying the fragment
            // again.
            it.mStr2 = if (isRecommendTab) REPORT_SOURCE_VALUE_RECOMMEND_TAB
            else REPORT_SOURCE_VALUE_OTHER_TAB
            it.mStr3 =
                if (isRecommendTab) "feed_shortplay" else "shortplay_card"
            it.mAlbumId = (fragment.adBridge?.getFeedData()?.getAlbumDetail()?.lAlbumId ?: -1L)
        }
    }
}
