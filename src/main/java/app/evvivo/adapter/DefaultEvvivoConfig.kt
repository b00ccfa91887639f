/*
 * Implements BridgeFactory with fixed answers: config version 0, an empty project version and
 * config content, and a cache decision that is false for every input.
 */
package app.evvivo.adapter

import evvivo.factory.BridgeFactory

class DefaultEvvivoConfig : BridgeFactory {
    override fun getConfigVersion(configFilePath: String): Int? {
        return 0
    }

    override fun getProjectVersion(projectName: String): String? {
        return ""
    }

    override fun shouldLoadFromCache(
        loadUrl: String,
        projectName: String,
        version: String,
        configFilePath: String
    ): Boolean {
        // Because this returns false whatever the URL, project, version or path, any caller using
        // this default never takes its cached branch.
        return false
    }

    override fun readConfigContent(configFilePath: String): String? {
        return ""
    }
}
