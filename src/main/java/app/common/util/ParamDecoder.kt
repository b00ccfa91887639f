/*
 * URL-decodes parameter values, but only for the fixed keys in urlParamKeys. Values under any
 * other key come back unchanged. isPayUrl is a separate prefix check on a whole URL and returns
 * false for null.
 */
package app.common.util

import android.net.Uri

object ParamDecoder {
    private val urlParamKeys = arrayOf(
        "title",
        "song_title",
        "cover",
        "link",
        "content",
        "back_url",
        "back_title",
        "ktvfrom",
        "frompage",
        "new_frompage_str",
        "mp_appid",
        "path",
        "kg_mini_app_link",
        "songinfolist",
    )

    fun decodeIfEncoded(key: String, value: String): String {
        var result = value
        if (isEncodedKey(key)) {
            result = Uri.decode(result)
        }
        return result
    }

    /**
     * Linear scan with ==, so matching is exact and case-sensitive. A null key never matches.
     */
    private fun isEncodedKey(key: String?): Boolean {
        for (v in urlParamKeys) {
            if (v == key) {
                return true
            }
        }
        return false
    }

    fun isPayUrl(url: String?): Boolean {
        return url != null && url.startsWith("https://pay.qq.com/h5/index.shtml")
    }
}
