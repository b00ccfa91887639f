package cn.zenrevik.tingshu.sv.business.movie.scene.container.viewbinder

import binder.ViewBinderBase
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListFragment
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListPresenter
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerPresenter
import cn.zenrevik.tingshu.sv.business.movie.widget.play_immerse.MovieListPlayImmerseLayout

/**
 * Hands every immerse state change from the layout to the presenter's immerse controller, wired up
 * once in setup.
 */
internal class MovieListImmerseViewBinder(val mImmerseView: MovieListPlayImmerseLayout) :
    ViewBinderBase.Binder<MovieListContainerPresenter>() {
    override fun setup(
        fragment: MovieListFragment<out MovieListPresenter>,
        presenter: MovieListContainerPresenter
    ) {
        super.setup(fragment, presenter)
        mImmerseView.setImmerseStateChangedListener {
            presenter.immerseController().onImmerseStateChanged(it)
        }
    }

}
