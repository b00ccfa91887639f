package movie.ui

import app.movie.bridge2.MovieListPresenter
import app.movie.host.PresenterHost
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListFragment
import cn.zenrevik.tingshu.sv.business.movie.widget.empty.MovieListEmptyLayout

/**
 * Shows a movie list's empty layout while the list has nothing to show (loading, or the load
 * failed), and asks the list again when its retry button is pressed.
 */
class MovieListEmptyPresenter<P : MovieListPresenter>(private val layout: MovieListEmptyLayout) : PresenterHost<P> {

    override fun bind(fragment: MovieListFragment<out MovieListPresenter>, presenter: P) {
        val repository = presenter.repository
        layout.setRetryOnClickListener { repository.refresh() }
        presenter.getModelsLiveData().observe(fragment) { layout.bindRepository(repository) }
        presenter.getStateLiveData().observe(fragment) { layout.bindRepository(repository) }
    }
}
