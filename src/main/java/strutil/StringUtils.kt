/*
 * Static helpers for Java and Kotlin callers: hex encoding, null-tolerant comparisons, URL host
 * extraction, blank checks and stack-trace capture; extractHost builds on isEmpty and
 * startsWithIgnoreCase, which in turn builds on contentEquals.
 */
package strutil

import java.io.PrintWriter
import java.io.StringWriter
import java.util.regex.Pattern

object StringUtils {

    val PHONE_PATTERN =
        Pattern.compile("^1(3\\d|4[5-9]|5[0-35-9]|6[2567]|7[0-8]|8\\d|9[0-35-9])\\d{8}$", Pattern.CASE_INSENSITIVE)
    internal val HEX_LOWER = "0123456789abcdef".toCharArray()
    internal val HEX_UPPER = "0123456789ABCDEF".toCharArray()

    /**
     * Converts a Byte array into a String of themselves in hexadecimal form.
     * 将字节数组转换为其自身以十六进制形式表示的字符串
     *
     * @param data The byte array to convert into a string
     * 要转换成字符串的字节数组
     * 
     * @param upperCase set true if you want a upper case false for lower case
     * true表示为大写 false表示为小写
     * 
     * @return A String in containing the bytes in hex
     * 包含字节的十六进制字符串
     */
    @JvmStatic
    @JvmOverloads
    fun toHex(data: ByteArray?, upperCase: Boolean = false): String {
        if (data == null) {
            return ""
        }
        val hex = if (upperCase) HEX_UPPER else HEX_LOWER
        val len = data.size
        if (len <= 0) {
            return ""
        }
        var i = 0
        var j = 0
        // Each byte yields two chars, so the output is twice the input length; for byte 0xAB (-85
        // as Int), shr 4 sign-extends to -6 and the 0xf mask gives 10, so 'a', then the low nibble
        // 11 gives 'b'.
        val target = CharArray(len shl 1)
        while (j < len) {
            target[i++] = hex[data[j].toInt() shr 4 and 0xf]
            target[i++] = hex[data[j].toInt() and 0xf]
            j++
        }
        return String(target)
    }

    @JvmStatic
    fun contentEquals(s1: CharSequence?, s2: CharSequence?): Boolean {
        // Kotlin == calls equals, which settles equal Strings and shared references, both nulls
        // included; other CharSequence types fall through to the length check and the per-char
        // loop.
        if (s1 == s2) {
            return true
        }
        if (s1 == null || s2 == null) {
            return false
        }
        val len = s1.length
        if (len != s2.length) {
            return false
        }
        if (s1 is String && s2 is String) {
            // 都是String类型的，直接调用equals，减少循环判断(if效率较高)
            return s1 == s2
        }
        for (i in 0 until len) {
            if (s1[i] != s2[i]) {
                return false
            }
        }
        return true
    }

    /**
     * link: host:port
     *
     * @see java.net.URI#getAuthority()
     * @see java.net.URI.create
     *
     */
    @JvmStatic
    fun extractHost(url: String?): String {
        if (isEmpty(url)) {
            return ""
        }
        var i = 0
        if (startsWithIgnoreCase(url, "https://")) {
            i = 8
        } else if (startsWithIgnoreCase(url, "http://")) {
            i = 7
        }
        if (i == 0) {
            return ""
        }
        val p = url!!.indexOf("/", i)
        return if (p > 0) {
            url.substring(i, p)
        } else if (url.length > i) {
            url.substring(i)
        } else {
            ""
        }
    }

    @JvmStatic
    fun stackTraceToString(tr: Throwable?): String {
        if (tr != null) {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            tr.printStackTrace(pw)
            // The flush pushes buffered text into the StringWriter before it is read.
            pw.flush()
            return sw.toString()
        }
        return ""
    }

    @JvmStatic
    fun isBlank(str: String?): Boolean {
        if (str == null) {
            return true
        }
        val len = str.length
        for (i in 0 until len) {
            if (!Character.isWhitespace(str[i])) {
                return false
            }
        }
        return true
    }

    /**
     * [String.startsWith] ignore case
     *
     * @see java.lang.String.startsWith
     */
    @JvmStatic
    fun startsWithIgnoreCase(
        source: String?,
        prefix: String?
    ): Boolean {
        // contentEquals makes two nulls or equal strings true; otherwise regionMatches compares
        // the prefix length case-insensitively and is false when the prefix is longer than the
        // source.
        return (contentEquals(source, prefix)
                || source != null && prefix != null
                && source.regionMatches(0, prefix, 0, prefix.length, ignoreCase = true))
    }

    @JvmStatic
    fun equalsIgnoreCase(s1: String?, s2: String?): Boolean {
        return if (s1 != null) {
            s1.equals(s2, ignoreCase = true)
        } else s2 == null
    }

    @JvmStatic
    fun isEmpty(str: CharSequence?): Boolean {
        return str == null || str.isEmpty()
    }
}
