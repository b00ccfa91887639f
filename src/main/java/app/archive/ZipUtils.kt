/*
 * Extracts a zip archive into a destination directory, either every entry or only those whose name
 * contains a keyword. unzipFileByKeyword walks the entries and turns backslashes into forward
 * slashes. It skips any name containing "../", filters the rest with matchesKeyword and hands each
 * match to extractEntry. extractEntry creates the target file or directory and streams the bytes
 * into it. safeUnzipFile wraps that walk and reports a boolean instead of a list or an
 * IOException.
 */
package app.archive

import com.tencent.component.utils.LogUtil
import strutil.StringUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

object ZipUtils {
    /**
     * Returns true whenever the walk yields a list, even an empty one, so an archive with no
     * matching entries still counts as success; null arguments, a failed entry or an IOException
     * give false.
     */
    @JvmOverloads
    fun safeUnzipFile(zipFile: File?, destDir: File?, keyword: String? = null): Boolean {
        return try {
            unzipFileByKeyword(zipFile, destDir, keyword) != null
        } catch (e: IOException) {
            LogUtil.c("ZipUtils", "safeUnzipFile error: $e", e)
            false
        }
    }

    /**
     * The child file is added to files before anything is created, so it stays in the list even
     * when false is returned; with ignoredDir true, directory entries succeed without touching the
     * disk.
     */
    @JvmOverloads
    @Throws(IOException::class)
    fun extractEntry(destDir: File?, files: MutableList<File>, zipFile: ZipFile, zipEntry: ZipEntry, name: String, ignoredDir: Boolean = false): Boolean {
        val childFile = File(destDir, name)
        files.add(childFile)
        if (zipEntry.isDirectory) {
            return ignoredDir || FileUtils2.createOrExistsDir(childFile)
        }
        if (!FileUtils2.createOrExistsFile(childFile)) {
            return false
        }
        
        // Copies in 8192-byte chunks until read returns -1; use closes both streams on every exit,
        // including an exception that propagates to the caller.
        BufferedInputStream(zipFile.getInputStream(zipEntry)).use { inStream ->
            BufferedOutputStream(FileOutputStream(childFile)).use { outStream ->
                val buf = ByteArray(8192)
                var len: Int
                while (inStream.read(buf, 0, buf.size).also { len = it } != -1) {
                    outStream.write(buf, 0, len)
                }
            }
        }
        return true
    }

    @JvmOverloads
    @Throws(IOException::class)
    fun unzipFileByKeyword(zipFile: File?, destDir: File?, keyword: String? = null): List<File>? {
        // Null input or a failed entry gives null, while an archive with no matching entries gives an empty list.
        if (zipFile == null || destDir == null) return null
        val fileList = ArrayList<File>()
        // An unreadable archive makes this constructor throw IOException to the caller; use then
        // closes the archive on every exit, including the early null return.
        val zipInputStream = ZipFile(zipFile)
        zipInputStream.use { inputStream ->
            val zipEntries = inputStream.entries()
            while (zipEntries.hasMoreElements()) {
                val zipEntry = zipEntries.nextElement()
                var entryName = zipEntry.name
                // Normalizing first lets the "../" check also catch names written with
                // backslashes, e.g. "a\..\b" becomes "a/../b" and is skipped.
                entryName = entryName.replace("\\", "/")

                if (entryName.contains("../")) {
                    LogUtil.b("ZipUtils", "unzipFileByKeyword : entryName $entryName is dangerous")
                    continue
                }

                // Stops at the first entry that fails to extract and returns null.
                if (matchesKeyword(entryName, keyword) && !extractEntry(destDir, fileList, inputStream, zipEntry, entryName)) {
                    return null
                }
            }
        }
        return fileList
    }

    /**
     * When StringUtils.isBlank accepts the keyword every entry matches; otherwise it is a
     * case-sensitive substring test, e.g. keyword "img" matches "res/img/a.png".
     */
    fun matchesKeyword(entryName: String, keyword: String?): Boolean {
        return StringUtils.isBlank(keyword) ||
            (keyword != null && entryName.contains(keyword))
    }
}
