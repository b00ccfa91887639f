/*
 * Decides whether a project is enabled for remote debugging by matching its name against the
 * bridge's comma-separated debug module list.
 */
package evvivo.loader.util

import android.text.TextUtils
import app.evvivo.EvvivoGlobal

object RemoteDebugUtil {
    private const val TAG = "EvvivoRemoteUserDebugUtil"
    fun isRemoteDebugProject(projectName: String): Boolean {
        val evvivoRemoteDebugConfig = EvvivoGlobal.evvivoBridge.getDebugModuleName()
        EvvivoLogger.debug(TAG, "projectName: $projectName, evvivoRemoteDebugConfig: $evvivoRemoteDebugConfig")
        if (TextUtils.isEmpty(evvivoRemoteDebugConfig) || TextUtils.isEmpty(projectName)) {
            return false
        }
        // Entries are compared exactly without trimming, so config "a,b" matches "b" but "a, b"
        // does not.
        val projects = evvivoRemoteDebugConfig.split(",")
        for (project in projects) {
            if (project == projectName) {
                return true
            }
        }
        return false
    }
}
