package app.player.callback

interface BufferingListener {
    fun onBufferingUpdate(percent: Int)

    /** With the bytes of the media loaded so far; only the ExoPlayer builder reports them. */
    fun onBufferingUpdate(percent: Int, byteLength: Long) {
    }
}
