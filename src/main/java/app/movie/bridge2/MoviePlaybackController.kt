/*
 * Wraps one MovieModel together with its list presenter so callers can read the playback position,
 * the current media id, the shared PlaybackState and the coroutine scope, fire progress events and
 * bind renderers without holding the presenter themselves. Most methods forward straight to the
 * presenter. The list-refresh, guide and dialog calls act only when the presenter is a
 * MovieListContainerPresenter; for any other presenter they do nothing or return false.
 */
package app.movie.bridge2

import androidx.annotation.UiThread

import app.listing.RenderModel.ModelStore
import app.listing.EventTrigger
import app.movie.event.dispatchDataEvent
import app.movie.presenter.MoviePresenter
import app.listing.RenderView
import app.listing.RenderState

import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.data.MoviePlayProgressModel
import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieEventType
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerPresenter

import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineScope

class MoviePlaybackController internal constructor(
    val presenter: MovieListPresenter,
    val model: MovieModel,
) {

    fun dispatchPlayProgress(playProgressModel: MoviePlayProgressModel) {
        MovieEventType.Data.ON_PLAY_PROGRESS_CHANGED.dispatchDataEvent(
            presenter, model, playProgressModel
        ).fire()
    }

    fun getProgress(): Long {
        return presenter.getPlayPosition()
    }

    fun getDuration(): Long {
        return presenter.getItemId(model)
    }

    /**
     * 获取 当前 mediaId
     */
    fun getMediaId(): String {
        // Reads the pager's current model, not this controller's model, so the id can belong to
        // another item; a null at any step of the chain yields an empty string.
        return presenter.pagerHelper.getCurrentModel()?.feedData?.getSourceId() ?: ""
    }

    fun getCoroutineScope(): CoroutineScope {
        return presenter.scope
    }

    fun getPlaybackState(): PlaybackState {
        return presenter.stateHolder
    }

    fun <View : RenderView, ViewState : RenderState<View>> bindView(
        clazz: KClass<out MoviePresenter<View, ViewState>>,
        view: View,
    ) {
        // Asks the presenter's renderer factory for the renderer of clazz and attaches the view
        // against this controller's own model.
        presenter.rendererFactory.getRenderer(clazz).attachView(model, view)
    }

    @UiThread
    fun getIndex(model: MovieModel): Int {
        return presenter.getPositionOf(model)
    }

    // ---------------- Playback State ----------------- //

    fun isPlaying(): Boolean {
        return presenter.playNext()
    }

    @UiThread
    fun select(model: MovieModel, at: Int) {
        presenter.onItemSelected(model, at)
    }

    fun setMuted(muted: Boolean) {
        // Mutes through the presenter's state snapshot rather than through PlaybackState.setter.
        presenter.getStateSnapshot().setMuted(muted)
    }

    fun reportModelView() {
        ModelStore.clearViews(model)
    }

    var pending = false

    fun refreshList() {
        // The local copy lets the is-check smart-cast to MovieListContainerPresenter; for other
        // presenter types nothing happens.
        val presenter = presenter
        if (presenter is MovieListContainerPresenter) presenter.resetHelper()
    }

    fun seekToCurrentPosition() {
        val position = model.position
        // getOrNull hands null to playModel when position is outside the list, e.g. position 5
        // with 3 loaded models.
        presenter.playModel(presenter.repository.models.getOrNull(position))
    }

    fun isListVisible(): Boolean {
        val presenter = presenter
        if (presenter is MovieListContainerPresenter) {
            return presenter.isGuideShowing()
        }
        return false
    }

    /**
     * 显示某个dialog
     */
    fun showDialog(fragment: androidx.fragment.app.DialogFragment) {
        val presenter = presenter
        // Dialogs are shown only by container presenters; for any other presenter the fragment is
        // dropped without notice.
        if (presenter is MovieListContainerPresenter) {
            presenter.showDialog(fragment)
        }
    }

}
