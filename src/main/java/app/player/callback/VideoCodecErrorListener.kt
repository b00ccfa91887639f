/*
 * Callback for a video codec error, with ExoPlayer's event time.
 */
package app.player.callback

import com.google.android.exoplayer2.analytics.AnalyticsListener

interface VideoCodecErrorListener {
    fun onVideoCodecError(eventTime: AnalyticsListener.EventTime, videoCodecError: Exception)
}
