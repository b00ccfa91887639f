/*
 * Shows one short-play detail card. It inflates the card layout and wraps its info, options, play
 * and footer banner sections in holders, binding each holder to a renderer class on the playback
 * controller given to create. Visibility is driven by two barrier controllers, which respond to
 * the controller's playing, muted and buffering state. The controller has to be set before any
 * view work: without it, bindViews returns early and movieModel, movieId and movieName fall back
 * to null or -1. On start the media display view is bound to the model's media holder, and on
 * destroy it is released; resume runs loadData, while pause and stop re-arm the unlock popup.
 */
package cn.zenrevik.tingshu.sv.business.movie.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentCompat

import detail.MovieDetailInfoHolder
import detail.MovieDetailOptView
import detail.MovieDetailPlayView
import detail.MovieFooterBannerHolder

import cn.zenrevik.tingshu.sv.business.movie.common.ui.MovieContextFragment
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.viewrenderer.MovieDetailBannerRenderer
import cn.zenrevik.tingshu.sv.business.movie.core.viewrenderer.MovieDetailInfoRenderer
import cn.zenrevik.tingshu.sv.business.movie.core.viewrenderer.MovieDetailOptRenderer
import cn.zenrevik.tingshu.sv.business.movie.core.viewrenderer.MovieDetailPlayRenderer
import cn.zenrevik.tingshu.sv.business.movie.core.widget.MovieDetailBlockLayerLayout
import cn.zenrevik.tingshu.sv.common.bean.FeedData
import cn.zenrevik.tingshu.sv.component.service.evvivo.EvvivoService

import app.movie.bridge2.MovieDetailMediaDisplayView
import app.movie.bridge2.MoviePlaybackController
import app.movie.bridge2.PlaybackState

import movie.reporting.reportWithPrefix
import movie.reporting.MovieFirstLaunchReporter

import movie.res.MovieIds
import movie.res.MovieLayouts

import play.report.FirstCardPlayReporter

import visibility.BarrierController

import pagecontainer.CurrentPage

import com.tencent.component.utils.LogUtil

class MovieDetailFragment : MovieContextFragment(), CurrentPage.PageInfo {

    /**
     * Set only by Factory.create, and every model lookup goes through it, so a fragment built any
     * other way has no model and binds nothing.
     */
    private var bridge: MoviePlaybackController? = null
    /**
     * Created in bindViews, bound to the media holder in onStart and released in onDestroy; while
     * it is null, those lifecycle calls do nothing.
     */
    private var observer: MovieDetailMediaDisplayView? = null

    fun bindViews(rootView: View) {
        LogUtil.g(TAG, "[$fragmentTag]bindViews $movieName")

        // With no controller there is nothing to register with, so no holders, barriers or
        // observers are created.
        val bridge = bridge ?: return

        val switcher: PlaybackState = bridge.getPlaybackState()

        // holders
        val infoView = rootView.findViewById<View>(MovieIds.movie_detail_info_layout)
        val infoHolder = MovieDetailInfoHolder(infoView)
        // Each holder wraps one section of the inflated layout and is registered under its
        // renderer class, so the controller can route that section's rendering to it.
        bridge.bindView(MovieDetailInfoRenderer::class, infoHolder)

        val optView = rootView.findViewById<View>(MovieIds.movie_detail_opt_layout)
        val optHolder = MovieDetailOptView(optView)
        bridge.bindView(MovieDetailOptRenderer::class, optHolder)

        val playView = rootView.findViewById<View>(MovieIds.movie_detail_play_layout)
        val playHolder = MovieDetailPlayView(playView)
        bridge.bindView(MovieDetailPlayRenderer::class, playHolder)

        // Its listener receives one flag and shows or hides the info and options views together;
        // the banner holder below and updateAllVisibility feed it the "banner" and "all" barriers.
        val barrierInfo = BarrierController.withListener({ visible: Boolean ->
            setViewsVisible(
                infoView,
                optView,
                visible
            )
        })

        val barrierPlay = rootView.findViewById<View>(MovieIds.movie_detail_play_mask)
        val barrierBanner = rootView.findViewById<View>(MovieIds.movie_detail_footer_layout)

        val bannerHolder =
            MovieFooterBannerHolder(barrierBanner) { loading -> updateBannerVisibility(barrierInfo, loading) }
        bridge.bindView(MovieDetailBannerRenderer::class, bannerHolder)

        val blockLayerLayout: MovieDetailBlockLayerLayout = rootView.findViewById(MovieIds.movie_detail_block_layer)
        blockLayerLayout.bind(this.movieModel, rootView)

        // Built only after every holder is bound, so it is created with the full root view and
        // controller.
        observer = MovieDetailMediaDisplayView(this, rootView, bridge)

        // This listener chains into barrierInfo, as in this example: a playing change sets the
        // "accelerating" barrier here, the listener calls updateAllVisibility, which toggles the
        // play mask and banner and sets "all" on barrierInfo, whose listener then toggles info and
        // options.
        val barrierController = BarrierController.withListener({ loading: Boolean ->
            updateAllVisibility(
                barrierInfo, barrierPlay, barrierBanner, loading
            )
        })

        // switchers
        switcher.playing.observe(this) { s: Boolean? -> updateAccelerating(barrierController, s) }
        switcher.muted.observe(this) { s: Boolean? -> updateImmerse(barrierController, s) }
        switcher.buffering.observe(this) { s: Boolean? -> updateSeeking(barrierController, s) }
    }

    /**
     * Lets showUnlockEvvivo act once per visible period; it is cleared on the first attempt and
     * set back to true in onPause and onStop.
     */
    private var unlockPending: Boolean = true
    fun loadData() {
        // This fragment never clears the controller's pending flag, so after the first report,
        // later resumes return here.
        if (bridge?.pending == true) return

        val movie = this.movieModel ?: return

        // Set before reporting, so a repeated call returns at the check above.
        bridge?.pending = true
        movie.reportWithPrefix("") {
            val duration = bridge?.getProgress() ?: 1L
            LogUtil.g(TAG, "reportExpose $duration")
            // For example, a progress of 4500 is reported as 4500, while 0, a negative value or a
            // missing controller is reported as 1.
            mInt1 = if (duration > 0) duration else 1L
            mFromPage = bridge?.getMediaId()
        }
    }

    fun showUnlockEvvivo() {
        val movie = this.movieModel ?: return

        LogUtil.g(TAG, "[$fragmentTag]showUnlockEvvivoIfNeed:$unlockPending")
        // The flag is cleared before the remaining checks, so a call that stops at a missing
        // activity, an open episode list or a state other than NEED_AD still uses up the attempt
        // until the next pause or stop.
        if (!unlockPending) return
        unlockPending = false

        val activity = activity as? AppCompatActivity ?: return

        // 剧集弹窗已经打开
        if (bridge?.isListVisible() == true) return

        // Only NEED_AD opens the popup; every other state falls through to the empty branch.
        when (movie.feedData.videoState()) {
            FeedData.VideoState.NEED_AD -> {
                // The query carries the album id, the video id and the episode's nLocation, or -1
                // when video_detail is null.
                val evvivoUrl =
                    "https://playlet.qq.com?evvivo=adUnlockPop&albumid=${movie.albumId}&videoid=${movie.videoId}&video_index=${movie.feedData.video_detail?.nLocation ?: -1}"
                LogUtil.g(TAG, "[$fragmentTag]showUnlockEvvivoIfNeed: url=$evvivoUrl")
                val mDialog =
                    EvvivoService.getEvvivoService().openHalfEvvivo(
                        activity,
                        evvivoUrl
                    )

                // openHalfEvvivo can return null, and then nothing is shown; otherwise the
                // controller takes the dialog.
                if (mDialog != null) {
                    bridge?.showDialog(mDialog)
                }
            }

            else -> {

            }
        }
    }

    fun unbindViews() {
        LogUtil.g(TAG, "[$fragmentTag]unbindViews $movieName")

        bridge?.reportModelView()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.g(TAG, "[$fragmentTag]onDestroy $movieName")


        // 注销监听
        observer?.let {
            // Mirrors the bindView in onStart, but it runs only at destroy, so the observer stays
            // bound to the media holder across stop and restart.
            movieModel?.mediaHolder?.releaseView(it)
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtil.g(TAG, "[$fragmentTag]onPause $movieName")

        observer?.onPause()

        // Pausing re-arms the popup, so the next showUnlockEvvivo call can open it again.
        unlockPending = true
    }

    override fun onResume() {
        super.onResume()
        LogUtil.g(TAG, "[$fragmentTag]onResume $movieName")

        loadData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a true result is logged, recorded as the removal of the 'FRAGMENTS_TAG' entry from
        // outState.
        if (FragmentCompat.removeSaveBundle(outState)) {
            LogUtil.g(TAG, "[$fragmentTag]onSaveInstanceState: removed 'FRAGMENTS_TAG'")
        }
    }

    override fun onStart() {
        super.onStart()
        LogUtil.g(TAG, "[$fragmentTag]onStart $movieName")

        // 注册监听
        observer?.let {
            movieModel?.mediaHolder?.bindView(it)
        }
    }

    override fun onStop() {
        super.onStop()
        LogUtil.g(TAG, "[$fragmentTag]onStop $movieName")

        unlockPending = true
    }

    override fun createRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        LogUtil.g(TAG, "[$fragmentTag]onCreateRootView $movieName")
        // The finally block ends the timing event even if inflation throws, keeping start and end
        // paired under the same movieId, which is -1 without a controller.
        try {
            FirstCardPlayReporter.startFirstCardEvent("CF_CARD_CreateViewTime", movieId)
            // Passing false returns the inflated layout without attaching it to container.
            return inflater.inflate(MovieLayouts.movie_detail_fragment, container, false)
        } finally {
            FirstCardPlayReporter.endFirstCardEvent("CF_CARD_CreateViewTime", movieId)
        }
    }

    override fun onRootViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onRootViewCreated2(view, savedInstanceState)
        LogUtil.g(TAG, "[$fragmentTag]onRootViewCreated $movieName")

        // The two reporter calls bracket bindViews, so onViewBound comes before binding and
        // onPlayPrepared after it; either call is skipped when the model or the reporter is null.
        movieModel?.let {
            MovieFirstLaunchReporter.getReporter(it)?.onViewBound(view)
        }

        bindViews(view)

        movieModel?.let {
            MovieFirstLaunchReporter.getReporter(it)?.onPlayPrepared()
        }
    }

    override fun onDestroyRootView2(rootView: View) {
        LogUtil.g(TAG, "[$fragmentTag]onDestroyRootView $movieName")
        super.onDestroyRootView2(rootView)

        // Runs after the superclass teardown, sending the model-view report once the root view is
        // going away.
        unbindViews()
    }

    override fun getPageName(): String {
        return "shortplay_card_detail"
    }

    val movieModel: MovieModel?
        get() = bridge?.model

    val movieId: Long
        get() = bridge?.model?.videoId ?: -1L

    override val movieName: String?
        get() = movieModel?.feedData?.album_detail?.strTitle

    override fun onBackPressed(): Boolean {
        return false
    }

    companion object Factory {
        private const val TAG = "MovieDetailFragment"

        /**
         * This is the only place bridge is assigned, so fragments meant to render a movie must
         * come from here.
         */
        fun create(bridge: MoviePlaybackController): MovieDetailFragment {
            val fragment = MovieDetailFragment()
            fragment.bridge = bridge
            return fragment
        }
    }

    private fun updateBannerVisibility(barrier: BarrierController, visible: Boolean) {
        // The value is inverted: a true from the banner holder clears the "banner" barrier, and
        // false sets it.
        barrier.setBarrier("banner", !visible)
    }

    private fun setViewsVisible(infoView: View, optView: View, visible: Boolean) {
        if (visible) {
            // 显示基本信息和操作按钮
            infoView.visibility = View.VISIBLE
            optView.visibility = View.VISIBLE
        } else {
            infoView.visibility = View.GONE
            optView.visibility = View.GONE
        }
    }

    private fun updateAllVisibility(
        barrierController: BarrierController,
        playMask: View,
        banner: View,
        visible: Boolean,
    ) {
        // Inverted the same way for "all", while the play mask and banner views follow the flag
        // directly: true makes both VISIBLE, false makes both GONE.
        barrierController.setBarrier("all", !visible)

        if (visible) {
            playMask.visibility = View.VISIBLE
            banner.visibility = View.VISIBLE
        } else {
            playMask.visibility = View.GONE
            banner.visibility = View.GONE
        }
    }

    private fun updateAccelerating(barrierController: BarrierController, playing: Boolean?) {
        // Unlike "banner" and "all", the state passes through as is, so playing true sets the
        // "accelerating" barrier.
        barrierController.setBarrier("accelerating", playing!!)
    }

    private fun updateImmerse(barrierController: BarrierController, muted: Boolean?) {
        barrierController.setBarrier("immerse", muted!!)
    }

    private fun updateSeeking(barrierController: BarrierController, buffering: Boolean?) {
        barrierController.setBarrier("seeking", buffering!!)
    }
}
