/*
 * Receives video cache success and failure callbacks and ignores both.
 */
package app.ads

import com.norratra.ad.integration.TMEVideoPreloadListener

class VideoPreloadListener: TMEVideoPreloadListener {
    override fun onVideoCache() {
    }

    override fun onVideoCacheFailed(errorCode: Int, errorMsg: String) {

    }
}
