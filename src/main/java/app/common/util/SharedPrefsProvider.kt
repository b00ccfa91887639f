/*
 * Caches one private SharedPreferences named after the package plus "_preferences". The first call
 * creates it, and later calls return the cached object whatever context they pass.
 */
package app.common.util

import android.content.Context
import android.content.SharedPreferences

object SharedPrefsProvider {
    private var prefs: SharedPreferences? = null

    fun getPreferences(context: Context): SharedPreferences? {
        if (prefs != null) {
            return prefs
        }
        prefs = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        return prefs
    }
}
