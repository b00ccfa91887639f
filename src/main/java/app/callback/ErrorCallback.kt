/*
 * Receives an error code and message, plus whether the failure was an HTTP error.
 */
package app.callback

interface ErrorCallback {
    fun onError(errorCode: Int, errorMsg: String, isHttpError: Boolean)
}
