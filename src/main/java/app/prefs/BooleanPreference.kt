package app.prefs

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A value kept in SharedPreferences under one key, read and written through [value] or as a
 * delegated property.
 */
interface BooleanPreference<T : Any> : ReadWriteProperty<Any?, T> {
    var value: T

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): T

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T)
}
