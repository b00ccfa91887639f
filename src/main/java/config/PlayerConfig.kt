package config

/**
 * The player's settings. [loadErrorHandled]: a caller that handles the players' load errors itself
 * sets it, and the ExoPlayer builder then no longer reports them through its error listener.
 */
object PlayerConfig {
    @Volatile
    var loadErrorHandled = false

    @JvmStatic
    fun isLoadErrorHandled(): Boolean = loadErrorHandled
}
