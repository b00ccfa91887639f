package app.webview

import android.content.Context
import android.content.SharedPreferences

/**
 * Simple shared preferences helper for webview settings.
 */
class WebViewPrefs {
    companion object WebViewPrefsCompanion {

        private fun getPrefs(context: Context): SharedPreferences {
            // The file name is the package name plus "_webview", so these settings stay apart from
            // the app's default preferences file.
            return context.getSharedPreferences(context.packageName + "_webview", Context.MODE_PRIVATE)
        }

        /**
         * Read integer value, 0 if absent.
         */
        fun readInt(context: Context, key: String): Int {
            return getPrefs(context).getInt(key, 0)
        }

        /**
         * Write integer value.
         */
        fun writeInt(context: Context, key: String, value: Int) {
            getPrefs(context).edit().putInt(key, value).apply()
        }
    }
}
