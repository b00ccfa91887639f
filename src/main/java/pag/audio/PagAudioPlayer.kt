/*
 * Plays the audio track stored in a PAG file through a MediaPlayer that reads from a
 * PagFileDataSource. initPlayer builds a player and prepares it asynchronously, and initWithAsync
 * can post that work to the TaskPoster. The instance sits in preparingPlayer until its prepared
 * listener moves it into player, so play, stop and seekTo only log until then. releasePlayer drops
 * both players. A player whose preparation finishes after a release or a newer init no longer
 * matches preparingPlayer and releases itself.
 */
package pag.audio

import android.media.AudioAttributes
import android.media.MediaPlayer
import androidx.annotation.UiThread
import app.pag.TaskPoster
import com.tencent.component.utils.LogUtil
import java.io.IOException
import org.libpag.PAGFile

class PagAudioPlayer constructor(private val pagFile: PAGFile, private val threadPoolProxy: TaskPoster?) {

    companion object {
    }

    /**
     * Set only by the prepared listener, and cleared by releasePlayer.
     */
    private var player: MediaPlayer? = null

    @Volatile
    private var preparingPlayer: MediaPlayer? = null

    fun releasePlayer() {
        preparingPlayer?.release()
        // Clearing this cancels the pending hand-off, because the prepared listener compares
        // against it.
        preparingPlayer = null
        try {
            player?.apply {
                LogUtil.g("PAGAudioPlayer", "release player.")
                try {
                    stop()
                } catch (e: IllegalStateException) {
                    LogUtil.c("PAGAudioPlayer", "stop player failed.", e)
                }
                release()
            }
            // Cleared so later calls become logged no-ops. If stop() throws, the player is still
            // released.
            player = null
        } catch (e: IllegalStateException) {
            LogUtil.c("PAGAudioPlayer", "release player failed.", e)
            e.printStackTrace()
        }
    }

    @UiThread
    fun initPlayer(callback: (Boolean) -> Unit) {
        try {
            val mediaPlayer: MediaPlayer

            mediaPlayer = MediaPlayer()
            // Stored before prepareAsync so the listener can check identity. A second initPlayer
            // call overwrites it, and the first instance then discards itself when prepared.
            preparingPlayer = mediaPlayer

            mediaPlayer.setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build())

            val pagFileDataSource = PagFileDataSource(pagFile)
            mediaPlayer.setDataSource(pagFileDataSource)

            mediaPlayer.setOnPreparedListener {
                LogUtil.g("PAGAudioPlayer", "onPrepared.")
                // A stale instance is released without invoking the callback, so only the current
                // player reports true.
                if (preparingPlayer !== mediaPlayer) {
                    mediaPlayer.release()
                    return@setOnPreparedListener
                }
                preparingPlayer = null
                player = mediaPlayer
                callback.invoke(true)
            }

            mediaPlayer.setOnCompletionListener(PlayerCompletionListener)

            // Returns at once. The log below means setup succeeded, not preparation;
            // callback(true) comes only from the listener.
            mediaPlayer.prepareAsync()

            LogUtil.g("PAGAudioPlayer", "initPlayer success")

        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            LogUtil.c("PAGAudioPlayer", "initPlayer failed. occur IllegalArgumentException.", e)
            releasePlayer()
            callback.invoke(false)
        } catch (e: IOException) {
            e.printStackTrace()
            LogUtil.c("PAGAudioPlayer", "initPlayer failed. occur IOException.", e)
            releasePlayer()
            callback.invoke(false)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.c("PAGAudioPlayer", "initPlayer failed. occur Exception.", e)
            releasePlayer()
            callback.invoke(false)
        }
    }

    /**
     * 异步初始化
     */
    fun initWithAsync(callback: (Boolean) -> Unit) {
        // The run branch is taken whenever the left side is null, for example when there is no
        // TaskPoster; initPlayer then runs on the caller's thread.
        threadPoolProxy?.post {
            LogUtil.g("PAGAudioPlayer", "initWithAsync.")
            initPlayer(callback)
        } ?: run {
            LogUtil.g("PAGAudioPlayer", "initWithAsync failed, init without IThreadPoolProxy.")
            initPlayer(callback)
        }
    }

    @UiThread
    fun play() {
        LogUtil.g("PAGAudioPlayer", "play")
        try {
            player?.start() ?: kotlin.run {
                LogUtil.l("PAGAudioPlayer", "start failed. player is null.")
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            LogUtil.c("PAGAudioPlayer", "play failed.", e)
        }
    }

    @UiThread
    fun stop() {
        LogUtil.g("PAGAudioPlayer", "stop")
        try {
            // This pauses rather than stops, so play() resumes from the same position. A stopped
            // MediaPlayer would have to be prepared again before start.
            player?.pause() ?: kotlin.run {
                LogUtil.l("PAGAudioPlayer", "stop failed. player is null.")
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            LogUtil.c("PAGAudioPlayer", "stop failed.", e)
        }
    }

    @UiThread
    fun seekTo(progress: Double) {
        try {
            // progress is a fraction of the duration: a duration of 120000 with progress 0.25
            // gives 30000. Without a player the duration is 0, and the seek only logs.
            val position = (player?.duration ?: 0).times(progress).toInt()
            LogUtil.g("PAGAudioPlayer", "seekTo position:$position, progress:$progress")
            player?.seekTo(position) ?: kotlin.run {
                LogUtil.l("PAGAudioPlayer", "seekTo:$position failed. player is null.")
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            LogUtil.c("PAGAudioPlayer", "seekTo failed.", e)
        }
    }

    /**
     * 销毁
     */
    @UiThread
    fun release() {
        // Same null fallback as initWithAsync: without a TaskPoster the release runs on the
        // caller's thread.
        threadPoolProxy?.post {
            LogUtil.g("PAGAudioPlayer", "release with IThreadPoolProxy")
            releasePlayer()
        } ?: run {
            LogUtil.g("PAGAudioPlayer", "release without IThreadPoolProxy")
            releasePlayer()
        }
    }

    object PlayerCompletionListener : MediaPlayer.OnCompletionListener {
        /**
         * Only logs; player stays set, so play() can be called again after completion.
         */
        override fun onCompletion(mp: MediaPlayer) {
            LogUtil.g("PAGAudioPlayer", "onCompletion.")
        }
    }

}
