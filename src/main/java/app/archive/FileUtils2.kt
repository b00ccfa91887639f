/*
 * Gathers file helpers for temp paths, copying, creating, deleting, existence checks and reading
 * files or assets as text. Path-based methods turn strings into File objects through pathToFile,
 * where blank paths become null, and then call the File-based version. Copying goes through
 * copyOrMoveFile, which clears the target and prepares its parent folder before streaming. Reading
 * goes through readInputStreamToString, which reads all available bytes in one go and decodes them
 * as UTF-8.
 */
package app.archive

import android.content.Context
import android.net.Uri
import android.os.Build
import app.core.AppContextHolder2
import com.tencent.component.utils.LogUtil
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import strutil.StringUtils

/**
 *
 * 读取文件，写入文件 文件拷贝 及[File]操作相关相关方法
 *
 */
object FileUtils2 {
    /** The app's folder for temporary files (recoded pictures, ...), created when missing. */
    fun getTempDirPath(): String {
        // The result of createOrExistsDir is ignored, so the path is returned even when the folder
        // could not be made.
        val dir = File(AppContextHolder2.getContext().cacheDir, "temp")
        createOrExistsDir(dir)
        return dir.absolutePath
    }

    fun copyFile(srcFile: File?, destFile: File?): Boolean {
        return copyOrMoveFile(srcFile, destFile, false)
    }

    fun copyFileByPath(srcPath: String?, destPath: String?): Boolean {
        if (StringUtils.isEmpty(srcPath) || StringUtils.isEmpty(destPath)) {
            return false
        }
        LogUtil.i(TAG, "copyFile: srcPath = $srcPath , destPath = $destPath")
        // Both paths went through the isEmpty check above; pathToFile still maps blank ones to
        // null, which copyOrMoveFile rejects.
        return copyFile(pathToFile(srcPath), pathToFile(destPath))
    }

    private fun copyOrMoveFile(srcFile: File?, destFile: File?, isMove: Boolean): Boolean {
        // Equal File objects are refused, since deleting the target below would delete the source.
        if (srcFile == null || destFile == null || srcFile == destFile) {
            return false
        }
        if (!srcFile.exists() || !srcFile.isFile) {
            return false
        }
        // An existing target is deleted first; a non-empty directory there cannot be deleted, so
        // the copy stops and returns false.
        if (destFile.exists() && !destFile.delete()) {
            return false
        }
        if (!createOrExistsDir(destFile.parentFile)) {
            return false
        }
        try {
            // A move is a copy followed by deleting the source; if that delete fails, the copy
            // stays in place and false is returned.
            return if (!isMove) {
                StreamWriter.writeStreamToFile(destFile.absolutePath, FileInputStream(srcFile))
            } else {
                StreamWriter.writeStreamToFile(destFile.absolutePath, FileInputStream(srcFile))
                    && deleteFileOnly(srcFile)
            }
        } catch (s: FileNotFoundException) {
            // Only FileNotFoundException is caught here; other exceptions reach the caller.
            LogUtil.d(TAG, "copyOrMoveFile: $s", s)
        }
        return false
    }

    fun createOrExistsDir(file: File?): Boolean {
        // An existing plain file at this path gives false; otherwise mkdirs also builds any
        // missing parent folders.
        return file != null && if (file.exists()) file.isDirectory else file.mkdirs()
    }

    fun createOrExistsFile(file: File?): Boolean {
        if (file == null) return false
        // An existing directory at this path gives false, not true.
        if (file.exists()) return file.isFile
        if (!createOrExistsDir(file.parentFile)) return false
        return try {
            file.createNewFile()
        } catch (e: IOException) {
            LogUtil.e(TAG, "createOrExistsFile: $e", e)
            false
        }
    }

    @JvmOverloads
    fun deleteFileOrDir(file: File?, ignoreDir: Boolean = false): Boolean {
        if (file == null) return false
        // 如果是目录的话递归删除目录中的内容
        return if (file.isDirectory) {
            deleteDir(file, ignoreDir)
        } else {
            // 删除文件
            deleteFileOnly(file)
        }
    }

    @JvmOverloads
    fun deleteFileOrDirByPath(path: String?, ignoreDir: Boolean = false): Boolean {
        if (StringUtils.isEmpty(path)) {
            LogUtil.d(TAG, "delete path is empty")
            return false
        }
        return deleteFileOrDir(File(path!!), ignoreDir)
    }

    @JvmOverloads
    fun deleteDir(dir: File?, ignoreDir: Boolean = false): Boolean {
        // Deletion stops at the first failure and can leave the tree half removed. With ignoreDir
        // the flag is passed down, so only files go: for a/b/c.txt, c.txt is deleted, a and b
        // remain, and the result is true.
        if (dir == null) return false
        // 目录不存在返回true
        if (!dir.exists()) return true
        // 不是目录返回false
        if (!dir.isDirectory) return false
        // 现在文件存在而且是文件夹
        val files = dir.listFiles()
        // 遍历删除文件夹中的所有文件
        files?.forEach {
            // Entries that are neither a file nor a directory are skipped.
            if (it.isFile) {
                // 删除子文件
                if (!deleteFileOnly(it)) return false
            } else if (it.isDirectory) {
                // 删除子目录
                if (!deleteDir(it, ignoreDir)) return false
            }
        }

        //是否保留目录
        return if (ignoreDir) {
            // With ignoreDir, success means only that the folder could be listed.
            files != null
        } else {
            // 删除当前目录
            dir.delete()
        }
    }

    fun deleteFileOnly(file: File?): Boolean {
        // A missing file counts as success; a directory is never deleted here and gives false.
        return file != null && (!file.exists() || file.isFile && file.delete())
    }

    // 删除单个文件
    fun deleteFileOnlyByPath(filePath: String?): Boolean {
        return deleteFileOnly(pathToFile(filePath))
    }

    fun pathToFile(filePath: String?): File? {
        return if (StringUtils.isBlank(filePath)) null else File(filePath!!)
    }

    fun isFileExists(filePath: String): Boolean {
        val file = pathToFile(filePath)
        // If no file exists at the path, the same string is tried as a content Uri on Android Q
        // and later.
        return file != null && (file.exists() || isFileExistsApi29(filePath))
    }

    private fun isFileExistsApi29(filePath: String?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                val uri = Uri.parse(filePath)
                val cr = core.AppContextHolder.getAppContext().contentResolver
                // The descriptor is opened read-only only to prove the Uri can be opened, then
                // closed at once; exception types other than FileNotFoundException are not caught.
                val afd = cr.openAssetFileDescriptor(uri, "r") ?: return false
                try {
                    afd.close()
                    return true
                } catch (e: IOException) {
                    LogUtil.d(TAG, "isFileExistsApi29: $e")
                    return false
                }
            } catch (e: FileNotFoundException) {
                LogUtil.d(TAG, "isFileExistsApi29: $e")
            }
        }
        return false
    }

    /**
     * Returns null when the file is missing or cannot be opened; otherwise returns whatever
     * readInputStreamToString gives.
     */
    fun readString(f: File): String? {
        val ret: String?
        if (!f.exists()) {
            LogUtil.w(TAG, "readString：文件不存在")
            return null
        }
        val inStream: InputStream = try {
            BufferedInputStream(FileInputStream(f))
        } catch (e: FileNotFoundException) {
            LogUtil.w(TAG, "readString：文件不存在", e)
            return null
        }
        ret = readInputStreamToString(inStream)
        try {
            inStream.close()
        } catch (e: IOException) {
            LogUtil.e(TAG, "file colse 1st try:", e)
        }
        try {
            inStream.close()
        } catch (e: IOException) {
            LogUtil.e(TAG, "2nd:", e)
        }
        return ret
    }

    /**
     *
     * @param is InputStream
     * @return String
     */
    fun readInputStreamToString(`is`: InputStream?): String? {
        if (`is` == null) {
            return null
        }
        var result: String? = null

        //读取文件
        var buffer: ByteArray? = null
        try {
            // The buffer is sized from available() and filled by a single read; a failed
            // allocation or read leaves it null or unfilled.
            buffer = ByteArray(`is`.available())
            `is`.read(buffer)
        } catch (e: OutOfMemoryError) {
            LogUtil.e(TAG, "1st$e")
        } catch (e: IOException) {
            LogUtil.e(TAG, "1st:$e")
        }

        //对文件进行解析
        if (buffer == null || buffer.size <= 0 || buffer[0] == 0xff.toByte()) {
            LogUtil.i(TAG, "文件读取失败")
            return null
        }
        try {
            result = String(buffer, Charsets.UTF_8)
        } catch (e: OutOfMemoryError) {
            LogUtil.e(TAG, "readString:OutOfMemoryError", e)
        }
        return result
    }

    /**
     * 读取Asset文件
     * @param pAssetFilePath 文件路径
     * @return  返回文件内容
     */
    fun readAssetAsString(context: Context?, pAssetFilePath: String): String? {
        // A null context falls back to the assets of core.AppContextHolder's app context.
        val manager = (if (context == null) core.AppContextHolder.getAppContext().assets else context.assets)
        val `is`: InputStream
        var result: String? = null
        `is` = try {
            manager.open(pAssetFilePath)
        } catch (e: IOException) {
            LogUtil.e(TAG, "1st try:", e)
            // An asset that fails to open gives null.
            return result
        }
        // The stream is closed here and again in finally; an IOException from the first close
        // gives null even though content was read.
        try {
            result = readInputStreamToString(`is`)
            `is`.close()
        } catch (e: IOException) {
            LogUtil.e(TAG, "1st try:", e)
            return null
        } finally {
            try {
                `is`.close()
            } catch (e: IOException) {
                LogUtil.e(TAG, "2nd:", e)
            }
        }
        return result
    }


    private const val TAG = "FileUtils"
}
