/*
 * Turns user strings into URLs: full URLs are kept as they are, while bare IPv4, IPv6 and domain
 * names get an http scheme; anything else, or any exception, yields null.
 */
package app.url

import android.webkit.URLUtil
import com.tencent.component.utils.LogUtil
import com.lordaren.karaoke.lib_okhttp.util.IPAddressUtil
import java.net.URL
import java.util.regex.Pattern

object UrlFormatter {

     /**
      * The whole string must be 3–255 chars with at least two dot-separated labels, each starting
      * alphanumeric and up to 63 chars, so "a.b" matches but "localhost" does not.
      */
     val DOMAIN_PATTERN = Pattern.compile(
        "^(?=^.{3,255}$)[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+$",
        Pattern.CASE_INSENSITIVE
    )

    /**
     * 在webkit.URLUtil.isValidUrl基础上针对纯ip场景进行补全适配
     */
    fun formatUrl(url: String?): URL? {
        return try {
            // Checked first so that input already carrying a scheme keeps it.
            if (URLUtil.isValidUrl(url)) {
                LogUtil.l("DnsUtils", "formatUrl -> validate url [$url]")
                return URL(url)
            }
            when {
                IPAddressUtil.isIPv4LiteralAddress(url) -> {
                    LogUtil.l("DnsUtils", "formatUrl -> pure ipv4 address [$url]")
                    URL("http://$url")
                }

                IPAddressUtil.isIPv6LiteralAddress(url) -> {
                    LogUtil.l("DnsUtils", "formatUrl -> pure ipv6 address [$url]")
                    // IPv6 literals need brackets in a URL authority, otherwise their colons would
                    // be read as a port separator.
                    URL("http://[$url]")
                }
                isValidDomain(url) -> URL("http://$url")
                else -> {
                    LogUtil.l("DnsUtils", "formatUrl -> invalidate url [$url]")
                    null
                }
            }
        } catch (t: Throwable) {
            LogUtil.l("DnsUtils", "formatUrl -> invalidate url [$url], exception=$t")
            null
        }
    }

    @Suppress("KotlinConstantConditions")
    fun isValidDomain(url: String?): Boolean {
        // Null or blank input never reaches the matcher.
        if (url.isNullOrBlank()) {
            return false
        }
        return try {
            DOMAIN_PATTERN.matcher(url).matches()
        } catch (exp: Exception) {
            LogUtil.l("DnsUtils", "invalidate domain [$url], exception=$exp")
            false
        }
    }

}
