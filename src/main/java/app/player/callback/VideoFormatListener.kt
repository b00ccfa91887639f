/*
 * Callback with a channel count and sample rate on a format change.
 */
package app.player.callback

interface VideoFormatListener {
    fun onVideoFormatChanged(channelCount: Int, sampleRate: Int)
}
