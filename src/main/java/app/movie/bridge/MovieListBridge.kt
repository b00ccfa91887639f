/*
 * Adapts the movie list presenter to AdBridge2, reading the current item from its pager helper,
 * the count from its repository and the album from its live data.
 */
package app.movie.bridge

import android.view.View
import app.movie.api.AdBridge2
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerPresenter

class MovieListBridge(
    private val presenter: MovieListContainerPresenter,
) : AdBridge2 {
    override fun getCurrentId(): String {
        // When there is no current model, the id falls back to an empty string and the position to
        // -1.
        return presenter.pagerHelper.getCurrentModel()?.id ?: ""
    }

    override fun getCount(): Int {
        return presenter.repository.models.size
    }

    override fun getCurrentPosition(): Int {
        return presenter.pagerHelper.getCurrentModel()?.position ?: -1
    }

    override fun getAlbumId(): Long {
        return presenter.albumLiveData.value?.lAlbumId ?: -1
    }

    override fun getVideoId(): Long {
        // A null at any step from the current model down to the video detail yields -1.
        return presenter.pagerHelper.getCurrentModel()?.feedData?.getCellVideoDetail()?.lVideoId ?: -1
    }

    override fun setCustomView(view: View?) {
        presenter.helper.setCustomView(view)
    }
}
