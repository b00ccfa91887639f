/*
 * A ClassValue of soft references; copy() returns a new, empty instance that shares this
 * instance's compute function.
 */
package app.reflect2

import java.lang.ref.SoftReference

class SoftClassValue<V>(@JvmField val compute: (Class<*>) -> V) :
    ClassValue<SoftReference<V>>() {
    fun copy(): SoftClassValue<V> {
        return SoftClassValue(compute)
    }

    override fun computeValue(type: Class<*>): SoftReference<V> {
        throw AbstractMethodError()
    }
}
