package archive

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Packs files into one zip archive (the web log upload zips the log folder's files this way).
 */
object ZipUtil {

    /**
     * Writes each existing file of [paths] into the archive at [zipPath], under its own file name;
     * paths that are not files are left out.
     */
    @JvmStatic
    fun zipFiles(paths: Array<String>, zipPath: String) {
        ZipOutputStream(FileOutputStream(zipPath)).use { out ->
            for (path in paths) {
                val file = File(path)
                if (!file.isFile) continue
                out.putNextEntry(ZipEntry(file.name))
                FileInputStream(file).use { it.copyTo(out) }
                out.closeEntry()
            }
        }
    }
}
