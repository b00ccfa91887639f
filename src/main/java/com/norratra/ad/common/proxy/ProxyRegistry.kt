package com.norratra.ad.common.proxy

import java.util.concurrent.ConcurrentHashMap

/**
 * Maps the SDK's proxy interfaces to their implementations. An implementation is registered as a
 * class or a class name and created on first [get]; a Kotlin object's INSTANCE is used as is.
 */
class ProxyRegistry {

    private val classes = ConcurrentHashMap<Class<*>, Any>()
    private val instances = ConcurrentHashMap<Class<*>, Any>()

    fun register(type: Class<*>, impl: Class<*>) {
        classes[type] = impl
        instances.remove(type)
    }

    fun register(type: Class<*>, implName: String) {
        classes[type] = implName
        instances.remove(type)
    }

    /**
     * Returns the implementation of [type] (a concrete type is its own); throws IllegalStateException
     * when none is registered or named by @ProxyImpl, or when it cannot be created.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(type: Class<T>): T {
        instances[type]?.let { return it as T }
        synchronized(this) {
            instances[type]?.let { return it as T }
            val impl = when (val entry = classes[type]) {
                is Class<*> -> entry
                is String -> Class.forName(entry)
                else -> type.getAnnotation(ProxyImpl::class.java)?.let { Class.forName(it.impl) }
                    // a concrete class (such as a Kotlin object) is its own implementation
                    ?: type.takeUnless { it.isInterface || java.lang.reflect.Modifier.isAbstract(it.modifiers) }
            } ?: throw IllegalStateException("no implementation registered for ${type.name}")
            val instance = try {
                impl.getDeclaredField("INSTANCE").get(null)
            } catch (e: NoSuchFieldException) {
                impl.getDeclaredConstructor().newInstance()
            }
            instances[type] = instance
            return instance as T
        }
    }

    companion object {
        @JvmStatic
        val instance: ProxyRegistry by lazy { ProxyRegistry() }
    }
}
