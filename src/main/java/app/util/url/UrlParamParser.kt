/*
 * Turns a query string into a map, keeping only pairs with exactly one =; a later duplicate key
 * overwrites an earlier one.
 */
package app.util.url

object UrlParamParser {
    @JvmStatic
    fun parseQuery(query: String?): Map<String, String> {
        val result = HashMap<String, String>()
        if (query.isNullOrEmpty()) return result
        query.split("&").map { it.split("=") }.forEach { kv ->
            if (kv.size == 2) {
                result[kv[0]] = kv[1]
            }
        }
        return result
    }
}
