package cn.zenrevik.tingshu.sv.business.movie.scene.container.viewbinder

import app.movie.bridge2.MovieListPresenter
import app.movie.host.PresenterHost
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListFragment
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerPresenter
import cn.zenrevik.tingshu.sv.business.movie.widget.play_immerse.MovieListPlayImmerseLayout

/**
 * Hands every immerse state change from the layout to the presenter's state (its muted flag, as
 * movie.immerse.MovieListImmerseBinder sets it), wired up once in bind.
 */
internal class MovieListImmerseViewBinder(val mImmerseView: MovieListPlayImmerseLayout) :
    PresenterHost.BaseViewBinder<MovieListContainerPresenter>() {
    override fun bind(
        fragment: MovieListFragment<out MovieListPresenter>,
        presenter: MovieListContainerPresenter
    ) {
        super.bind(fragment, presenter)
        mImmerseView.setImmerseStateChangedListener {
            presenter.getStateSnapshot().setMuted(it)
        }
    }

}
