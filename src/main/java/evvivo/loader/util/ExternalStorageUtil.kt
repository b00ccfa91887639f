/*
 * Locates the app-specific external files directory and measures its space, guarding each Android
 * storage call so failures become null or false rather than exceptions.
 */
package evvivo.loader.util

import android.os.Environment
import app.evvivo.EvvivoGlobal

class ExternalStorageUtil {
    companion object Helper {
        fun getExternalStorage(): StorageInfo? {
            var result: StorageInfo? = null
            // Any exception while resolving the directory or reading its stats is swallowed,
            // leaving the result null.
            try {
                if (isExternalStorageMounted() || EvvivoGlobal.context.getExternalFilesDir(null) == null) {
                    result = StorageInfo.fromPath(EvvivoGlobal.context.getExternalFilesDir(null)!!)
                }
            } catch (ignored: Exception) {
            }
            return result
        }
        fun isExternalStorageMounted(): Boolean {
            var result = false
            try {
                val state = Environment.getExternalStorageState()
                // Read-only media also counts as mounted.
                result = Environment.MEDIA_MOUNTED == state || Environment.MEDIA_MOUNTED_READ_ONLY == state
            } catch (ignored: Exception) {
            }
            return result
        }
    }
}
