package app.reflect2

import kotlin.reflect.jvm.internal.CacheByClass

class ClassValueCache<V>(compute: (Class<*>) -> V) : CacheByClass<V>() {
    /**
     * Volatile so that a replacement made by clear() is seen by every thread.
     */
    @Volatile
    private var cache: SoftClassValue<V> = SoftClassValue(compute)

    override fun get(key: Class<*>): V {
        val cache = this.cache
        // A cleared soft reference is dropped and looked up once more before computing directly.
        return cache[key].get()
            ?: cache.remove(key).let { cache[key].get() }
            ?: cache.compute(key)
    }

    override fun clear() {
        // Swapping in a fresh instance drops every cached value at once.
        this.cache = this.cache.copy()
    }

}
