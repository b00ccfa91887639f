/*
 * Gives File a member extension that parses the file's trimmed text as a Long; callers need
 * FileLongReader in scope to use it.
 */
package fileio

import java.io.File

object FileLongReader {
    fun File.readLongFromFile(): Long {
        return readText().trim().toLong()
    }

}
