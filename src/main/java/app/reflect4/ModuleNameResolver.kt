/*
 * Reads the JVM module name of a continuation's class through reflection, looking up getModule,
 * getDescriptor and name by string. The three handles are resolved once and stored in
 * cachedHandles. If any lookup fails, the shared fallback instance is stored instead, and later
 * calls return null without retrying.
 */
package app.reflect4

import java.lang.reflect.Method
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.jvm.JvmField

/**
 * 尝试从协程实例中提取模块名。
 *
 * 反射方法缺失时自动降级并永久返回 null。
 */
object ModuleNameResolver {
    /**
     * 反射调用命中缓存后复用的句柄容器。
     *
     * 三个方法句柄要么全部可调用，要么全部失效（fallback）。
     *
     * @property getModuleMethod `Class.getModule()` 反射方法
     * @property getDescriptorMethod `Module.getDescriptor()` 反射方法
     * @property getNameMethod `ModuleDescriptor.name()` 反射方法
     */
    private class ReflectionHandles(
        @JvmField val getModuleMethod: Method?,
        @JvmField val getDescriptorMethod: Method?,
        @JvmField val getNameMethod: Method?,
    )

    /**
     * This sentinel is recognized by identity in getModuleName, not by its null fields.
     */
    private val fallback = ReflectionHandles(null, null, null)

    private var cachedHandles: ReflectionHandles? = null

    /**
     * 首次调用时检测并初始化反射缓存句柄。
     *
     * 该方法同时完成可用性判定，
     * 检测失败则缓存 `fallback`。
     */
    private fun initHandles(continuation: BaseContinuationImpl): ReflectionHandles {
        return try {
            val getModuleMethod = Class::class.java.getDeclaredMethod("getModule")
            // The classes are loaded through the continuation class's loader. A null loader throws
            // NullPointerException, which the catch also turns into the fallback.
            val moduleClass = continuation.javaClass.classLoader.loadClass("java.lang.Module")
            val getDescriptorMethod = moduleClass.getDeclaredMethod("getDescriptor")

            val descriptorClass = continuation.javaClass.classLoader.loadClass("java.lang.module.ModuleDescriptor")
            val getNameMethod = descriptorClass.getDeclaredMethod("name")

            ReflectionHandles(getModuleMethod, getDescriptorMethod, getNameMethod).also {
                cachedHandles = it
            }
        } catch (e: Exception) {
            // Any Exception here, such as NoSuchMethodException or ClassNotFoundException, caches
            // the fallback so that detection is not repeated.
            fallback.also { cachedHandles = it }
        }
    }

    /**
     * 反射获取协程实例所属的模块名称。
     *
     * 首次调用时自动检测反射 API 是否可用，失败则永久返回 null。
     *
     * @param continuation 基类协程实例
     * @return 模块名称；反射 API 不可用或任一步结果为 null 时返回 null
     */
    fun getModuleName(continuation: BaseContinuationImpl): String? {
        val handles = cachedHandles ?: initHandles(continuation)
        if (handles === fallback) return null

        // getModule is invoked on the Class object of the continuation, not on the continuation
        // itself.
        val module = handles.getModuleMethod?.invoke(continuation.javaClass)
            ?: return null
        // getDescriptor returns null for an unnamed module, for example classes loaded from the
        // class path, so those yield null here.
        val descriptor = handles.getDescriptorMethod?.invoke(module)
            ?: return null
        // as? String gives null instead of throwing if the result is not a String.
        return handles.getNameMethod?.invoke(descriptor) as? String
    }
}
