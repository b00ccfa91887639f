package com.norratra.ad.download.cache

import com.norratra.ad.download2.ProxyCacheException
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

/**
 * The video cache file that the local proxy (download2.HttpProxyCache) serves while the SDK's
 * downloader writes it (as "file.download", renamed to file once whole): what is there at an
 * offset is read; complete() is told when the download has ended. Unless keep, close(true) deletes
 * the file.
 */
class ProxyCache(private val file: File, private val keep: Boolean) {

    @Volatile
    private var completed = false

    private var reader: RandomAccessFile? = null

    fun isCompleted(): Boolean = completed

    /** Reads up to length bytes at offset into buffer; -1 when the file has nothing there yet. */
    @Synchronized
    @Throws(ProxyCacheException::class)
    fun read(buffer: ByteArray, offset: Long, length: Int): Int {
        val current = getFile()
        if (!current.isFile || current.length() <= offset) {
            return -1
        }
        try {
            // A reader opened on the download file reads on after the rename.
            val raf = reader ?: RandomAccessFile(current, "r").also { reader = it }
            raf.seek(offset)
            return raf.read(buffer, 0, length)
        } catch (e: IOException) {
            throw ProxyCacheException("Error reading $length bytes at $offset of $file: $e")
        }
    }

    /** The whole file once it is there, else the one being downloaded. */
    fun getFile(): File = if (file.isFile) file else File(file.path + ".download")

    /** The bytes the file holds. */
    fun available(): Long = getFile().let { if (it.isFile) it.length() else 0L }

    @Synchronized
    fun close(delete: Boolean) {
        try {
            reader?.close()
        } catch (ignore: IOException) {
        }
        reader = null
        if (delete && !keep) {
            getFile().delete()
        }
    }

    fun complete() {
        completed = true
    }
}
