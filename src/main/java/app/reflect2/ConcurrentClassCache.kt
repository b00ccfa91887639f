/*
 * Caches one computed value per Class in a ConcurrentHashMap; clear() empties it, so the next
 * get() computes again.
 */
package app.reflect2

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.jvm.internal.CacheByClass

class ConcurrentClassCache<V>(private val compute: (Class<*>) -> V) : CacheByClass<V>() {
    private val cache = ConcurrentHashMap<Class<*>, V>()
    override fun get(key: Class<*>): V {
        return cache.getOrPut(key) {
            compute(key)
        }
    }

    override fun clear() {
        cache.clear()
    }

}
