/*
 * Backs a delegated non-null property whose value starts unset, so reading before the first write
 * throws IllegalStateException naming the property.
 */
package app.delegate

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class NotNullProperty<T : Any> : ReadWriteProperty<Any?, T>{

    /**
     * Public JVM field, so callers can read or reset it directly without going through the
     * throwing getter.
     */
    @JvmField
    var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        value ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }

    override fun toString() = "NotNullProperty(${if (value != null) "value=$value" else "value not initialized yet"})"
}
