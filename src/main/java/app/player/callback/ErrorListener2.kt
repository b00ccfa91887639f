package app.player.callback

interface ErrorListener2 {
    /**
     * Called when an error occurs.
     *
     * @param errorCode The error code.
     * @param errorMsg The error message.
     */
    fun onError(errorCode: Int, errorMsg: String)
}
