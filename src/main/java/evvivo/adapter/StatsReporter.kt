package evvivo.adapter

/**
 * Tells which bundle version of a project may run; null or empty means any.
 */
interface StatsReporter {
    fun getAllowedVersion(projectName: String, version: String): String?
}
