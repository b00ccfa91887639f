/*
 * Defines a handler for one kind of resource that reports its download, expiry, version and URL
 * state. Each resource's local path is built from a shared cache root, a temp folder and a hash of
 * its version.
 */
package daltelix

import com.lordaren.modular.common.daltelix.DalteLixTask
import app.storage.CacheStorageManager
import java.io.File

interface ResAdapter {

    companion object {
        val rootDir =
            "${CacheStorageManager.getInstance().cacheDirectory}${File.separator}resources${File.separator}"
    }

    fun isDownloaded(resId: String): Boolean
    // A missing version hashes to 0.
    fun getResPath(resID: String): String = "$rootDir${"temp"}${File.separator}${getVersion(resID).hashCode()}"
    fun getVersion(id: String): String?
    fun isExpired(id: String): Boolean
    fun getUrl(id: String):String?
    fun exists(id: String):Boolean
    /**
     * The default does nothing, so adapters that never fetch need not override it.
     */
    fun download(request: DalteLixTask) {}
}
