/*
 * Callback that reports only whether an operation succeeded or failed.
 */
package app.evvivo.update

interface DownloadResultCallback {
    fun onResult(isSuccess: Boolean)
}
