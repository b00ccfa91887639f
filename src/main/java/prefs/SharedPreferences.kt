package prefs

import android.content.Context
import android.content.SharedPreferences
import app.core.AppContextHolder2

/**
 * The app's default preferences file (the one PreferenceManager would use), over the application
 * context.
 */
fun sharedPreferences(): SharedPreferences {
    val context = AppContextHolder2.getContext()
    return context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
