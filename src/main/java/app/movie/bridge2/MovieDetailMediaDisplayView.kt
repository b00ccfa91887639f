/*
 * Binds a movie's playback surface to a MediaHolder. Player callbacks toggle the loading cover,
 * the status icon and the license notice. A tap pauses or resumes playback. A long press plays at
 * double speed and muted until the finger lifts. The long-press listener records acceleration in
 * playLayout.tag, and the touch listener and onPause read that flag to restore speed and sound
 * through setPlayAccelerating.
 */
package app.movie.bridge2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Vibrator
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.widget.MovieDetailLoadingView
import cn.zenrevik.tingshu.sv.component.ui.display.DisplayTextureView
import com.tencent.component.utils.LogUtil
import config.wns.newCachedValue
import app.media.player.MediaHolder
import movie.res.MovieIds

internal class MovieDetailMediaDisplayView(
    fragment: Fragment,
    root: View,
    private val mBridge: MoviePlaybackController,
) : MediaHolder.DisplayView {

    companion object {
        /**
         * Multiplied by 1000 and compared with the playback position in onViewSizeChanged; the
         * config default is 5.
         */
        private val mLicenseShowDuration: Int by newCachedValue("NumberConfig", "LicenseShowDuration", 5)
    }

    override val textureView: TextureView get() = displayView

    private val playLayout = root.findViewById<View>(MovieIds.movie_detail_play_layout)
    private val displayView: DisplayTextureView =
        playLayout.findViewById(MovieIds.movie_detail_play_surface)
    private val loadingView = playLayout.findViewById<MovieDetailLoadingView>(
        MovieIds.movie_detail_play_cover_loading
    ).also { it.setup(fragment) }
    private val statusImage =
        playLayout.findViewById<ImageView>(MovieIds.movie_detail_play_status)
    private val licenseInfoView: View =
        playLayout.findViewById(MovieIds.movie_detail_license_info)

    override fun onViewSizeChanged(bufferedPosition: Int, bufferedDuration: Int) {
        // 该参数为播放进度回调
        super.onViewSizeChanged(bufferedPosition, bufferedDuration)
        // With the default of 5 the limit is 5000, so position 4999 shows the notice and position
        // 5000 hides it.
        val newVisibility = if (bufferedPosition < mLicenseShowDuration * 1000) View.VISIBLE
        else View.GONE
        // Visibility is written only when it differs, because this runs on every progress
        // callback.
        if (licenseInfoView.visibility != newVisibility) {
            licenseInfoView.visibility = newVisibility
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        super.onLoadingChanged(isLoading)
        // The icon shows as soon as loading ends, and the click handler treats a visible icon as
        // paused, so the next tap starts playback.
        statusImage.isVisible = !isLoading
    }

    override fun onPlayingChanged(isPlaying: Boolean) {
        super.onPlayingChanged(isPlaying)
        // The cover is only cleared here; onBufferingChanged is what turns it on.
        if (isPlaying) {
            loadingView.setLoading(false)
        }
    }

    override fun onBufferingChanged(isBuffering: Boolean) {
        super.onBufferingChanged(isBuffering)
        loadingView.setLoading(isBuffering)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBind(holder: MediaHolder) {
        super.onBind(holder)

        // The view's own long-press haptics are off; setPlayAccelerating vibrates itself, and only
        // when acceleration actually starts.
        playLayout.isHapticFeedbackEnabled = false
        playLayout.setOnClickListener {
            LogUtil.g(logTag(), "PlayRootView#onClick")
            // A visible status image means paused: hide it and start playback. Otherwise show it
            // and pause.
            if (statusImage.isVisible) {
                statusImage.isVisible = false
                holder.startPlayback()
            } else {
                statusImage.isVisible = true
                holder.pausePlayback()
            }
        }
        // Returning true consumes the long press, so lifting the finger afterwards does not also
        // fire the click toggle.
        playLayout.setOnLongClickListener {
            if (holder.isPrepared || holder.isPlaying) {
                LogUtil.g(logTag(), "PlayRootView#onLongClick")
                if (setPlayAccelerating(holder, true)) {
                    // The tag is the only record that acceleration is on; cancelAccelerating
                    // checks it before restoring speed and sound.
                    playLayout.tag = true
                    if (!holder.isPrepared) {
                        LogUtil.g(logTag(), "PlayRootView#onLongClick-doPlayerStart")
                        holder.startPlayback()
                    }
                }
            }
            true
        }

        // Kept in a field so onPause can cancel acceleration; it is null until the first bind, so
        // onPause does nothing before then.
        touchListener = RootOnTouchListener(holder)
        playLayout.setOnTouchListener(touchListener)
    }

    override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int) {
        super.onVideoSizeChanged(videoWidth, videoHeight)
        displayView.setVideoSize(videoWidth, videoHeight)
    }

    private var touchListener: RootOnTouchListener? = null

    fun onPause() {
        LogUtil.g(logTag(), "onPause")
        touchListener?.cancelAccelerating()
    }

    private inner class RootOnTouchListener(private val mHolder: MediaHolder) :
        View.OnTouchListener {

        fun cancelAccelerating() {
            val isAccelerating = playLayout.tag
            // Comparing with true treats a null or non-Boolean tag as not accelerating; clearing
            // the tag first means repeated up or cancel events restore only once.
            if (isAccelerating == true) {
                playLayout.tag = null
                LogUtil.g(logTag(), "RootOnTouchListener#cancelAccelerating")
                setPlayAccelerating(mHolder, isAccelerating = false)
            }
        }

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    LogUtil.g(logTag(), "PlayRootView#onTouchUp")
                    cancelAccelerating()
                }
            }
            // Returning false lets the view still run its own click and long-click detection on
            // the same events.
            return false
        }
    }

    private fun setPlayAccelerating(holder: MediaHolder, isAccelerating: Boolean): Boolean {
        val model = mBridge.model
        // Both guards return false, so the long-press handler leaves the tag unset and there is
        // nothing to undo later.
        if (model.scenePage == MovieModel.ScenePage.DYNAMIC_CARD) {
            LogUtil.g(logTag(), "setPlayAccelerating: holder=${holder.tag}, cancel with card")
            return false
        }
        val playback = mBridge.getPlaybackState()
        if (playback.seeking.value == true) {
            LogUtil.g(logTag(), "setPlayAccelerating: holder=${holder.tag}, cancel with seeking")
            return false
        }
        LogUtil.g(logTag(), "setPlayAccelerating: holder=${holder.tag}, isAccelerating=$isAccelerating")
        if (isAccelerating) {
            holder.setSpeed(2.0f)
            mBridge.setMuted(true)
            // Any exception from getting the service or vibrating is ignored; speed and mute are
            // already set by then.
            try {
                val vibrator =
                    playLayout.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                @Suppress("DEPRECATION")
                vibrator.vibrate(30)
            } catch (e: Exception) {
                // 振动失败时忽略
            }
        } else {
            // Restores the speed stored in the shared playback state, falling back to 1.0 when it
            // has no value.
            holder.setSpeed(playback.speed.value ?: 1.0f)
            mBridge.setMuted(false)
        }
        return true
    }

    private fun logTag() = "MovieDetailMediaDisplayView"
}
