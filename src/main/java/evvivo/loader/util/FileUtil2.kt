/*
 * Prepares destination paths and copies an app asset into a cache file. copyAssetToCache first
 * calls prepareFile to remove the old file and create parent directories, then streams the asset
 * through copyStream; I/O failures are logged rather than thrown, so callers get no signal that a
 * copy did not happen.
 */
package evvivo.loader.util

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class FileUtil2 {
    companion object {
        private const val TAG = "FileUtil"
        val tag: String get() = TAG

        /**
         * Returns true when the path has no parent, the parent already exists or it was just
         * created; the existing file itself is deleted without checking the outcome.
         */
        fun prepareFile(dstFile: File): Boolean {
            if (dstFile.exists()) {
                dstFile.delete()
            }
            val dir = dstFile.parentFile
            // A regular file standing where the parent directory should be is removed first
            if (dir != null && dir.isFile) {
                val path = dir.absolutePath
                deleteFile(path)
            }
            return dir == null || dir.exists() || dir.mkdirs()
        }

        fun copyAssetToCache(pContext: Context, pAssetFilePath: String, pCacheFilePath: String) {
            EvvivoLogger.debug(tag, "copyAssets pAssetFilePath, $pAssetFilePath, pCacheFilePath, $pCacheFilePath")
            val cacheFile = File(pCacheFilePath)
            // Its result is ignored, so a parent that could not be created surfaces later as an
            // IOException when the output stream is opened.
            prepareFile(cacheFile)
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            try {
                inputStream = pContext.assets.open(pAssetFilePath)
                outputStream = FileOutputStream(File(pCacheFilePath))
                copyStream(inputStream, outputStream)
                inputStream.close()
                // Streams closed here are cleared so the finally block skips them
                inputStream = null
                outputStream.flush()
                outputStream.close()
                outputStream = null
            } catch (IOE: IOException) {
                EvvivoLogger.error(tag, "Failed to copy asset file: $pAssetFilePath", IOE)
            } finally {
                try {
                    inputStream?.close()
                } catch (exception: IOException) {
                    EvvivoLogger.logException(tag, exception)
                }
                try {
                    outputStream?.close()
                } catch (exception: IOException) {
                    EvvivoLogger.logException(tag, exception)
                }
            }
        }

        @Throws(IOException::class)
        fun copyStream(inputStream: InputStream, outputStream: OutputStream) {
            // Copies in 16 KB chunks until read returns -1; neither stream is closed here, which
            // is left to the caller.
            val buffer = ByteArray(16384)
            var bytesRead: Int
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
            }
        }

        fun deleteFile(url: String): Boolean {
            // Returns false for an empty path or a missing file, otherwise the outcome of
            // File.delete.
            if (url.isEmpty()) {
                return false
            }
            val file = File(url)
            return if (file.exists()) {
                file.delete()
            } else false
        }
    }
}
