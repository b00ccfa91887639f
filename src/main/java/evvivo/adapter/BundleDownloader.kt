package evvivo.adapter

import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo
import evvivo.download.DownloadResultListener

/**
 * Downloads a page bundle's zip to the given path.
 */
interface BundleDownloader {
    fun startDownload(
        zenroDorBundleInfo: ZenroDorBundleInfo,
        bundleSavePath: String,
        downloadResultListener: DownloadResultListener,
        ignoreVersionCheck: Boolean = false,
        ignoreForceUpdate: Boolean = false
    )
}
