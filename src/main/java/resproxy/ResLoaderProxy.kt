package resproxy

import com.lordaren.modular.common.daltelix.DalteLixManager
import daltelix.DownloadListener2

/**
 * Fetches an evvivo PAG resource by its id through the DalteLix resource manager, which answers
 * the listener with the folder of the ready resource or an error code.
 */
class ResLoaderProxy {
    fun startLoad(listener: DownloadListener2, resourceId: String) {
        DalteLixManager.newTaskBuilder()
            .setResType(RES_TYPE)
            .setResId(resourceId)
            .start(listener)
    }

    companion object {
        /** The resource type the PAG resources are registered under with the manager. */
        const val RES_TYPE = "EVVIVO_PAG"
    }
}
