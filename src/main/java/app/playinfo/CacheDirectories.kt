package app.playinfo

import app.core.AppContextHolder2
import com.tencent.component.utils.LogUtil
import java.io.File

/**
 * Where the player keeps its files, under the app's cache folder: the root (the player's
 * temporary files, which TmpCacheManager clears) and, inside it, the cache of played media
 * (PlayerCacheManager's disk cache).
 */
class CacheDirectories {

    /** The root of the player's files (no trailing separator). */
    fun getRootDir(): String = File(AppContextHolder2.getContext().cacheDir, "player").absolutePath

    /** The folder of the played-media disk cache, created when missing. */
    fun getCacheDirectory(): String {
        val dir = getRootDir() + File.separator + "cache"
        createDir(dir)
        return dir
    }

    /** Makes the folder and its parents; false when it is not there afterwards. */
    fun createDir(dir: String): Boolean {
        val file = File(dir)
        val made = file.isDirectory || file.mkdirs()
        if (!made) {
            LogUtil.b("CacheDirectories", "createDir failed: $dir")
        }
        return made
    }

    companion object {
        @JvmField
        val instance = CacheDirectories()
    }
}
