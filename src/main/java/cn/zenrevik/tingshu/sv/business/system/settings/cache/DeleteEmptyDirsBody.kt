/*
 * Removes empty directories deepest first, retrying each up to three times with a short pause, and
 * returns how many were removed.
 */
package cn.zenrevik.tingshu.sv.business.system.settings.cache

import kotlinx.coroutines.delay
import com.tencent.component.utils.LogUtil
import app.cache.DeleteResult
import java.io.File

internal suspend fun deleteEmptyDirsBody(dirs: List<File>): DeleteResult {
    val result = DeleteResult()
    // Attempt counts are keyed by absolute path, so a directory listed twice starts its second
    // pass with the attempts it already used.
    val deletionAttempts = mutableMapOf<String, Int>()
    val maxRetries = 3

    // 先删最深的目录，父目录才可能变空
    val sortedDirs = dirs.sortedWith(PathLengthComparator())

    for (dir in sortedDirs) {
        val key = dir.absolutePath
        var attempts = deletionAttempts[key] ?: 0

        // A non-empty directory still uses all three tries and waits 100 ms twice, about 200 ms,
        // because nothing is deleted until it is empty.
        while (attempts < maxRetries && dir.exists()) {
            try {
                val entries = dir.listFiles()
                if (entries == null || entries.isEmpty()) {
                    val deleted = dir.delete()
                    if (deleted) {
                        result.deletedDirs++
                        break
                    }
                }
            } catch (e: Exception) {
                LogUtil.error("ClearCache", "Error deleting dir $key", e)
            }

            attempts++
            deletionAttempts[key] = attempts
            if (attempts < maxRetries) {
                delay(100L)
            }
        }
    }

    return result
}
