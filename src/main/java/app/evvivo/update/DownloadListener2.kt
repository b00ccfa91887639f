package app.evvivo.update

interface DownloadListener2 {
    /**
     * Mirrors onPatchResult's success and retry flags, but carries a EvvivoDownloadInfo instead.
     */
    fun onDownloadResult(isSuccess: Boolean, needRetry: Boolean, evvivoDownloadInfo: EvvivoDownloadInfo)
}
