package app.movie.host

import app.movie.bridge2.MovieListPresenter
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListFragment

/**
 * A part of a movie list page (a view binder) that the list fragment binds to its presenter once
 * the root view exists (`MovieListFragment.registerViews`).
 */
interface PresenterHost<P : MovieListPresenter> {

    fun bind(fragment: MovieListFragment<out MovieListPresenter>, presenter: P)

    /**
     * A host that keeps the fragment and presenter it was bound to, for the views it builds later.
     */
    abstract class BaseViewBinder<P : MovieListPresenter> : PresenterHost<P> {
        private var fragment: MovieListFragment<out MovieListPresenter>? = null
        private var presenter: P? = null

        override fun bind(fragment: MovieListFragment<out MovieListPresenter>, presenter: P) {
            this.fragment = fragment
            this.presenter = presenter
        }

        fun currentFragment(): MovieListFragment<out MovieListPresenter>? = fragment

        fun currentPresenter(): P? = presenter
    }
}
