/*
 * Turns the outcome of one patch download into exactly one onPatchResult call on the owning
 * PatchManagerListener. A reported success counts only if the patch zip at the helper's path for
 * this project and version pair exists and is not empty.
 */
package app.evvivo.update

import com.tencent.kg.evvivo.loader.util.EvvivoHelper
import evvivo.download.DownloadResultListener
import evvivo.loader.util.EvvivoLogger
import java.io.File

class PatchDownloadResultListener(val evvivoPatchInfo: EvvivoPatchInfo, val evvivoPatchManagerListener: PatchManagerListener) : DownloadResultListener {
    val TAG = "EvvivoPatchDownloadResultListener"

    override fun onDownloadSucceed() {
        EvvivoLogger.info(TAG, "onDownloadSucess ${evvivoPatchInfo.projectName}")

        val patchZipFile =
            File(EvvivoHelper.getPatchZipPath(evvivoPatchInfo.projectName, evvivoPatchInfo.oldVersion, evvivoPatchInfo.newVersion))
        if (patchZipFile.exists() && patchZipFile.length() > 0) {
            evvivoPatchManagerListener.onPatchResult(true, false, evvivoPatchInfo)
        } else {
            EvvivoLogger.error(TAG, "patchZipFile empty: ${evvivoPatchInfo.projectName}")
            // Missing or empty patch file: report failure and ask for a retry
            notifyResult(true)
        }
    }

    /**
     * A failed download is reported without a retry request, unlike the empty-file case above.
     */
    override fun onDownloadFailed(code: Int?, message: String?) {
        EvvivoLogger.error(TAG, "onDownloadFailed project = ${evvivoPatchInfo.projectName}, code = $code, message = $message")
        notifyResult(false)
    }

    /**
     * Always reports failure, and the caller chooses whether a retry is wanted.
     */
    fun notifyResult(needRetry: Boolean) {
        evvivoPatchManagerListener.onPatchResult(false, needRetry, evvivoPatchInfo)
    }
}
