/*
 * Relays system audio-focus changes to the player the subclass returns from getPlayer, ducking its
 * volume, restoring it, or pausing it. The listener remembers the player it last ducked, so a
 * later gain restores that one even if getPlayer now returns another.
 */
package cn.zenrevik.tingshu.sv.component.player

import android.media.AudioManager
import com.tencent.component.utils.LogUtil

abstract class BaseSvMediaPlayerManager {

    abstract fun getPlayer(): SvMediaPlayer?

    val audioFocusListener: AudioManager.OnAudioFocusChangeListener = object : AudioManager.OnAudioFocusChangeListener {

        // Assigned only on a duck and never cleared, so every later gain sets full volume on this
        // same player.
        private var lastPlayer: SvMediaPlayer? = null

        override fun onAudioFocusChange(focusChange: Int) {
            val player = getPlayer()
            LogUtil.g(TAG, "audioCallback -> focusChange=[$focusChange], name=[${player?.name}]")

            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    LogUtil.g(TAG, "AudioManager.AUDIOFOCUS_GAIN")
                    lastPlayer?.setVolume(1.0f, 1.0f)
                }

                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    LogUtil.g(TAG, "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK")
                    player?.setVolume(0.5f, 0.5f)
                    lastPlayer = player
                }

                // Loss only pauses, and gain only resets volume; playback is never resumed here.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS -> {
                    LogUtil.g(TAG, "AudioManager.AUDIOFOCUS_LOSS")
                    player?.pause()
                }

                else -> {}
            }
        }
    }

    companion object {

        private const val TAG = "BaseSvMediaPlayerManager"
    }
}
