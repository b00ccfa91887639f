/*
 * Callback for an audio codec error, with ExoPlayer's event time.
 */
package app.player.callback

import com.google.android.exoplayer2.analytics.AnalyticsListener

interface AudioCodecErrorListener {
    fun onAudioCodecError(eventTime: AnalyticsListener.EventTime, audioCodecError: Exception)
}
