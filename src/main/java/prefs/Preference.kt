package prefs

import android.content.SharedPreferences
import app.prefs.BasePrefValue
import kotlin.properties.ReadWriteProperty

/**
 * A property kept in the app's default preferences under [key], read with [default] when unset
 * (the typed reads and writes of [BasePrefValue]).
 */
fun <T : Any> preference(key: String, default: T): ReadWriteProperty<Any?, T> =
    object : BasePrefValue<T>(key, default, default::class) {
        override fun getPreferences(): SharedPreferences = sharedPreferences()
    }
