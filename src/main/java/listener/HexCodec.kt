/*
 * Converts between raw bytes and uppercase hexadecimal text, with two characters per byte.
 */
package listener

object HexCodec {
    private val HEX_CHARS: CharArray = "0123456789ABCDEF".toCharArray()

    /**
     * Reads the input as character pairs, so the bytes of "1F" become one byte of value 31. Odd
     * length throws, and a non-hex pair fails in toInt.
     */
    fun decodeHex(b: ByteArray): ByteArray {
        if (b.size % 2 != 0) {
            throw IllegalArgumentException("长度不是偶数")
        } else {
            val b2 = ByteArray(b.size / 2)
            for (n in b.indices step 2) {
                val item = String(b, n, 2, Charsets.UTF_8)
                b2[n / 2] = item.toInt(16).toByte()
            }
            return b2
        }
    }

    fun encodeHex(bytes: ByteArray?): String {
        if (bytes == null || bytes.isEmpty()) {
            return ""
        }
        val buffer = StringBuilder(bytes.size * 2)
        for (index in bytes.indices) {
            // Masking keeps negative bytes positive, so -1 becomes 255 and encodes as "FF".
            val value = bytes[index].toInt() and 0xFF
            buffer.append(HEX_CHARS[value ushr 4])
                .append(HEX_CHARS[value and 0x0F])
        }
        return buffer.toString()
    }

}
