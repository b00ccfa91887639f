/*
 * Scans a cache root and its direct subdirectories into a CacheInfo, recording each file's size,
 * the running total and per-subdirectory sums. Subdirectories are queued only from the root, so
 * files nested below them are never reached; the walk yields every 1000 iterations.
 */
package cn.zenrevik.tingshu.sv.business.system.settings.cache

import kotlinx.coroutines.yield
import com.tencent.component.utils.LogUtil
import app.cache.CacheInfo
import java.io.File

internal suspend fun scanCacheDirectoryBody(rootDir: File?, util: ClearCacheUtil): CacheInfo {
    val result = CacheInfo()
    val directories = ArrayDeque<File>()
    var operationCount = 0

    // A directory is its own root path, a plain file uses its parent or "/" without one, and a
    // null root returns an empty result.
    val rootPath = rootDir?.let { if (it.isDirectory) it.absolutePath else it.parent ?: "/" } ?: return result
    result.setRootPath(rootPath)

    if (rootDir == null || !rootDir.exists() || !rootDir.isDirectory) {
        return result
    }

    directories.addLast(rootDir)

    while (directories.isNotEmpty()) {
        // 每 1000 次迭代让出一次线程
        operationCount++
        if (operationCount % 1000 == 0) {
            yield()
        }

        val current = directories.removeLast()

        // This check runs before listing, so with 120 subdirectories under the root, all 120 are
        // recorded and the loop stops before scanning any of them.
        if (result.dirList.size >= 100) {
            LogUtil.warn("ClearCache", "Maximum depth reached: 100")
            break
        }

        try {
            val entries = current.listFiles()
            entries?.forEach { entry ->
                if (entry.isDirectory) {
                    // 只收集根目录下的一级子目录
                    if (current.absolutePath == rootDir.absolutePath) {
                        result.dirSizeMap[entry.absolutePath] = 0L
                        result.dirList.add(entry)
                        directories.addLast(entry)
                    }
                } else {
                    val fileSize = entry.length()
                    result.totalSize += fileSize
                    result.fileList.add(entry)
                    result.fileSizeMap[entry.absolutePath] = fileSize

                    // Files directly under the root count only toward totalSize, while files in a
                    // subdirectory also add to that subdirectory's entry.
                    if (current.absolutePath != rootDir.absolutePath) {
                        val currentPath = current.absolutePath
                        result.dirSizeMap[currentPath] =
                            (result.dirSizeMap[currentPath] ?: 0L) + fileSize
                    }
                }
            }

            // Memory is checked on the same 1000-iteration count and only logs a warning above 450
            // MB.
            if (operationCount % 1000 == 0) {
                val usedMB = util.getUsedMemoryMb()
                if (usedMB > 450) {
                    LogUtil.warn("ClearCache", "Memory approaching limit: ${usedMB}MB")
                }
            }
        } catch (e: Exception) {
            LogUtil.error("ClearCache", "Error processing ${current.absolutePath}", e)
        }
    }

    return result
}
