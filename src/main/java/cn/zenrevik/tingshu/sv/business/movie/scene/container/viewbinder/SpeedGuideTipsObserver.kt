/*
 * Shows the speed guide tips at most once, tracked by a global preference flag. It receives
 * progress updates from the binder's registration and reads the presenter's play position on each
 * update. The first time the position exceeds 5000, it sets the flag, removes itself and shows
 * guideTipsView. If the flag is already set when an update arrives, it only removes itself.
 */
package cn.zenrevik.tingshu.sv.business.movie.scene.container.viewbinder

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import app.movie.bridge2.MovieListPresenter

import cn.zenrevik.tingshu.sv.business.movie.core.data.MoviePlayProgressModel

import com.tencent.component.utils.LogUtil

import movie.reporting.reportWithPrefix

import app.prefs.globalPref

/**
 * 负责[MovieListPlaySpeedGuideTipsView]的显示逻辑
 */
internal class SpeedGuideTipsObserver(
    private val presenter: MovieListPresenter,
    private val progressData: LiveData<MoviePlayProgressModel>,
    private val binder: MovieListPlaySpeedViewBinder
) : Observer<MoviePlayProgressModel> {
    /**
     * Delegated to a global preference, so the flag outlives this observer and defaults to false.
     */
    private var mIsShowed by globalPref(SHOWED_ACCELERATE_PREF, false)

    override fun onChanged(model: MoviePlayProgressModel) {
        if (mIsShowed) {
            LogUtil.l(TAG, "SpeedGuideTips cancel with showed")
            stopObserving()
            return
        }
        // The position comes from the presenter, not from the delivered model.
        val position = presenter.getPlayPosition()
        // 大于5秒再显示
        if (position > 5000) {
            // The flag is saved and the observer removed before showing, so if showGuideTips
            // returns early for lack of a model, the guide is still never retried.
            mIsShowed = true
            stopObserving()
            showGuideTips()
        }
    }

    private fun showGuideTips() {
        LogUtil.g(TAG, "SpeedGuideTips show")
        // With no current model, nothing is shown or reported.
        val model = presenter.pagerHelper.getCurrentModelLiveData().value ?: return
        binder.guideTipsView.setShow(true)
        model.reportWithPrefix("")
    }

    private fun stopObserving() {
        progressData.removeObserver(this)
    }

    companion object {
        private const val TAG = "MovieListPlaySpeedViewBinder"
        /**
         * Preference key for the flag; renaming it would make the guide appear again for users who
         * already saw it.
         */
        private const val SHOWED_ACCELERATE_PREF = "MovieShowedAccelerateGuide"
    }
}
