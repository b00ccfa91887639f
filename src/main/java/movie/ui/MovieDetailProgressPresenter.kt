package movie.ui

import app.movie.bridge2.MovieListPresenter
import app.movie.host.PresenterHost
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListFragment
import cn.zenrevik.tingshu.sv.business.movie.core.widget.MovieDetailProgressLayout

/** Shows the play progress of a movie list's current page in the list's progress layout. */
class MovieDetailProgressPresenter(private val layout: MovieDetailProgressLayout) : PresenterHost<MovieListPresenter> {

    override fun bind(fragment: MovieListFragment<out MovieListPresenter>, presenter: MovieListPresenter) {
        presenter.pagerHelper.getProgressLiveData().observe(fragment) { layout.setProgress(it) }
    }
}
