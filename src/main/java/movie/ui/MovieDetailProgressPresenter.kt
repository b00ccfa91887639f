package movie.ui

import app.movie.bridge2.MovieListPresenter
import app.movie.host.PresenterHost
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListFragment
import cn.zenrevik.tingshu.sv.business.movie.core.widget.MovieDetailProgressLayout

/** Shows the play progress of a movie list's current page in the list's progress layout. */
class MovieDetailProgressPresenter<P : MovieListPresenter>(private val layout: MovieDetailProgressLayout) : PresenterHost<P> {

    override fun bind(fragment: MovieListFragment<out MovieListPresenter>, presenter: P) {
        presenter.pagerHelper.getProgressLiveData().observe(fragment) { layout.setProgress(it) }
    }
}
