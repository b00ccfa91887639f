package evvivo.download

/**
 * Result of one bundle or patch download: success, or failure with the downloader's code and a
 * message (for example the address that failed).
 */
interface DownloadResultListener {
    fun onDownloadSucceed()

    fun onDownloadFailed(code: Int?, message: String?)
}
