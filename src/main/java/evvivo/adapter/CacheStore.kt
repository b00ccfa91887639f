package evvivo.adapter

import app.evvivo.update.EvvivoPatchInfo
import evvivo.download.DownloadResultListener

/**
 * Downloads a bundle patch to the given path.
 */
interface CacheStore {
    fun download(evvivoPatchInfo: EvvivoPatchInfo, patchSavePath: String, downloadResultListener: DownloadResultListener)
}
