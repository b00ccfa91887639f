package storage

import app.storage.CacheStorageManager
import java.io.File

/** Where the app keeps its downloaded files. */
object StoragePaths {
    /** The app's storage directory, ending with a separator. */
    @JvmStatic
    fun getRootDir(): String = CacheStorageManager.getInstance().cacheDirectory + File.separator
}
