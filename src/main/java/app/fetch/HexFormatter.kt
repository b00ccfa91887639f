/*
 * Turns bytes into uppercase hex, two characters per byte with the high nibble first.
 */
package app.fetch

object HexFormatter {

    private val HEX_DIGITS = "0123456789ABCDEF".toCharArray()

    fun toHex(response: ByteArray): String {
        // Empty input yields an empty string.
        if (response.isEmpty()) return ""
        val chars = CharArray(response.size * 2)
        var i = 0
        for (b in response) {
            // Masking turns a signed byte such as -1 into 255, which becomes "FF".
            val v = b.toInt() and 0xFF
            chars[i++] = HEX_DIGITS[v ushr 4]
            chars[i++] = HEX_DIGITS[v and 0x0F]
        }
        return String(chars)
    }
}
