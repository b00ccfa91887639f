package app.ui

/** Tells a list's owner how a page load ended. */
interface ResultCallback {
    fun onSuccess()
    fun onError(errorMsg: String?)
}
