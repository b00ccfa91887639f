/*
 * Extends MediaHolder for one movie, forwarding buffering and progress to MovieModel's callbacks
 * and its playback controller, and seeking back to a remembered position on resume. lastPosition
 * caches the last progress value: it is -1 until the first update and is set to 0 when playback
 * completes.
 */
package app.movie.bridge2

import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.data.MoviePlayProgressModel
import com.tencent.component.utils.LogUtil
import app.media.player.MediaHolder
import movie.reporting.MovieFirstLaunchReporter

internal class MovieDetailMediaHolder(
    private val mMovieModel: MovieModel,
) : MediaHolder(mMovieModel.feedData) {

    private var lastPosition = -1

    override fun onBufferingChanged(isBuffering: Boolean) {
        super.onBufferingChanged(isBuffering)
        MovieModel.PlaybackCallbacks.onBufferingChanged(mMovieModel, isBuffering)
    }

    override fun onBufferingUpdate(percent: Int, duration: Int) {
        super.onBufferingUpdate(percent, duration)
        // Forwards progress only when it differs from the cached value, so repeated updates with
        // the same first argument trigger no callbacks.
        if (lastPosition != percent) {
            mMovieModel.playbackController?.select(mMovieModel, percent)
            lastPosition = percent
            MovieModel.PlaybackCallbacks.onProgressChanged(
                mMovieModel, MoviePlayProgressModel(percent, duration)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        seekToCachedPosition()
    }

    override fun onHolderReset() {
        super.onHolderReset()
        val duration = this.duration
        // Reports readiness with a start of 0 and the current duration, and only when a reporter
        // exists for this model.
        MovieFirstLaunchReporter.getReporter(mMovieModel)?.let { reporter ->
            reporter.onPlayVideoReady(0, duration)
        }
    }

    override fun onReset() {
        super.onReset()
        lastPosition = 0
        mMovieModel.playbackController?.select(mMovieModel, 0)
        // If the controller is still playing, nothing happens here beyond logging; otherwise the
        // holder rewinds to 0 and stays paused.
        val isPlaying = mMovieModel.playbackController?.isPlaying() ?: false
        if (isPlaying) {
            LogUtil.g(logTag(), "doCompleted[${tag}], do play next")
        } else {
            LogUtil.g(logTag(), "onPlayComplete[${tag}], do seek 0")
            seekTo(0)
            pausePlayback()
        }
    }

    private fun seekToCachedPosition() {
        // Falls back from the cached value to the controller's index and then to its duration. For
        // example, lastPosition -1 with index 3000 seeks to 3000, and a result of 0 or less means
        // no seek.
        val position = if (lastPosition >= 0) lastPosition
        else mMovieModel.playbackController?.getIndex(mMovieModel) ?: -1
        val seekPosition = if (position >= 0) position
        else (mMovieModel.playbackController?.getDuration() ?: -1L).toInt()
        if (seekPosition > 0) {
            LogUtil.g(logTag(), "doSeekToCache[${tag}], p=$seekPosition, c=$lastPosition")
            seekTo(seekPosition)
        }
    }

    private fun logTag() = "MovieDetailMediaHolder"
}
