/*
 * Feeds the audio bytes of a PAGFile to MediaPlayer as a MediaDataSource, which needs API 23.
 * Every read is served from the single ByteBuffer taken from audioBytes() at construction. getSize
 * reports that buffer's capacity. readAt moves the buffer's position to the requested offset and
 * copies at most the bytes that remain, returning -1 at the end; close only logs.
 */
package pag.audio

import android.media.MediaDataSource
import android.os.Build
import androidx.annotation.RequiresApi
import com.tencent.component.utils.LogUtil
import java.io.IOException
import java.nio.ByteBuffer
import org.libpag.PAGFile

@RequiresApi(Build.VERSION_CODES.M)
class PagFileDataSource(private val pagFile: PAGFile) : MediaDataSource() {

    companion object {
    }

    /**
     * Its position is set afresh on every read, so no read depends on the previous one.
     */
    private val audioBuffer: ByteBuffer = pagFile.audioBytes()

    init {
        LogUtil.g("PAGFileDataSource", "[Init] pagFilePath:${pagFile.path()}, audioLength:${getSize()}")
    }

    override fun getSize(): Long {
        return try {
            audioBuffer.capacity().toLong()
        } catch (e: IOException) {
            LogUtil.c("PAGFileDataSource", "getSize failed.", e)
            e.printStackTrace()
            0L
        }
    }


    override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int {
        // Zero-size requests return 0 before the buffer is touched.
        if (size == 0) {
            return 0
        }

        var read = 0

        try {
            val limit = audioBuffer.limit()
            // -1 signals end of stream to the media framework.
            if (position >= limit) {
                LogUtil.g("PAGFileDataSource", "[ReadData] is END_OF_STREAM, at position:$position. capacity:$limit")
                read = -1
            } else {
                audioBuffer.position(position.toInt())
                // Clamped to what remains: with a limit of 1000, position 900 and size 4096, 100
                // bytes are copied and 100 is returned.
                val readSize = size.coerceAtMost(audioBuffer.remaining())
                audioBuffer.get(buffer, offset, readSize)

                read = readSize
            }
        } catch (e: IOException) {
            // On any caught exception read is still 0, so a failed read returns 0 rather than -1.
            LogUtil.c(
                "PAGFileDataSource",
                "readAt:$position size:$size, failed.",
                e
            )
            e.printStackTrace()
        } catch (e: Exception) {
            LogUtil.c(
                "PAGFileDataSource",
                "readAt:$position size:$size, failed.",
                e
            )
            e.printStackTrace()
        }

        return read
    }

    override fun close() {
        // The buffer is not freed here; it lives as long as this object.
        LogUtil.g("PAGFileDataSource", "close")
    }

}
