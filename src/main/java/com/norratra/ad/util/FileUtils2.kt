/*
 * Offers file-system helpers for creating files and folders, measuring and collecting directory
 * trees, deleting files, reading and writing text, and building paths under a TMEAds folder in the
 * app's cache or files directory. The tree walkers take a folder name to skip and recurse through
 * subdirectories. Collected files can then be sorted by timestamps taken once per file. Lock-based
 * deletion opens a stream, tries a file lock and deletes only on success. Path builders that take
 * no Context fall back to ContextHolder and then SdkEnv. Most methods catch exceptions and report
 * failure as false, null or an empty string.
 */
package com.norratra.ad.util

import android.content.Context
import android.text.TextUtils
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.clean.FileCleanBean
import com.norratra.ad.log.Logger2
import com.norratra.ad.common.AppContextHolder as ContextHolder
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.nio.channels.FileLock
import java.nio.charset.Charset

object FileUtils2 {

    /**
     * 判断该文件是否是完整文件的名字
     */
    fun isCompleteFileName(path: String): Boolean {
        // Case-sensitive suffix check on the whole path, so "clip.mp4.download" gives false and
        // "clip.mp4" gives true.
        return !(path.endsWith(TEMP_EXTENSION) || path.endsWith(DOWNLOAD_EXTENSION))
    }

    /**
     * 创建文件夹，如果已存在，则无效
     */
    fun ensureDirectory(file: File?): Boolean {
        return if (null != file) {
            // An existing path counts only if it is a directory, so a regular file with that name
            // gives false and is left alone; mkdirs also creates any missing parents.
            if (file.exists()) file.isDirectory else file.mkdirs()
        } else {
            false
        }
    }

    /**
     * 获取指定文件夹大小，跳过名为filterDirName的文件夹
     */
    fun getDirSize(file: File?, filterDirName: String): Long {
        var size: Long = 0
        if (file != null && file.isDirectory) {
            // The skip rule applies at every depth, including the starting folder, so a matching
            // root gives 0.
            if (file.name == filterDirName) {
                return size
            }
            // 拿到file下面的File类型的文件们
            val fileList = file.listFiles()

            // listFiles gives null when the folder cannot be read, so that case counts as 0 bytes.
            if (fileList.isNullOrEmpty()) {
                return size
            }
            // Example: files of 100 and 200 bytes plus a skipped subfolder holding 500 bytes total
            // 300.
            for (i in fileList.indices) {
                val fileSize = if (fileList[i].isDirectory) {
                    getDirSize(fileList[i], filterDirName)
                } else {
                    fileList[i].length()
                }
                size += fileSize
            }
        }
        // A null input or a regular file (not a folder) gives 0, not its own length.
        return size
    }

    /**
     * 获取指定目录下的所有文件
     */
    fun collectFiles(
        folderPath: String,
        files: ArrayList<File>,
        filterDirName: String
    ): ArrayList<File>? {
        // Results build up in the caller's list, which is also returned; recursive calls ignore
        // their return value and add straight into it.
        val file = File(folderPath)
        if (file.isDirectory) {
            if (file.name == filterDirName) {
                // Null is returned only for the top-level folder when it is skipped or empty; a
                // skipped or empty nested folder just adds nothing.
                return null
            }
            val subFiles = file.listFiles()

            if (subFiles == null || subFiles.isEmpty()) {
                return null
            }
            for (other in subFiles) {
                if (other != null) {
                    // A subfolder whose listFiles is null takes the else branch and is added as an
                    // entry itself.
                    if (other.isDirectory && other.listFiles() != null) {
                        collectFiles(other.absolutePath, files, filterDirName)
                    } else {
                        // contains scans the whole list, so each add costs time in proportion to
                        // the files already gathered.
                        if (!files.contains(other)) {
                            files.add(other)
                        }
                    }
                }
            }
        }
        // If folderPath is not a directory, the list comes back unchanged instead of null.
        return files
    }

    /**
     * 创建任意文件（包含Parent目录），如果已存在，则无效
     */
    fun createFile(file: File?): Boolean {
        return when {
            null == file -> false
            // An existing directory at this path gives false.
            file.exists() -> file.isFile
            // A path with no parent (a bare relative name) passes null here, so creation fails.
            !ensureDirectory(file.parentFile) -> false
            else -> try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
                false
            }
        }
    }

    /**
     * Write string in file.
     *
     * @param file     The file.
     * @param content  写入的内容
     * @param isAppend True to append, false otherwise.
     * @return `true`: success<br></br>`false`: fail
     */
    fun writeFileFromString(file: File?, content: String, isAppend: Boolean): Boolean {
        if (file == null) {
            return false
        }
        if (!createFile(file)) {
            Logger2.error("FileIOUtils", "create file <" + file + "> failed.")
            return false
        }
        var writer: BufferedWriter? = null
        try {
            // FileWriter encodes with the platform default charset, unlike writeFileContent, which
            // uses UTF-8.
            writer = BufferedWriter(FileWriter(file, isAppend))
            writer.write(content)
            // The finally block still closes the writer after this return, and a failure while
            // closing is logged without changing the result.
            return true
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                writer?.close()
            } catch (throwable: Throwable) {
                Logger2.errorWithThrowable("FileUtils", "writeFileFromString error", throwable)
            }
        }

        // Reached when opening or writing throws IOException.
        return false
    }

    /**
     * Each file's lastModified value is read once into a FileCleanBean, so sorting uses that
     * snapshot. Null comes back when the top-level folder is skipped or empty, or when anything
     * throws.
     */
    fun getFilesSortedByModifyTimeDesc(path: String, filterDirName: String): ArrayList<File>? {
        val outList =
            collectFiles(path, ArrayList<File>(), filterDirName) ?: return null
        val wrapFiles =
            ArrayList<FileCleanBean>()
        try {
            for (file in outList) {
                wrapFiles.add(
                    FileCleanBean(
                        file,
                        file.lastModified()
                    )
                )
            }
            if (wrapFiles.size > 0) {
                // sortWith is stable, so files with equal timestamps keep the order in which they
                // were collected.
                wrapFiles.sortWith(ModifyTimeComparator)
            }
            // The same list is emptied and refilled oldest first, in comparator order, so the
            // caller gets back the list that collectFiles filled.
            outList.clear()
            for (warp in wrapFiles) {
                // Beans whose file is null are dropped from the result.
                warp.file?.let {
                    outList.add(it)
                }
            }
            return outList
        } catch (e: Exception) {
            Logger2.error("FileUtils", "getFilesSortedByModifyTimeDesc error, $e")
        }
        return null
    }

    object ModifyTimeComparator : Comparator<FileCleanBean> {
        override fun compare(o1: FileCleanBean?, o2: FileCleanBean?): Int {
            // A null bean counts as time 0 and sorts first; for times 5 and 9 the result is -1, so
            // 5 comes first.
            val lhs = o1?.lastModifyTime ?: 0L
            val rhs = o2?.lastModifyTime ?: 0L
            return when {
                lhs < rhs -> -1
                lhs == rhs -> 0
                else -> 1
            }
        }
    }

    private const val TEMP_EXTENSION = ".temp"

    fun closeQuietly(closeable: OutputStream?) {
        try {
            closeable?.close()
        } catch (ignored: Exception) {
        }
    }

    /**
     * On a FileOutputStream channel, tryLock asks for an exclusive lock. It returns null when
     * another program holds one, and assigning that to the non-null FileLock throws, so the catch
     * gives false. The lock lasts until the channel closes, so the caller must close the stream.
     */
    fun isLockAvailable(stream: FileOutputStream): Boolean {
        return try {
            // 如果获取不到文件锁，此处会抛出异常
            val fileLock: FileLock = stream.channel.tryLock()

            fileLock.isValid
        } catch (se: Exception) {
            Logger2.error("FileUtils", "write lock, $se")
            false
        }
    }

    /**
     * 创建文件兼容目录路径
     */
    fun ensureDirectoryPath(dirPath: String): Boolean {
        // An empty string becomes null and so gives false.
        return ensureDirectory(toFileOrNull(dirPath))
    }

    fun toFileOrNull(filePath: String): File? {
        return if (filePath.isEmpty()) {
            null
        } else {
            File(filePath)
        }
    }

    // 递归删除文件夹下的所有内容
    fun deleteDir(dir: File): Boolean {
        // Removes only the contents; dir itself is never deleted.
        var result = true
        val fileArr = dir.listFiles()
        if (fileArr != null) {
            for (i in fileArr.indices) {
                // Subfolders are emptied first because File.delete fails on a non-empty directory.
                if (fileArr[i].isDirectory) {
                    if (!deleteDir(fileArr[i])) {
                        result = false
                    }
                }

                // A failed delete sets result to false, but the loop goes on with the remaining
                // entries.
                if (fileArr[i].exists()) {
                    val res = fileArr[i].safeDelete()
                    if (!res) {
                        result = false
                    }
                }
            }
            Logger2.debug("FileUtils", " deleteDir $result")
        }
        // Gives true when listFiles is null, for example when dir is not a directory.
        return result
    }

    fun File.safeDelete(): Boolean {
        return try {
            // Exceptions such as a SecurityException become false instead of propagating.
            this.delete()
        } catch (ex: Exception) {
            false
        }
    }

    // 覆盖写入文件内容
    fun writeFileContent(file: File?, content: String) {
        // A creation failure is only logged; the stream below may still create the file.
        if (!createFile(file)) {
            Logger2.error("FileIOUtils", "create file <$file> failed.")
        }

        // Empty content skips writing, so an existing file keeps its old content rather than being
        // cleared.
        if (file != null && !TextUtils.isEmpty(content)) {
            var out: FileOutputStream? = null
            try {
                // Opening without append truncates the file before the UTF-8 bytes are written.
                out = FileOutputStream(file)
                val buffer =
                    content.toByteArray(Charset.forName("UTF-8"))
                out.write(buffer)
                out.flush()
            } catch (ex: Exception) {
                Logger2.error("FileUtils", ex.message.toString())
            } finally {
                try {
                    out?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun deleteFile(path: String): Boolean {
        if (TextUtils.isEmpty(path)) {
            return false
        }
        try {
            val file = File(path)
            // A missing file gives false, the same as a failed delete; a non-empty directory also
            // fails to delete.
            if (file.exists()) {
                return file.delete()
            }
        } catch (ex: Exception) {
            Logger2.debug("FileUtils", "deleteFile error ex:${ex.message}")
        }
        return false
    }

    /**
     * 删除未被占用的文件
     */
    fun deleteIfUnlocked(file: File?): Boolean {
        // 只有能拿到文件锁时才删除
        if (null != file && file.exists()) {
            var outputStream: FileOutputStream? = null
            try {
                // Append mode is used so opening the stream to probe the lock does not truncate
                // the file.
                outputStream = FileOutputStream(file, true)

                if (isLockAvailable(outputStream)) {
                    return file.delete()
                }
            } catch (se: Exception) {
                Logger2.error("FileUtils", "build stream, $se")
            } finally {
                // Closing the stream also releases any lock taken by isLockAvailable.
                closeQuietly(outputStream)
            }
        }
        return false
    }

    private const val DOWNLOAD_EXTENSION = ".download"

    private const val TME_ADS_NAME = "TMEAds"

    // 获取视频缓存文件路径
    fun getVideoFilePath(url: String): String {
        val dir = getVideoCacheDir()
        val fileName = url.toFileName()
        // The result has the form <cache>/TMEAds/VIDEO/<name from toFileName>.
        return dir + File.separator + fileName
    }

    // 获取视频缓存文件目录
    @JvmStatic
    fun getVideoCacheDir(context: Context = ContextHolder.context ?: SdkEnv.getContext()): String {
        // Each call evaluates the default Context: ContextHolder first, then SdkEnv.
        return getCacheSubDir(context, VIDEO_NAME)
    }

    // 获取files下的VLBundle目录
    fun getVlBundleDir(context: Context = ContextHolder.context ?: SdkEnv.getContext()): String {
        // getFilesSubDir already ends the path with a separator.
        return getFilesSubDir(context, VLBundle_SUB)
    }

    // 获取VectorLayout卡片缓存目录 (以分隔符结尾, 卡片名直接拼在后面)
    fun getVectorLayoutCacheDir(context: Context = ContextHolder.context ?: SdkEnv.getContext()): String {
        // Unlike the other cache folders, this one ends with a separator, so a card name can be
        // appended directly.
        return getCacheSubDir(context, VECTOR_LAYOUT_NAME) + File.separator
    }

    // VectorLayout卡片子目录名
    private const val VECTOR_LAYOUT_NAME = "VectorLayout"

    // 获取运营文件路径
    fun getOperationFilePath(url: String): String {
        // Only this path builder checks for an empty URL; it returns "" instead of a folder path.
        if (url.isEmpty()) {
            return ""
        } else {
            val dir = getOperationDir()
            val fileName = url.toFileName()
            return dir + File.separator + fileName
        }
    }

    // 获取图片文件路径
    fun getImageFilePath(url: String): String {
        val dir = getImageCacheDir()
        val fileName = url.toFileName()
        return dir + File.separator + fileName
    }

    // 获取图片文件路径
    fun getImageCachePath(url: String): String {
        // Gives the same path as getImageFilePath but always uses the default Context.
        return "${getCacheSubDir(ContextHolder.context ?: SdkEnv.getContext(), IMAGE_NAME)}${File.separator}${url.toFileName()}"
    }

    // 图片子目录名
    private const val IMAGE_NAME = "IMAGE"

    fun getImageCacheDir(context: Context = ContextHolder.context ?: SdkEnv.getContext()): String {
        return getCacheSubDir(context, IMAGE_NAME)
    }

    // 运营子目录名
    private const val OPERATION_NAME = "OPERATION"

    fun getOperationDir(context: Context = ContextHolder.context ?: SdkEnv.getContext()): String {
        return getCacheSubDir(context, OPERATION_NAME)
    }

    // 视频子目录名
    private const val VIDEO_NAME = "VIDEO"

    // VLBundle子目录名
    private const val VLBundle_SUB = "VLBundle"

    @JvmStatic
    fun getCacheSubDir(context: Context, subPath: String?): String {
        // Example: subPath "IMAGE" gives <cache>/TMEAds/IMAGE, and null gives <cache>/TMEAds, in
        // both cases without a trailing separator.
        val baseCacheDir = context.cacheDir.absolutePath
        val sb = StringBuilder(baseCacheDir)
        val separator = File.separator
        sb.append(separator)
        sb.append(TME_ADS_NAME)
        subPath?.let {
            sb.append(separator)
            sb.append(it)
        }
        return sb.toString()
    }

    // 获取files下TMEAds的子目录
    fun getFilesSubDir(context: Context, subPath: String?): String {
        // Unlike getCacheSubDir, a non-null subPath adds a trailing separator, as in
        // <files>/TMEAds/VLBundle/; null gives <files>/TMEAds.
        val baseFilesDir = context.filesDir.absolutePath
        val sb = StringBuilder(baseFilesDir)
        val separator = File.separator
        sb.append(separator)
        sb.append(TME_ADS_NAME)
        subPath?.let {
            sb.append(separator)
            sb.append(it)
            sb.append(separator)
        }
        return sb.toString()
    }

    // 验证url对应的文件是否已经下载完成且有效, 检查完成文件和文件名
    fun isCachedUrl(url: String): Boolean {
        // Only the video cache folder is checked; true needs the file to exist and its path to end
        // in neither temporary suffix.
        val filePath = getVideoFilePath(url)
        return isFileExists(filePath) && isCompleteFileName(
            filePath
        )
    }

    // 判断路径对应的文件是否存在
    fun isFileExists(path: String): Boolean {
        return try {
            // An empty path becomes null and gives false.
            toFileOrNull(path)?.exists() ?: false
        } catch (ignore: Exception) {
            false
        }
    }

    fun isCompleteFile(file: File): Boolean {
        // Applies the same suffix rule as isCompleteFileName to the file's path.
        return !file.path.isTemporaryFileName
    }

    /**
     * 依据文件名判断临时文件
     */
    private val String.isTemporaryFileName: Boolean
        get() = endsWith(TEMP_EXTENSION) || endsWith(DOWNLOAD_EXTENSION)

    fun readAdResponse(ticket: String): String? {
        try {
            Logger2.info("FileUtils", "get ad :$ticket")
            // java.io.File drops the trailing separator, so this reads the file named
            // prefix+ticket directly under <files>/TMEAds. A missing file gives "", and null comes
            // back only when an exception reaches this method.
            val path = getFilesSubDir(ContextHolder.context ?: SdkEnv.getContext(), FILE_REWARD_PRE + ticket)
            return readFileAsString(path)
        } catch (ex: Exception) {
            Logger2.errorWithThrowable("FileUtils", "get error", ex)
        }
        return null
    }

    private const val FILE_REWARD_PRE = "tme_ads_resp"

    fun readFileAsString(filePath: String, charset: Charset = Charsets.UTF_8): String {
        val targetFile = File(filePath)
        var result: ByteArray? = null
        if (targetFile.exists()) {
            try {
                // A missing file skips reading and gives "".
                val bufferedInputStream = BufferedInputStream(FileInputStream(targetFile), 8 * 1024)
                var byteArrayOutputStream: ByteArrayOutputStream? = null
                try {
                    byteArrayOutputStream = ByteArrayOutputStream()
                    val buffer = ByteArray(8 * 1024)
                    var read: Int
                    // Reads 8 KB chunks until read returns -1.
                    while (bufferedInputStream.read(buffer, 0, buffer.size).also { read = it } != -1) {
                        byteArrayOutputStream.write(buffer, 0, read)
                    }
                    result = byteArrayOutputStream.toByteArray()
                } catch (e: IOException) {
                    // A read error leaves result null, so any bytes already read are discarded and
                    // "" is returned.
                    e.printStackTrace()
                } finally {
                    try {
                        bufferedInputStream.close()
                        byteArrayOutputStream?.close()
                    } catch (e: IOException) {
                        Logger2.errorWithThrowable("FileUtils", "readFileToByteArray close io exception", e)
                        e.printStackTrace()
                    }
                }
            } catch (e: FileNotFoundException) {
                Logger2.errorWithThrowable("FileUtils", "readFileToByteArray fileNotFound", e)
            }
        }
        // Bytes are decoded with the given charset, which defaults to UTF-8.
        return result?.let { String(it, charset) } ?: ""
    }

    fun loadAssetAsString(fileName: String): String {
        return try {
            val stringBuilder = StringBuilder()
            (ContextHolder.context ?: SdkEnv.getContext()).assets.open(fileName).use {
                BufferedReader(InputStreamReader(it, "UTF-8")).use { reader ->
                    var str: String? = reader.readLine()
                    while (str != null) {
                        // Each line gets '\n' appended, so "a\r\nb" becomes "a\nb\n" and non-empty
                        // output always ends with a newline.
                        stringBuilder.append(str)
                        stringBuilder.append('\n')
                        str = reader.readLine()
                    }
                }
                stringBuilder.toString()
            }
        } catch (e: Exception) {
            // A missing asset or a decoding error is logged and gives "".
            Logger2.errorWithThrowable("FileUtils", "loadAssetTextAsString error", e)
            ""
        }
    }
}
