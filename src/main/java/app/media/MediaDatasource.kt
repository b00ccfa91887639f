/*
 * Describes one playable media track: its source URL plus bitrate, size, frame rate and a numeric
 * codec code. Mutable playback flags and a separate playUrl sit beside the constructor fields.
 * Equality and hashing cover only the constructor fields. The companion turns codec codes into
 * display names and reads an encryption flag from the URL query.
 */
package app.media

import android.net.Uri

class MediaDatasource(
    val trackId: Int = 0,
    val mUrl: String = "",
    var bitrate: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
    var frameRate: Int = 0,
    var extra: String? = null,
    var codec: Int = 0,
    var cacheKey: String? = null,
    var audioBitrate: Int = 160
) {
    companion object {
        /**
         * Each code is a single bit, and codecName matches only these exact values, so a combined
         * value such as 3 gets "origin".
         */
        private const val CODEC_H264 = 1
        private const val CODEC_H265 = 2
        private const val CODEC_VP9 = 4
        private const val CODEC_AV1 = 8

        /**
         * 查询是否存在 hasEncrypt=1 的参数
         */
        private fun hasEncryptQuery(url: String): Boolean {
            if (url.isEmpty()) {
                return false
            }

            // Only the exact value "1" counts; "true" or a missing parameter gives false.
            return Uri.parse(url).getQueryParameter("hasEncrypt") == "1"
        }

        fun codecName(codec: Int): String {
            return when (codec) {
                CODEC_H264 -> "H.264"
                CODEC_H265 -> "H.265"
                CODEC_VP9 -> "VP9"
                CODEC_AV1 -> "AV1"
                else -> "origin"
            }
        }
    }

    var isPrepared = false
    var isBuffering = false
    var isSeekable = false
    /**
     * Computed once when the object is built; mUrl is read-only, and later changes to playUrl do
     * not affect this flag.
     */
    val isEncrypted = hasEncryptQuery(mUrl)

    var playUrl: String = mUrl

    fun getCodecName() = codecName(codec)

    /**
     * For trackId 2 and codec 2 this yields "2-H.265".
     */
    fun getFormatName() = "$trackId-${getCodecName()}"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaDatasource) return false
        if (trackId != other.trackId) return false
        if (mUrl != other.mUrl) return false
        if (bitrate != other.bitrate) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (frameRate != other.frameRate) return false
        if (extra != other.extra) return false
        if (codec != other.codec) return false
        if (cacheKey != other.cacheKey) return false
        if (audioBitrate != other.audioBitrate) return false
        return true
    }

    /**
     * Combines the same fields as equals with the usual multiplier of 31, and a null string counts
     * as 0.
     */
    override fun hashCode(): Int {
        var result = trackId
        result = 31 * result + mUrl.hashCode()
        result = 31 * result + bitrate
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + frameRate
        result = 31 * result + (extra?.hashCode() ?: 0)
        result = 31 * result + codec
        result = 31 * result + (cacheKey?.hashCode() ?: 0)
        result = 31 * result + audioBitrate
        return result
    }

    override fun toString(): String {
        return "MediaDatasource[Fmt=${getFormatName()}, IsEncrypt=$isEncrypted, CacheKey=$cacheKey, Url=$mUrl]"
    }
}
