package cn.zenrevik.tingshu.sv.business.scheme.provider

/**
 * What the link handling keeps between links: the scheme to go back to (a link's backScheme
 * parameter), which SchemeHandlerManager sets after each handled link, null when there is none.
 */
class SchemeSettings {
    @Volatile
    private var backScheme: String? = null

    fun updateBackScheme(scheme: String?) {
        backScheme = scheme
    }

    fun getBackScheme(): String? = backScheme
}
