/*
 * Links a MovieBanner to the container presenter. After bind, the banner follows the pager's
 * current model through LiveData scoped to the fragment's lifecycle. It is hidden when there is no
 * model or no banner params can be built from that model's feed data, and otherwise shows those
 * params. A tap on the banner opens the episode catalog for the same presenter.
 */
package cn.zenrevik.tingshu.sv.business.movie.widget.banner

import android.view.View
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListFragment
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerPresenter
import cn.zenrevik.tingshu.sv.business.movie.widget.catalog.MovieCatalogFragment
import app.movie.bridge2.MovieListPresenter
import app.movie.host.PresenterHost
import com.tencent.component.utils.LogUtil

class MovieBannerContainerController(private val banner: MovieBanner) : PresenterHost.BaseViewBinder<MovieListContainerPresenter>() {

    companion object {
        private const val TAG = "MovieBannerContainerController"
    }

    override fun bind(fragment: MovieListFragment<out MovieListPresenter>, presenter: MovieListContainerPresenter) {
        super.bind(fragment, presenter)
        presenter.pagerHelper.getCurrentModelLiveData().observe(fragment) {
            bindModel(it)
        }
        // Each bind call replaces the banner's click listener, so only the most recently bound
        // presenter receives taps.
        banner.setMovieBannerClickListener(object : MovieBanner.Listener {

            override fun onBannerClick() {
                LogUtil.info(TAG, "onClickCurrent")
                openCatalog(presenter)
            }
        })
    }

    fun openCatalog(presenter: MovieListContainerPresenter) {
        MovieCatalogFragment.launch(presenter)
    }

    fun bindModel(model: MovieModel?) {
        if (model == null) {
            // INVISIBLE rather than GONE keeps the banner's layout space, so surrounding views do
            // not shift as models come and go.
            banner.visibility = View.INVISIBLE
        } else {
            // Params are built from the feed data plus a fixed label. A null result hides the
            // banner the same way as a missing model.
            val params = MovieBanner.Params.fromFeedData(model.feedData, "选集")
            if (params == null) {
                banner.visibility = View.INVISIBLE
            } else {
                banner.visibility = View.VISIBLE
                banner.setParams(params)
            }
        }
    }
}
