/*
 * Callback for an audio sink error, with ExoPlayer's event time.
 */
package app.player.callback

import com.google.android.exoplayer2.analytics.AnalyticsListener

interface AudioSinkErrorListener {
    fun onAudioSinkError(eventTime: AnalyticsListener.EventTime, audioSinkError: Exception)
}
