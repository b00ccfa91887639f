/*
 * Holds the results of a cache scan: a running total size, the files and directories found, and
 * per-path size maps. It also keeps a private root path that is reached only through setRootPath
 * and getRootPath, yet still counts in equals, hashCode and copy.
 */
package app.cache

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File

data class CacheInfo(
    var totalSize: Long = 0L,
    val fileList: MutableList<File> = mutableListOf(),
    val dirList: MutableList<File> = mutableListOf(),
    val fileSizeMap: MutableMap<String, Long> = mutableMapOf(),
    val dirSizeMap: MutableMap<String, Long> = mutableMapOf(),
    private var rootPath: String = ""
) {
    fun setRootPath(v: String) {
        val switchAddr = SwordSwitches.switches1
        // Hotfix hook: when enabled, a patched implementation may handle the call.
        if (switchAddr != null && ((switchAddr[718].toInt() shr 7) and 1) > 0) {
            // When the switch bit is set and the proxy reports support, the assignment is skipped
            // and rootPath keeps its previous value.
            if (SwordProxy.proxyOneArg(v, this, 5752).isSupported) {
                return
            }
        }

        rootPath = v
    }

    fun getRootPath(): String {
        return rootPath
    }
}
