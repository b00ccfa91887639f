package sdk

import android.content.Context

/**
 * The app as the security report sees it: the version of the installed package, read once from
 * the package manager (empty when the package cannot be read).
 */
class AppRuntime(context: Context) {
    val version: String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }
}
