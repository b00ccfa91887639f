/*
 * Holds a path with its total and available byte counts, computed from StatFs block counts.
 */
package evvivo.loader.util

import android.os.StatFs
import java.io.File

class StorageInfo(
    var rootPath: File? = null,
    var totalSize: Long = 0,
    var availableSize: Long = 0
) {
    companion object {
        fun fromPath(filePath: File): StorageInfo {
            val result = StorageInfo()
            result.rootPath = filePath
            try {
                val stat = StatFs(filePath.absolutePath)
                val blockSize = stat.blockSize.toLong()
                val totalBlocks = stat.blockCount.toLong()
                val availableBlocks = stat.availableBlocks.toLong()
                // Sizes are blocks times block size, e.g. 1000 blocks of 4096 bytes gives
                // 4,096,000 bytes.
                result.totalSize = totalBlocks * blockSize
                result.availableSize = availableBlocks * blockSize
            } catch (exception: Exception) {
                // On failure both sizes fall back to zero while rootPath stays set.
                result.availableSize = 0
                result.totalSize = 0
            }
            return result
        }
    }
}
