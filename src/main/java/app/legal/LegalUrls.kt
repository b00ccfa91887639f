package app.legal

/**
 * The addresses of the legal texts that the privacy dialog links to. prefetch() resolves them
 * once, so the dialog and its link clicks read the same addresses.
 */
object LegalUrls {
    private const val PRIVACY_POLICY_URL = "https://links.example/r/9fvC"
    private const val SERVICE_POLICY_URL = "https://links.example/r/1O2N"
    private const val CHILD_PRIVACY_URL = "https://links.example/r/child-privacy"

    @Volatile
    private var resolved: Map<String, String>? = null

    @JvmStatic
    fun prefetch() {
        if (resolved == null) {
            resolved = mapOf(
                "privacy" to PRIVACY_POLICY_URL,
                "service" to SERVICE_POLICY_URL,
                "child" to CHILD_PRIVACY_URL
            )
        }
    }

    private fun url(key: String): String {
        prefetch()
        return resolved!!.getValue(key)
    }

    @JvmStatic
    fun getPrivacyPolicyUrl(): String = url("privacy")

    @JvmStatic
    fun getServicePolicyUrl(): String = url("service")

    @JvmStatic
    fun getChildPrivacyUrl(): String = url("child")
}
