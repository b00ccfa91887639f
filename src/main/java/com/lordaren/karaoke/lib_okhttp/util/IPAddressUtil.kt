package com.lordaren.karaoke.lib_okhttp.util

/**
 * Tells whether a host string is an IP address literal rather than a domain name.
 */
object IPAddressUtil {

    private val IPV4 = Regex("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$")

    @JvmStatic
    fun isIPv4LiteralAddress(host: String?): Boolean = host != null && IPV4.matches(host)

    /** An IPv6 literal, with or without brackets and a zone id; an embedded IPv4 tail is allowed. */
    @JvmStatic
    fun isIPv6LiteralAddress(host: String?): Boolean {
        if (host.isNullOrEmpty()) return false
        var s = host
        if (s.startsWith("[") && s.endsWith("]")) s = s.substring(1, s.length - 1)
        s = s.substringBefore('%')
        if (!s.contains(':') || s.contains(":::")) return false
        val doubleColons = Regex("::").findAll(s).count()
        if (doubleColons > 1) return false
        if ((s.startsWith(":") && !s.startsWith("::")) || (s.endsWith(":") && !s.endsWith("::"))) return false
        var groups = s.split(':')
        var words = 0
        val last = groups.last()
        if (last.contains('.')) {
            if (!isIPv4LiteralAddress(last)) return false
            words += 2
            groups = groups.dropLast(1)
        }
        for (g in groups) {
            if (g.isEmpty()) {
                // empty parts only come from "::"
                if (doubleColons == 0) return false
                continue
            }
            if (g.length > 4 || !g.all { it.isDigit() || it in 'a'..'f' || it in 'A'..'F' }) return false
            words++
        }
        return if (doubleColons == 1) words < 8 else words == 8
    }
}
