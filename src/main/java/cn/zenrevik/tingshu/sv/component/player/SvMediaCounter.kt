/*
 * Counts playback time from a set of active source ids. updateActiveSource fires a status change
 * only when the set turns non-empty or empty; that notifies the listener and restarts or stops a
 * background loop that adds measured elapsed time to playedTime.
 */
package cn.zenrevik.tingshu.sv.component.player

import android.os.SystemClock

import cn.zenrevik.tingshu.sv.component.service.app.AppService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SvMediaCounter {

    var playedTime = 0L
        private set
    private var playing = false
    var listener: PlaybackListener? = null
    private var playingJob: Job? = null
    private var activeIds: MutableSet<Int> = hashSetOf()

    fun addPlayedTime(playedTime: Long) {
        this.playedTime += playedTime
        listener?.onPlayedTimeUpdated(this.playedTime)
    }

    fun onPlayingStatusChanged(isPlaying: Boolean) {
        listener?.onPlayingChanged(isPlaying)
        // Cancelling first means a repeated status change does not leave a second timing loop
        // running.
        playingJob?.cancel()
        if (isPlaying) {
            // The loop runs on Dispatchers.IO, so listener callbacks from addPlayedTime arrive off
            // the main thread.
            playingJob = AppService.get().getUserInfo().launch(Dispatchers.IO) {
                recordPlayingTime()
            }
        }
    }

    // Adds the elapsed time in one-second steps for as long as any source is active.
    private suspend fun recordPlayingTime() {
        while (playing) {
            val start = SystemClock.elapsedRealtime()
            delay(1_000)
            val end = SystemClock.elapsedRealtime()
            // Adds the measured interval rather than a flat 1000, so a wait of 1003 ms adds 1003.
            addPlayedTime(end - start)
        }
    }

    fun updateActiveSource(id: Int, active: Boolean) {
        if (active) {
            activeIds.add(id)
        } else {
            activeIds.remove(id)
        }
        val isPlaying = activeIds.isNotEmpty()
        // Only changes in emptiness notify; adding id 5 twice keeps one entry and fires once.
        if (isPlaying != playing) {
            playing = isPlaying
            onPlayingStatusChanged(playing)
        }
    }

    interface PlaybackListener {
        fun onPlayedTimeUpdated(playedTime: Long)
        fun onPlayingChanged(isPlaying: Boolean)
    }
}
