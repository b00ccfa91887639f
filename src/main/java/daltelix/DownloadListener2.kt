package daltelix

/**
 * What a DalteLix download request reports back: the path of the ready resource, or an error
 * code (10 no adapter for the type, 11 bad parameters, 12 zip download failed, 14 unknown id,
 * 18 no adapter on the task).
 */
interface DownloadListener2 {
    fun onResAvailable(resPath: String)
    fun onResError(errorCode: Int)
    fun onProgress(progress: Int) {}
}
