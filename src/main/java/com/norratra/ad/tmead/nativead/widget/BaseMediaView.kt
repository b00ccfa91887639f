package com.norratra.ad.tmead.nativead.widget

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import com.norratra.ad.core.player.BaseMediaPlayer
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.env.report.ActionReport
import com.norratra.ad.loading.LoadingIndicator

/**
 * An ad's media view as a native ad's asset drives it (BaseMediaNativeAdAsset): its source, play
 * state, sound, how it reacts to focus, visibility and the close dialog, and its controller
 * listener. MediaView plays the video.
 */
abstract class BaseMediaView(context: Context) : FrameLayout(context) {

    /** The play position (ms); after the video completed, the position it completed at. */
    abstract val currentPosition: Int

    abstract fun isPlaying(): Boolean

    abstract fun setMediaControllerListener(controllerListener: MediaControllerListener?)

    abstract fun setAttaBean(bean: ActionReport?)

    abstract fun setMediaAutoPlay(value: Boolean)

    abstract fun setMediaAutoPause(value: Boolean)

    abstract fun setMediaAutoReplay(value: Boolean)

    abstract fun setMediaPlayInBackground(value: Boolean)

    abstract fun setPlayWithAudioFocus(value: Boolean)

    /** Whether the player pauses when another app takes the audio focus. */
    abstract fun setPauseAfterLossAudioFocus(value: Boolean)

    /** Whether clicks on the media go to its parent rather than to the view. */
    abstract fun setLimitMediaClickable(value: Boolean)

    /** The host's player to play with, instead of the option's or the system player. */
    abstract fun setMediaPlayerProxy(proxy: BaseMediaPlayer)

    /** The view whose being on screen decides whether a visible media starts. */
    abstract fun setCheckView(view: View?)

    abstract fun pausedByDeveloper(value: Boolean)

    abstract fun setOriginUrl(url: String?)

    abstract fun setMediaMute(value: Boolean)

    abstract fun setVolume(value: Float?)

    abstract fun setDataSource(path: String)

    /** Plays the new source from where the current one is. */
    abstract fun rework(path: String)

    abstract fun play()

    abstract fun resume()

    abstract fun pausePlay()

    abstract fun stopPlay()

    abstract fun seekTo(position: Int)

    abstract fun release()

    /** The host's notice that the media came on or went off screen (source: who noticed). */
    abstract fun notifyVisibilityChanged(visible: Boolean, source: Int)

    /** While the ad's close dialog shows, the video holds. */
    abstract fun setCloseDialogShowing(showing: Boolean)

    abstract fun saveCompletePosition(position: Int)

    abstract fun getVideoLastFrameBitmap(): Bitmap?

    /** The host's loading view, shown while the video loads. */
    abstract fun setCustomLoadingView(loadingView: LoadingIndicator?)

    abstract fun setVideoLoadingProgress(progress: Int)
}
