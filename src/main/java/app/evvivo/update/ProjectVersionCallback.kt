package app.evvivo.update

/**
 * Notified with a project name and its new version string.
 */
interface ProjectVersionCallback {
    fun onVersionUpdate(projectName: String, version: String)
}
