package app.player.callback

interface ErrorListener {
    /** An error with its code (the proxy's own, such as -2012 for a start in a wrong state). */
    fun onError(errorCode: Int, vararg message: Any) {
    }

    /** The engine's error as it reports it (its exception, or MediaPlayer's what/extra); true when handled. */
    fun handleError(vararg message: Any?): Boolean
}
