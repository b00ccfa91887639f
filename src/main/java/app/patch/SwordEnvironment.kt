package app.patch

import android.content.pm.PackageManager
import app.core.AppContextHolder2
import java.io.File

/**
 * Where SwordManager keeps the patches it downloads: a folder in the app's private files, with one
 * sub-folder per app version, so patches of an earlier version are never loaded by a later one.
 */
object SwordEnvironment {

    /** The root folder of the patches, created when missing; null when it cannot be made. */
    @JvmStatic
    fun getSwordDir(): File? {
        val dir = File(AppContextHolder2.getContext().filesDir, "sword")
        return if (dir.isDirectory || dir.mkdirs()) dir else null
    }

    /** The app's version name, null when the package manager cannot tell it. */
    @JvmStatic
    fun getVersionCode(): String? {
        val context = AppContextHolder2.getContext()
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }
}
