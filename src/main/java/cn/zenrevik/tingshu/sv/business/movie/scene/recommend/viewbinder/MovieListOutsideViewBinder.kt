package cn.zenrevik.tingshu.sv.business.movie.scene.recommend.viewbinder

import app.movie.bridge2.MovieListPresenter
import app.movie.host.PresenterHost
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListFragment
import cn.zenrevik.tingshu.sv.business.movie.scene.recommend.MovieListRecommendFragment
import com.tencent.component.utils.LogUtil
import mainpage.MainContainerCallback
import movie.recommend.MovieListRecommendPresenter

class MovieListOutsideViewBinder : PresenterHost.BaseViewBinder<MovieListRecommendPresenter>() {
    override fun bind(
        fragment: MovieListFragment<out MovieListPresenter>,
        presenter: MovieListRecommendPresenter
    ) {
        super.bind(fragment, presenter)
        initVisibleStatus(fragment, presenter)
    }

    /**
     * Hides the host activity's bottom bar while seeking.
     */
    private fun initVisibleStatus(
        fragment: MovieListFragment<out MovieListPresenter>,
        presenter: MovieListPresenter,
    ) {
        // Only a recommend fragment whose context implements MainContainerCallback controls the
        // bottom bar; any other fragment or host returns here and leaves the bar alone.
        if (fragment !is MovieListRecommendFragment) return
        val callback = fragment.getContext() as? MainContainerCallback ?: return
        presenter.stateHolder.seeking.observe(fragment) {
            LogUtil.g("MovieListOutsideViewBinder", "onSeeking hide bottom bar")
            // The bar is shown again as soon as seeking turns false, so each seeking update sets
            // visibility directly.
            callback.setBottomBarVisible(!it)
        }
    }

    companion object
}
