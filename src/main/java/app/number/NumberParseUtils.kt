package app.number

import com.tencent.component.utils.LogUtil
import strutil.StringUtils

/**
 * Parses strings to Int or Long, returning the given default for empty input or for any exception
 * while parsing, which is logged with the source text and default.
 */
object NumberParseUtils {


    /**
     * Parse the S to int. Returns defaultNum if the string is empty or parse failed.
     */
    @JvmOverloads
    fun parseIntOrDefault(s: String?, defaultNum: Int = 0): Int {
        var num = defaultNum
        if (StringUtils.isEmpty(s)) {
            return num
        }
        try {
            // Non-numeric text, surrounding spaces or out-of-range values throw, leaving num at
            // the default.
            num = s!!.toInt()
        } catch (e: Exception) {
            LogUtil.c("NumberParseUtils", "parseInt : source s->" + s + " exception " + e + " defaultNum->" + num, e)
        }

        return num
    }

    @JvmOverloads
    fun parseLongOrDefault(s: String?, defaultNum: Long = 0L): Long {
        var num = defaultNum
        if (StringUtils.isEmpty(s)) {
            return num
        }
        try {
            // Same fallback as the Int version, e.g. "9223372036854775808" exceeds Long.MAX_VALUE
            // and yields defaultNum.
            num = s!!.toLong()
        } catch (e: Exception) {
            LogUtil.c("NumberParseUtils", "parseLong source s->$s exception $e defaultNum->$num", e)
        }

        return num
    }
}
