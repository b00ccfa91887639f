package evvivo.dispatch

/**
 * Remote debugging: the debug server, the bundle name and the projects (comma-separated) that are
 * debugged remotely.
 */
interface Dispatcher {
    fun getDebugServerUrl(): String

    fun getDebugBundleName(): String

    fun getDebugModuleName(): String
}
