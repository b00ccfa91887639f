/*
 * Hides the main container's bottom bar while the recommend movie list is seeking. After the base
 * binding, it observes the presenter's seeking state and shows the bar again when seeking stops.
 */
package app.movie.binder

import mainpage.MainContainerCallback
import app.movie.host.PresenterHost
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListFragment
import cn.zenrevik.tingshu.sv.business.movie.scene.recommend.MovieListRecommendFragment
import com.tencent.component.utils.LogUtil
import movie.recommend.MovieListRecommendPresenter
import app.movie.bridge2.MovieListPresenter

class MovieListOutsideViewBinder: PresenterHost.BaseViewBinder<MovieListRecommendPresenter>() {
    companion object {}

    override fun bind(fragment: MovieListFragment<out MovieListPresenter>, presenter: MovieListRecommendPresenter) {
        super.bind(fragment, presenter)
        observeSeekState(fragment, presenter)
    }

    private fun observeSeekState(ctrl: MovieListFragment<out MovieListPresenter>, viewModel: MovieListPresenter) {
        // Returns without observing when the fragment is not the recommend fragment or its context
        // is not a MainContainerCallback, so other hosts keep their bar as is.
        val mvRecommendFragment = ctrl as? MovieListRecommendFragment ?: return
        val mainActivityCallback = mvRecommendFragment.context as? MainContainerCallback ?: return
        // 拖动进度时隐藏底部栏
        viewModel.stateHolder.seeking.observe(ctrl) { isSeeking ->
            LogUtil.g("MovieListOutsideViewBinder", "onSeeking hide bottom bar")
            // Inverts the flag: true hides the bar and false shows it.
            mainActivityCallback.setBottomBarVisible(!isSeeking)
        }
    }

}
