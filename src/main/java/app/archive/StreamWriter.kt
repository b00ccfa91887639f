package app.archive

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Writes a stream to a file, closing both; false when anything fails.
 */
object StreamWriter {
    fun writeStreamToFile(filePath: String, input: InputStream): Boolean {
        return try {
            input.use { source ->
                FileOutputStream(File(filePath)).use { sink -> source.copyTo(sink) }
            }
            true
        } catch (e: Exception) {
            false
        }
    }
}
