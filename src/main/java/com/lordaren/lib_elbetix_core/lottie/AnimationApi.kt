/*
 * Picks a directory for saved animation files. It uses the app's external files directory when
 * external storage reports at least 300 MB free, and the internal files directory otherwise; both
 * paths get an animation subfolder and a trailing separator.
 */
package com.lordaren.lib_elbetix_core.lottie

import android.content.Context
import android.os.Environment
import android.os.StatFs
import java.io.File

object AnimationApi {
    // 外部存储剩余空间，单位MB
    private fun getExternalStorageFreeSize(): Long {
        // Stays 0 when the directory is missing or any call throws, which sends the caller to
        // internal storage.
        var freeSize: Long = 0
        try {
            val file = Environment.getExternalStorageDirectory()
            if (file != null && file.exists()) {
                val sf = StatFs(file.path)
                val blockSize = sf.blockSize.toLong()
                val totalBlocks = sf.blockCount.toLong()
                val availableBlocks = sf.availableBlocks.toLong()
                // Whole MB by integer division: 1,000,000 blocks of 4096 bytes gives 4,096,000,000
                // / 1024 / 1024 = 3906.
                freeSize = availableBlocks * blockSize / 1024 / 1024
            }
        } catch (e: Exception) {
        }

        return freeSize
    }

    // 至少需要300MB
    private fun hasEnoughExternalStorageFreeSize(): Boolean {
        val file = Environment.getExternalStorageDirectory()
        return file != null && file.exists() && getExternalStorageFreeSize() >= 300
    }

    fun getAniSaveFilePath(context: Context): String {
        if (hasEnoughExternalStorageFreeSize()) {
            val file = context.getExternalFilesDir(null)
            if (file != null && file.exists()) {
                return file.absolutePath + File.separator + "animation" + File.separator
            }
        }
        return context.filesDir.absolutePath + File.separator + "animation" + File.separator
    }
}
