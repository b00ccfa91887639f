/*
 * Property delegate that holds a value and reports each read and each changed write to an optional
 * handler, tagged with a per-instance id and the property name.
 */
package app.reactive.state

import app.reactive.ReactiveHandler
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class ObservableProperty<V>(initialValue: V, val handler: ReactiveHandler?) :
    ReadWriteProperty<Any?, V> {
    var value: V = initialValue

    /**
     * Ids come from one counter shared by all instances: the first gets "0", the next "1".
     */
    private val id = (idCounter++).toString()
    override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        reportRead(property.name)
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: V) {
        // Equal values are ignored, so assigning the same value again reports no write.
        if (value == newValue)
            return
        value = newValue
        reportWrite(property.name)
    }

    protected fun reportRead(propertyName: String) {
        handler?.onRead(id,propertyName)
    }

    protected fun reportWrite(propertyName: String) {
        handler?.onWrite(id,propertyName)
    }

    companion object {
        private var idCounter = 0
    }
}
