/*
 * Counts what a delete pass removed (files, directories and bytes), together with a root path that
 * is kept private behind a setter and a getter.
 */
package app.cache

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

data class DeleteResult(
    var deletedFiles: Int = 0,
    var deletedDirs: Int = 0,
    var deletedSize: Long = 0L,
    private var rootPath : String = ""
) {
    fun setRootPath(v: String) {
        val switchAddr = SwordSwitches.switches1
        // Hotfix hook: when enabled, a patched implementation may handle the call.
        if (switchAddr != null && ((switchAddr[730].toInt() shr 7) and 1) > 0) {
            // A supported proxy result skips the assignment, so rootPath stays unchanged.
            if (SwordProxy.proxyOneArg(v, this, 5848).isSupported) {
                return
            }
        }

        rootPath = v
    }

    fun getRootPath(): String {
        return rootPath
    }
}
