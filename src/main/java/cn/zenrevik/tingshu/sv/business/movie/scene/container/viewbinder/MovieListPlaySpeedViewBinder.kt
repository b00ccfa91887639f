/*
 * Drives the two play-speed tip views for the movie list container. On bind, it observes the
 * presenter's muted state to show or hide tipsView. It also registers a SpeedGuideTipsObserver on
 * play progress, which shows guideTipsView once. The muted observer keeps its own start time, so
 * the hide branch can report how many whole seconds the tips stayed visible. Both observers take
 * the fragment as lifecycle owner, so they are tied to its lifecycle.
 */
package cn.zenrevik.tingshu.sv.business.movie.scene.container.viewbinder

import android.os.SystemClock
import android.view.View

import androidx.lifecycle.Observer

import app.movie.bridge2.MovieListPresenter

import cn.zenrevik.tingshu.sv.business.movie.core.MovieListFragment
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerPresenter
import cn.zenrevik.tingshu.sv.business.movie.widget.play_speed.MovieListPlaySpeedGuideTipsView
import cn.zenrevik.tingshu.sv.business.movie.widget.play_speed.MovieListPlaySpeedTipsView
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils

import com.tencent.component.utils.LogUtil

import movie.reporting.reportWithPrefix

import app.movie.host.PresenterHost

import movie.res.MovieIds

/**
 * 倍速相关提示的绑定器
 */
internal class MovieListPlaySpeedViewBinder(mRoot: View) :
    PresenterHost.BaseViewBinder<MovieListContainerPresenter>() {
    /**
     * Both views are looked up once from mRoot when the binder is constructed.
     */
    private val tipsView: MovieListPlaySpeedTipsView = mRoot.findViewById(MovieIds.movie_list_play_speed_tips)
    /**
     * Internal rather than private because SpeedGuideTipsObserver calls setShow on it directly.
     */
    internal val guideTipsView: MovieListPlaySpeedGuideTipsView = mRoot.findViewById(MovieIds.movie_list_play_speed_guide_tips)

    override fun bind(fragment: MovieListFragment<out MovieListPresenter>, presenter: MovieListContainerPresenter) {
        super.bind(fragment, presenter)
        // Runs after super.bind, so each call to bind adds a fresh pair of observers.
        initSpeedTipsView(fragment, presenter)
    }

    private fun initSpeedTipsView(fragment: MovieListFragment<out MovieListPresenter>, presenter: MovieListPresenter) {
        // An anonymous object is used instead of a lambda so that startTime can live as
        // per-observer state across callbacks.
        presenter.stateHolder.muted.observe(fragment, object : Observer<Boolean> {
            // Zero means no show is in progress: it is set when the tips show and reset to zero
            // after the hide is reported.
            var startTime = 0L

            override fun onChanged(it: Boolean) {
                if (it) {
                    LogUtil.g(TAG, "SpeedTips show")
                    // elapsedRealtime is monotonic, so the measured duration is not affected by
                    // wall-clock changes.
                    startTime = SystemClock.elapsedRealtime()
                    tipsView.setShow(true)
                    // The report is skipped when the pager has no current model.
                    presenter.pagerHelper.getCurrentModel()?.let { model -> model.reportWithPrefix("") }
                } else {
                    LogUtil.g(TAG, "SpeedTips hide")
                    tipsView.setShow(false)
                    // Skips reporting a hide that had no preceding show, such as an initial false
                    // value.
                    if (startTime > 0) {
                        // Integer division truncates, so 2500 ms reports 2 seconds; resetting
                        // startTime means a repeated false does not report again.
                        val seconds = ((SystemClock.elapsedRealtime() - startTime) / 1000).also {
                            startTime = 0
                        }
                        ReportUtils.reportEvent("") {
                            it.mActTimes = seconds
                        }
                    }
                }
            }
        })
        // 显示倍速提示（仅一次）
        presenter.pagerHelper.getProgressLiveData().let {
            // The LiveData itself is passed in so the observer can unregister itself; this binder
            // is passed in for access to guideTipsView.
            it.observe(fragment, SpeedGuideTipsObserver(presenter, it, this))
        }
    }

    companion object {
        private const val TAG = "MovieListPlaySpeedViewBinder"
    }
}
