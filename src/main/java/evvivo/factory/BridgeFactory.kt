package evvivo.factory

/**
 * Reads a page's server-side-rendered config: its version, the project's version, whether a
 * cached render may be used and the config's content.
 */
interface BridgeFactory {
    fun getConfigVersion(configFilePath: String): Int?

    fun getProjectVersion(projectName: String): String?

    fun shouldLoadFromCache(loadUrl: String, projectName: String, version: String, configFilePath: String): Boolean

    fun readConfigContent(configFilePath: String): String?
}
