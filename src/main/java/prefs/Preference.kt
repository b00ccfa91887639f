package prefs

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's default preferences under [key], read with [default] when unset.
 * Boolean, Int, Long, Float and String values are supported.
 */
fun <T> preference(key: String, default: T): ReadWriteProperty<Any?, T> =
    object : ReadWriteProperty<Any?, T> {
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any?, property: KProperty<*>): T {
            val prefs = sharedPreferences()
            return when (default) {
                is Boolean -> prefs.getBoolean(key, default)
                is Int -> prefs.getInt(key, default)
                is Long -> prefs.getLong(key, default)
                is Float -> prefs.getFloat(key, default)
                is String -> prefs.getString(key, default)
                else -> throw IllegalArgumentException("unsupported preference type for $key")
            } as T
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            val editor = sharedPreferences().edit()
            when (value) {
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is String -> editor.putString(key, value)
                else -> throw IllegalArgumentException("unsupported preference type for $key")
            }
            editor.apply()
        }
    }
