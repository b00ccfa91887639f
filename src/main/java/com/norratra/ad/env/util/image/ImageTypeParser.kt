package com.norratra.ad.env.util.image

import java.nio.ByteBuffer

/**
 * Tells an image's format from its first bytes. Only AVIF is told apart (9: an ISO-BMFF "ftyp" box
 * whose brand is avif or avis); any other content is 0.
 */
class ImageTypeParser {

    fun detectType(buffer: ByteBuffer): Int {
        val start = buffer.position()
        if (buffer.limit() - start < 12) return TYPE_UNKNOWN
        val box = String(ByteArray(4) { buffer.get(start + 4 + it) }, Charsets.US_ASCII)
        val brand = String(ByteArray(4) { buffer.get(start + 8 + it) }, Charsets.US_ASCII)
        return if (box == "ftyp" && (brand == "avif" || brand == "avis")) TYPE_AVIF else TYPE_UNKNOWN
    }

    companion object {
        const val TYPE_UNKNOWN = 0
        const val TYPE_AVIF = 9
    }
}
