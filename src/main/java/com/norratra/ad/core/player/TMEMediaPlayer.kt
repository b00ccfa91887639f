/*
 * Adapts Android's MediaPlayer to BaseMediaPlayer by forwarding each call to one MediaPlayer
 * created with the instance. Listener setters wrap the framework callbacks so they report this
 * adapter. The error callback hands the caller's Boolean back to the framework. Calls must follow
 * MediaPlayer's own state order: setDataSource, then prepareAsync, then start after the prepared
 * callback.
 */
package com.norratra.ad.core.player

import android.media.MediaPlayer
import android.os.Build
import android.view.Surface
import androidx.annotation.RequiresApi
import java.io.IOException

class TMEMediaPlayer : BaseMediaPlayer {

    /**
     * Created once per adapter. reset returns it to idle for a new source, while after release it
     * can no longer be used.
     */
    private var mediaPlayer: MediaPlayer = MediaPlayer()

    override fun getCurrentPosition(): Int {
        return mediaPlayer.currentPosition
    }

    override fun getDuration(): Int {
        return mediaPlayer.duration
    }

    override fun getVideoHeight(): Int {
        return mediaPlayer.videoHeight
    }

    override fun getVideoWidth(): Int {
        return mediaPlayer.videoWidth
    }

    /**
     * setMute(false) restores full volume on both channels.
     */
    override fun setMute(b: Boolean) {
        // Muting overwrites any level set earlier through setVolume, so unmuting does not bring
        // back a custom level.
        if (b) {
            mediaPlayer.setVolume(0f,0f)
        } else {
            mediaPlayer.setVolume(1f,1f)
        }
    }

    override fun isPlaying(): Boolean {
        return mediaPlayer.isPlaying
    }

    override fun pause() {
        mediaPlayer.pause()
    }

    override fun prepareAsync() {
        mediaPlayer.prepareAsync()
    }

    override fun release() {
        mediaPlayer.release()
    }

    override fun reset() {
        mediaPlayer.reset()
    }

    /**
     * An IOException from MediaPlayer, such as an unreadable path, propagates to the caller.
     */
    @Throws(IOException::class)
    override fun setDataSource(path: String) {
        mediaPlayer.setDataSource(path)
    }

    override fun start() {
        mediaPlayer.start()
    }

    override fun seekTo(msec: Int) {
        mediaPlayer.seekTo(msec)
    }

    /**
     * The seekTo overload with a seek mode exists only from API 26, so calling this on older
     * devices fails.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    override fun seekToWithMode(msec: Long, seekMode: Int) {
        mediaPlayer.seekTo(msec, seekMode)
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        // Levels pass through per channel, unlike setMute, which only uses 0 or 1.
        mediaPlayer.setVolume(leftVolume, rightVolume)
    }

    override fun setSurface(surface: Surface) {
        mediaPlayer.setSurface(surface)
    }

    override fun setOnPreparedListener(listener: BaseMediaPlayer.OnPreparedListener) {
        mediaPlayer.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer?) {
                listener.onPrepared(this@TMEMediaPlayer)
            }
        })
    }

    override fun setOnCompletionListener(listener: BaseMediaPlayer.OnCompletionListener) {
        mediaPlayer.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                listener.onCompletion(this@TMEMediaPlayer)
            }
        })
    }

    override fun setOnErrorListener(listener: BaseMediaPlayer.OnErrorListener) {
        mediaPlayer.setOnErrorListener(object : MediaPlayer.OnErrorListener {
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                // MediaPlayer uses this result: false makes it also call the completion listener,
                // and true stops that call.
                return listener.onError(what, extra)
            }
        })
    }

    override fun setOnSeekCompleteListener(listener: BaseMediaPlayer.OnSeekCompleteListener) {
        mediaPlayer.setOnSeekCompleteListener(object : MediaPlayer.OnSeekCompleteListener {
            override fun onSeekComplete(mp: MediaPlayer?) {
                listener.onSeekComplete(this@TMEMediaPlayer)
            }
        })
    }

    override fun setOnVideoSizeChangedListener(listener: BaseMediaPlayer.OnVideoSizeChangedListener) {
        mediaPlayer.setOnVideoSizeChangedListener(object : MediaPlayer.OnVideoSizeChangedListener {
            override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {
                listener.onVideoSizeChanged(width, height)
            }
        })
    }
}
