package com.norratra.ad.feature.medium

/**
 * The app-wide ("medium") part of the pos config, kept as the server sent it: the app's own entry
 * with the other networks (its app id there).
 */
class MediumConfig {
    var appInfo: AppInfo? = null

    class AppInfo {
        var appId: String? = null
    }
}
